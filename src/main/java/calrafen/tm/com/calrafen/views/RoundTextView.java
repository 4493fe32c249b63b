/*
 * Sets its whole look once in the constructor: white centred text on a red oval drawn behind it.
 */
package calrafen.tm.com.calrafen.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 圆形角标（数量）
 */
public class RoundTextView extends TextView {

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable bg = new GradientDrawable();
        // OVAL fills the view's bounds, so the badge is a circle only when its width equals its
        // height.
        bg.setShape(GradientDrawable.OVAL);
        bg.setColor(Color.RED);
        setBackground(bg);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
    }
}

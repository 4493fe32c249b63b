/*
 * next() replays a slide-up over the current text; setting the text itself is left to the caller.
 */
package calrafen.tm.com.calrafen.views.sanban.tcgb;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

/**
 * 滚动播报的文字：next() 让下一条从下方滚入
 */
public class Tcgb_textview extends TextView {

    public Tcgb_textview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void next() {
        // Starts one view-height below and ends in place over 500 ms; before layout the height is
        // 0 and nothing moves.
        TranslateAnimation in = new TranslateAnimation(0, 0, getHeight(), 0);
        in.setDuration(500);
        startAnimation(in);
    }
}

/*
 * Behaves as a plain ScrollView; its one constructor is the one layout inflation calls with
 * attributes.
 */
package calrafen.tm.com.calrafen.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 首页的 ScrollView
 */
public class MyScrollView extends ScrollView {

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

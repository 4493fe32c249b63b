/*
 * One static helper sets the text, the three-line cap and a click listener that keeps its own open
 * flag.
 */
package calrafen.tm.com.calrafen.views;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * 长文本展开收起：默认显示 3 行，点击切换
 */
public class Utils {

    public static void toggleEllipsize(final TextView textView, String text) {
        textView.setText(text);
        textView.setMaxLines(3);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setOnClickListener(new View.OnClickListener() {
            // Each call adds a new listener with open false, so calling again on the same view
            // starts collapsed.
            private boolean open;

            @Override
            public void onClick(View v) {
                open = !open;
                // Integer.MAX_VALUE removes the line cap when open; closing restores the
                // three-line cap with its ellipsis.
                textView.setMaxLines(open ? Integer.MAX_VALUE : 3);
            }
        });
    }
}

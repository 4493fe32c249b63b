/*
 * getItemOffsets reserves the divider height below every item, and onDraw then paints a rectangle
 * of the divider colour into that gap for each attached child, across the list's width inside its
 * padding.
 */
package calrafen.tm.com.calrafen.views.sanban;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A line of the given height (px) and colour under each item of a vertical list (the callers pass
 * LinearLayoutManager.VERTICAL).
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {
    private int mDividerHeight;
    private Paint mPaint;

    public RecycleViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        mDividerHeight = dividerHeight;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(dividerColor);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom grows: with a height of 2 each item takes 2 px more, the last item
        // included.
        outRect.set(0, 0, 0, mDividerHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        // Only children laid out on screen get a line, redrawn every frame as they scroll.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Decoration insets sit after the child's bottom margin, so the line starts there:
            // bottom 100 and margin 8 with height 2 fill 108 to 110.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            c.drawRect(left, top, right, top + mDividerHeight, mPaint);
        }
    }
}

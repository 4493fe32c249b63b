/*
 * Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout), written from the app's calls:
 * a FrameLayout around the list. startRefresh() shows the header and calls onRefresh; pulling down
 * at the top of the list does the same; pulling up at (or scrolling to) the end of the list calls
 * onLoadMore (once each time the end is reached). finishRefreshing()/finishLoadmore() end them.
 */
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class TwinklingRefreshLayout extends FrameLayout {
    private RefreshListenerAdapter listener;
    private View header;
    private boolean floatRefresh;
    private boolean refreshing, loading, atEnd;
    private float downY;

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    public void setHeaderView(View header) {
        removeView(this.header);
        this.header = header;
        header.setVisibility(GONE);
        addView(header, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    /** true: the header floats over the list; false: the list moves down under it while refreshing. */
    public void setFloatRefresh(boolean floatRefresh) {
        this.floatRefresh = floatRefresh;
    }

    public void startRefresh() {
        post(new Runnable() {
            @Override
            public void run() {
                if (refreshing || listener == null) {
                    return;
                }
                refreshing = true;
                if (header != null) {
                    header.setVisibility(VISIBLE);
                    if (!floatRefresh) {
                        getChildAt(0).setTranslationY(header.getMeasuredHeight());
                    }
                }
                listener.onRefresh(TwinklingRefreshLayout.this);
            }
        });
    }

    public void finishRefreshing() {
        refreshing = false;
        if (header != null) {
            header.setVisibility(GONE);
            getChildAt(0).setTranslationY(0);
        }
    }

    public void finishLoadmore() {
        loading = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = event.getY() - downY;
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            View list = getChildAt(0);
            if (dy > slop && !list.canScrollVertically(-1)) {
                startRefresh();
            } else if (dy < -slop && !list.canScrollVertically(1)) {
                loadMore();
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        getChildAt(0).setOnScrollChangeListener(new OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int x, int y, int oldX, int oldY) {
                boolean end = v.canScrollVertically(-1) && !v.canScrollVertically(1);
                if (end && !atEnd) {
                    loadMore();
                }
                atEnd = end;
            }
        });
    }

    private void loadMore() {
        if (!loading && !refreshing && listener != null) {
            loading = true;
            listener.onLoadMore(this);
        }
    }
}

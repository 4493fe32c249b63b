/*
 * Stand-in for SlidingMenu (com.jeremyfeinstein.slidingmenu.lib), written from the app's calls:
 * attachToActivity takes the activity's content view into this layout, setMenu puts the menu view
 * behind it on the left, toggle() shows the menu by moving the content right (all but the behind
 * offset) and hides it again. Only LEFT mode and no swipe gesture (TOUCHMODE_NONE), as the app sets.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    public static final int TOUCHMODE_NONE = 2;
    public static final int SLIDING_CONTENT = 1;

    private View menu;
    private View content;
    private int behindOffset;

    public SlidingMenu(Context context) {
        super(context);
    }

    public void setMode(int mode) {
    }

    public void setTouchModeAbove(int touchMode) {
    }

    public void setFadeDegree(float fadeDegree) {
    }

    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
    }

    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
        content = parent.getChildAt(0);
        parent.removeView(content);
        addView(content);
        parent.addView(this);
    }

    public void setMenu(int layoutResId) {
        setMenu(LayoutInflater.from(getContext()).inflate(layoutResId, this, false));
    }

    public void setMenu(View view) {
        removeView(menu);
        menu = view;
        menu.setVisibility(GONE);
        addView(menu, 0);
    }

    public View getMenu() {
        return menu;
    }

    public void toggle() {
        boolean show = menu.getVisibility() != VISIBLE;
        int width = getWidth() - behindOffset;
        menu.getLayoutParams().width = width;
        menu.setVisibility(show ? VISIBLE : GONE);
        content.setTranslationX(show ? width : 0);
    }
}

/*
 * Stand-in for TwinklingRefreshLayout's ProgressLayout header: a spinning progress wheel in the
 * first colour of the scheme the app sets.
 */
package com.lcodecore.tkrefreshlayout.header.progresslayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.ProgressBar;

public class ProgressLayout extends ProgressBar {
    public ProgressLayout(Context context) {
        super(context);
        setIndeterminate(true);
    }

    public void setColorSchemeResources(int... colorResIds) {
        setIndeterminateTintList(ColorStateList.valueOf(getResources().getColor(colorResIds[0])));
    }
}

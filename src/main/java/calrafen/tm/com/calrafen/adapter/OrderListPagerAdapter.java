/*
 * Pager adapter that serves fragments by position from a list the caller owns. The list is kept by
 * reference, and FragmentPagerAdapter caches fragments by position, so reordering the list after
 * the pager is set does not move pages that are already created.
 */
package calrafen.tm.com.calrafen.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * ViewPager pages made of the given fragments, in list order.
 */
public class OrderListPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> mData;

    public OrderListPagerAdapter(FragmentManager fm, ArrayList<Fragment> mData) {
        super(fm);
        this.mData = mData;
    }

    @Override
    public Fragment getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getCount() {
        return mData.size();
    }
}

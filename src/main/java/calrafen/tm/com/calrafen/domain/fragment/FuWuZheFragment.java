/*
 * Tabbed screen of five order-list pages: five text labels sit above a ViewPager that holds one
 * OrderListFragment per label, and a thin indicator view slides under the labels. Clicking a label
 * moves the pager, and a page change recolours the labels, so both paths end in the same
 * onPageSelected handling. The indicator's width is copied from the first label once layout has
 * measured it, and that same width drives the indicator's x position while swiping. Until that
 * first layout pass the shared width is 0, so early scroll events leave the indicator at x 0.
 */
package calrafen.tm.com.calrafen.domain.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import java.util.ArrayList;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.adapter.OrderListPagerAdapter;
import calrafen.tm.com.calrafen.fragment.OrderListFragment;

public class FuWuZheFragment extends Fragment implements View.OnClickListener {
    private TextView tv_qb;
    private TextView tv_dzf;
    private TextView tv_djd;
    private TextView tv_dfw;
    private TextView tv_dpj;
    private ViewPager vp_mjdd;
    private View v_course;
    private String orderstate="9";
    /**
     * Width in pixels of tv_qb, used both as the indicator width and as the step between label
     * positions; 0 until the layout listener fills it.
     */
    private int width=0;
    private OrderListPagerAdapter mPAdapter;
    /**
     * Pager pages, index-matched to the five labels, to the switch cases in onPageSelected and to
     * the click mapping in onClick.
     */
    private ArrayList<Fragment> mPData = new ArrayList<> ();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate (R.layout.fragment_fuwuzhe, null);
        tv_qb = (TextView) view.findViewById(R.id.tv_qb);
        tv_dzf = (TextView) view.findViewById(R.id.tv_dzf);
        tv_djd = (TextView) view.findViewById(R.id.tv_djd);
        tv_dfw = (TextView) view.findViewById(R.id.tv_dfw);
        tv_dpj = (TextView) view.findViewById(R.id.tv_dpj);
        v_course = view.findViewById(R.id.v_course);
        vp_mjdd = (ViewPager) view.findViewById(R.id.vp_mjdd);

        tv_qb.setOnClickListener(this);
        tv_dzf.setOnClickListener(this);
        tv_djd.setOnClickListener(this);
        tv_dfw.setOnClickListener(this);
        tv_dpj.setOnClickListener(this);

        // onCreateView can run again on the same instance when its view is recreated, and this
        // list is a field, so it is emptied first to avoid stacking a second set of five pages.
        mPData.clear();
        // Every page gets "1" as its first argument; the second runs 9, 0, 1, 2, 4 for positions 0
        // to 4, with 3 skipped.
        mPData.add(OrderListFragment.newInstance("1","9"));
        mPData.add(OrderListFragment.newInstance("1","0"));
        mPData.add(OrderListFragment.newInstance("1","1"));
        mPData.add(OrderListFragment.newInstance("1","2"));
        mPData.add(OrderListFragment.newInstance("1","4"));
        // A view's width is only known after layout, so it is read in a global layout listener
        // rather than here in onCreateView.
        tv_qb.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so this runs once; otherwise every later layout pass would reset
                // the indicator width again.
                tv_qb.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                width=tv_qb.getWidth();
                ViewGroup.LayoutParams params=v_course.getLayoutParams();
                params.width=width;
                v_course.setLayoutParams(params);
            }
        });
        // Child fragment manager is used because the pages are nested inside this fragment.
        mPAdapter= new OrderListPagerAdapter(getChildFragmentManager(),mPData);
        vp_mjdd.setAdapter(mPAdapter);
        vp_mjdd.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The indicator tracks the swipe: with width 200, position 1 and offset 0.5 it
                // moves to 200*1 + 200*0.5 = 300, halfway between the second and third labels.
                // This lines up only if every label is as wide as tv_qb and the first starts at x
                // 0.
                float x=width*position+width*positionOffset;
                v_course.setX(x);
            }

            @Override
            public void onPageSelected(int position) {
                // Each case sets all five colours, so whatever label was highlighted before is
                // greyed out. Nothing here runs for the initial page 0, so the starting colours
                // come from the layout.
                switch (position) {
                    case 0:
                        tv_qb.setTextColor(Color.parseColor("#FFA07A"));
                        tv_dzf.setTextColor(Color.parseColor("#888888"));
                        tv_djd.setTextColor(Color.parseColor("#888888"));
                        tv_dfw.setTextColor(Color.parseColor("#888888"));
                        tv_dpj.setTextColor(Color.parseColor("#888888"));
                        break;
                    case 1:
                        tv_dzf.setTextColor(Color.parseColor("#FFA07A"));
                        tv_qb.setTextColor(Color.parseColor("#888888"));
                        tv_djd.setTextColor(Color.parseColor("#888888"));
                        tv_dfw.setTextColor(Color.parseColor("#888888"));
                        tv_dpj.setTextColor(Color.parseColor("#888888"));
                        break;
                    case 2:
                        tv_djd.setTextColor(Color.parseColor("#FFA07A"));
                        tv_dzf.setTextColor(Color.parseColor("#888888"));
                        tv_qb.setTextColor(Color.parseColor("#888888"));
                        tv_dfw.setTextColor(Color.parseColor("#888888"));
                        tv_dpj.setTextColor(Color.parseColor("#888888"));
                        break;
                    case 3:
                        tv_dfw.setTextColor(Color.parseColor("#FFA07A"));
                        tv_dzf.setTextColor(Color.parseColor("#888888"));
                        tv_djd.setTextColor(Color.parseColor("#888888"));
                        tv_qb.setTextColor(Color.parseColor("#888888"));
                        tv_dpj.setTextColor(Color.parseColor("#888888"));
                        break;
                    case 4:
                        tv_dpj.setTextColor(Color.parseColor("#FFA07A"));
                        tv_dzf.setTextColor(Color.parseColor("#888888"));
                        tv_djd.setTextColor(Color.parseColor("#888888"));
                        tv_dfw.setTextColor(Color.parseColor("#888888"));
                        tv_qb.setTextColor(Color.parseColor("#888888"));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        return view;
    }


    @Override
    public void onClick(View v) {
        // Label clicks map to pages 0 to 4 in the same order as mPData; changing the page fires
        // onPageSelected, which then recolours the labels.
        switch (v.getId()) {

            case R.id.tv_qb:
                vp_mjdd.setCurrentItem(0);
                break;
            case R.id.tv_dzf:
                vp_mjdd.setCurrentItem(1);
                break;
            case R.id.tv_djd:
                vp_mjdd.setCurrentItem(2);
                break;
            case R.id.tv_dfw:
                vp_mjdd.setCurrentItem(3);
                break;
            case R.id.tv_dpj:
                vp_mjdd.setCurrentItem(4);
                break;

        }
    }


}

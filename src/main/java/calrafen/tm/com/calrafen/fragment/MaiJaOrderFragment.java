/*
 * Shows five order lists as swipeable pages under a row of five tab labels, with an indicator view
 * that slides beneath the tabs. onCreateView binds the tabs and builds five OrderListFragment
 * pages that all take "0" as first argument. It hands those pages to a ViewPager through
 * OrderListPagerAdapter, built here on the activity's fragment manager. Tab clicks select pages by
 * index, and the pager's scroll and selection callbacks move the indicator and recolour the tabs.
 * Because of that, the page order, the onClick cases and the onPageSelected cases all rely on the
 * same 0 to 4 numbering. The indicator width comes from the width field, which is filled only
 * after the first layout.
 */
package calrafen.tm.com.calrafen.fragment;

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

public class MaiJaOrderFragment extends Fragment implements View.OnClickListener {
    private TextView tv_qb;
    private TextView tv_dzf;
    private TextView tv_djd;
    private TextView tv_dfw;
    private TextView tv_dpj;
    private ViewPager vp_mjdd;
    private OrderListPagerAdapter mPAdapter;
    private ArrayList<Fragment> mPData;
    private String orderstate = "9";
    /**
     * Indicator bar under the tabs; its width is set to one tab's width and its x position follows
     * the pager.
     */
    private View v_course;

    /**
     * Pixel width of the first tab, filled in after layout. While it is 0, scrolling computes x as
     * 0 and the indicator stays at the left edge.
     */
    private int width = 0;

    public MaiJaOrderFragment() {
        // Built in the constructor and cleared on each onCreateView, so the page list always holds
        // exactly the five pages added there.
        mPData = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the XML root's layout_ attributes are dropped during inflation.
        View view = inflater.inflate(R.layout.fragment_maijiaorder,null);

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

        mPData.clear();
        // Position in this list is the page index used by the tabs, so reordering these lines also
        // requires changing onClick and onPageSelected.
        mPData.add(OrderListFragment.newInstance("0","9"));
        mPData.add(OrderListFragment.newInstance("0","0"));
        mPData.add(OrderListFragment.newInstance("0","1"));
        mPData.add(OrderListFragment.newInstance("0","2"));
        mPData.add(OrderListFragment.newInstance("0","4"));

        // Size the tab indicator to the width of one tab once laid out
        tv_qb.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Unregistering at once means the sizing below runs a single time, after the first
                // layout pass, when getWidth no longer returns 0.
                tv_qb.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                width = tv_qb.getWidth();

                ViewGroup.LayoutParams params = v_course.getLayoutParams();
                // The indicator and the per-page step both use tv_qb's width, which assumes all
                // five tabs are equally wide.
                params.width = width;
                v_course.setLayoutParams(params);
            }
        });

        // The pages are registered with the activity's fragment manager, not nested in this
        // fragment's child manager.
        mPAdapter = new OrderListPagerAdapter(getActivity().getSupportFragmentManager(), mPData);

        vp_mjdd.setAdapter(mPAdapter);

        vp_mjdd.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Position plus fraction scaled by tab width. For example, with width 180 on page
                // 2 at offset 0.25, x = 360 + 45 = 405.
                float x = width * position + width * positionOffset;
                v_course.setX(x);
            }

            @Override
            public void onPageSelected(int position) {
                // Each case sets the chosen tab to #FFA07A and the rest to #888888; indices past 4
                // leave the colours unchanged.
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
        // Maps each tab to its page. The pager reports the move back through the listener set up
        // in onCreateView, which moves the indicator and updates the colours.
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

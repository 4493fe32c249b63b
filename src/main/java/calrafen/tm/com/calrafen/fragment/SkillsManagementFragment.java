/*
 * Hosts a three-page ViewPager of invited-member lists under a row of three tab labels and a
 * sliding underline. It also has entries that open web pages, the skills screen and the
 * authentication screen. Each page is a getMyMemberInvitedFragment built with its own winUser
 * value. The underline takes the first label's width after layout; onPageScrolled then moves it
 * with the swipe, onPageSelected recolors the labels, and label clicks select the page. Entries
 * that need an account check app.isLogin() and open the login screen when it is false.
 */
package calrafen.tm.com.calrafen.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.CalraFenApplication;
import calrafen.tm.com.calrafen.activity.LoginActivity;
import calrafen.tm.com.calrafen.activity.MySkillsActivity;
import calrafen.tm.com.calrafen.activity.PersonalAuthenticationActivity;
import calrafen.tm.com.calrafen.activity.WebActivity;
import calrafen.tm.com.calrafen.adapter.OrderListPagerAdapter;

public class SkillsManagementFragment extends Fragment implements View.OnClickListener {
    private LinearLayout ll_tab;
    private LinearLayout ll_wdjn;
    private LinearLayout ll_jnrz;
    private LinearLayout ll_sysc;
    private TextView tv_ygq;
    private TextView tv_dyy;
    private TextView tv_yyy;
    private ViewPager vp_jngl;
    /**
     * Page fragments in tab order. Indexes 0, 1 and 2 match tv_dyy, tv_yyy and tv_ygq in both
     * onClick and onPageSelected.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private OrderListPagerAdapter mPageAdapter;
    private View v_course;
    /**
     * Underline width in pixels. It is 0 until the delayed measurement runs, so until then
     * onPageScrolled keeps the underline at x 0.
     */
    private int width = 0;
    private CalraFenApplication app;
    private TextView back;
    private TextView title;
    private TextView tv_right;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_skillsmanagement, null);
        app = (CalraFenApplication) getActivity().getApplication();
        back = (TextView) view.findViewById(R.id.back);
        title = (TextView) view.findViewById(R.id.title);
        tv_right = (TextView) view.findViewById(R.id.tv_right);
        tv_dyy = (TextView) view.findViewById(R.id.tv_dyy);
        tv_yyy = (TextView) view.findViewById(R.id.tv_yyy);
        tv_ygq = (TextView) view.findViewById(R.id.tv_ygq);
        v_course = view.findViewById(R.id.v_course);
        vp_jngl = (ViewPager) view.findViewById(R.id.vp_jngl);
        ll_tab = (LinearLayout) view.findViewById(R.id.ll_tab);
        ll_wdjn = (LinearLayout) view.findViewById(R.id.ll_wdjn);
        ll_jnrz = (LinearLayout) view.findViewById(R.id.ll_jnrz);
        ll_sysc = (LinearLayout) view.findViewById(R.id.ll_sysc);
        // Cleared first because the field outlives the view: if onCreateView runs again for the
        // same fragment, the old pages would otherwise be added a second time.
        fragments.clear();
        // The argument is the winUser value each page sends with its request. The third page
        // passes 4, so a page's index and its argument are not the same number.
        fragments.add(getMyMemberInvitedFragment.newInstance(0));
        fragments.add(getMyMemberInvitedFragment.newInstance(1));
        fragments.add(getMyMemberInvitedFragment.newInstance(4));

        // The child fragment manager is used because the pages are nested inside this fragment
        // rather than in the activity.
        mPageAdapter = new OrderListPagerAdapter(getChildFragmentManager(), fragments);
        vp_jngl.setAdapter(mPageAdapter);
        back.setVisibility(View.GONE);
        title.setText("技能管理");
        tv_right.setText("交易流程");
        tv_right.setVisibility(View.VISIBLE);
        // tv_dyy has no width until it has been laid out, so the measurement waits for the first
        // global layout.
        tv_dyy.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once so the underline width is set only once, from the first layout
                // pass.
                tv_dyy.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                tv_dyy.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The underline takes one tab's width. The offset math in onPageScrolled
                        // assumes all three labels share this width.
                        width = tv_dyy.getWidth();
                        ViewGroup.LayoutParams layoutParams = v_course.getLayoutParams();
                        layoutParams.width = width;
                        v_course.setLayoutParams(layoutParams);
                    }
                }, 300);

            }
        });
        back.setOnClickListener(this);
        tv_yyy.setOnClickListener(this);
        tv_dyy.setOnClickListener(this);
        tv_ygq.setOnClickListener(this);
        ll_wdjn.setOnClickListener(this);
        ll_jnrz.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        ll_sysc.setOnClickListener(this);
        vp_jngl.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Position times width plus the fraction dragged. With width 240, dragging from
                // page 1 halfway toward page 2 gives 240 + 0.5 × 240 = 360.
                float x = width * position + width * positionOffset;
                v_course.setX(x);
            }

            @Override
            public void onPageSelected(int position) {
                // The selected tab's label gets the highlight color and the other two turn black;
                // any other position leaves the colors as they are.
                switch (position) {
                    case 0:
                        tv_dyy.setTextColor(Color.parseColor("#E57260"));
                        tv_yyy.setTextColor(Color.parseColor("#000000"));
                        tv_ygq.setTextColor(Color.parseColor("#000000"));
                        break;
                    case 1:
                        tv_yyy.setTextColor(Color.parseColor("#E57260"));
                        tv_dyy.setTextColor(Color.parseColor("#000000"));
                        tv_ygq.setTextColor(Color.parseColor("#000000"));
                        break;
                    case 2:
                        tv_ygq.setTextColor(Color.parseColor("#E57260"));
                        tv_yyy.setTextColor(Color.parseColor("#000000"));
                        tv_dyy.setTextColor(Color.parseColor("#000000"));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tv_right.setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        // Web entries pass a title and an address to WebActivity under the extras "name" and
        // "url".
        switch (view.getId()) {
            case R.id.tv_right:
                Intent flowIntent = new Intent(getActivity(), WebActivity.class);
                flowIntent.putExtra("name", "交易流程");
                flowIntent.putExtra("url", "https://api.service.example/palm/article/6/detail.html");
                startActivity(flowIntent);
                break;
            case R.id.ll_jnrz:
                // Skill authentication needs an account, so without a login the login screen opens
                // instead.
                if (app.isLogin()) {
                    Intent authIntent = new Intent(getActivity(), PersonalAuthenticationActivity.class);
                    startActivity(authIntent);
                } else {
                    Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(loginIntent);
                }


                break;
            case R.id.ll_wdjn:
                // Same login gate as above, leading to the user's skills list.
                if (app.isLogin()) {
                    Intent skillsIntent = new Intent(getActivity(), MySkillsActivity.class);
                    startActivity(skillsIntent);
                } else {
                    Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(loginIntent);
                }

                break;
            case R.id.ll_sysc:
                Intent manualIntent = new Intent(getActivity(), WebActivity.class);
                manualIntent.putExtra("name", "使用手册");
                manualIntent.putExtra("url", "https://api.service.example/palm/article/4/detail.html");
                startActivity(manualIntent);
                break;

            case R.id.tv_dyy://待邀约
                // Changing the page this way also fires onPageSelected, which recolors the labels,
                // so the click handlers don't set colors themselves.
                vp_jngl.setCurrentItem(0);
                break;
            case R.id.tv_yyy://已邀约
                vp_jngl.setCurrentItem(1);
                break;
            case R.id.tv_ygq://已过期
                vp_jngl.setCurrentItem(2);
                break;
            case R.id.back:
                getActivity().finish();
                break;
        }
    }
}

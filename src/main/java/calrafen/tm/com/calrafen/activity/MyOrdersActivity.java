/*
 * Switches between two order lists, each held by a fragment in a ViewPager, using two text tabs
 * above it. A tab click moves the pager to its page, and a page change colors the active tab
 * orange and the other grey, whether the change comes from a swipe or from a tab. Page 0 is the
 * MaiJaOrderFragment list paired with tv_wsmj, and page 1 is the FuWuZheFragment list paired with
 * tv_wsfwz.
 */
package calrafen.tm.com.calrafen.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.adapter.OrderListPagerAdapter;
import calrafen.tm.com.calrafen.fragment.FuWuZheFragment;
import calrafen.tm.com.calrafen.fragment.MaiJaOrderFragment;

/*
我的订单
 */
public class MyOrdersActivity extends AppCompatActivity implements View.OnClickListener{
    private TextView back;
    private TextView title;
    private ViewPager vp_order;
    private TextView tv_wsmj;
    private TextView tv_wsfwz;
    private OrderListPagerAdapter mAdapter;
    /**
     * The order of the fragments gives the page indices that onPageSelected and onClick both
     * depend on.
     */
    private ArrayList<Fragment> mData=new ArrayList<Fragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_orders);
        initView();

    }

    private void initView() {
        back= (TextView) findViewById(R.id.back);
        title= (TextView) findViewById(R.id.title);
        vp_order= (ViewPager) findViewById(R.id.vp_order);
        tv_wsmj= (TextView) findViewById(R.id.tv_wsmj);
        tv_wsfwz= (TextView) findViewById(R.id.tv_wsfwz);

        mData.add(new MaiJaOrderFragment());
        mData.add(new FuWuZheFragment());

        mAdapter=new OrderListPagerAdapter(getSupportFragmentManager(),mData);
        vp_order.setAdapter(mAdapter);
        // Tab colors change only here; before the first page change they are whatever the layout
        // sets.
        vp_order.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // #FFA07A marks the selected tab and #888888 the other; other positions cannot
                // happen with two pages.
                switch (position){
                    case 0:
                        tv_wsmj.setTextColor(Color.parseColor("#FFA07A"));
                        tv_wsfwz.setTextColor(Color.parseColor("#888888"));
                        break;
                    case 1:
                        tv_wsfwz.setTextColor(Color.parseColor("#FFA07A"));
                        tv_wsmj.setTextColor(Color.parseColor("#888888"));
                        break;

                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        title.setText("我的订单");
        back.setOnClickListener(this);
        tv_wsfwz.setOnClickListener(this);
        tv_wsmj.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_wsmj:
                // Moving the pager fires onPageSelected, which recolors the tabs; clicking the tab
                // already shown changes nothing.
                vp_order.setCurrentItem(0);
                break;
            case R.id.tv_wsfwz:
                vp_order.setCurrentItem(1);
                break;

            case R.id.back:
                finish();
                break;
        }


    }
}

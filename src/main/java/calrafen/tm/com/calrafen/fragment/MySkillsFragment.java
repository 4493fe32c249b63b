/*
 * Shows the member's skills as a paged, pull-to-refresh list fetched from a server, and lets the
 * user open AddSkillsActivity or switch into a delete mode that removes a chosen row. setData
 * wires the list, the empty-view footer, the refresh header and the click handlers. onStart then
 * starts a refresh that resets pageNo, clears mData and calls getTechnicalInfo, while load-more
 * raises pageNo before calling it. Each page is appended to mData, the list the adapter reads, and
 * techManage edits or removes one row of mData once the server reports success.
 */
package calrafen.tm.com.calrafen.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.CalraFenApplication;
import calrafen.tm.com.calrafen.activity.AddSkillsActivity;
import calrafen.tm.com.calrafen.adapter.MySkillsAdapter;
import calrafen.tm.com.calrafen.httpCallback.JiNengListCallBack;
import calrafen.tm.com.calrafen.model.JiNengModel;
import calrafen.tm.com.calrafen.utils.DensityUtil;

/**
 *我的技能
 */

public class MySkillsFragment extends Fragment implements View.OnClickListener {
    private ImageView iv_back,iv_right;
    private TextView tv_title;
    private ListView lv_mskills;
    private TwinklingRefreshLayout prv_fl;
    /**
     * One-based page index sent with each list request; refresh resets it to 1 and a failed
     * load-more steps it back.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    private View floot ;
    /**
     * The same list object is handed to MySkillsAdapter, so rows are changed here in place and
     * then notifyDataSetChanged is called.
     */
    private ArrayList<JiNengModel> mData = new ArrayList<JiNengModel>();
    private MySkillsAdapter mAdapter;
    private RelativeLayout rl_head;
    private TextView tv_right,tv_addskills;
    private CalraFenApplication app;
    private PopupWindow popupWindow;
    private TextView title;
    private TextView reason;
    private Button know;
    /**
     * Row index picked while the adapter's delete mode is on; -1 means no row has been picked.
     */
    private int select = -1 ;
    /**
     * Vertical offset for the header menu popup; it stays 0 until the first layout pass of rl_head
     * has run.
     */
    private int height = 0;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_new_my_skills, null);
        app = (CalraFenApplication) getActivity().getApplication();
        iv_back = (ImageView) view.findViewById(R.id.iv_back);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        lv_mskills = (ListView) view.findViewById(R.id.lv_mskills);
        iv_right = (ImageView) view.findViewById(R.id.iv_right);
        rl_head = (RelativeLayout) view.findViewById(R.id.rl_head);
        tv_right = (TextView) view.findViewById(R.id.tv_right);
        tv_addskills = (TextView)view.findViewById(R.id.tv_addskills);
        prv_fl = (TwinklingRefreshLayout) view.findViewById(R.id.prv_fl);
        tv_title.setText("我的技能");
        // The back arrow is hidden, but its listener still finishes the host activity if it is
        // ever shown.
        iv_back.setVisibility(View.GONE);
        iv_back.setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setData registers the refresh listener, and the lifecycle calls this before onStart,
        // whose startRefresh depends on that listener being set.
        setData();
    }
    private void setData() {
        iv_right.setImageResource(R.mipmap.xxk_add_right);
        iv_right.setVisibility(View.VISIBLE);
        rl_head.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself, so height is measured once after the first layout.
                rl_head.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                rl_head.getHeight();
                Rect frame = new Rect();
                getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                int statusBarHeight     = frame.top;
                // Status bar height plus 50dp; for example, a frame.top of 72 px and dip2px
                // returning 150 gives a height of 222, which puts the menu just below the header
                // bar.
                height = statusBarHeight+DensityUtil.dip2px(getActivity(), 50);
            }
        });
        floot = LayoutInflater.from(getActivity()).inflate(R.layout.list_floot_default, null, true);
        mAdapter = new MySkillsAdapter(mData);
        floot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        floot.setVisibility(View.GONE);
        ((ViewGroup)lv_mskills.getParent()).addView(floot);//很重要
        // The footer is added as a sibling of the list so that setEmptyView can show it in place
        // of the list while the adapter has no rows.
        lv_mskills.setEmptyView(floot);
        lv_mskills.setAdapter(mAdapter);
        lv_mskills.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In delete mode a tap records the row and highlights it through the adapter;
                // otherwise the tap opens the centred info popup.
                if(mAdapter.isShow){
                    select = position;
                    mAdapter.setIsSelect(position);
                    mAdapter.notifyDataSetChanged();
                }else {
                    showpopu();
                }

            }
        });
        prv_fl.setFloatRefresh(true);
        ProgressLayout header = new ProgressLayout(getActivity());
        prv_fl.setHeaderView(header);
        header.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        prv_fl.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Both callbacks wait 2000 ms before requesting; refresh returns to page 1 and
                // empties mData first, because responses are appended rather than replacing the
                // rows.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNo = 1 ;
                        mData.clear();
                        mAdapter.notifyDataSetChanged();
                        getTechnicalInfo();
                    }
                }, 2000);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page is advanced before the request; onError undoes this so the next
                        // load-more asks for the same page again.
                        pageNo = pageNo+ 1;
                        getTechnicalInfo();
                    }
                }, 2000);
            }
        });
        iv_right.setOnClickListener(this);
        tv_addskills.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs every time the fragment starts, including after returning from AddSkillsActivity,
        // so the list is reloaded from page 1.
        prv_fl.startRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_addskills:
                // Type "0" acts on the last row tapped in edit mode; select starts at -1 (none
                // chosen) and changes only while isShow is true.
                if (select >= 0 && select < mData.size()) {
                    techManage(select,"0");
                }
            break;
            case R.id.iv_back:
                getActivity().finish();
                break;
            case R.id.iv_right:
                View popView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_change, null);
                // A fresh menu popup is built on every tap; the last constructor argument makes it
                // focusable.
                final PopupWindow pop = new PopupWindow(popView,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, true);
                popView.findViewById(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(),AddSkillsActivity.class);
                        startActivityForResult(intent,1);
                        pop.dismiss();
                    }
                });
                popView.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Entering delete mode relabels tv_addskills as the delete action, turns
                        // on the adapter's selection display and swaps the add icon for a text
                        // button that leaves the mode.
                        tv_addskills.setText("删除技能");
                        tv_addskills.setVisibility(View.VISIBLE);
                        mAdapter.isShow = true;
                        mAdapter.notifyDataSetChanged();
                        iv_right.setVisibility(View.GONE);
                        tv_right.setText("保存");
                        tv_right.setVisibility(View.VISIBLE);
                        tv_right.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Leaving delete mode restores the original label, hides both text
                                // buttons and shows the add icon again.
                                tv_addskills.setText("添加技能");
                                tv_addskills.setVisibility(View.GONE);
                                mAdapter.isShow = false;
                                mAdapter.notifyDataSetChanged();
                                iv_right.setVisibility(View.VISIBLE);
                                tv_right.setVisibility(View.GONE);

                            }
                        });
                        pop.dismiss();
                    }
                });
                pop.setTouchable(true);
                pop.setOutsideTouchable(true);
                pop.setBackgroundDrawable(new BitmapDrawable(getResources(),
                        (Bitmap) null));
                // Anchored to the window's top-right corner, 10dp in from the right edge and
                // height pixels down; if layout has not run yet, height is still 0.
                pop.showAtLocation(rl_head,Gravity.TOP|Gravity.RIGHT, DensityUtil.dip2px(getActivity(),10), height);
            break;
        }
    }

    private void getTechnicalInfo() {
         // Each request carries the app-wide key in lower case, the stored session values, the
         // paging values and the location from app.getInfo().
         OkHttpUtils.get().url("https://app.skills.example/palm/getTechnicalInfo.html")
                .addParams("sourceMobile","android")
                .addParams("token",CalraFenApplication.getKey().toLowerCase())
                .addParams("tokening",app.getSp().getString("tokening"))
                .addParams("pageNo",""+pageNo)
                 .addParams("pageSize",""+pageSize)
                 .addParams("latitude", app.getInfo().latitude)
                 .addParams("location",app.getInfo().location)
                 .addParams("memberId",app.getSp().getString("memberId"))
                 .addParams("type", "1")
                 .build().execute(new JiNengListCallBack() {
             @Override
             public void onError(Call call, Exception e, int id) {
                 Toast.makeText(getActivity(),"网络异常",Toast.LENGTH_SHORT).show();
                 // On failure the first page only stops the refresh spinner, while later pages
                 // roll pageNo back and stop the load-more indicator.
                 if(pageNo == 1){
                     prv_fl.finishRefreshing();
                 }else {
                     pageNo--;
                     prv_fl.finishLoadmore();
                 }
             }

             @Override
             public void onResponse(ArrayList<JiNengModel> response, int id) {
                 // The new rows are appended, so a refresh shows only fresh data because onRefresh
                 // cleared mData first; the footer's visibility is also set here by hand.
                 mData.addAll(response);
                 if (mData.size() > 0) {
                     floot.setVisibility(View.GONE);
                 } else {
                     floot.setVisibility(View.VISIBLE);
                 }
                 mAdapter.notifyDataSetChanged();
                 // pageNo decides which indicator to stop, which matches how the request was
                 // started: refresh sets 1 and load-more sets a value of at least 2.
                 if(pageNo == 1){
                     prv_fl.finishRefreshing();
                 }else {
                     prv_fl.finishLoadmore();
                 }
             }
         });
    }

    private void techManage(final int position, final String type){
        // The position must be a valid index into mData, both when the request is built and again
        // when the reply arrives, because the reply handler reuses it.
        OkHttpUtils.post().url("https://app.skills.example/palm/techManage.html")
                .addParams("sourceMobile","android")
                .addParams("token",CalraFenApplication.getKey().toLowerCase())
                .addParams("tokening",app.getSp().getString("tokening"))
                .addParams("memberId",app.getSp().getString("memberId"))
                .addParams("technicalId", mData.get(position).technicalId)
                .addParams("type", type)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(getActivity(),"网络异常",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject json = new JSONObject(response);
                    // getString throws JSONException if either key is missing, and the reply is
                    // then only logged, with no toast and no change to the list.
                    String errorCode = json.getString("errorCode");
                    String errorMsg = json.getString("errorMsg");
                    // The string "0" in errorCode counts as success; both branches show errorMsg
                    // as a toast.
                    if(errorCode != null && "0".equals(errorCode)){
                        Toast.makeText(getActivity(),errorMsg,Toast.LENGTH_SHORT).show();
                        JiNengModel m = mData.get(position);
                        // Type "1" sets activationState to "1"; type "2" sets activationState to
                        // "0" and status to "1"; type "0" removes the row, which shifts every
                        // later index down by one.
                        if("1".equals(type)){
                            m.activationState = "1";
                            mData.set(position,m);
                        }else if("2".equals(type)){
                            m.activationState = "0";
                            m.status = "1";
                            mData.set(position,m);
                        }else if("0".equals(type)){
                            mData.remove(position);
                        }
                        mAdapter.notifyDataSetChanged();
                    }else {
                        Toast.makeText(getActivity(),errorMsg,Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    private void showpopu() {
        View layout = View.inflate(getActivity(),
                R.layout.fragment_myskillspopuwindow, null);
        // The size is given in raw pixels, not dp, so the popup looks larger or smaller on screens
        // of different density.
        popupWindow = new PopupWindow(layout, 330, 360);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.setBackgroundDrawable(new BitmapDrawable());// 注意这里如果不设置背景，setOutsideTouchable（true）会失效
        // Centred over the list; the title, reason and button views are looked up and stored in
        // fields only after the popup is shown.
        popupWindow.showAtLocation(lv_mskills, Gravity.CENTER, 0, 0);
        title = (TextView) layout.findViewById(R.id.title);
        reason = (TextView) layout.findViewById(R.id.reason);
        know = (Button) layout.findViewById(R.id.know);

    }

}

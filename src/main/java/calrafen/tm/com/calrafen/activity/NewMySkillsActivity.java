/*
 * Lists the member's skills page by page in a pull-to-refresh list and lets the user open, delete,
 * or read the rejection reason for each one. onStart triggers a refresh; after a 2-second delay
 * this resets pageNo and clears mData, then getTechnicalInfo appends the returned page and closes
 * the refresh or load-more indicator. A menu popup from the right icon either starts
 * ReleaseSkillsActivity or switches the adapter into selection mode. In that mode a tap records
 * select, and tv_addskills sends a delete for that row through techManage. mData is shared by the
 * adapter and every callback, and row positions are kept across the asynchronous requests.
 */
package calrafen.tm.com.calrafen.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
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
import calrafen.tm.com.calrafen.adapter.MySkillsAdapter;
import calrafen.tm.com.calrafen.httpCallback.JiNengListCallBack;
import calrafen.tm.com.calrafen.model.JiNengModel;
import calrafen.tm.com.calrafen.utils.DensityUtil;

/**
 * 我的技能 添加 删除
 */

public class NewMySkillsActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView iv_back;
    private ListView lv_mskills;
    private TextView tv_title;
    private ImageView iv_right;
    private RelativeLayout rl_head;
    private TextView tv_right;
    private TextView tv_addskills;
    private TwinklingRefreshLayout prv_fl;
    /**
     * Index into mData picked while in selection mode; -1 means nothing is picked, and it is set
     * back to -1 after a successful delete.
     */
    private int select = -1;
    private PopupWindow popupWindow;
    private TextView title;
    private TextView reason;
    /**
     * Status bar height plus header height, measured once after the first layout and used as the y
     * offset that places the menu popup just below the header; it stays 0 until that layout pass.
     */
    private int height = 0;
    private Button know;
    /**
     * One-based page number: refresh sets it to 1, load-more increments it, and a failed load-more
     * steps it back.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    private ArrayList<JiNengModel> mData = new ArrayList<>();
    private MySkillsAdapter mAdapter;
    private CalraFenApplication app;
    private View floot;//列表为空时显示

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_my_skills);
        app = (CalraFenApplication) getApplication();
        initView();
        setData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The list is reloaded from page 1 each time the activity becomes visible, by going
        // through the same onRefresh path the pull gesture uses.
        prv_fl.startRefresh();
    }

    private void setData() {
        iv_right.setImageResource(R.mipmap.xxk_add_right);
        iv_right.setVisibility(View.VISIBLE);
        // The header has no height until layout, so it is measured in a global layout callback
        // that removes itself, which means it runs only once.
        rl_head.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //通过这个方法移除监听
                rl_head.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                //这个方法可以获取状态栏的高度
                Rect rect = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                // The top of the visible display frame is where window content begins, which
                // equals the status bar height.
                int statusBarHeight = rect.top;
                height = statusBarHeight + rl_head.getHeight();
                //这样就能拿到您标题的height了
            }
        });
        // With a null root, the attachToRoot argument has no effect; the view is attached to the
        // hierarchy by hand below.
        floot = LayoutInflater.from(this).inflate(R.layout.list_floot_default, null, true);
        mAdapter = new MySkillsAdapter(mData);
        floot.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        floot.setVisibility(View.GONE);
        ((ViewGroup) lv_mskills.getParent()).addView(floot);
        lv_mskills.setEmptyView(floot);
        lv_mskills.setAdapter(mAdapter);
        lv_mskills.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In selection mode a tap only marks the row. Otherwise the status string decides:
                // "3" shows the rejection popup, "2" opens the detail screen with technicalId, "1"
                // shows a toast, and any other value does nothing.
                if (mAdapter.isShow){
                    select = position;
                    mAdapter.setIsSelect(position);
                    mAdapter.notifyDataSetChanged();
                }else {
                    if (mData.get(position).status.equals("3")){//审核不通过
                        showpopu(position);
                    }
                    if (mData.get(position).status.equals("2")){//审核通过
                        Intent intent = new Intent(NewMySkillsActivity.this, NewSkillsDetailActivity.class);
                        intent.putExtra("technicalId",mData.get(position).technicalId);
                        startActivity(intent);
                    }
                    if (mData.get(position).status.equals("1")){//正在审核中...
                        Toast.makeText(getApplicationContext(), "正在审核中...", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        prv_fl.setFloatRefresh(true);
        ProgressLayout headerView = new ProgressLayout(this);
        prv_fl.setHeaderView(headerView);
        headerView.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        prv_fl.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Refresh sets pageNo back to 1 and empties mData before the request, so
                        // onResponse's append leaves only the first page. For example, 25 rows
                        // loaded from pages 1 and 2 become the 20 rows of page 1 after the
                        // response.
                        pageNo = 1;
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
                        // pageNo is advanced before the request, and the response is appended
                        // after the existing rows.
                        pageNo++;
                        getTechnicalInfo();
                    }
                }, 2000);

            }
        });
        iv_right.setOnClickListener(this);
        tv_addskills.setOnClickListener(this);
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        lv_mskills = (ListView) findViewById(R.id.lv_mskills);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        rl_head = (RelativeLayout) findViewById(R.id.rl_head);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_addskills = (TextView) findViewById(R.id.tv_addskills);
        prv_fl = (TwinklingRefreshLayout) findViewById(R.id.prv_fl);
        tv_title.setText("我的技能");
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_right:
                // A new menu popup is built on every click; the fourth constructor argument makes
                // it focusable.
                View popView = LayoutInflater.from(this).inflate(R.layout.pop_change, null);
                final PopupWindow pop = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, true);
                popView.findViewById(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getApplicationContext(), ReleaseSkillsActivity.class);
                        // These values are written to the shared info object before the release
                        // screen starts, so they are already set when it runs.
                        app.getInfo().fbtype = 1;
                        app.getInfo().alltype = 2;
                        startActivity(intent);
                        pop.dismiss();
                    }
                });
                popView.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Enters delete mode: tv_addskills becomes the delete button, the adapter
                        // shows selection, and the add icon gives way to the save text.
                        tv_addskills.setText("删除技能");
                        tv_addskills.setVisibility(View.VISIBLE);
                        mAdapter.isShow = true;
                        mAdapter.notifyDataSetChanged();
                        iv_right.setVisibility(View.GONE);
                        tv_right.setText("保存");
                        tv_right.setVisibility(View.VISIBLE);
                        // The save action sends no request; it only leaves delete mode, because
                        // each deletion already went out when tv_addskills was pressed.
                        tv_right.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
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
                // A background drawable, even an empty one, is set so that touching outside the
                // popup can dismiss it.
                pop.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
                // Anchored to the top right, offset 10dp converted to pixels from the edge, with y
                // set to height so the popup sits under the header.
                pop.showAtLocation(rl_head, Gravity.RIGHT | Gravity.TOP, DensityUtil.dip2px(this, 10), height);
                break;
            case R.id.tv_addskills:
                // 列表可能已变短，所选位置须仍有效
                if (select >= 0 && select < mData.size()) {
                    // Type "0" means delete; when it succeeds, techManage removes the row and
                    // resets select, so pressing again does nothing until a new row is picked.
                    techManage(select,"0");
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            // Only reachable after showpopu has registered this listener on the popup's button and
            // stored popupWindow.
            case R.id.know:
                popupWindow.dismiss();
                break;
        }
    }

    //获取技能列表
    private void getTechnicalInfo() {
        // GET request with paging, location fields and type "1"; JiNengListCallBack hands the
        // result over as a list of JiNengModel.
        OkHttpUtils.get()
                .url("https://app.example/palm/getTechnicalInfo.html")
                .addParams("sourceMobile", "android")
                .addParams("token", CalraFenApplication.getKey().toLowerCase())
                .addParams("tokening", app.getSp().getString("tokening"))
                .addParams("pageNo", pageNo + "")
                .addParams("pageSize", pageSize + "")
                .addParams("latitude", app.getInfo().latitude)
                .addParams("location", app.getInfo().location)
                .addParams("memberId", app.getSp().getString("memberId"))
                .addParams("type", "1")
                .build()
                .execute(new JiNengListCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
                        // The page number decides which indicator to close. On a failed load-more,
                        // pageNo is decremented so the next attempt asks for the same page again:
                        // for example, 3 fails, pageNo becomes 2, and the next load-more requests
                        // 3 again.
                        if (pageNo == 1) {
                            prv_fl.finishRefreshing();
                        } else {
                            pageNo--;
                            prv_fl.finishLoadmore();
                        }
                    }

                    @Override
                    public void onResponse(ArrayList<JiNengModel> response, int id) {
                        // Appends the page; on page 1 mData was just cleared by the refresh, so
                        // this becomes the whole list.
                        mData.addAll(response);
                        // The empty view is shown only when the list is still empty after the
                        // append.
                        if (mData.size()>0){
                            floot.setVisibility(View.GONE);
                        }else {
                            floot.setVisibility(View.VISIBLE);
                        }
                        mAdapter.notifyDataSetChanged();
                        if (pageNo == 1) {
                            prv_fl.finishRefreshing();
                        } else {
                            prv_fl.finishLoadmore();
                        }
                    }
                });
    }

    //技能管理：0 删除，1、2 更改状态
    private void techManage(final int position, final String type) {
        // POST for the technicalId at the given position with the given type; the only call in
        // this document passes "0".
        OkHttpUtils.post()
                .url("https://app.example/palm/techManage.html")
                .addParams("sourceMobile", "android")
                .addParams("token", CalraFenApplication.getKey().toLowerCase())
                .addParams("tokening", app.getSp().getString("tokening"))
                .addParams("memberId", app.getSp().getString("memberId"))
                .addParams("technicalId", mData.get(position).technicalId)
                .addParams("type", type)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject json = new JSONObject(response);
                            String errorCode = json.getString("errorCode");
                            String errorMsg = json.getString("errorMsg");
                            // An errorCode of "0" means success; only then is the local row
                            // changed, and either way errorMsg is shown as a toast.
                            if (errorCode != null && "0".equals(errorCode)) {
                                Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
                                // position is the index captured when the request was sent. Type
                                // "1" sets activationState to "1"; type "2" sets activationState
                                // to "0" and status to "1", which is the under-review value.
                                JiNengModel m = mData.get(position);
                                if ("1".equals(type)) {
                                    m.activationState = "1";
                                    mData.set(position, m);
                                } else if ("2".equals(type)) {
                                    m.activationState = "0";
                                    m.status = "1";
                                    mData.set(position, m);
                                }else if ("0".equals(type)) {
                                    // Removing the row shifts the later rows up one place, so
                                    // select is cleared rather than left pointing at a different
                                    // skill.
                                    mData.remove(position);
                                    select = -1;
                                }
                                mAdapter.notifyDataSetChanged();
                            }else {
                                Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //审核不通过的显示原因
    private void showpopu(int position) {
        // Builds a centred popup showing the chosen row's remark and stores it in popupWindow, so
        // the know button, wired to this activity's onClick, can dismiss it.
        View popview = View.inflate(this, R.layout.fragment_myskillspopuwindow, null);
        popupWindow = new PopupWindow(popview, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(popview, Gravity.CENTER, 0, 0);
        title = (TextView) popview.findViewById(R.id.title);
        reason = (TextView) popview.findViewById(R.id.reason);
        reason.setText(mData.get(position).remark);
        // Logs the remark being shown in the popup.
        Log.e("showpopu: ",mData.get(position).remark + "" );
        know = (Button) popview.findViewById(R.id.know);
        know.setOnClickListener(this);
    }

}

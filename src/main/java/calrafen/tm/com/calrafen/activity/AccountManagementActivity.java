/*
 * Lists the member's accounts and lets the user add or delete them through the setEcAccountManage
 * endpoint. onCreate wires the views and builds the adapter. onStart clears the list and reloads
 * it each time the screen becomes visible, so returning from AddAccountActivity shows the new
 * entry. The header's right icon opens a popup that either launches the add screen or switches the
 * adapter into delete mode. In delete mode, tapping a row stores its index in select, and the
 * delete button sends that row's accountId. The list, its adapter and select are shared by the
 * fetch, delete and click paths.
 */
package calrafen.tm.com.calrafen.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

import okhttp3.Call;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.CalraFenApplication;
import calrafen.tm.com.calrafen.adapter.AccountManagementAdapter;
import calrafen.tm.com.calrafen.httpCallback.setEcAccountManageCallBack;
import calrafen.tm.com.calrafen.model.setEcAccountManageModel;
import calrafen.tm.com.calrafen.utils.DensityUtil;

public class AccountManagementActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;
    private ListView lv_zhgl;
    private ImageView iv_right;
    /**
     * Popup y offset in pixels: header height plus status-bar height, filled in after the first
     * layout pass; it stays 0 if the popup opens before that.
     */
    private int height = 0;
    private CalraFenApplication app;
    private RelativeLayout rl_head;
    private TextView tv_right,tv_delete,tv_addskills;
    private AccountManagementAdapter mAdapter;
    /**
     * Index in mData of the row chosen for deletion, or -1 when none is chosen; each change is
     * mirrored into the adapter through setIsSelected.
     */
    private int select = -1;
    /**
     * The list handed to the adapter; every change here is followed by notifyDataSetChanged so the
     * ListView redraws.
     */
    private ArrayList<setEcAccountManageModel> mData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_management);
        app = (CalraFenApplication) getApplication();
        // initView must run before setData, which uses rl_head and lv_zhgl and creates the
        // mAdapter that onStart needs.
        initView();
        setData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Clearing before the fetch keeps results from piling up when onStart runs again, for
        // example after coming back from the add screen.
        mData.clear();
        mAdapter.notifyDataSetChanged();
        setEcAccountManage();
    }

    /**
     * Loads the account list with type 3 and appends the server's list to mData; the selection is
     * reset first because row indexes can shift after a reload.
     */
    private void setEcAccountManage() {
        select = -1;
        mAdapter.setIsSelected(select);
        OkHttpUtils
                .get()
                .url("https://app.backend.example/palm/setEcAccountManage.html")
                .addParams("sourceMobile", "android")
                .addParams("token", CalraFenApplication.getKey().toLowerCase())
                .addParams("tokening", app.getSp().getString("tokening"))
                .addParams("memberId", app.getSp().getString("memberId"))
                .addParams("type", "3")
                .build()
                .execute(new setEcAccountManageCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(ArrayList<setEcAccountManageModel> response, int id) {
                        // A null list is reported as a data error and leaves mData unchanged,
                        // which is empty at this point when called from onStart.
                        if (response == null){
                            Toast.makeText(getApplicationContext(), "数据异常", Toast.LENGTH_SHORT).show();
                        }else {
                            mData.addAll(response);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Deletes the account at index pos with type 2. accountId is read from mData while the request
     * is built, so the caller can reset select right afterwards. On success the list is cleared
     * and reloaded from the server instead of being edited locally.
     */
    private void setEcAccountManageDelete(int pos) {
        OkHttpUtils
                .get()
                .url("https://app.backend.example/palm/setEcAccountManage.html")
                .addParams("sourceMobile", "android")
                .addParams("token", CalraFenApplication.getKey().toLowerCase())
                .addParams("tokening", app.getSp().getString("tokening"))
                .addParams("memberId", app.getSp().getString("memberId"))
                .addParams("type", "2")
                .addParams("accountId", mData.get(pos).accountId)
                .build()
                .execute(new setEcAccountManageCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(ArrayList<setEcAccountManageModel> response, int id) {
                        if (response == null){
                            Toast.makeText(getApplicationContext(), "数据异常", Toast.LENGTH_SHORT).show();
                        }else {
                            mData.clear();
                            mAdapter.notifyDataSetChanged();
                            setEcAccountManage();
                        }
                    }
                });
    }

    /**
     * Measures the header once after layout for the popup offset, then builds the adapter over
     * mData and makes row taps select a row only while delete mode is on.
     */
    private void setData() {
        rl_head.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // Removing the listener first makes the measurement run once instead of on
                        // every later layout pass.
                        rl_head.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        Rect frame = new Rect();
                        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                        // The top of the visible display frame is taken as the status-bar height;
                        // for example, a 168 px header under a 72 px status bar gives height 240.
                        int statusBarHeight = frame.top;
                        height = rl_head.getHeight() + statusBarHeight;
                    }
                });
        mAdapter = new AccountManagementAdapter(mData,this);
        lv_zhgl.setAdapter(mAdapter);
        lv_zhgl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Outside delete mode taps are ignored, so select stays -1 and the delete button
                // does nothing.
                if (mAdapter.isShow){
                    select = position;
                    mAdapter.setIsSelected(position);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        lv_zhgl = (ListView) findViewById(R.id.lv_zhgl);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        rl_head = (RelativeLayout) findViewById(R.id.rl_head);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_delete = (TextView) findViewById(R.id.tv_delete);
        tv_title.setText("账号管理");
        iv_right.setImageResource(R.mipmap.xxk_add_right);
        iv_right.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(this);
        iv_right.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_delete:
                // Acts only when a row is selected; select is cleared right away, so a second tap
                // cannot resend the same index before the reload.
                if (select > -1){
                    setEcAccountManageDelete(select);
                    select = -1;
                    mAdapter.setIsSelected(select);
                }

                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_right:
                View popView = LayoutInflater.from(AccountManagementActivity.this).inflate(R.layout.pop_change, null);
                // Focusable popup sized to its content.
                final PopupWindow pop = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                popView.findViewById(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent intent = new Intent(AccountManagementActivity.this, AddAccountActivity.class);
                        // The add screen is opened for a result, but the new entry shows up
                        // through the reload in onStart.
                        startActivityForResult(intent, 1);
                        pop.dismiss();
                    }
                });
                popView.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        tv_delete.setText("删除技能");
                        tv_delete.setVisibility(View.VISIBLE);
                        // Enters delete mode: the adapter's isShow flag is set, and the right icon
                        // is swapped for a save button whose click turns delete mode off and
                        // restores the icon.
                        mAdapter.isShow = true;
                        mAdapter.notifyDataSetChanged();
                        iv_right.setVisibility(View.GONE);
                        tv_right.setText("保存");
                        tv_right.setVisibility(View.VISIBLE);
                        tv_right.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                tv_delete.setText("添加技能");
                                tv_delete.setVisibility(View.GONE);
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
                // A background drawable is set, even one wrapping no bitmap, so the
                // outside-touchable popup can be dismissed by touching outside it on older Android
                // releases.
                pop.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
                // Anchored to the window's top-right, 10 dp from the right edge and height pixels
                // down, which puts it just below the header.
                pop.showAtLocation(rl_head, Gravity.RIGHT | Gravity.TOP, DensityUtil.dip2px(AccountManagementActivity.this,10), height);
                break;
            default:
                break;
        }
    }
}

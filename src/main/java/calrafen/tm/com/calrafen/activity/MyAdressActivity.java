/*
 * Lists the member's delivery addresses and lets the user add one or pick one to send back to the
 * server. Every load goes through getData, which calls one endpoint with a type code and always
 * replaces mList with the answer. onStart reloads with "Q", so the list is fetched again each time
 * the screen becomes visible, including on return from AddAdressActivity. The plus icon opens a
 * popup placed below the header using height from a one-time layout listener. Its second entry
 * turns on a selection mode in which tapping a row records pos, and tv_addskills sends that row's
 * id with "D".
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
import java.util.List;

import okhttp3.Call;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.CalraFenApplication;
import calrafen.tm.com.calrafen.adapter.MyAdressAdapter;
import calrafen.tm.com.calrafen.httpCallback.setAddressCallback;
import calrafen.tm.com.calrafen.model.AdressModel;
import calrafen.tm.com.calrafen.utils.DensityUtil;

/*
我的地址
 */
public class MyAdressActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView iv_back;
    private TextView tv_title;
    private ListView lv_adress;
    private RelativeLayout rl_adress;
    private ImageView iv_right;
    private TextView tv_addskills;
    private MyAdressAdapter mAdapter;
    private TextView tv_right;
    private RelativeLayout rl_head;
    private CalraFenApplication app;

    /**
     * Index of the row tapped in selection mode; -1 until one is tapped.
     */
    private int pos=-1;
    /**
     * Vertical offset of the popup in pixels; stays 0 until the header's first layout pass.
     */
    private int height=0;
    private int pageNo=1;
    private int pageSize=20;
    private List<AdressModel> mList=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_adress);
        app= (CalraFenApplication) getApplication();
        initView();
        setData();
    }

    private void setData() {
        iv_right.setImageResource(R.mipmap.xxk_add_right);
        iv_right.setVisibility(View.VISIBLE);
        // popup offset: header height plus status bar height
        rl_head.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.
                OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                // The listener removes itself, so height is measured once and later layout changes
                // do not update it.
                rl_head.getViewTreeObserver()
                        .removeGlobalOnLayoutListener(this);
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int statusBarHeight = r.top;
                // For example, a 144 px header under a 72 px status bar gives a popup offset of
                // 216 px.
                height = rl_head.getHeight()+statusBarHeight;

            }
        });
        // setEmptyView makes the list show rl_adress in its place whenever the adapter has no
        // rows.
        mAdapter=new MyAdressAdapter(mList);
        lv_adress.setEmptyView(rl_adress);
        lv_adress.setAdapter(mAdapter);
        lv_adress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps count only while the adapter is in selection mode; otherwise pos keeps its
                // last value.
                if (mAdapter.isShow){
                    pos=position;
                    mAdapter.setSelectec(position);
                    mAdapter.notifyDataSetChanged();
                }

            }
        });

    }

    private void initView() {
        iv_back= (ImageView) findViewById(R.id.iv_back);
        tv_title= (TextView) findViewById(R.id.tv_title);
        lv_adress= (ListView) findViewById(R.id.lv_adress);
        rl_adress= (RelativeLayout) findViewById(R.id.rl_adress);
        iv_right= (ImageView) findViewById(R.id.iv_right);
        tv_right= (TextView) findViewById(R.id.tv_right);
        tv_addskills= (TextView) findViewById(R.id.tv_addskills);
        rl_head= (RelativeLayout) findViewById(R.id.rl_head);
        tv_title.setText("我的地址");
        iv_back.setOnClickListener(this);
        iv_right.setOnClickListener(this);
        tv_addskills.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onCreate has already built mAdapter, so it is set here; the reset to page one and the
        // cleared list are shown before the new answer arrives.
        pageNo=1;
        mList.clear();
        mAdapter.notifyDataSetChanged();
        getData("","Q");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_addskills:
                // The range check skips the request when no row was picked (pos -1) or when the
                // list has since shrunk below pos.
                if (pos>=0&&pos<mList.size()){
                    // Sends the picked row's deliveryAddrId with type "D" and the current page
                    // values; the answer replaces the whole list.
                    getData(mList.get(pos).deliveryAddrId,"D");
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_right:
                // A new popup and view are built on each tap of the plus icon.
                final View popView = LayoutInflater.from(this).inflate(R.layout.pop_change,null);
                final PopupWindow pop = new PopupWindow(popView,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
                popView.findViewById(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(MyAdressActivity.this,AddAdressActivity.class);
                        // Request code 1; the list is refreshed on return by onStart, not by a
                        // result handler in this class.
                        startActivityForResult(intent,1);
                        pop.dismiss();
                    }
                });
                popView.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Selection mode shows tv_addskills and the text button and hides the plus
                        // icon; the adapter draws rows by isShow.
                        tv_addskills.setVisibility(View.VISIBLE);
                        mAdapter.isShow=true;
                        mAdapter.notifyDataSetChanged();
                        iv_right.setVisibility(View.GONE);
                        tv_right.setText("保存");
                        tv_right.setVisibility(View.VISIBLE);
                        // The text button only leaves selection mode and shows the plus icon
                        // again; it sends no request and leaves pos as it was.
                        tv_right.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tv_addskills.setVisibility(View.GONE);
                                mAdapter.isShow=false;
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
                // A background drawable, even an empty one, lets setOutsideTouchable dismiss the
                // popup on older platform versions.
                pop.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
                // Anchored to the window's top right, moved in by dip2px(this,10) pixels from the
                // right and down by height.
                pop.showAtLocation(rl_head, Gravity.RIGHT |
                        Gravity.TOP, DensityUtil.dip2px(this,10), height);
                break;
        }

    }

    /**
     * One endpoint serves both uses: "Q" with an empty id from onStart, and "D" with a selected id
     * from tv_addskills.
     */
    private void getData(String deliveryAddrId, String type) {
        OkHttpUtils.get().url("https://app.service.example/palm/setAddress.html")
                .addParams("sourceMobile","android")
                .addParams("token", CalraFenApplication.getKey().toLowerCase())
                .addParams("tokening",app.getSp().getString("tokening"))
                .addParams("memberId",app.getSp().getString("memberId"))
                .addParams("deliveryAddrId",deliveryAddrId)
                .addParams("type",type)
                .addParams("pageNo",""+pageNo)
                .addParams("pageSize",""+pageSize)
                .build()
                .execute(new setAddressCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(ArrayList<AdressModel> response, int id) {
                        // Replaces rather than appends, so each answer stands for the whole list.
                        mList.clear();
                        for(int i=0;i<response.size();i++){
                            mList.add(response.get(i));
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                });

    }
}

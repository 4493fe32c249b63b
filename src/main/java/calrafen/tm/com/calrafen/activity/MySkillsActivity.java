/*
 * Lists the member's skills in a ListView, loaded from getTechnicalInfo. onCreate looks up the
 * views and attaches an adapter that reads the same mData list. Each onStart resets to page 1,
 * clears that list, and requests one page of pageSize items, appending whatever comes back.
 * Tapping a row opens SkilsDetailsActivity with that item's nickname and technicalId.
 */
package calrafen.tm.com.calrafen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

import okhttp3.Call;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.CalraFenApplication;
import calrafen.tm.com.calrafen.adapter.getTechnicalInfoAdapter;
import calrafen.tm.com.calrafen.httpCallback.JiNengListCallBack;
import calrafen.tm.com.calrafen.model.JiNengModel;

/**
 * 我的技能
 */
public class MySkillsActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView back, title, tv_fbjn;
    private ListView lv_wdjn;
    /**
     * This class only ever sets pageNo to 1, so every load requests the first page of 20.
     */
    private int pageNo = 1, pageSize = 20;
    private CalraFenApplication app;
    private getTechnicalInfoAdapter mAdapter;
    private ArrayList<JiNengModel> mData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_skills);
        app = (CalraFenApplication) getApplication();
        initView();
        // setData must run here, before onStart, because onStart calls notifyDataSetChanged on
        // mAdapter.
        setData();
    }

    private void setData() {
        mAdapter = new getTechnicalInfoAdapter(MySkillsActivity.this, mData);
        lv_wdjn.setAdapter(mAdapter);
        lv_wdjn.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MySkillsActivity.this, SkilsDetailsActivity.class);
                // position indexes mData directly, which works because the adapter was built over
                // this same list.
                intent.putExtra("type", 1);
                intent.putExtra("name", mData.get(position).nickname);
                intent.putExtra("technicalId", mData.get(position).technicalId);
                startActivity(intent);
            }
        });
    }

    private void initView() {
        back = (TextView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        lv_wdjn = (ListView) findViewById(R.id.lv_wdjn);
        tv_fbjn = (TextView) findViewById(R.id.tv_fbjn);
        title.setText("我的技能");
        back.setOnClickListener(this);
        // The publish label is hidden, and back is the only view given this click listener.
        tv_fbjn.setVisibility(View.GONE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onResponse appends rather than replaces, so the list is cleared before each request;
        // otherwise returning from the details screen would show every item twice.
        pageNo = 1;
        mData.clear();
        mAdapter.notifyDataSetChanged();
        getTechnicalInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_fbjn:
                Intent intent = new Intent(getApplicationContext(), ReleaseSkillsActivity.class);
                app.getInfo().fbtype = 1;
                startActivity(intent);
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    private void getTechnicalInfo() {
        // latitude and location come from the shared app info, memberId and tokening from stored
        // preferences, and type is always sent as "1".
        OkHttpUtils.get().url("https://server.example/palm/getTechnicalInfo.html").addParams("sourceMobile", "android").addParams("token", CalraFenApplication.getKey().toLowerCase()).
                addParams("tokening", app.getSp().getString("tokening")).addParams("pageNo", "" + pageNo).addParams("pageSize", "" + pageSize).addParams("latitude", app.getInfo().latitude).
                addParams("location", app.getInfo().location).addParams("memberId", app.getSp().getString("memberId")).addParams("type", "1").build().execute(new JiNengListCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(ArrayList<JiNengModel> response, int id) {
                // The returned page is added to the end of mData, and the ListView is refreshed
                // from that list.
                mData.addAll(response);
                mAdapter.notifyDataSetChanged();
            }
        });
    }
}

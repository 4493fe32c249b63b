/*
 * Shows the member's collected items as a list and opens a detail screen for the tapped item.
 * onCreate sets a shared type value on the application's info object, binds the views, attaches
 * the adapter to mData, and then asks the server once for page one with type "2" and the stored
 * location values. The response is appended to mData and the list is redrawn.
 */
package calrafen.tm.com.calrafen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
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
import calrafen.tm.com.calrafen.adapter.FenLeiListAdapter;
import calrafen.tm.com.calrafen.httpCallback.JiNengListCallBack;
import calrafen.tm.com.calrafen.model.JiNengModel;

/*
我的收藏
 */
public class MyCollectionActivity extends AppCompatActivity implements View.OnClickListener{
    private TextView back;
    private TextView title;
    private ListView lv_sc;
    private FenLeiListAdapter mAdapter;
    private CalraFenApplication app;
    /**
     * Never changed here, so only the first page of up to pageSize items is ever requested.
     */
    private int pageNo =1;
    private int pageSize=20;
    private ArrayList<JiNengModel> mData=new ArrayList<JiNengModel>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);
        app= (CalraFenApplication) getApplication();
        // Writes 1 into the type field of the info object held by the application, so any code
        // that reads it later sees 1.
        app.getInfo().type=1;
        initView();
        // setData must come before getTechnicalInfo so that mAdapter exists when the response
        // arrives.
        setData();
        getTechnicalInfo();
    }

    private void setData() {

        // The adapter holds mData itself and is given the application context, not the activity.
        mAdapter=new FenLeiListAdapter(getApplicationContext(),mData);
        lv_sc.setAdapter(mAdapter);
        lv_sc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's technicalId is the only value passed to SkilsDetailsActivity.
                Intent intent=new Intent(MyCollectionActivity.this,SkilsDetailsActivity.class);
                intent.putExtra("technicalId",mData.get(position).technicalId);
                startActivity(intent);
            }
        });

    }

    private void initView() {
        back= (TextView) findViewById(R.id.back);
        title= (TextView) findViewById(R.id.title);
        lv_sc= (ListView) findViewById(R.id.lv_sc);
        title.setText("我的收藏");
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
    private void getTechnicalInfo(){

        // Sends type "2" along with latitude and location from the application's info object and
        // the stored credentials.
        OkHttpUtils.get().url("https://app.service.example/palm/getTechnicalInfo.html").
                addParams("sourceMobile", "android")
                .addParams("token", CalraFenApplication.getKey().toLowerCase())
                .addParams("tokening", app.getSp().getString("tokening"))
                .addParams("pageNo",""+pageNo)
                .addParams("pageSize",""+pageSize)
                .addParams("latitude",app.getInfo().latitude)
                .addParams("location",app.getInfo().location)
                .addParams("memberId", app.getSp().getString("memberId"))
                .addParams("type","2")
                .build()
                .execute(new JiNengListCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(ArrayList<JiNengModel> response, int id) {
                        // Rows are appended, so with the single request made in onCreate the list
                        // holds just that answer.
                        mData.addAll(response);
                        Log.e("mdata.size",mData.size()+"ss");
                        mAdapter.notifyDataSetChanged();
                    }
                });


    }
}

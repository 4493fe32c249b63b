/*
 * Lets the user pick a skill category and returns its id to the caller. onCreate binds a plain
 * list to mData and starts getTypeList. That request's callback flattens the sub-types of every
 * category into AttentionModel rows. Tapping a row puts that row's skuTypeId into the result
 * intent with result code 2 and closes the screen, so callers must check for code 2 rather than
 * RESULT_OK.
 */
package calrafen.tm.com.calrafen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

import okhttp3.Call;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.CalraFenApplication;
import calrafen.tm.com.calrafen.httpCallback.getTypeListCallback;
import calrafen.tm.com.calrafen.model.AttentionModel;
import calrafen.tm.com.calrafen.model.getTypeListModel;

/**
 * 关注（首页筛选的类别筛选）：列出技能分类，选中的分类以结果码 2 带回 skuTypeId
 */
public class AttentionActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;
    private ListView lv_attention;
    /**
     * Backing list shared with mAdapter. Rows are added only in the response callback and become
     * visible after notifyDataSetChanged.
     */
    private ArrayList<AttentionModel> mData = new ArrayList<>();
    private ArrayAdapter<AttentionModel> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attention);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        lv_attention = (ListView) findViewById(R.id.lv_attention);

        tv_title.setText("我的关注");
        iv_back.setOnClickListener(this);
        // ArrayAdapter fills simple_list_item_1 with each AttentionModel's toString, so the text
        // shown depends on that method.
        mAdapter = new ArrayAdapter<AttentionModel>(this, android.R.layout.simple_list_item_1, mData);
        lv_attention.setAdapter(mAdapter);
        lv_attention.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // position indexes mData directly, which matches the rows on screen because the
                // adapter shares the same list.
                intent.putExtra("skuTypeId", mData.get(position).skuTypeId);
                // Code 2 is distinct from RESULT_OK (-1) and from RESULT_CANCELED (0), which a
                // back press returns.
                setResult(2, intent);
                finish();
            }
        });
        getTypeList();
    }

    /**
     * 获取技能类型列表
     */
    private void getTypeList() {
        // The public token is the application key in lower case. No memberId or tokening is sent,
        // so the list loads without a session.
        OkHttpUtils.get().url("https://app.skillshare.example/palm/getTypeList.html").addParams("sourceMobile", "android").
                addParams("token", CalraFenApplication.getKey().toLowerCase()).build().execute(new getTypeListCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(ArrayList<getTypeListModel> response, int id) {
                // A null body shows the data error toast and leaves the list empty.
                if (response == null) {
                    Toast.makeText(getApplicationContext(), "数据异常", Toast.LENGTH_SHORT).show();
                } else {
                    // Only second-level entries become rows, and top-level categories are not
                    // listed. For example, two categories with 3 and 2 sub-types give 5 rows, in
                    // response order.
                    for (getTypeListModel type : response) {
                        for (getTypeListModel.SkuTypeInfoView sub : type.skuTypeInfoView) {
                            AttentionModel m = new AttentionModel();
                            m.typeName = sub.skuTypeName;
                            m.skuTypeId = sub.skuTypeId;
                            mData.add(m);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}

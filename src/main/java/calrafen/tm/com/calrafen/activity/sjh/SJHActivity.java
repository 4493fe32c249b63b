/*
 * Loads a list of opportunity entries from getOpportunitySinks.html and shows them in a
 * RecyclerView, with a title bar whose only action is back. Each onStart fetches the list again
 * and replaces the rows. Tapping a row opens SJH_DtailsActivity with that entry's big image URL as
 * the bigpic extra.
 */
package calrafen.tm.com.calrafen.activity.sjh;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

import okhttp3.Call;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.adapter.sjhAdapter.SJHAdapter;
import calrafen.tm.com.calrafen.domain.SJH.SJH;
import calrafen.tm.com.calrafen.httpCallback.getOpportunitySinksCallBack;
import calrafen.tm.com.calrafen.interfaces.recyclerview.OnItemClickListener;
import calrafen.tm.com.calrafen.views.sanban.RecycleViewDivider;

//商机汇界面
public class SJHActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String SERVER_ROOT = "https://app.server.example/palm/";

    private ImageView iv_back;
    private TextView tv_right;
    private TextView tv_title;
    private RecyclerView sjh;
    private LinearLayoutManager sllmanager;
    private SJHAdapter sjhAdapter;

    /**
     * Backing list for the adapter; it is changed in place so the adapter, built on this instance,
     * sees the changes.
     */
    private ArrayList<SJH> slist;

    /**
     * The adapter made here is replaced in initView by one built on slist and this context.
     */
    public SJHActivity() {
        sjhAdapter = new SJHAdapter();
        slist = new ArrayList<SJH>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sjh);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The request runs on every onStart, so returning from the details screen loads the list
        // again.
        getOpportunitySinks();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_title.setText("商机汇");
        iv_back.setOnClickListener(this);
        tv_right.setVisibility(View.GONE);
        Log.e("sjhactivity", slist.size() + "");
        sjh = (RecyclerView) findViewById(R.id.sjh);
        sllmanager = new LinearLayoutManager(this);
        sjh.setLayoutManager(sllmanager);
        sjh.setHasFixedSize(true);
        sjhAdapter = new SJHAdapter(slist, this);
        sjh.setAdapter(sjhAdapter);
        sjhAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only the big image URL is passed on; the details screen gets no other field of
                // the entry.
                Intent intent = new Intent(SJHActivity.this, SJH_DtailsActivity.class);
                intent.putExtra("bigpic", slist.get(position).getBigImg());
                startActivity(intent);
                Log.e("intent", slist.get(position).getBigImg() + "");
            }
        });
        sjh.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 1, getResources().getColor(R.color.black)));


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    //商机获取
    private void getOpportunitySinks() {
        // The GET has no parameters; the callback class turns the body into SJH objects.
        OkHttpUtils
                .get()
                .url(SERVER_ROOT + "getOpportunitySinks.html")
                .build()
                .execute(new getOpportunitySinksCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(ArrayList<SJH> response, int id) {
                        // A non-null result replaces all rows; a null result keeps the current
                        // ones.
                        if (response != null) {
                            slist.clear();
                            slist.addAll(response);
                            sjhAdapter.notifyDataSetChanged();
                        }
                    }

                });
    }
}

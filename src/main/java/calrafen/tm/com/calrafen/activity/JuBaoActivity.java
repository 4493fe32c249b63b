/*
 * Runs the report screen. It takes technicalId and type from the launching intent, loads the
 * server's list of preset report reasons into the list, and lets the user select one and/or type
 * free text. It then posts the report and closes on success. mData is the one list shared by the
 * adapter, the loader and the submit handler. select is an index into it, with -1 meaning nothing
 * has been picked.
 */
package calrafen.tm.com.calrafen.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.CalraFenApplication;
import calrafen.tm.com.calrafen.adapter.JuBaoAdapter;
import calrafen.tm.com.calrafen.utils.MyUtils;
import calrafen.tm.com.calrafen.views.ListViewinScrollView;

/**
 * 举报
 */
public class JuBaoActivity extends AppCompatActivity implements View.OnClickListener {


    private TextView back;
    private TextView title;
    private ListViewinScrollView lv_jubao;
    private JuBaoAdapter mAdapter;
    /**
     * The same instance is handed to JuBaoAdapter. getReportContent appends to it, and onClick
     * reads from it at index select.
     */
    private ArrayList<String> mData = new ArrayList<>();
    private EditText et_qt;
    private TextView tv_tj;
    private CalraFenApplication app;
    /**
     * Stays -1 until a row is tapped. onClick checks it before indexing mData.
     */
    private int select = -1;
    /**
     * These default to empty strings when the intent lacks the extra, so complainReport never
     * sends null for reportId or type.
     */
    private String technicalId = "";
    private String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ju_bao);
        app = (CalraFenApplication) getApplication();
        if (getIntent().hasExtra("technicalId")) {
            technicalId = getIntent().getStringExtra("technicalId");
        }
        if (getIntent().hasExtra("type")) {
            type = getIntent().getStringExtra("type");
        }
        initView();
    }

    private void initView() {
        back = (TextView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        lv_jubao = (ListViewinScrollView) findViewById(R.id.lv_jubao);
        et_qt = (EditText) findViewById(R.id.et_qt);
        tv_tj = (TextView) findViewById(R.id.tv_tj);

        // The adapter shares mData, so the rows appended later show up once notifyDataSetChanged
        // is called.
        mAdapter = new JuBaoAdapter(this, mData);
        lv_jubao.setAdapter(mAdapter);
        lv_jubao.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is stored for submission and passed to the adapter to mark
                // that row. notifyDataSetChanged then redraws the rows.
                select = position;
                mAdapter.setSelect(position);
                mAdapter.notifyDataSetChanged();
            }
        });

        title.setText("举报");

        back.setOnClickListener(this);
        tv_tj.setOnClickListener(this);

        // The reasons are requested only after the adapter is attached, so the response can be
        // shown as soon as it arrives.
        getReportContent();
    }

    /*
    * 获取举报内容
    * */
    private void getReportContent() {
        // A GET request needing only the platform marker and the application key; no session
        // values are sent.
        OkHttpUtils.get().url("https://app.example/palm/getReportContent.html")
                .addParams("sourceMobile", "android")
                .addParams("token", CalraFenApplication.getKey().toLowerCase())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject json = new JSONObject(response);
                    String errorCode = json.getString("errorCode");
                    // An errorCode of "0" means success. The "content" of each object in the
                    // result array becomes one row; for example, a result of two objects adds two
                    // rows. Rows are appended, not replaced.
                    if (errorCode != null && "0".equals(errorCode)) {
                        JSONArray result = json.getJSONArray("result");
                        for (int i = 0; i < result.length(); i++) {
                            JSONObject o = (JSONObject) result.get(i);
                            mData.add(MyUtils.JsonString(o, "content"));
                        }
                        mAdapter.notifyDataSetChanged();

                    } else {
                        // On any other code, the server's errorMsg is shown and the list stays as
                        // it was.
                        String errorMsg = json.getString("errorMsg");
                        Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // If the response cannot be parsed, the exception is only logged, and the user
                    // sees an empty list with no message.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_tj:
                // The reason is built from two sources: the selected row's text and the free-text
                // field. Either one alone is enough; only both empty is blocked. For example, with
                // select -1 and the text "spam", content is "" and otherContent is "spam".
                String otherContent = et_qt.getText().toString();
                String content = "";
                if (select >= 0) {
                    content = mData.get(select);
                }
                if (otherContent.isEmpty() && content.isEmpty()) {
                    Toast.makeText(this, "请说明举报理由", Toast.LENGTH_SHORT).show();
                } else {
                    complainReport(content, otherContent);
                }
                break;
            default:
                break;
        }
    }

    /*
    * 举报
    * */
    private void complainReport(String content, String otherContent) {
        // A POST request carrying the session values, the reported id and type from the intent,
        // and both reason strings, either of which may be empty.
        OkHttpUtils.post().url("https://app.example/palm/complainReport.html")
                .addParams("sourceMobile", "android")
                .addParams("token", CalraFenApplication.getKey().toLowerCase())
                .addParams("tokening", app.getSp().getString("tokening"))
                .addParams("memberId", app.getSp().getString("memberId"))
                .addParams("reportId", technicalId)
                .addParams("type", type)
                .addParams("content", content)
                .addParams("otherContent", otherContent)
                .build().execute(new StringCallback() {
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
                    // The server's errorMsg is shown in both branches. Only on "0" does the screen
                    // also close.
                    if (errorCode != null && "0".equals(errorCode)) {

                        Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // If the response cannot be parsed, the exception is only logged and the
                    // screen stays open with nothing shown.
                    e.printStackTrace();
                }
            }
        });
    }
}

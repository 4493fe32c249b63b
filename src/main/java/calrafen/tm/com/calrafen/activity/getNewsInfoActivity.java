/*
 * Message centre menu that opens MessageActivity with an int extra type naming the section: 1 for
 * system notices, 2 for order notices and 3 for interactions. Each click builds the intent first,
 * and the shared startActivity call at the end launches it.
 */
package calrafen.tm.com.calrafen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import calrafen.tm.com.calrafen.R;

/**
 * 消息中心：系统公告、订单通知、互动消息
 */
public class getNewsInfoActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;
    private LinearLayout ll_xtgg, ll_ddtz, ll_hdxx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_news_info);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_xtgg = (LinearLayout) findViewById(R.id.ll_xtgg);
        ll_ddtz = (LinearLayout) findViewById(R.id.ll_ddtz);
        ll_hdxx = (LinearLayout) findViewById(R.id.ll_hdxx);

        tv_title.setText("消息中心");
        iv_back.setOnClickListener(this);
        ll_xtgg.setOnClickListener(this);
        ll_ddtz.setOnClickListener(this);
        ll_hdxx.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, MessageActivity.class);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                // return rather than break, so pressing back does not also launch MessageActivity.
                return;
            case R.id.ll_xtgg:
                intent.putExtra("type", 1);
                break;
            case R.id.ll_ddtz:
                intent.putExtra("type", 2);
                break;
            case R.id.ll_hdxx:
                intent.putExtra("type", 3);
                break;
        }
        startActivity(intent);
    }
}

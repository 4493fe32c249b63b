package calrafen.tm.com.calrafen.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.fragment.FuWuZheFragment;

/**
 * 服务订单: the orders I serve as a provider (FuWuZheFragment).
 */
public class NewFwOrderActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_fragment);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("服务订单");
        iv_back.setOnClickListener(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, new FuWuZheFragment()).commit();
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

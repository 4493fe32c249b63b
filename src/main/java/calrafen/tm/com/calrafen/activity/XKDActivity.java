/*
 * Shows the shared plain layout with the title 闲客多 and a back button that finishes the screen.
 * This class never sets tv_content, so that view keeps whatever the layout defines.
 */
package calrafen.tm.com.calrafen.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import calrafen.tm.com.calrafen.R;

/**
 * 首页的闲客多入口
 */
public class XKDActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);

        tv_title.setText("闲客多");
        iv_back.setOnClickListener(this);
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

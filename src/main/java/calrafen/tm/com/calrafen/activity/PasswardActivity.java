/*
 * Password management menu. It sets the title, closes on back, and opens either the
 * change-payment-password screen or the find-password screen.
 */
package calrafen.tm.com.calrafen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import calrafen.tm.com.calrafen.R;

public class PasswardActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_xgmm;
    private TextView tv_zhmm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passward);
        initView();
        setData();
    }

    private void setData() {
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_xgmm = (TextView) findViewById(R.id.tv_xgmm);
        tv_zhmm = (TextView) findViewById(R.id.tv_zhmm);

        tv_title.setText("密码管理");

        iv_back.setOnClickListener(this);
        tv_xgmm.setOnClickListener(this);
        tv_zhmm.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each entry starts its screen without finishing this one, so pressing back there returns
        // to this menu.
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_xgmm:
                Intent intent = new Intent(this,PayPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_zhmm:
                Intent intents = new Intent(this,FindPasswordActivity.class);
                startActivity(intents);
                break;
        }
    }
}

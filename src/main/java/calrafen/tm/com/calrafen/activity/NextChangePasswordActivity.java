/*
 * Second step of changing the payment password. It receives the first entry as the "onePassword"
 * extra and collects a second entry in a PayPwdEditText. Pressing next compares the two entries
 * and shows a toast when they differ.
 */
package calrafen.tm.com.calrafen.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ywl5320.widget.PayPwdEditText;

import calrafen.tm.com.calrafen.R;

public class NextChangePasswordActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;
    private PayPwdEditText ppe_pwd;
    private TextView tv_next;

    private String nowPsd = "";
    /**
     * Empty when the previous screen passes no "onePassword" extra.
     */
    private String onePassword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_next_change_password);
        if (getIntent().hasExtra("onePassword")){
            onePassword = getIntent().getStringExtra("onePassword");
        }
        initView();
        setData();
    }

    private void setData() {
        ppe_pwd.initStyle(R.drawable.edit_num_bg, 6, 0.33f, R.color.color999999, R.color.color999999, 20);
        ppe_pwd.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
            @Override
            public void onFinish(String str) {
                // Updated only when the widget reports a finished entry; until then it stays
                // empty.
                nowPsd = str;
            }
        });
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ppe_pwd = (PayPwdEditText) findViewById(R.id.ppe_pwd);
        tv_next = (TextView) findViewById(R.id.tv_next);

        tv_title.setText("修改支付密码");
        iv_back.setOnClickListener(this);
        tv_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_next:
                // If the user presses next before finishing an entry, nowPsd is still "" and the
                // toast shows unless onePassword is also empty.
                if (!nowPsd.equals(onePassword)){
                    Toast.makeText(this,"两次密码输入不一致，请重新输入",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}

/*
 * Screen for recovering the payment password. It sets the title and the back button, then after
 * the first layout pass copies the measured width of tv_twopsd onto tv_newpsd so that the two
 * labels line up.
 */
package calrafen.tm.com.calrafen.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import calrafen.tm.com.calrafen.R;

public class NextFindPasswordActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView iv_back;  //返回
    private TextView tv_title;  //页面标题
    private TextView tv_twopsd;   //第二次密码
    private TextView tv_newpsd;   //第一次密码


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_next_find_password);

        initView();
        setData();
    }

    private void setData() {
        //动态设置两次密码的宽度（保证和上边的数字的密码宽度一致）
        tv_twopsd.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // The listener removes itself first so it runs once; otherwise the setLayoutParams
                // call below would start another layout pass and call it again.
                tv_twopsd.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                ViewGroup.LayoutParams params = tv_newpsd.getLayoutParams();
                // getWidth returns a real value only after layout, so the width is copied here
                // instead of in onCreate.
                params.width = tv_twopsd.getWidth();
                tv_newpsd.setLayoutParams(params);
            }

        });
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_twopsd = (TextView) findViewById(R.id.tv_twopsd);
        tv_newpsd = (TextView) findViewById(R.id.tv_newpsd);

        tv_title.setText("找回支付密码");

        //设置点击事件
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }
}

/*
 * Runs a registration screen with a 60-second verification-code countdown and a show/hide toggle
 * on the password field. onCreate binds the views in initView, then setData builds the timer and
 * attaches the password touch listener. Clicking the code label starts the timer, which disables
 * the label and shows the remaining seconds until onFinish restores the label text and enables it
 * again. initView must run before setData because the timer callbacks and the touch listener both
 * use the views it binds.
 */
package calrafen.tm.com.calrafen.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import calrafen.tm.com.calrafen.R;

public class RegisterActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_getyzm;
    private CountDownTimer timer;
    private EditText et_password;
    /**
     * False means the next qualifying tap on the drawable switches the field to visible text; true
     * means it switches back to masked input.
     */
    private boolean isShow=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
        setData();
    }

    private void setData() {
        // Counts down 60000 ms in 1000 ms steps, so the label goes through roughly sixty second
        // values before onFinish.
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 59999 ms left shows "59S" and 999 ms shows "0S".
                tv_getyzm.setText(millisUntilFinished / 1000 + "S");
                // The label stays disabled while ticking, so clicks cannot restart the countdown
                // until onFinish enables it again.
                tv_getyzm.setEnabled(false);
            }

            @Override
            public void onFinish() {
                tv_getyzm.setText("获取验证码");
                tv_getyzm.setEnabled(true);
                timer.cancel();
            }
        };
        // Toggles the password input type when the right-hand drawable is tapped
        et_password.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getCompoundDrawables returns left, top, right and bottom, so index 2 is the
                // right-hand icon; without one the toggle is skipped.
                Drawable drawable = et_password.getCompoundDrawables()[2];
                if (drawable != null && event.getAction() == MotionEvent.ACTION_UP) {
                    // Hit test for the icon band: with width 600, right padding 20 and icon width
                    // 48, only x > 532 toggles.
                    if (event.getX() > et_password.getWidth() - et_password.getPaddingRight() - drawable.getIntrinsicWidth()) {
                        if(isShow==false){
                            isShow=true;
                            et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        }else{
                            isShow=false;
                            et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        }
                    }
                }
                // Returning false lets the EditText still handle the touch itself, for focus and
                // the cursor.
                return false;
            }
        });
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_getyzm = (TextView) findViewById(R.id.tv_getyzm);
        et_password = (EditText) findViewById(R.id.et_password);
        tv_title.setText("立即注册");

        iv_back.setOnClickListener(this);
        tv_getyzm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_getyzm:
                // start() runs the full 60 seconds each time it is called.
                timer.start();
                break;
        }
    }
}

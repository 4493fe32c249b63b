/*
 * Runs the payment-password recovery screen. After the layout is inflated, it resizes four label
 * views to the measured width of tv_zfb. It also prepares a 60-second countdown for the
 * verification-code button and routes taps on back, get-code and next. initView must run before
 * setData, because the layout listener and the timer both use the views it looks up.
 */
package calrafen.tm.com.calrafen.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import calrafen.tm.com.calrafen.R;

public class FindPasswordActivity extends AppCompatActivity implements View.OnClickListener {


    private ImageView iv_back;
    private TextView tv_name;
    private TextView tv_zfb;
    private TextView tv_sfz;
    private TextView tv_sjh;
    private TextView tv_yzm;
    private TextView tv_hqyzm;
    private TextView tv_next;
    private TextView tv_title;
    /**
     * Created in setData and started only from onClick. It runs for 60000 ms and ticks every 1000
     * ms.
     */
    private CountDownTimer timer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        // Order matters: setData reads tv_zfb, tv_name and tv_hqyzm, which are null until initView
        // assigns them.
        initView();
        setData();
    }

    private void setData() {
        // View widths are unknown until layout has run, so the resize waits for the first global
        // layout pass. It then copies tv_zfb's pixel width onto tv_name, tv_sfz, tv_sjh and tv_yzm
        // so the label column lines up.
        tv_zfb.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener is removed before anything else so the resize happens once.
                        // Each setLayoutParams call below requests another layout pass, which
                        // would otherwise call this listener again.
                        tv_zfb.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        int width = tv_zfb.getWidth();
                        ViewGroup.LayoutParams lp1 = tv_name.getLayoutParams();
                        lp1.width = width;
                        tv_name.setLayoutParams(lp1);
                        ViewGroup.LayoutParams lp2 = tv_sfz.getLayoutParams();
                        lp2.width = width;
                        tv_sfz.setLayoutParams(lp2);
                        ViewGroup.LayoutParams lp3 = tv_sjh.getLayoutParams();
                        lp3.width = width;
                        tv_sjh.setLayoutParams(lp3);
                        ViewGroup.LayoutParams lp4 = tv_yzm.getLayoutParams();
                        lp4.width = width;
                        tv_yzm.setLayoutParams(lp4);
                    }
                });

        // onTick shows the whole seconds left, using integer division. For example, 59999 ms /
        // 1000 = 59, which displays as "59S". The fraction is dropped, so the label never reads
        // 60.
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_hqyzm.setText(millisUntilFinished / 1000 + "S");
                tv_hqyzm.setTextColor(Color.WHITE);
                // On every tick the button is made non-focusable and non-clickable. This stops
                // further code requests until onFinish turns both back on.
                tv_hqyzm.setFocusable(false);
                tv_hqyzm.setClickable(false);
            }

            @Override
            public void onFinish() {
                // When the countdown ends, taps are enabled again and the button shows a label for
                // requesting the code again.
                tv_hqyzm.setFocusable(true);
                tv_hqyzm.setClickable(true);
                tv_hqyzm.setText("重新获取验证码");
                tv_hqyzm.setTextColor(Color.parseColor("#ffffff"));
                timer.cancel();
            }
        };

    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_zfb = (TextView) findViewById(R.id.tv_zfb);
        tv_sfz = (TextView) findViewById(R.id.tv_sfz);
        tv_sjh = (TextView) findViewById(R.id.tv_sjh);
        tv_yzm = (TextView) findViewById(R.id.tv_yzm);
        tv_hqyzm = (TextView) findViewById(R.id.tv_hqyzm);
        tv_next = (TextView) findViewById(R.id.tv_next);

        tv_title.setText("找回支付密码");

        iv_back.setOnClickListener(this);
        tv_hqyzm.setOnClickListener(this);
        tv_next.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        // Branches on the id of the tapped view. Any view not listed falls through to default and
        // does nothing.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_hqyzm:
                // This only starts the countdown. From the first tick the button locks itself for
                // the next 60 seconds.
                timer.start();
                break;
            case R.id.tv_next:
                // Opens the next recovery step without putting any extras on the intent.
                Intent intent = new Intent(this, NextFindPasswordActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }

    }
}

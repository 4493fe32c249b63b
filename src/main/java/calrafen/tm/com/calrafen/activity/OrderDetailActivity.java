/*
 * Order detail screen with a quantity stepper that never goes below 1 and a pay button. The pay
 * button opens a bottom popup for choosing a payment method, with the v_bg overlay visible while
 * it is open. Choosing the balance row opens a numeric keypad activity. Its result comes back
 * through onActivityResult and is shown masked.
 */
package calrafen.tm.com.calrafen.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lkp.numbercodeview.bottomsheet.BottomSheetNumberCodeViewActivity;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.utils.MyUtils;

/**
 * 订单详情
 */
public class OrderDetailActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_zf;
    /**
     * Dimming overlay that is shown together with the popup and hidden by the popup's dismiss
     * listener.
     */
    private View v_bg;
    private ImageView iv_jian;
    private ImageView iv_jia;
    /**
     * Holds the quantity as text, and both stepper buttons parse it back, so it must always
     * contain an integer; parseInt throws NumberFormatException otherwise.
     */
    private TextView tv_sl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        initView();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_zf = (TextView) findViewById(R.id.tv_zf);
        v_bg = findViewById(R.id.v_bg);
        iv_jian = (ImageView) findViewById(R.id.iv_jian);
        iv_jia = (ImageView) findViewById(R.id.iv_jia);
        tv_sl = (TextView) findViewById(R.id.tv_sl);
        tv_title.setText("订单详情");
        iv_back.setOnClickListener(this);
        tv_zf.setOnClickListener(this);
        iv_jian.setOnClickListener(this);
        iv_jia.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_zf:
                showPop();
                break;
            case R.id.iv_jian:
                // Minus steps down but never below 1: 3 becomes 2, while 1, 0 or a negative value
                // all become 1.
                int minusCount = Integer.parseInt(tv_sl.getText().toString());
                if (minusCount <= 1) {
                    minusCount = 1;
                } else {
                    minusCount = minusCount - 1;
                }
                tv_sl.setText("" + minusCount);
                break;
            case R.id.iv_jia:
                int plusCount = Integer.parseInt(tv_sl.getText().toString());
                // Plus has no upper limit, so 5 becomes 6.
                plusCount = plusCount + 1;
                tv_sl.setText("" + plusCount);
                break;
        }
    }

    private void showPop() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_zhifu, null);
        final PopupWindow pop = MyUtils.createPop(this, view);
        pop.setAnimationStyle(R.style.popwin_anim_style_zffs);  //动画设置
        final ImageView iv_zfb = (ImageView) view.findViewById(R.id.iv_zfb);
        final ImageView iv_ye = (ImageView) view.findViewById(R.id.iv_ye);

        //取消
        view.findViewById(R.id.tv_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop.dismiss();
            }
        });
        // Choosing this row only swaps which check icon is visible; the popup stays open.
        view.findViewById(R.id.rl_zfb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iv_zfb.setVisibility(View.VISIBLE);
                iv_ye.setVisibility(View.INVISIBLE);
            }
        });
        // Choosing the balance row marks it, opens the keypad sheet and closes the popup, which
        // also hides v_bg through the dismiss listener.
        view.findViewById(R.id.rl_ye).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iv_ye.setVisibility(View.VISIBLE);
                iv_zfb.setVisibility(View.INVISIBLE);
                BottomSheetNumberCodeViewActivity.show(OrderDetailActivity.this, true);
                pop.dismiss();
            }
        });
        // Runs for every way the popup closes, whether by cancel, by the balance row or otherwise,
        // so the overlay never stays on screen after the popup is gone.
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                v_bg.setVisibility(View.GONE);
            }
        });
        //在底部显示
        pop.showAtLocation(findViewById(R.id.activity_order_detail), Gravity.BOTTOM, 0, 0);
        // The overlay is shown only after the popup has been placed at the bottom of the
        // activity's root view.
        v_bg.setVisibility(View.VISIBLE);
    }
    //跳转到BottomSheetNumberCodeViewActivity自定义键盘所需
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only a RESULT_OK result with request code 1001 and reads the entry from the
        // "KeyDataNumber" extra.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1001) {
                String code = data.getStringExtra("KeyDataNumber");
                // The pattern "." matches every character, so "123456" is shown as "******" and
                // the toast reveals only the length.
                Toast.makeText(this, code.replaceAll(".", "*"), Toast.LENGTH_SHORT).show();
            }
        }
    }
}

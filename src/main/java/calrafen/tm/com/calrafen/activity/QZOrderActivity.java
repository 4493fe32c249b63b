/*
 * Title-bar screen that places an order list fragment in fl_content. title and orders are hook
 * methods called from onCreate, so a subclass can change the heading and the list by overriding
 * them without touching the layout code. By default it shows 求助订单 with MaiJaOrderFragment.
 */
package calrafen.tm.com.calrafen.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.fragment.MaiJaOrderFragment;

/**
 * 求助订单: the orders I placed as a buyer (MaiJaOrderFragment).
 */
public class QZOrderActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_fragment);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(title());
        iv_back.setOnClickListener(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, orders()).commit();
    }

    /**
     * Read once in onCreate to set the heading. Overrides replace the default text.
     */
    protected String title() {
        return "求助订单";
    }

    /**
     * Should return a new fragment on each call, because onCreate hands the result to replace.
     */
    protected Fragment orders() {
        return new MaiJaOrderFragment();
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

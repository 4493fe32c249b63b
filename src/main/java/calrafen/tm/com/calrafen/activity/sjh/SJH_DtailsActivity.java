/*
 * Shows one opportunity's large image, which Glide loads from the extra bigpic, under the fixed
 * title 商机详情.
 */
package calrafen.tm.com.calrafen.activity.sjh;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import calrafen.tm.com.calrafen.R;

//商机详情: the big picture (extra "bigpic") of the opportunity picked in SJHActivity
public class SJH_DtailsActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;
    private ImageView iv_bigpic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sjh_dtails);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_bigpic = (ImageView) findViewById(R.id.iv_bigpic);
        tv_title.setText("商机详情");
        iv_back.setOnClickListener(this);
        // The default image stays in place while the load runs in the background.
        Glide.with(this).load(getIntent().getStringExtra("bigpic")).placeholder(R.mipmap.xxk_default).into(iv_bigpic);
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

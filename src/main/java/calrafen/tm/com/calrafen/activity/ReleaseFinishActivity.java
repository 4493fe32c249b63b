/*
 * Shows a completion screen that plays an animated GIF and writes the last three characters of the
 * "techCount" intent extra into ones, tens and hundreds text views. onCreate reads the extra
 * before initView and setData because setData slices it. The back icon is hidden, so tv_back is
 * the visible exit: it opens MainActivity and closes this screen.
 */
package calrafen.tm.com.calrafen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import calrafen.tm.com.calrafen.MainActivity;
import calrafen.tm.com.calrafen.R;

public class ReleaseFinishActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;
    private ImageView iv_ld;
    private TextView tv_ge;
    private TextView tv_shi;
    private TextView tv_bai;
    private TextView tv_back;
    /**
     * Defaults to empty, so without the extra the length is 0 and no digit view is changed.
     */
    private String techCount = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_finish);
        if (getIntent().hasExtra("techCount")) {
            techCount = getIntent().getStringExtra("techCount");
        }
        initView();
        setData();
    }

    private void setData() {
        // asGif keeps the drawable animated, and DiskCacheStrategy.SOURCE caches the source data
        // instead of transformed frames.
        Glide.with(this).load(R.drawable.xxk_ld).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(iv_ld);
        // Slices from the end: "127" gives ones "7", tens "2", hundreds "1"; "5" sets only the
        // ones view; for "1234" the "1" is not shown.
        int len = techCount.length();
        if (len > 0) {
            tv_ge.setText(techCount.substring(len - 1, len));
        }
        if (len > 1) {
            tv_shi.setText(techCount.substring(len - 2, len - 1));
        }
        if (len > 2) {
            tv_bai.setText(techCount.substring(len - 3, len - 2));
        }
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_ld = (ImageView) findViewById(R.id.iv_ld);
        tv_ge = (TextView) findViewById(R.id.tv_ge);
        tv_shi = (TextView) findViewById(R.id.tv_shi);
        tv_bai = (TextView) findViewById(R.id.tv_bai);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_title.setText("需求匹配");
        // The icon is hidden but keeps its listener, so showing it again would make it close the
        // screen.
        iv_back.setVisibility(View.GONE);
        iv_back.setOnClickListener(this);
        tv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_back:
                // Calling finish after starting MainActivity takes this screen off the back stack.
                Intent intent = new Intent(ReleaseFinishActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }
}

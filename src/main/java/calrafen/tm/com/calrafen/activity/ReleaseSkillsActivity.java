package calrafen.tm.com.calrafen.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.fragment.ReleaseFragment;

/**
 * 技能分类: the category list of ReleaseFragment under the title given in extra "title".
 * In picker mode (alltype -1) the list's adapter returns the chosen type to the caller with
 * result code 2 and closes this screen.
 */
public class ReleaseSkillsActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_fragment);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        if (getIntent().hasExtra("title")) {
            tv_title.setText(getIntent().getStringExtra("title"));
        } else {
            tv_title.setText("全部分类");
        }
        iv_back.setOnClickListener(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, new ReleaseFragment()).commit();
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

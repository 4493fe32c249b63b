/*
 * Shows the signed-in user's head image, nickname and mobile number from the profile model held by
 * the application. All three are filled once in onCreate.
 */
package calrafen.tm.com.calrafen.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.CalraFenApplication;

/**
 * 个人信息：头像、昵称、手机号
 */
public class PublisherActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;
    private ImageView iv_head;
    private TextView tv_name;
    private TextView tv_mobile;
    private CalraFenApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publisher);
        app = (CalraFenApplication) getApplication();
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_head = (ImageView) findViewById(R.id.iv_head);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_mobile = (TextView) findViewById(R.id.tv_mobile);

        tv_title.setText("个人信息");
        iv_back.setOnClickListener(this);
        // Glide loads the head image asynchronously and crops it to a circle. The default head
        // shows while it loads.
        Glide.with(this)
                .load(app.getInfo().head)
                .bitmapTransform(new CropCircleTransformation(this))
                .placeholder(R.mipmap.xxk_default_head1)
                .into(iv_head);
        tv_name.setText(app.getInfo().nickName);
        // String concatenation turns a null mobile into the word "null" after the prefix.
        tv_mobile.setText("手机号：" + app.getInfo().mobile);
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

/*
 * Shows a service provider's detail screen: a blurred background and a round avatar, both loaded
 * from the head value in the application's info object, plus a skills list. onCreate fetches the
 * application before setData because setData reads app.getInfo(). Every list row opens
 * NewSkillsDetailActivity, and the back icon closes the screen.
 */
package calrafen.tm.com.calrafen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.CropCircleTransformation;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.CalraFenApplication;
import calrafen.tm.com.calrafen.adapter.SkillsAdapter;

public class ServantActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;
    private ListView lv_jn;
    private SkillsAdapter mAdapter;
    private ImageView iv_bg;
    private ImageView iv_head;
    private CalraFenApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_servant);
        app = (CalraFenApplication) getApplication();
        initView();
        setData();
    }

    private void setData() {
        // A null or empty head falls back to the default drawable, blurred the same way, so the
        // background still shows an image.
        if (app.getInfo().head != null && !app.getInfo().head.isEmpty()) {
            // BlurTransformation(this, 15, 1) blurs with radius 15 at sampling 1, so the image is
            // not downscaled first; crossFade fades it in over 1000 ms.
            Glide.with(this).load(app.getInfo().head)
                    .placeholder(R.mipmap.xxk_default_head2)
                    .centerCrop()
                    .crossFade(1000)
                    .bitmapTransform(new BlurTransformation(this, 15, 1))
                    .into(iv_bg);
        } else {
            Glide.with(this)
                    .load(R.mipmap.xxk_default_head2)
                    .crossFade(1000)
                    .centerCrop()
                    .bitmapTransform(new BlurTransformation(this, 15, 1))
                    .into(iv_bg);
        }
        // The avatar loads head even when it is null or empty; xxk_default_head1 is the
        // placeholder and CropCircleTransformation clips the result to a circle.
        Glide.with(this)
                .load(app.getInfo().head)
                .placeholder(R.mipmap.xxk_default_head1)
                .crossFade(1000)
                .bitmapTransform(new CropCircleTransformation(this))
                .into(iv_head);
        // The adapter is built without any data passed in from this screen.
        mAdapter = new SkillsAdapter();
        lv_jn.setAdapter(mAdapter);
        lv_jn.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is ignored and no extras are sent, so every row opens the
                // same detail screen.
                Intent intent = new Intent(ServantActivity.this, NewSkillsDetailActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        lv_jn = (ListView) findViewById(R.id.lv_jn);
        iv_bg = (ImageView) findViewById(R.id.iv_bg);
        iv_head = (ImageView) findViewById(R.id.iv_head);
        tv_title.setText("服务者详情");
        iv_back.setOnClickListener(this);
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

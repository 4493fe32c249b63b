/*
 * Opens the page given by the extra url inside the app, with the extra name as its title.
 * JavaScript is enabled, and a plain WebViewClient keeps link clicks loading in this view rather
 * than in an external browser. The back button closes the screen instead of stepping back through
 * page history.
 */
package calrafen.tm.com.calrafen.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import calrafen.tm.com.calrafen.R;

/**
 * 网页：打开 url，标题为 name
 */
public class WebActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;
    private WebView wv_web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        wv_web = (WebView) findViewById(R.id.wv_web);

        tv_title.setText(getIntent().getStringExtra("name"));
        iv_back.setOnClickListener(this);

        wv_web.getSettings().setJavaScriptEnabled(true);
        wv_web.setWebViewClient(new WebViewClient());
        wv_web.loadUrl(getIntent().getStringExtra("url"));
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

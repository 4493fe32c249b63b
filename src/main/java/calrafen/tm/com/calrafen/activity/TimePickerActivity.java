/*
 * Lets the user pick a validity period and hands it back to the caller as text. Four preset labels
 * write fixed strings into the selection label. Tapping the label opens a day-hour-minute wheel
 * picker whose choice is formatted into the same label. Confirming returns the label text in the
 * "time" extra and closes the screen.
 */
package calrafen.tm.com.calrafen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.view.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.Date;

import calrafen.tm.com.calrafen.R;

public class TimePickerActivity extends AppCompatActivity implements View.OnClickListener{

    private ImageView iv_back;
    private TextView tv_title, tv_selecttime,tv_20, tv_1_hour, tv_2_hour, tv_5_hour, tv_sure;
    TimePickerView pvTime;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_picker);
        initView();
        // The picker is built after initView because its listener writes into tv_selecttime. It
        // starts at the current time, does not wrap its wheels, and can be dismissed without a
        // choice.
        pvTime = new TimePickerView(this, TimePickerView.Type.DAY_HOUR_MIN);
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                tv_selecttime.setText(getTime(date));
            }
        });
    }
    /**
     * 控件初始化
     */
    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_selecttime = (TextView) findViewById(R.id.tv_selecttime);
        tv_20 = (TextView) findViewById(R.id.tv_20);
        tv_1_hour = (TextView) findViewById(R.id.tv_1_hour);
        tv_2_hour = (TextView) findViewById(R.id.tv_2_hour);
        tv_5_hour = (TextView) findViewById(R.id.tv_5_hour);
        tv_sure = (TextView) findViewById(R.id.tv_sure);

        tv_title.setText("选择有效期");
        iv_back.setOnClickListener(this);
        tv_selecttime.setOnClickListener(this);
        tv_20.setOnClickListener(this);
        tv_1_hour.setOnClickListener(this);
        tv_2_hour.setOnClickListener(this);
        tv_5_hour.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_selecttime:        //自定义有效期
                pvTime.show();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_20:        //20分钟
                tv_selecttime.setText("20分钟");
                break;
            case R.id.tv_1_hour:        //1小时
                tv_selecttime.setText("1小时");
                break;
            case R.id.tv_2_hour:        //2小时
                tv_selecttime.setText("2小时");
                break;
            case R.id.tv_5_hour:        //5小时
                tv_selecttime.setText("5小时");
                break;
            case R.id.tv_sure:      //确定
                Intent intent = new Intent();
                // Whatever the label shows is returned, including the layout's initial text if the
                // user never picked anything.
                intent.putExtra("time",tv_selecttime.getText().toString());
                // Result code 0 equals Activity.RESULT_CANCELED, so the caller has to read the
                // "time" extra without relying on RESULT_OK.
                setResult(0,intent);
                finish();
                break;
        }
    }

    //时间格式化为字符串
    private String getTime(Date date) {

        // The pattern formats the calendar day of month, hour and minute of the picked date, not a
        // length of time. For example, a date on the 5th at 14:30 gives "05天 14小时 30分钟". It uses
        // the default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("dd天 HH小时 mm分钟");
        return format.format(date);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen without setting a result, and the event is still passed on to the
        // superclass.
        if(keyCode== KeyEvent.KEYCODE_BACK){
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}

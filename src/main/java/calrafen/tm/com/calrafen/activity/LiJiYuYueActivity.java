/*
 * Runs the booking screen for one technician's service: it shows the details passed in, lets the
 * user pick a quantity, a date, a message and, for mailed service, an address, then submits the
 * order and opens the payment screen. Data comes in through Intent extras in onCreate, setData
 * copies it into the views, and onClick handles user edits. Tapping submit starts a one-shot
 * location request, and its listener decides whether to post a new order through submitTechOrder
 * or reuse mOrderId. The quantity and date handlers clear mOrderId so the next submit creates a
 * fresh order, while onActivityResult can set it from the payment screen's result.
 */
package calrafen.tm.com.calrafen.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bumptech.glide.Glide;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import okhttp3.Call;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.CalraFenApplication;
import calrafen.tm.com.calrafen.httpCallback.submitTechOrderCallback;
import calrafen.tm.com.calrafen.model.submitTechOrderModel;
import calrafen.tm.com.calrafen.widget.MyDatePickerDialog;

//立即预约页面的页面
public class LiJiYuYueActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView back;
    private TextView title;
    private TextView tv_serverWay;
    private TextView tv_time;
    private TextView tv_mobile;
    private RelativeLayout rl_jian;
    private TextView tv_num;
    private RelativeLayout rl_jia;
    private ImageView iv_head;
    private TextView tv_name;
    private ImageView iv_one;
    private TextView tv_typename;
    private TextView tv_price;
    private TextView tv_zj;
    private TextView tv_tjdd;
    private RelativeLayout rl_time;
    /**
     * Holds the picked date with a 0-based month, as Calendar and DatePicker use; display adds one
     * when showing it.
     */
    private int mMonth;
    private int mYear;
    private int mDay;
    /**
     * Created on the first showDialog call and reused, so every dialog writes back into mYear,
     * mMonth and mDay.
     */
    private DatePickerDialog.OnDateSetListener mdateListener;
    private LocationClient mLocationClient;
    private CalraFenApplication app;
    private EditText et_ly;
    private TextView tv_adress;
    private RelativeLayout rl_adress;
    /**
     * Quantity ordered; the minus button stops at 1, so it never goes below one.
     */
    private int num = 1;
    /**
     * Order id to reuse when paying again; empty means the next submit must create a new order. It
     * is filled only from the payment screen's result code 2.
     */
    private String mOrderId = "";
    private String serverWay = "";
    private String head = "";
    private String nickName = "";
    private String imgOne = "";
    private String typeName = "";
    private String price = "";
    /**
     * Unit price parsed from the price extra, multiplied by num for the total.
     */
    private double money = 0.00;
    private String unit = "";
    private String technicalId = "";
    private String latitude = "";
    private String longitude = "";
    /**
     * Message sent with the last order, compared with the current text to detect edits after an
     * order was made.
     */
    private String levelMessage = "";
    private String serverTime = "";
    /**
     * Sent as "0" unless an address was picked on the address screen.
     */
    private String deliveryAddrId = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_li_ji_yu_yue);
        // The application object carries the shared user info (mobile, coordinates) and
        // preferences used below.
        app = (CalraFenApplication) getApplication();
        //接收数据
        if (getIntent().hasExtra("serverWay")) {
            // Each extra is read only if present, so a missing key leaves the empty default in
            // place.
            serverWay = getIntent().getStringExtra("serverWay");
        }
        if (getIntent().hasExtra("head")) {
            head = getIntent().getStringExtra("head");
        }
        if (getIntent().hasExtra("nickName")) {
            nickName = getIntent().getStringExtra("nickName");
        }
        if (getIntent().hasExtra("imgOne")) {
            imgOne = getIntent().getStringExtra("imgOne");
        }
        if (getIntent().hasExtra("typeName")) {
            typeName = getIntent().getStringExtra("typeName");
        }
        if (getIntent().hasExtra("price")) {
            price = getIntent().getStringExtra("price");
        }
        if (getIntent().hasExtra("unit")) {
            unit = getIntent().getStringExtra("unit");
        }
        if (getIntent().hasExtra("technicalId")) {
            technicalId = getIntent().getStringExtra("technicalId");
        }
        // price must hold a numeric string; parseDouble throws on the empty default or on text
        // that is not a number.
        money = Double.parseDouble(price);
        //定位经纬度
        latitude = app.getInfo().latitude;
        longitude = app.getInfo().location;
        // Coordinates start from the last values cached in the application info and are replaced
        // once a new fix arrives.
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // Writes the fix back to the shared info so other screens see the newest
                // coordinates.
                app.getInfo().latitude = "" + bdLocation.getLatitude();
                app.getInfo().location = "" + bdLocation.getLongitude();
                //纬度
                latitude = "" + bdLocation.getLatitude();
                //经度
                longitude = "" + bdLocation.getLongitude();
                // A new order is needed when none is held or the message text differs from the one
                // sent last; otherwise the held id is reused.
                if (mOrderId.isEmpty() || !levelMessage.equals(et_ly.getText().toString())) {
                    //没有订单号或留言已改。请求生成订单号
                    submitTechOrder();
                } else {
                    Toast.makeText(getApplicationContext(), "订单已生，请尽快付款", Toast.LENGTH_SHORT).show();
                    //有订单号，跳转支付界面.
                    Intent intent = new Intent(getApplicationContext(), PayActivity.class);
                    intent.putExtra("head", head);
                    intent.putExtra("nickName", nickName);
                    intent.putExtra("imgOne", imgOne);
                    intent.putExtra("typeName", typeName);
                    intent.putExtra("serverWay", serverWay);
                    intent.putExtra("unit", unit);
                    intent.putExtra("price", price);
                    intent.putExtra("num", num);
                    // The total is a double turned into text, so price "99.5" with num 2 gives
                    // "199.0".
                    intent.putExtra("zongjia", (money * num) + "");
                    intent.putExtra("orderId", mOrderId);
                    startActivityForResult(intent, 1);
                }
                // Stopping here ends the request after one fix, matching the single-shot scan span
                // set in setLocationOption.
                mLocationClient.stop();
            }
        });
        //获取现在的时间
        final Calendar ca = Calendar.getInstance();
        // Today's date seeds the picker, so the dialog first opens on the current day.
        mYear = ca.get(Calendar.YEAR);
        mMonth = ca.get(Calendar.MONTH);
        mDay = ca.get(Calendar.DAY_OF_MONTH);
        // Views must be bound before setData, which writes into them.
        initView(); //初始化控件
        setData();//展示数据
    }

    //展示数据
    private void setData() {
        //线下线上，我去找他
        if ("1".equals(serverWay)) {
            // Codes "1" to "3" hide the address row; only "4" (mail) shows it. Any other code
            // leaves the label and row as laid out.
            tv_serverWay.setText("线下服务");
            rl_adress.setVisibility(View.GONE);
        } else if ("2".equals(serverWay)) {
            tv_serverWay.setText("我去找他");
            rl_adress.setVisibility(View.GONE);
        } else if ("3".equals(serverWay)) {
            tv_serverWay.setText("线上服务");
            rl_adress.setVisibility(View.GONE);
        } else if ("4".equals(serverWay)) {
            tv_serverWay.setText("邮寄");
            rl_adress.setVisibility(View.VISIBLE);
        }

        //处理时间格式 yyyy年MM月dd日
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
        Date curDate = new Date(System.currentTimeMillis());
        // The initial date is zero-padded; a date chosen through the picker is shown by display
        // without padding, and submitTechOrder sends whichever text is on screen.
        String str = formatter.format(curDate);
        tv_time.setText(str);

        //手机号
        tv_mobile.setText(app.getInfo().mobile);
        //头像
        Glide.with(this).load(head).bitmapTransform(new CropCircleTransformation(this)).placeholder(R.mipmap.xxk_default).into(iv_head);
        //姓名
        tv_name.setText(nickName);
        //背景
        Glide.with(this).load(imgOne).asBitmap().placeholder(R.mipmap.xxk_default).into(iv_one);
        //项目类型名称
        tv_typename.setText(typeName);
        //价格
        tv_price.setText(price + "/次");
        //总价
        tv_zj.setText(money * num + "/元");
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.iv_back);
        title = (TextView) findViewById(R.id.tv_title);
        tv_serverWay = (TextView) findViewById(R.id.tv_serverWay);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_mobile = (TextView) findViewById(R.id.tv_mobile);
        rl_jian = (RelativeLayout) findViewById(R.id.rl_jian);
        tv_num = (TextView) findViewById(R.id.tv_num);
        rl_jia = (RelativeLayout) findViewById(R.id.rl_jia);
        iv_head = (ImageView) findViewById(R.id.iv_head);
        tv_name = (TextView) findViewById(R.id.tv_name);
        iv_one = (ImageView) findViewById(R.id.iv_one);
        tv_typename = (TextView) findViewById(R.id.tv_typename);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_zj = (TextView) findViewById(R.id.tv_zj);
        tv_tjdd = (TextView) findViewById(R.id.tv_tjdd);
        et_ly = (EditText) findViewById(R.id.et_ly);
        rl_time = (RelativeLayout) findViewById(R.id.rl_time);
        tv_adress = (TextView) findViewById(R.id.tv_adress);
        rl_adress = (RelativeLayout) findViewById(R.id.rl_adress);

        // The title view sits in the shared header layout.
        title.setText("立即预约");

        // All clickable views share this activity as listener and are told apart by id in onClick.
        back.setOnClickListener(this);
        rl_jian.setOnClickListener(this);
        rl_jia.setOnClickListener(this);
        tv_tjdd.setOnClickListener(this);
        rl_time.setOnClickListener(this);
        tv_adress.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_adress:
                //选择服务地址
                Intent intent = new Intent(this, AdressActivity.class);
                // Request code 2 marks the address screen; its result is read in onActivityResult.
                startActivityForResult(intent, 2);
                break;
            case R.id.rl_time:
                //选择服务时间
                showDialog();
                break;
            case R.id.rl_jian:
                //减减
                if (num > 1) {
                    // Changing quantity drops the held order id because the old order was for a
                    // different count.
                    num--;
                    mOrderId = "";
                    tv_num.setText("" + num);
                    tv_zj.setText(money * num + "/元");
                }
                break;
            case R.id.rl_jia:
                //加加
                num++;
                // No upper limit on quantity; each tap adds one and clears the held order.
                mOrderId = "";
                tv_num.setText("" + num);
                tv_zj.setText(money * num + "/元");
                break;
            // Submit does not post directly; the request goes out from the location listener once
            // a fix arrives.
            case R.id.tv_tjdd:
                //提交订单：先获取位置，定位完成后生成订单
                getLocaltion();
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    //显示时间选择对话框
    private void showDialog() {
        // Built once; later calls reuse the same listener.
        if (mdateListener == null) {
            mdateListener = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    // Stores the picked values so the next dialog reopens on this date.
                    mYear = year;
                    mMonth = monthOfYear;
                    mDay = dayOfMonth;
                    display();
                }
            };
        }
        // 跳转到日期选择器
        new MyDatePickerDialog(this, R.style.AppTheme_AppDate, mdateListener,
                mYear, mMonth, mDay).show();
    }

    /**
     * 显示选择的日期
     */
    public void display() {
        // A new date invalidates the held order, forcing a new submit.
        mOrderId = "";
        // Month is stored 0-based, so mMonth 0 shows as "1月".
        tv_time.setText(new StringBuffer().append(mYear).append("年")
                .append(mMonth + 1).append("月").append(mDay).append("日"));
    }

    //提交订单
    private void submitTechOrder() {
        // Saving the sent message lets the location listener detect later edits.
        levelMessage = et_ly.getText().toString();
        // The service time is the on-screen date text, not the stored numeric fields.
        serverTime = tv_time.getText().toString();
        //请求数据
        OkHttpUtils
                .post()
                .url("https://app.service.example/palm/submitTechOrder.html")
                .addParams("sourceMobile", "android")
                .addParams("token", CalraFenApplication.getKey().toLowerCase())
                .addParams("tokening", app.getSp().getString("tokening"))
                .addParams("memberId", app.getSp().getString("memberId"))
                .addParams("technicalId", technicalId)
                .addParams("priceServer", price)
                .addParams("levelMessage", levelMessage)
                .addParams("techNum", "" + num)
                .addParams("serverTime", serverTime)
                .addParams("latitude", latitude)
                .addParams("location", longitude)
                .addParams("deliveryAddrId", deliveryAddrId)
                .build()
                .execute(new submitTechOrderCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(submitTechOrderModel response, int id) {
                        if (response != null) {
                            // The server reports success as the string "true"; anything else shows
                            // its error message.
                            if ("true".equals(response.success)) {//如果成功了
                                Log.e("onResponse: ", "" + response.orderId);
                                Toast.makeText(getApplicationContext(), "订单已生，请尽快付款", Toast.LENGTH_SHORT).show();
                                //跳转支付界面.
                                Intent intent = new Intent(getApplicationContext(), PayActivity.class);
                                intent.putExtra("head", head);
                                intent.putExtra("nickName", nickName);
                                intent.putExtra("imgOne", imgOne);
                                intent.putExtra("typeName", typeName);
                                intent.putExtra("serverWay", serverWay);
                                intent.putExtra("unit", unit);
                                intent.putExtra("price", price);
                                // num is passed as an int extra, while the total goes as text.
                                intent.putExtra("num", num);
                                intent.putExtra("zongjia", (money * num) + "");
                                // The new id goes only to the payment screen; mOrderId here is set
                                // only when that screen returns code 2.
                                intent.putExtra("orderId", response.orderId);
                                startActivityForResult(intent, 1);
                            } else {
                                // Shows the server's own message for a rejected order.
                                Toast.makeText(getApplicationContext(), response.errorMsg, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // A null parsed response is reported the same way as a network error.
                            Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    //获取当前位置
    private void getLocaltion() {
        // Options must be applied before start so the request uses them.
        setLocationOption();
        // The fix arrives later in the listener registered in onCreate, which then submits or
        // pays.
        mLocationClient.start();
    }

    //地图设置
    private void setLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式
        option.setCoorType("bd09ll"); // 设置返回值的坐标类型。
        // A span of 0 asks for one location rather than repeated updates.
        option.setScanSpan(0); //0是单次
        option.setIsNeedAddress(true); // 设置是否需要地址信息
        option.setOpenGps(true); // 设置是否使用gps
        option.setLocationNotify(true); // 设置是否当gps有效时输出GPS结果
        option.setIsNeedLocationDescribe(true); // 设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
        option.setIsNeedLocationPoiList(true); // 设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIgnoreKillProcess(false); // 设置stop时是否杀死定位服务进程
        option.SetIgnoreCacheException(false); // 设置是否忽略缓存异常
        option.setEnableSimulateGps(false); // 设置是否需要过滤掉gps仿真结果
        // The options take effect on the next start call.
        mLocationClient.setLocOption(option);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 1 means the payment flow ended and this screen closes; result 2 brings back an
        // order id to reuse on the next submit.
        if (requestCode == 1) { //支付界面返回
            switch (resultCode) {
                case 1:
                    // Clears the shared WeChat payment flag before leaving.
                    app.isWxPay = false;
                    finish();
                    break;
                case 2:
                    if (data != null) {
                        if (data.hasExtra("orderId")) {
                            // Keeps the returned id so a repeat submit with the same message goes
                            // straight to payment.
                            mOrderId = data.getStringExtra("orderId");
                        }
                    }
                    break;
            }
        }
        // Request code 2 is the address picker; only result 1 carries a chosen address.
        if (requestCode == 2) {
            switch (resultCode) {
                case 1:
                    // City, area and street are joined with no separator for display.
                    tv_adress.setText(data.getStringExtra("cityName") + data.getStringExtra("areaName") + data.getStringExtra("deliveryAddress"));
                    // The chosen id replaces the "0" default in the next order request.
                    deliveryAddrId = data.getStringExtra("deliveryAddrId");
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any location request still running so no fix is handled after the screen is gone.
        mLocationClient.stop();
    }
}

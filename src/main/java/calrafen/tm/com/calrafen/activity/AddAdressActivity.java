/*
 * Creates or edits a delivery address and posts it to the setAddress endpoint. onCreate reads the
 * intent extras: isadd picks add mode (type A) or edit mode (type U), and the address extras
 * prefill the form in edit mode. The save button checks all seven inputs, copies them into the
 * fields and sends them in one POST. Any server response sets result code 1 and closes the screen,
 * while a network error keeps it open with a toast.
 */
package calrafen.tm.com.calrafen.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

import okhttp3.Call;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.CalraFenApplication;
import calrafen.tm.com.calrafen.httpCallback.setAddressCallback;
import calrafen.tm.com.calrafen.model.AdressModel;

/**
 * 新增/修改收货地址
 */
public class AddAdressActivity extends Activity implements View.OnClickListener {

    private EditText et_man, et_phone, et_sheng, et_shi, et_xian, et_you, et_adress;
    private ImageView headerLeftBtn;
    private TextView headerText, headerRightButton;
    private CalraFenApplication app;

    /**
     * deliveryTel and deliveryEmail have no input and are always sent as empty strings; isDefault
     * is always sent as Y.
     */
    private String deliveryReceiver = "", deliveryMobile = "", deliveryTel = "", deliveryEmail = "", provinceName = "", cityName = "",
            areaName = "", deliveryAddress = "", deliveryPost = "", type = "A", isDefault = "Y";

    /**
     * Sent with every save; when the caller passes no such extra it goes out empty.
     */
    private String deliveryAddrId = "";

    private Boolean isquery = true;
    /**
     * Paging values sent with each save: page 1 with 20 entries.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    private Boolean isadd = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_adress);
        app = (CalraFenApplication) getApplication();

        // Each extra is read only when present, so absent keys keep their empty-string defaults
        // instead of the null that getStringExtra returns for a missing key; isadd defaults to
        // true either way.
        if (getIntent().hasExtra("isadd")){
            isadd = getIntent().getBooleanExtra("isadd",true);
        }
        if (getIntent().hasExtra("deliveryAddrId")){
            deliveryAddrId = getIntent().getStringExtra("deliveryAddrId");
        }
        if (getIntent().hasExtra("deliveryReceiver")){
            deliveryReceiver = getIntent().getStringExtra("deliveryReceiver");
        }
        if (getIntent().hasExtra("deliveryMobile")){
            deliveryMobile = getIntent().getStringExtra("deliveryMobile");
        }
        if (getIntent().hasExtra("provinceName")){
            provinceName = getIntent().getStringExtra("provinceName");
        }
        if (getIntent().hasExtra("cityName")){
            cityName = getIntent().getStringExtra("cityName");
        }
        if (getIntent().hasExtra("areaName")){
            areaName = getIntent().getStringExtra("areaName");
        }
        if (getIntent().hasExtra("deliveryAddress")){
            deliveryAddress = getIntent().getStringExtra("deliveryAddress");
        }
        if (getIntent().hasExtra("deliveryPost")){
            deliveryPost = getIntent().getStringExtra("deliveryPost");
        }
        initView();
    }

    /**
     * 初始化View
     */

    private void initView() {
        headerLeftBtn = (ImageView) findViewById(R.id.iv_back);
        headerText = (TextView) findViewById(R.id.tv_title);
        headerRightButton = (TextView) findViewById(R.id.tv_right);
        et_man = (EditText) findViewById(R.id.et_man);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_sheng = (EditText) findViewById(R.id.et_sheng);
        et_shi = (EditText) findViewById(R.id.et_shi);
        et_xian = (EditText) findViewById(R.id.et_xian);
        et_you = (EditText) findViewById(R.id.et_you);
        et_adress = (EditText) findViewById(R.id.et_adress);
        // isadd decides both the title and the type sent to the server: true gives A, false gives
        // U.
        if (isadd){
            headerText.setText("新增地址");
            type = "A";
        }else {
            headerText.setText("修改地址");
            type = "U";
        }
        // Only edit mode prefills the form; in add mode any address extras are not shown, and
        // saving replaces them with the typed values.
        if ("U".equals(type)){
            et_man.setText(deliveryReceiver);
            et_phone.setText(deliveryMobile);
            et_sheng.setText(provinceName);
            et_shi.setText(cityName);
            et_xian.setText(areaName);
            et_you.setText(deliveryPost);
            et_adress.setText(deliveryAddress);
        }
        headerRightButton.setText("保存");
        headerRightButton.setTextColor(getResources().getColor(R.color.white));
        headerRightButton.setVisibility(View.VISIBLE);
        headerRightButton.setOnClickListener(this);
        headerLeftBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.tv_right:
                // isEmpty rejects only zero-length text, so a field holding only spaces passes
                // this check.
                if (!et_man.getText().toString().isEmpty()
                        && !et_phone.getText().toString().isEmpty()
                        && !et_sheng.getText().toString().isEmpty()
                        && !et_shi.getText().toString().isEmpty()
                        && !et_xian.getText().toString().isEmpty()
                        && !et_you.getText().toString().isEmpty()
                        && !et_adress.getText().toString().isEmpty()){

                    // Fields take the typed values only after validation, so setData sends the
                    // current form contents.
                    deliveryReceiver = et_man.getText().toString();
                    deliveryMobile = et_phone.getText().toString();
                    provinceName = et_sheng.getText().toString();
                    cityName = et_shi.getText().toString();
                    areaName = et_xian.getText().toString();
                    deliveryAddress = et_adress.getText().toString();
                    deliveryPost = et_you.getText().toString();
                    setData();
                }else {
                    Toast.makeText(this, "请填写完整", Toast.LENGTH_SHORT).show();
                }
                break;

        }

    }

    /**
     * 保存收件人信息并绑定
     */
    private void setData() {

        // All values go as POST parameters in a single request, for adding and editing alike, with
        // type telling them apart.
        OkHttpUtils
                .post()
                .url("https://app.backend.example/palm/setAddress.html")
                .addParams("sourceMobile", "android")
                .addParams("token", CalraFenApplication.getKey().toLowerCase())
                .addParams("tokening", app.getSp().getString("tokening"))
                .addParams("memberId", app.getSp().getString("memberId"))
                .addParams("deliveryAddrId", deliveryAddrId)
                .addParams("deliveryReceiver", deliveryReceiver)
                .addParams("deliveryMobile", deliveryMobile)
                .addParams("deliveryTel", deliveryTel)
                .addParams("deliveryEmail", deliveryEmail)
                .addParams("provinceName", provinceName)
                .addParams("cityName", cityName)
                .addParams("areaName", areaName)
                .addParams("deliveryAddress", deliveryAddress)
                .addParams("deliveryPost", deliveryPost)
                .addParams("type", type)
                .addParams("isDefault", isDefault)
                .addParams("pageNo", "" + pageNo)
                .addParams("pageSize", "" + pageSize)
                .build()
                .execute(new setAddressCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(ArrayList<AdressModel> response, int id) {
                        // Result code 1 is set for whatever list the callback delivers, so the
                        // caller learns only that the request completed.
                        setResult(1);
                        if (isadd){
                            Toast.makeText(AddAdressActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(AddAdressActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                        }
                        finish();
                    }
                });

    }
}

/*
 * Lets the user publish a skill listing made of a description, a price, optional personal-service
 * text, a skill type and up to nine pictures, sent along with location and device IP. onCreate
 * takes the type from the launching intent and starts a one-shot location fix that overwrites the
 * cached coordinates and city. Tapping the type label opens a picker whose choice comes back
 * through onActivityResult. Each gallery or camera picture is uploaded on its own background
 * thread; the returned URL is appended to mImages, and the UI-thread handler then copies mImages
 * into the imageOne..imageNine fields. Publishing checks the inputs, needs at least two uploaded
 * pictures, posts every field in one form request and closes the screen on success.
 */
package calrafen.tm.com.calrafen.activity;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bumptech.glide.Glide;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.CalraFenApplication;
import calrafen.tm.com.calrafen.httpCallback.publishTechnicalCallback;
import calrafen.tm.com.calrafen.model.publishDemandModel;
import calrafen.tm.com.calrafen.utils.FileStorage;
import calrafen.tm.com.calrafen.utils.MyUtils;
import calrafen.tm.com.calrafen.views.MySwitchButton;

/**
 * 添加技能
 */
public class AddSkillsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Shared application object. Its info holder supplies the cached city and coordinates read
     * here and receives the fresh fix and the picker flags written by this screen.
     */
    private CalraFenApplication app;
    private LocationClient mLocationClient;
    private EditText editText;
    private TextView tv_title;
    private TextView tv_qzlx;
    private TextView tv_addpic;
    private TextView tv_fb;
    private ImageView iv_back;
    private MySwitchButton msb_service;
    /**
     * Index that addFile writes at. It stays 0 in this class, so the first name is appended and
     * every later name replaces index 0.
     */
    private int position=0;
    private EditText et_wy;
    private String serviceIntroduce = "";//服务介绍
    private EditText et_sj;
    private String price ="";
    /**
     * Filled by getIp when publish is tapped. It can be null when no network is connected or the
     * network is neither mobile nor Wi-Fi.
     */
    private String ip="";
    private String latitude = "";//所在纬度
    /**
     * Sent under the form key location, the same name the app info uses to cache the longitude.
     */
    private String longitude = "";//所在经度
    private String skuTypeId = "";//服务类型id
    private String typename = "";//服务类型
    /**
     * imageOne..imageNine hold uploaded picture URLs in mImages order. Only the handler sets them,
     * and publish requires imageTwo, so at least two uploads must have finished first.
     */
    private String imageOne = "";
    private String imageTwo = "";
    private String imageThree = "";
    private String imageFour = "";
    private String imageFive = "";
    private String imageSix = "";
    private String imageSeven = "";
    private String imageEight = "";
    private String imageNine = "";
    private String serviceArea="";//所在城市
    private String myService="";//个人服务
    private String mserviceWay="";//服务方式
    /**
     * URLs returned by the upload endpoint, in the order the uploads finish. addImages caps the
     * list at nine, and the handler reads it to fill the slots.
     */
    private ArrayList<String> mImages=new ArrayList<>();
    /**
     * Local paths or file names of picked pictures, kept by addFile.
     */
    private ArrayList<String> mImageFiles=new ArrayList<>();
    private LinearLayout ll_xq_pic1;
    private LinearLayout ll_xq_pic2;
    private LinearLayout ll_xq_pic3;
    private ImageView iv_xq_1;
    private ImageView iv_xq_2;
    private ImageView iv_xq_3;
    private ImageView iv_xq_4;
    private ImageView iv_xq_5;
    private ImageView iv_xq_6;
    private ImageView iv_xq_7;
    private ImageView iv_xq_8;
    private ImageView iv_xq_9;
    /**
     * Dimming backdrop. It is shown while the picture-source popup is open, and the popup's
     * dismiss listener hides it.
     */
    private View v_bg;
    /**
     * Created lazily on first use and reused afterwards, so its listeners are registered only
     * once.
     */
    private PopupWindow pop;
    private TextView tv_fwjg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_skills);
        app = (CalraFenApplication) getApplication();
        // Starts with the city cached in the application; the location callback may later replace
        // it.
        serviceArea = app.getInfo().serverCity;
        if(getIntent().hasExtra("skuTypeId")){
            skuTypeId = getIntent().getStringExtra("skuTypeId");
        }
        if(getIntent().hasExtra("type")){
            typename = getIntent().getStringExtra("type");
        }
        //初始化控件
        initView();
        //设置数据
        setData();
        // initView must run before setData because setData writes into tv_qzlx. The cached
        // coordinates are used until the location callback below delivers a fresh fix.
        longitude = app.getInfo().location;
        latitude = app.getInfo().latitude;
        mLocationClient = new LocationClient(getApplicationContext());//声明LocationClient类
        mLocationClient.registerLocationListener(new BDLocationListener(){//注册监听函数

            // Writes the fix into both the shared app info and this screen's fields, so other
            // screens also see the new coordinates. Stopping the client in the first callback
            // limits this to a single fix.
            @Override
            public void onReceiveLocation(BDLocation location) {
                app.getInfo().latitude = location.getLatitude()+"";
                app.getInfo().location = location.getLongitude()+"";
                latitude = location.getLatitude()+"";
                longitude = location.getLongitude()+"";
                // The city from the fix replaces the cached serverCity as the service area that
                // publish sends.
                serviceArea = location.getCity();
                mLocationClient.stop();
            }
        });
        // Options must be applied before start so that the first request uses them.
        setLocationOption();
        mLocationClient.start();


    }

    /**
     * Shows the type name passed by the launching intent, or an empty label when none was given.
     */
    private void setData() {
        tv_qzlx.setText(typename);
    }

    /**
     * Binds views and routes taps on the back icon, service-way switch, publish button, type label
     * and add-picture label through onClick.
     */
    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        msb_service = (MySwitchButton) findViewById(R.id.msb_service);
        et_wy = (EditText) findViewById(R.id.et_wy);
        et_sj = (EditText) findViewById(R.id.et_sj);
        editText = (EditText) findViewById(R.id.editText);
        tv_fb = (TextView) findViewById(R.id.tv_fb);
        tv_qzlx = (TextView) findViewById(R.id.tv_qzlx);
        tv_addpic = (TextView) findViewById(R.id.tv_addpic);
        v_bg = findViewById(R.id.v_bg);
        ll_xq_pic1 = (LinearLayout) findViewById(R.id.ll_xq_pic1);
        ll_xq_pic2 = (LinearLayout) findViewById(R.id.ll_xq_pic2);
        ll_xq_pic3 = (LinearLayout) findViewById(R.id.ll_xq_pic3);
        iv_xq_1 = (ImageView) findViewById(R.id.iv_xq_1);
        iv_xq_2 = (ImageView) findViewById(R.id.iv_xq_2);
        iv_xq_3 = (ImageView) findViewById(R.id.iv_xq_3);
        iv_xq_4 = (ImageView) findViewById(R.id.iv_xq_4);
        iv_xq_5 = (ImageView) findViewById(R.id.iv_xq_5);
        iv_xq_6 = (ImageView) findViewById(R.id.iv_xq_6);
        iv_xq_7 = (ImageView) findViewById(R.id.iv_xq_7);
        iv_xq_8 = (ImageView) findViewById(R.id.iv_xq_8);
        iv_xq_9 = (ImageView) findViewById(R.id.iv_xq_9);
        tv_fwjg = (TextView) findViewById(R.id.tv_fwjg);

        tv_title.setText("添加技能");
        tv_fwjg.setText("服务价格");
        iv_back.setOnClickListener(this);
        msb_service.setOnClickListener(this);
        tv_fb.setOnClickListener(this);
        tv_qzlx.setOnClickListener(this);
        tv_addpic.setOnClickListener(this);


    }




    /**
     * 设置定位参数
     */
    private void setLocationOption() {
        // Asks for a high-accuracy, GPS-enabled fix in bd09ll coordinates with address data, so
        // getCity in the callback can return a city. A scan span of 0 requests one fix instead of
        // periodic updates.
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);//使用gps
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");//返回的定位结果坐标系
        option.setScanSpan(0);//仅定位一次
        option.setIsNeedAddress(true);//需要地址信息
        option.setOpenGps(true);//使用gps
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);//需要位置语义化结果
        option.setIsNeedLocationPoiList(true);//需要POI结果
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        mLocationClient.setLocOption(option);
    }

    /**
     * 发布服务
     */
    private void publishTechnical() {
         // The switch's current text picks the form code: 线上 maps to 3 and 线下 to 1. Any other text
         // leaves mserviceWay at its previous value, which is empty on the first publish.
         String serviceWay = msb_service.getServeWay();
        if("线上".equals(serviceWay)){
            mserviceWay="3";
        }else if("线下".equals(serviceWay)){
            mserviceWay="1";

        }
        // Posts every field as one form. Several keys are always sent empty, type is always 0, and
        // longitude goes under the key location. Image slots not yet filled go out as empty
        // strings.
        OkHttpUtils.post()
                .url("https://app.backend.example/palm/publishTechnical.html")
                .addParams("sourceMobile", "android")
                .addParams("token", CalraFenApplication.getKey().toLowerCase())
                .addParams("tokening", app.getSp().getString("tokening"))
                .addParams("memberId", app.getSp().getString("memberId"))
                .addParams("serviceWay", mserviceWay)
                .addParams("serviceTime", "")
                .addParams("serviceTypeAll", "")
                .addParams("serviceIntroduce", serviceIntroduce)
                .addParams("price", price)
                .addParams("imageOne", imageOne)
                .addParams("imageTwo", imageTwo)
                .addParams("imageThree", imageThree)
                .addParams("imageFour", imageFour)
                .addParams("imageFive", imageFive)
                .addParams("imageSix", imageSix)
                .addParams("imageSeven", imageSeven)
                .addParams("imageEight", imageEight)
                .addParams("imageNine", imageNine)
                .addParams("inventory", "")
                .addParams("ip", ip)
                .addParams("latitude", latitude)
                .addParams("location", longitude)
                .addParams("unit", "")
                .addParams("type", "0")
                .addParams("skuTypeId", skuTypeId)
                .addParams("serviceArea", serviceArea)
                .addParams("myService", myService)
                .build()
                .execute(new publishTechnicalCallback() {
                    // Only shows a toast; the screen stays open so the user can retry.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(publishDemandModel response, int id) {
                        // Clears the shared type list, then closes and returns to the previous
                        // screen.
                        app.getInfo().types.clear();
                        finish();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.msb_service:
                msb_service.start();
                break;
            case R.id.tv_fb:
                // Inputs are read at tap time, so edits made after an earlier failed check are
                // picked up.
                serviceIntroduce = editText.getText().toString();
                price = et_sj.getText().toString();
                ip =  getIp();
                myService =  et_wy.getText().toString();
                // Checks run in the order description, price, type, pictures, and stop at the
                // first failure with a toast. The picture check passes only once imageTwo is set,
                // which needs two finished uploads. An upload still running does not count.
                if(serviceIntroduce==null||serviceIntroduce.isEmpty()){
                    Toast.makeText(this,"请输入技能描述",Toast.LENGTH_SHORT).show();
                }else  if(price==null||price.isEmpty()){
                    Toast.makeText(this,"请输入赏金",Toast.LENGTH_SHORT).show();
                }else if(skuTypeId==null||skuTypeId.isEmpty()){
                    Toast.makeText(this,"请选择技能类型",Toast.LENGTH_SHORT).show();
                }else  if(imageTwo==null||imageTwo.isEmpty()){
                    Toast.makeText(this,"请至少上传2张图片",Toast.LENGTH_SHORT).show();
                }else {
                    publishTechnical();
                }

                break;
            case R.id.tv_qzlx:
                Intent intent1 = new Intent(getApplicationContext(),ReleaseSkillsActivity.class);
                // These shared flags are set before the picker starts. It answers request code 0
                // with result code 2 and returns the chosen type name and skuTypeId.
                app.getInfo().fbtype=1;
                app.getInfo().alltype=-1;
                intent1.putExtra("title","技能类型");
                startActivityForResult(intent1,0);
                break;
            case R.id.tv_addpic:

                showPopWin();
                break;


        }
    }
    /**
     * Builds the popup on the first call only. Each call shows the backdrop and anchors the popup
     * at the bottom centre of the root layout.
     */
    private void showPopWin() {
        // 显示
        if(pop==null){
            View contentView = LayoutInflater.from(AddSkillsActivity.this).inflate(
                    R.layout.pop_window, null);
            pop = MyUtils.createPop(AddSkillsActivity.this,
                    contentView);
            TextView tv_ps = (TextView) contentView
                    .findViewById(R.id.tv_ps);
            tv_ps.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Creates the file the camera writes into. imageUri is kept in a field because
                    // onActivityResult needs it to read the photo back.
                    File file = new FileStorage().createIconFile();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        imageUri = FileProvider.getUriForFile(AddSkillsActivity.this, "com.bugull.cameratakedemo.fileprovider", file);
                    } else{
                        imageUri = Uri.fromFile(file);
                    }
                    Intent intent = new Intent();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(intent, 2);
                    pop.dismiss();
                }
            });
            contentView.findViewById(R.id.tv_xc)
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {

                            // A gallery pick returns under request code 1; the camera uses request
                            // code 2.
                            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(photoPickerIntent, 1);
                            pop.dismiss();
                        }
                    });
            contentView.findViewById(R.id.tv_qx).setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            pop.dismiss();
                        }
                    });
            pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    v_bg.setVisibility(View.GONE);
                }
            });
        }
        // The backdrop is shown on every open because each dismiss hides it again.
        v_bg.setVisibility(View.VISIBLE);
        pop.showAtLocation(findViewById(R.id.activity_release_xq), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    /**
     * Target of the latest camera capture. It is set in the popup before the camera starts and
     * read back under request code 2.
     */
    private Uri imageUri;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Request 0 is the type picker, which reports success with result code 2 instead of
        // RESULT_OK. It is handled apart from the picture results, whose switch has no case 0.
        if(requestCode == 0){
            switch (resultCode){
                case 2:
                    if(data.hasExtra("type")){
                        typename = data.getStringExtra("type");
                    }
                    if(data.hasExtra("skuTypeId")){
                        skuTypeId = data.getStringExtra("skuTypeId");
                    }
                    tv_qzlx.setText(typename);
                    break;
                default:
                    break;
            }
        }
        // Request 1 is a gallery pick and request 2 a camera capture. Both end in addFile and a
        // background upload.
        if(resultCode == RESULT_OK){
            switch (requestCode) {
                case 1:
                    Uri selectedImage = data.getData();
                    String picturePath="";
                    if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.KITKAT) {
                        //4.4及以上系统使用这个方法处理图片
                        if (DocumentsContract.isDocumentUri(AddSkillsActivity.this, selectedImage)) {
                            // A media document ID has the form type:number, e.g. image:42. The
                            // part after the colon becomes the selection _id=42 against external
                            // images.
                            String docId = DocumentsContract.getDocumentId(selectedImage);
                            if ("com.android.providers.media.documents".equals(selectedImage.getAuthority())) {
                                String id = docId.split(":")[1]; // 解析出数字格式的id
                                String selection = MediaStore.Images.Media._ID + "=" + id;
                                picturePath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
                            } else if ("com.android.downloads.documents".equals(selectedImage.getAuthority())) {
                                // A downloads document ID is a plain number, appended to the
                                // public downloads URI and queried without a selection.
                                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                                picturePath = getImagePath(contentUri, null);
                            }
                        } else if ("content".equalsIgnoreCase(selectedImage.getScheme())) {
                            // 如果是content类型的Uri
                            picturePath = getImagePath(selectedImage, null);
                        } else if ("file".equalsIgnoreCase(selectedImage.getScheme())) {
                            // 如果是file类型的Uri,直接获取图片对应的路径
                            picturePath = selectedImage.getPath();
                        }
                    }else {
                        //常规操作
                        String[] filePathColumns={MediaStore.Images.Media.DATA};
                        // Before KitKat the gallery URI is queried directly. The projection has
                        // only the DATA column, so column index 0 is that path.
                        Cursor c = getContentResolver().query(selectedImage, filePathColumns, null, null, null);
                        c.moveToFirst();
                        c.getColumnIndex(filePathColumns[0]);
                        picturePath  = c.getString(0);
                        c.close();
                    }
                    // A null path, e.g. from a query with no rows, ends handling with no upload.
                    if (picturePath == null) {
                        break;
                    }
                    // Records the local path, then uploads the picked file as it is, without
                    // compressing it.
                    addFile(picturePath);
                    File file1 = new File(picturePath);
                    //上传图片
                    uploadImg(file1,picturePath);
                    break;
                case 2:
                    // The photo is only re-encoded and uploaded when external storage is mounted;
                    // otherwise nothing further happens.
                    String sdState = Environment.getExternalStorageState();
                    if (sdState.equals(Environment.MEDIA_MOUNTED)) {
                        // The name comes from the current time in yyyyMMddHHmmss form, so two
                        // captures in the same second get the same name and the later one
                        // overwrites the saved file.
                        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                        Date date = new Date();
                        String timestamp = format.format(date);
                        String imageName = timestamp + ".jpg";
                        addFile(imageName);
                        Bitmap map = null;

                        //得到相片的Bitmap对象
                        try {
                            // Decodes the full-size photo the camera wrote to imageUri. A missing
                            // file leaves map null and ends handling.
                            map = BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri));
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        if (map == null) {
                            break;
                        }
                        FileOutputStream fout = null;
                        //保存压缩后图片的文件夹
                        File file = new File("/sdcard/xxk/");
                        file.mkdirs();// 创建文件夹
                        String fileName = file.getPath() + "/" + imageName;
                        try {
                            fout = new FileOutputStream(fileName);
                            //压缩图片
                            map.compress(Bitmap.CompressFormat.JPEG, 50, fout);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } finally {
                            // Flush and close run even when opening the output or compressing
                            // fails.
                            try {
                                if (fout != null) {
                                    fout.flush();
                                    fout.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // Uploads the compressed copy and sends only the timestamp name as the
                        // multipart filename.
                        File file2 = new File(fileName);
                        //上传图片
                        uploadImg(file2,imageName);

                    }
                    break;
            }
        }

    }

    /**
     * Queries the URI with the optional selection and returns the DATA column of the first row. It
     * returns null when the cursor is null or has no rows.
     */
    private String getImagePath(Uri uri,String selection) {
        String path = null;
        //通过Uri 和selection来获取真实的图片路径
        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;

    }



    /**
     * 上传图片的文件名字集合
     * @param string
     */
    private void addFile(String string) {
        // Replaces the entry at position when the list already reaches that index, otherwise
        // appends. With position 0, an empty list gets one element, and each later call overwrites
        // it.
        if(mImageFiles.size()>position){
            mImageFiles.set(position,string);
        }else {
            mImageFiles.add(string);

        }
    }



    private upLoadImgRunable mRunable;
    /**
     * Runs on the main thread. Message 0 is sent after each successful upload and refreshes every
     * picture slot from mImages.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    if(mImages.size()>0){
                        ll_xq_pic1.setVisibility(View.VISIBLE);
                        // Row heights depend on the image width, which is only known after layout.
                        // A one-shot layout listener therefore sets all three rows to two-thirds
                        // of that width, e.g. width 300 gives height 200. A new listener is added
                        // on each message and removes itself after it first fires.
                        iv_xq_1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                iv_xq_1.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                int iv_width = iv_xq_1.getWidth();
                                ViewGroup.LayoutParams layoutParams = ll_xq_pic1.getLayoutParams();
                                layoutParams.height = iv_width*2/3;
                                ll_xq_pic1.setLayoutParams(layoutParams);
                                ViewGroup.LayoutParams layoutParams2 = ll_xq_pic2.getLayoutParams();
                                layoutParams2.height = iv_width*2/3;
                                ll_xq_pic2.setLayoutParams(layoutParams2);
                                ViewGroup.LayoutParams layoutParams3 = ll_xq_pic3.getLayoutParams();
                                layoutParams3.height = iv_width*2/3;
                                ll_xq_pic3.setLayoutParams(layoutParams3);
                            }
                        });
                        // Slot n is filled from mImages index n-1. The second row becomes visible
                        // from four images and the third from seven, three pictures per row.
                        imageOne=mImages.get(0);
                        Glide.with(AddSkillsActivity.this).load(mImages.get(0)).asBitmap().placeholder(R.mipmap.xxk_default).into(iv_xq_1);
                        if(mImages.size()>1){
                            imageTwo=mImages.get(1);
                            Glide.with(AddSkillsActivity.this).load(mImages.get(1)).asBitmap().placeholder(R.mipmap.xxk_default).into(iv_xq_2);
                        }
                        if(mImages.size()>2){
                            imageThree=mImages.get(2);
                            Glide.with(AddSkillsActivity.this).load(mImages.get(2)).asBitmap().placeholder(R.mipmap.xxk_default).into(iv_xq_3);
                        }
                        if(mImages.size()>3){
                            imageFour=mImages.get(3);
                            ll_xq_pic2.setVisibility(View.VISIBLE);
                            Glide.with(AddSkillsActivity.this).load(mImages.get(3)).asBitmap().placeholder(R.mipmap.xxk_default).into(iv_xq_4);
                        }
                        if(mImages.size()>4){
                            imageFive=mImages.get(4);
                            Glide.with(AddSkillsActivity.this).load(mImages.get(4)).asBitmap().placeholder(R.mipmap.xxk_default).into(iv_xq_5);
                        }
                        if(mImages.size()>5){
                            imageSix=mImages.get(5);
                            Glide.with(AddSkillsActivity.this).load(mImages.get(5)).asBitmap().placeholder(R.mipmap.xxk_default).into(iv_xq_6);
                        }
                        if(mImages.size()>6){
                            imageSeven=mImages.get(6);
                            ll_xq_pic3.setVisibility(View.VISIBLE);
                            Glide.with(AddSkillsActivity.this).load(mImages.get(6)).asBitmap().placeholder(R.mipmap.xxk_default).into(iv_xq_7);
                        }
                        if(mImages.size()>7){
                            imageEight=mImages.get(7);
                            Glide.with(AddSkillsActivity.this).load(mImages.get(7)).asBitmap().placeholder(R.mipmap.xxk_default).into(iv_xq_8);
                        }
                        if(mImages.size()>8){
                            imageNine=mImages.get(8);
                            Glide.with(AddSkillsActivity.this).load(mImages.get(8)).asBitmap().placeholder(R.mipmap.xxk_default).into(iv_xq_9);
                        }
                    }
                    break;
            }
        }
    };
    /**
     * 上传图片到网络
     * @param file
     * @param path
     */
    private void uploadImg(File file,String path) {
        // Each upload gets its own thread, and mRunable only keeps the latest one. Because the
        // threads run side by side, completion order, not pick order, decides which slot a picture
        // lands in.
        mRunable = new upLoadImgRunable(file,path);
        new Thread(mRunable).start();

    }
    /**
     * 上传成功的图片地址
     * @param s
     */
    private void addImages(String s) {
        // URLs past the ninth are dropped, matching the nine image slots.
        if(mImages.size()<9){
            mImages.add(s);
        }

    }
    /**
     * Uploads one file to the picture endpoint off the main thread. On success it adds the
     * resulting URL and notifies the handler; on failure it shows a toast or only logs.
     */
    class upLoadImgRunable implements Runnable {
        private File file;
        private String path;


        public upLoadImgRunable(File file, String path) {
            this.file = file;
            this.path = path;
        }

        @Override
        public void run() {

            // The file is sent as a single multipart part named file, with the given path or name
            // as its filename.
            RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"),file);
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            RequestBody requestBody = builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"file\";" + "filename=\"" + path + "\""), fileBody).build();
            Request request = new Request.Builder().url("https://app.backend.example//picture/uploadImg.html")
                    .post(requestBody)
                    .build();
            OkHttpClient mOkHttpClient = new OkHttpClient();
            Call call = mOkHttpClient.newCall(request);
            try {
                Response response = call.execute();
                // The body is read before the status check. A non-success status only shows a
                // toast and adds no URL.
                final String jsonString = response.body().string();
                if(!response.isSuccessful()){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(AddSkillsActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                        }
                    });

                }else{
                    JSONObject jsonObject = new JSONObject(jsonString);
                    // errorCode 0 means success, and the picture URL is preLink followed by
                    // fileName. A response missing errorCode throws JSONException and is only
                    // logged.
                    int errorCode = jsonObject.getInt("errorCode");
                    if(errorCode==0){
                        String fileName = MyUtils.JsonString(jsonObject,"fileName");
                        String preLink = MyUtils.JsonString(jsonObject,"preLink");
                        addImages(preLink+fileName);
                        // The message runs on the UI thread. The null check covers the handler
                        // having been cleared in onDestroy while this upload was running.
                        if (mHandler != null) mHandler.sendEmptyMessage(0);
                    }else { final String  errorMsg = jsonObject.getString("errorMsg");

                        // The server's errorMsg is shown as a toast on the UI thread, since this
                        // code runs on the upload thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(AddSkillsActivity.this,errorMsg, Toast.LENGTH_SHORT).show();
                            }
                        });}
                }

            } catch (IOException e) {
                // Network and JSON failures are only logged. They fill no slot and show no toast.
                Log.d("TAG", "upload IOException ", e);
            } catch (JSONException e) {
                Log.d("TAG", "upload JSONException ", e);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending refreshes and nulls the handler, so uploads that finish later skip the UI
        // update.
        if(mHandler!=null){
            mHandler.removeMessages(0);
            mHandler.removeMessages(1);
            mHandler=null;
        }
    }
    /**
     * 获取本机IP地址
     */
    private String getIp() {
        // Returns the device's IPv4 address as text for the publish form, or null.
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.isConnected()) {
            // On mobile data, interfaces are scanned in enumeration order and the first
            // non-loopback IPv4 address found is returned.
            if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                //移动网络，取第一个非回环的IPv4地址
                try {
                    for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                        NetworkInterface ni = en.nextElement();
                        Enumeration<InetAddress> ee = ni.getInetAddresses();
                        while (ee.hasMoreElements()) {
                            InetAddress ia = ee.nextElement();
                            if (!ia.isLoopbackAddress() && ia instanceof Inet4Address) {
                                return ia.getHostAddress();
                            }
                        }
                    }
                } catch (SocketException e) {
                    e.printStackTrace();
                }
            } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                //wifi
                WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                // On Wi-Fi the address comes from the connection info as an int, and a helper in
                // ReleaseSkillsDetailActivity turns it into a string.
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                return ReleaseSkillsDetailActivity.intIP2StringIP(wifiInfo.getIpAddress());
            }
        } else {
            //网络断开
            return null;
        }

        // Reached for a connected network that is neither mobile nor Wi-Fi, or when the mobile
        // scan finds no non-loopback IPv4 address or throws.
        return null;
    }
}

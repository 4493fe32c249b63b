/*
 * Builds a form for publishing a demand (category, reward, validity, details, address and up to
 * nine photos) and posts it to a server. One-shot Baidu location fixes fill a default address and
 * coordinates. Photos come from the camera or the gallery, are uploaded one at a time on
 * background threads, and return as URLs that mHandler lays out in three rows of three. The
 * location client must be created in initView before setLocationOption configures it, and mHandler
 * is the bridge from the location and upload threads back to the views. Pressing publish validates
 * three fields in order before sending everything through OkHttpUtils.
 */
package calrafen.tm.com.calrafen.activity;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.LocationManager;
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
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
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
import calrafen.tm.com.calrafen.utils.AlertListenter;
import calrafen.tm.com.calrafen.utils.AlertTools;
import calrafen.tm.com.calrafen.utils.FileStorage;
import calrafen.tm.com.calrafen.utils.MyUtils;

/**
 * Activity that is its own click listener for every tappable view, dispatching on view id in
 * onClick.
 */
public class ReleaseXQActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds only the most recent upload task; each uploadImg call replaces it and starts a new
     * thread.
     */
    private upLoadImgRunable mRunable;
    private PopupWindow pop;
    private ImageView iv_back;
    private TextView tv_qzlx;
    private TextView tv_selecttime;
    private TextView tv_adress;
    private TextView tv_selectadress;
    private TextView tv_fb;
    private TextView tv_addpic;
    private TextView tv_title;
    private View v_bg;
    /**
     * Slot index used by addFile; nothing in this class changes it, so it stays 0.
     */
    private int position=0;
    /**
     * Address built from the latest location fix; used when no address has been picked by hand.
     */
    private String adress="";
    /**
     * Address picked in AdressActivity; when non-empty it wins over the located address, both on
     * screen and in the published request.
     */
    private String selectAdress="";
    /**
     * Where the camera app writes its photo; set just before the capture intent and read back in
     * onActivityResult request 2.
     */
    private Uri imageUri;

    /**
     * Each time the screen becomes visible, asks the user to turn on GPS if the GPS provider is
     * off, then starts another location request.
     */
    @Override
    protected void onStart() {
        super.onStart();
        LocationManager locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);

        // Only the GPS provider is checked, so network location being on still triggers the
        // prompt.
        boolean ok = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!ok) {

            // Confirming the dialog opens the system location settings; cancelling does nothing
            // and location still starts below.
            AlertTools.showDialogMsg2(this, "请开启GPS，以便我们为您提供更精准的服务！", new AlertListenter<Void>() {
                @Override
                public void onSuccess(Void data) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // Request code 0 is shared with the category, time and address pickers, so
                    // onActivityResult separates them by result code instead.
                    startActivityForResult(intent, 0); // 设置完成后返回到原来的界面
                }

                @Override
                public void onCancel() {

                }
            });

        }
        // Relies on onCreate having already built and configured mLocationClient, since onStart
        // always runs after onCreate.
        mLocationClient.start();
    }

    /**
     * URLs of successfully uploaded images, capped at nine by addImages; written on upload threads
     * and read by mHandler.
     */
    private ArrayList<String> mImages = new ArrayList<>();
    /**
     * Local paths or file names of chosen images, kept through addFile; the upload uses its own
     * arguments rather than this list.
     */
    private ArrayList<String> mImageFiles = new ArrayList<>();
    private EditText et_wy;
    private EditText et_sj;
    private EditText editText;
    private String myService="";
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
     * Category name shown in tv_qzlx; seeded from the launching intent and replaced by
     * ReleaseSkillsActivity results.
     */
    private String typename="";
    private String moneyReward="";
    /**
     * Validity in days as text, only "1" or "7" from the two toggle buttons; empty until one is
     * tapped, which blocks publishing.
     */
    private String demandEffDate="";
    private String demandDetails="";
    private TextView tv_qt;
    private TextView tv_yt;
    /**
     * Category id sent as skuTypeId; empty unless supplied by the launching intent or the category
     * picker.
     */
    private String skuTypeId="";
    /**
     * The nine image fields are sent as separate request parameters; mHandler fills them in order
     * from mImages, and slots without an image stay empty strings.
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
    private CalraFenApplication app;
    /**
     * Height and width of the first thumbnail, recorded after layout; height is three quarters of
     * width.
     */
    private int picHeight=0;
    private int picWidth=0;
    /**
     * Reads the optional skuTypeId and type extras, binds the views, then configures and starts
     * location.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_xq);
        app = (CalraFenApplication) getApplication();
        if(getIntent().hasExtra("skuTypeId")) skuTypeId=getIntent().getStringExtra("skuTypeId");
        if(getIntent().hasExtra("type")) typename=getIntent().getStringExtra("type");
        // initView must come first because it creates mLocationClient, which setLocationOption and
        // start use.
        initView();
        setData();
        setLocationOption();
        mLocationClient.start();
    }

    private void setData() {
        tv_qzlx.setText(typename);
    }

    private LocationClient mLocationClient;
    /**
     * Asks for a single high-accuracy fix in bd09ll coordinates with address, description and
     * nearby POI data, which the listener needs to build the address text.
     */
    private void setLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 高精度
        option.setCoorType("bd09ll"); // 百度经纬度坐标系
        // 0：只定位一次
        option.setScanSpan(0);
        option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
        option.setOpenGps(true);// 是否打开gps进行定位
        option.setLocationNotify(true);// 设置是否当GPS有效时按照1S1次频率输出GPS结果
        option.setIsNeedLocationDescribe(true);// 需要位置描述信息
        option.setIsNeedLocationPoiList(true);// 需要周边POI信息
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);// 设置是否收集Crash信息
        option.setEnableSimulateGps(false);// 设置是否需要过滤gps仿真结果
        option.setAddrType("all");

        // Must run after initView has assigned mLocationClient, or this call has no client to
        // configure.
        mLocationClient.setLocOption(option);
    }
    /**
     * Binds every view, wires the click listeners, and creates the location client with a listener
     * that delivers one fix per start.
     */
    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_qzlx = (TextView) findViewById(R.id.tv_qzlx);
        tv_selecttime = (TextView) findViewById(R.id.tv_selecttime);
        tv_adress = (TextView) findViewById(R.id.tv_adress);
        tv_selectadress = (TextView) findViewById(R.id.tv_selectadress);
        tv_fb = (TextView) findViewById(R.id.tv_fb);
        tv_addpic = (TextView)findViewById(R.id.tv_addpic);
        v_bg = findViewById(R.id.v_bg);
        et_wy = (EditText) findViewById(R.id.et_wy);
        et_sj = (EditText) findViewById(R.id.et_sj);
        editText = (EditText) findViewById(R.id.editText);
        tv_qt = (TextView) findViewById(R.id.tv_qt);
        tv_yt = (TextView) findViewById(R.id.tv_yt);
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

        tv_title.setText("发布需求");
        iv_back.setOnClickListener(this);
        tv_qzlx.setOnClickListener(this);
        tv_selecttime.setOnClickListener(this);
        tv_selectadress.setOnClickListener(this);
        tv_fb.setOnClickListener(this);
        tv_addpic.setOnClickListener(this);
        tv_qt.setOnClickListener(this);
        tv_yt.setOnClickListener(this);
        // Uses the application context so the client does not hold a reference to this activity.
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // City, district, street and number are joined with no separators; if the SDK
                // gives null for a part, the text "null" ends up in the address.
                adress = bdLocation.getCity() + bdLocation.getDistrict() + bdLocation.getStreet()
                        + bdLocation.getStreetNumber();
                Log.e("releaseXQactivity", adress + "");
                // Coordinates go to the shared app info as well as the local fields; the shared
                // longitude is stored under the name location.
                app.getInfo().latitude = bdLocation.getLatitude() + "";
                app.getInfo().location = bdLocation.getLongitude() + "";
                latitude=bdLocation.getLatitude() + "";
                longitude=bdLocation.getLongitude() + "";
                // Message 1 updates the address view on the main thread; mHandler is null after
                // onDestroy, so late fixes touch no views.
                if (mHandler != null) mHandler.sendEmptyMessage(1);
                // Stopping after the first fix keeps this a one-shot request; onStart starts it
                // again when the screen returns.
                mLocationClient.stop();
            }
        });
    }

    /**
     * Handles taps from every registered view; the category, time and address pickers all use
     * request code 0.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_qzlx:
                Intent intent = new Intent(getApplicationContext(), ReleaseSkillsActivity.class);
                // Shared app info fields are reset before opening the category picker, which reads
                // them.
                app.getInfo().fbtype=0;
                app.getInfo().alltype=-1;
                startActivityForResult(intent, 0);
                break;
            case R.id.tv_selecttime:
                intent = new Intent(getApplicationContext(), TimePickerActivity.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.tv_addpic:
                showPopWin();
                break;
            case R.id.tv_fb:
                 // All form values are read at the moment of publishing; the category text is
                 // taken from the view, not from a picker result.
                 myService = et_wy.getText().toString();
                 typename = tv_qzlx.getText().toString();
                 moneyReward = et_sj.getText().toString();
                 demandDetails = editText.getText().toString();
                // Checks reward, then validity, then details; the first one missing shows its
                // toast and stops, and myService is never required.
                if (moneyReward != null && !moneyReward.isEmpty()) {
                    if (demandEffDate != null && !demandEffDate.isEmpty()) {
                        if (demandDetails != null && !demandDetails.isEmpty()) {
                            publishDemand();
                        } else {
                            Toast.makeText(this, "请详细描述您的需求", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, "请选择有效期", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "请输入赏金", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_qt:
                // One-day validity: this button turns yellow with white text and the other grey,
                // so exactly one looks selected.
                demandEffDate = "1";
                tv_qt.setBackgroundResource(R.drawable.shape_yellow_25);
                tv_yt.setBackgroundResource(R.drawable.shape_gray_25);
                tv_qt.setTextColor(Color.parseColor("#ffffff"));
                tv_yt.setTextColor(Color.parseColor("#C5C5C5"));
                break;
            case R.id.tv_yt:
                // Seven-day validity, the mirror of the one-day case.
                demandEffDate = "7";
                tv_yt.setBackgroundResource(R.drawable.shape_yellow_25);
                tv_qt.setBackgroundResource(R.drawable.shape_gray_25);
                tv_yt.setTextColor(Color.parseColor("#ffffff"));
                tv_qt.setTextColor(Color.parseColor("#C5C5C5"));
                break;
            case R.id.tv_selectadress:
                intent = new Intent(getApplicationContext(), AdressActivity.class);
                startActivityForResult(intent, 0);
                break;
        }
    }

    /**
     * Creates the photo source popup on first use only, so listeners are attached once; later
     * calls just show it again over the dimmed background.
     */
    private void showPopWin() {
        // The dim view v_bg is hidden by the dismiss listener, so every way of closing the popup
        // restores the screen.
        if (pop == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.pop_window, null);
            pop = MyUtils.createPop(this, contentView);
            TextView tv_ps = (TextView) contentView.findViewById(R.id.tv_ps);
            tv_ps.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final FileStorage fileStorage = new FileStorage();
                    File file = fileStorage.createIconFile();
                    if (Build.VERSION.SDK_INT >= 24) {
                        imageUri = FileProvider.getUriForFile(
                                ReleaseXQActivity.this,
                                "com.bugull.cameratakedemo.fileprovider",
                                file);
                        Log.e("file1", file + "'");
                    } else {
                        imageUri = Uri.fromFile(file);
                        Log.e("file222222222", file + "---" + imageUri);
                    }
                    Intent intent =new Intent();
                    if (Build.VERSION.SDK_INT >= 24) {
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,imageUri);
                        // Request code 2 marks a camera capture; onActivityResult reads the photo
                        // back from imageUri, not from the returned intent.
                        startActivityForResult(intent, 2);
                    pop.dismiss();
                }
            });
            contentView.findViewById(R.id.tv_xc).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Request code 1 marks a gallery pick; the chosen item comes back as a URI in
                    // the result data.
                    Intent picture = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(picture, 1);
                    pop.dismiss();
                }
            });
            contentView.findViewById(R.id.tv_qx).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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
        // Shown before the popup and hidden by its dismiss listener, so the dim layer follows the
        // popup's lifetime.
        v_bg.setVisibility(View.VISIBLE);
        pop.showAtLocation(findViewById(R.id.activity_release_xq), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Handles two separate schemes: request 0 results are told apart by custom result codes, and
     * RESULT_OK results are told apart by request code (1 gallery, 2 camera).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Custom result codes: 1 is a picked address, 0 the time picker, 2 a picked category;
        // these are not the standard RESULT_OK value.
        if (requestCode == 0) {
            switch (resultCode) {
                // The address is city, area and delivery address joined with no separator and then
                // preferred over the located address.
                case 1:
                    selectAdress = data.getStringExtra("cityName") + data.getStringExtra("areaName") + data.getStringExtra("deliveryAddress");
                    tv_adress.setText(selectAdress);
                    break;
                case 0:
                    // 选择的时间不显示
                    if (false && data.hasExtra("time")) {
                        tv_selecttime.setText(data.getStringExtra("time"));
                    }
                    break;
                // Category and id are each replaced only if present, then the label is refreshed
                // either way.
                case 2:
                    if (data.hasExtra("type"))
                        typename = data.getStringExtra("type");
                    if(data.hasExtra("skuTypeId"))skuTypeId=data.getStringExtra("skuTypeId");
                    tv_qzlx.setText(typename);
            }
        }
        // RESULT_OK is -1, so none of the custom request 0 codes above reach this block.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Turns the picked image URI into a file path by the route that fits its form,
                // then records and uploads it; an empty path abandons the pick.
                case 1:
                    String picturePath="";
                    if (data != null) {
                        Uri selectedImage = data.getData();
                        if(Build.VERSION.SDK_INT >=19){
                            // Document URIs from API 19 carry an id rather than a path, so the
                            // path must be looked up through the owning provider.
                            if(DocumentsContract.isDocumentUri(this,selectedImage)){
                                String docId = DocumentsContract.getDocumentId(selectedImage);
                                if ("com.android.providers.media.documents".equals(selectedImage.getAuthority())){
                                    // Media document ids look like type:number, so for "image:42"
                                    // the selection becomes "_id=42" against the external images
                                    // table.
                                    String id = docId.split(":")[1];
                                    String selection = MediaStore.Images.Media._ID +"="+id;
                                    picturePath=getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,selection);
                                }else if("com.android.downloads.documents".equals(selectedImage.getAuthority()) && TextUtils.isDigitsOnly(docId)){
                                    // A digits-only download id is appended to the public
                                    // downloads URI, for example id 15 gives
                                    // .../public_downloads/15.
                                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),Long.valueOf(docId));
                                    picturePath=getImagePath(contentUri,null);
                                }
                            }else if("content".equalsIgnoreCase(selectedImage.getScheme())){
                                // Ordinary content URIs are queried directly for their DATA
                                // column.
                                picturePath=getImagePath(selectedImage,null);
                            }else if("file".equalsIgnoreCase(selectedImage.getScheme())){
                                picturePath=selectedImage.getPath();
                            }
                        }else{
                            //4.4以下系统使用这个方法处理图片
                            String[] filePathColumns ={MediaStore.Images.Media.DATA};
                            // Below API 19 the DATA column is queried straight from the returned
                            // URI; a null cursor abandons the pick.
                            Cursor c = getContentResolver().query(selectedImage,filePathColumns,null,null,null);
                            if (c == null) break;
                            c.moveToFirst();
                            int columnIndex = c.getColumnIndex(filePathColumns[0]);
                            picturePath = c.getString(0);
                            c.close();
                        }
                        Log.e("photo", picturePath + "");
                        // An unresolved path, for example from a document authority not handled
                        // above, ends the pick with no upload.
                        if (TextUtils.isEmpty(picturePath)) break;
                        // The file is recorded and then uploaded under its full path, which also
                        // becomes the multipart filename.
                        addFile(picturePath);
                        File imageFile = new File(picturePath);
                        uploadImg(imageFile, picturePath);
                    }
                    break;
                // Camera result: re-encodes the captured photo into a timestamped JPEG in an xxk
                // folder on external storage, then uploads it; nothing happens if storage is not
                // mounted.
                case 2:
                    String sdState = Environment.getExternalStorageState();
                    if(sdState.equals(Environment.MEDIA_MOUNTED)) {
                        // The pattern yields a 14-digit timestamp, so the file name is that stamp
                        // plus .jpg.
                        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                        Date date = new Date();
                        String name = format.format(date) +".jpg";
                        String timestamp = format.format(date);
                        Log.e("str+name", name + "=====" + timestamp);
                        // Only the bare file name is recorded here, not the full path of the saved
                        // copy.
                        addFile(name);
                        Bitmap bitmap = null;
                        try {
                            // Decoding through the content resolver works for both the
                            // FileProvider URI and the file URI set before capture.
                            bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri));
                            Log.e("onActivityResultimageuri",imageUri+"");
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        // A failed decode, such as when the camera wrote nothing, stops here
                        // before any file is created.
                        if (bitmap == null) break;
                        Log.e("onActivityResult",format.format(date) + "," + date+ "," + name + "," + imageUri);
                        FileOutputStream out = null;
                        // mkdirs returns false when the folder already exists, which is fine since
                        // only the folder's presence matters.
                        File dir = new File(Environment.getExternalStorageDirectory(), "xxk");
                        dir.mkdirs();// 创建文件夹
                        String filename2 = dir.getPath() + "/" + name ;// 文件名
                        Log.e("onActivityResultfilename2",filename2+"");
                        try {
                            out = new FileOutputStream(filename2);
                            // JPEG quality 50 shrinks the photo before upload; the result flag is
                            // only logged.
                            Boolean compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
                            Log.e("onActivityResultfilename2","fout:"+out+"boolean:"+compressed);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } finally {
                            if (out != null) {
                                try {
                                    out.flush();
                                    out.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        File imageFile = new File(filename2);
                        Log.e("onActivityResultfilename2","filename2:"+filename2+"---"+filename2.getBytes().toString());
                        // Uploads the saved copy, sending the bare timestamp name as the multipart
                        // filename.
                        uploadImg(imageFile, name);
                    }
                    break;
            }
        }
    }
    /**
     * Returns the DATA column of the first row matching the selection, or null when there is no
     * cursor or no row.
     */
    private String getImagePath(Uri uri, String selection){
        String path = null;
        Cursor cursor = getContentResolver().query(uri,null,selection,null,null);
        if(cursor !=null){
            if(cursor.moveToFirst()){
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }
    /**
     * Replaces the entry at position if the list already reaches it, otherwise appends; with
     * position 0 the first image is appended and each later one overwrites index 0.
     */
    private void addFile(String path) {
        if(mImageFiles.size()>position)
            mImageFiles.set(position,path);
        else mImageFiles.add(path);
    }

    /**
     * Each upload runs on its own new thread, so several uploads can run at once and finish in any
     * order.
     */
    private void uploadImg(File imageFile, String path) {
        mRunable = new upLoadImgRunable(imageFile, path);
        new Thread(mRunable).start();
    }

    /**
     * Background task that posts one file as multipart form data and, on success, adds the
     * returned URL to mImages and signals mHandler.
     */
    class upLoadImgRunable implements Runnable {
        private File file;
        private String path;

        public upLoadImgRunable(File imageFile, String path) {
            this.file = imageFile;
            this.path = path;
        }

        /**
         * Runs off the main thread, so every view change goes through runOnUiThread or mHandler.
         */
        @Override
        public void run() {
            RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            // The part is named file and carries the given path or name as its filename in a
            // hand-built Content-Disposition header.
            Headers header = Headers.of("Content-Disposition", "form-data; name=\"file\";filename=\"" + path + "\"");
            builder.addPart(header, fileBody).build();
            RequestBody requestBody = builder.build();
            Request request = new Request.Builder()
                    .url("https://app.demo-service.example//picture/uploadImg.html")
                    .post(requestBody)
                    .build();

            OkHttpClient mOkHttpClient = new OkHttpClient();
            Response response = null;
            try {
                // A blocking call, acceptable only because this runs on a worker thread.
                response = mOkHttpClient.newCall(request).execute();
                final String jsonString = response.body().string();
                // An HTTP failure shows a generic network toast; the body has already been read
                // but is not parsed.
                if (!response.isSuccessful()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ReleaseXQActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                        JSONObject jsonObject = new JSONObject(jsonString);
                        int errorCode = jsonObject.getInt("errorCode");
                        // Server errorCode 0 means success; the image URL is preLink followed by
                        // fileName, and any other code shows the server's errorMsg.
                        if (errorCode == 0) {
                            String fileName = MyUtils.JsonString(jsonObject, "fileName");
                            String preLink = MyUtils.JsonString(jsonObject, "preLink");
                            // Message 0 makes mHandler refresh all thumbnails and image fields
                            // from mImages; the null check skips this after onDestroy.
                            addImages(preLink + fileName);
                            if (mHandler != null) mHandler.sendEmptyMessage(0);
                        } else {
                            final String errorMsg = jsonObject.getString("errorMsg");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(ReleaseXQActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }

            } catch (IOException e) {
                Log.d("TAG", "upload IOException ", e);
            } catch (JSONException e) {
                Log.d("TAG", "upload JSONException ", e);
            }
        }
    }

    /**
     * Silently drops any URL beyond the ninth, matching the nine thumbnail views and image fields.
     */
    private void addImages(String str) {
        if (mImages.size() < 9) {
            mImages.add(str);
        }
    }

    private String mPublicPhotoPath = "";

    /**
     * Runs on the main thread: message 0 rebuilds the image grid after an upload, message 1 shows
     * the current address after a location fix.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Redraws every thumbnail from mImages each time, so the nth uploaded URL always
                // fills the nth view and image field.
                case 0:
                    if (mImages.size() > 0) {
                        ll_xq_pic1.setVisibility(View.VISIBLE);
                        // The first thumbnail's width is known only after layout, so row heights
                        // are set in a one-time layout listener that removes itself.
                        iv_xq_1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                iv_xq_1.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                picWidth=iv_xq_1.getWidth();
                                // Height is three quarters of width, for example 240 px wide gives
                                // 180 px, applied to all three rows.
                                picHeight=iv_xq_1.getWidth()*3/4;
                                ViewGroup.LayoutParams lp = ll_xq_pic1.getLayoutParams();
                                lp.height = iv_xq_1.getWidth() * 3 / 4;
                                ll_xq_pic1.setLayoutParams(lp);
                                ViewGroup.LayoutParams lp2 = ll_xq_pic2.getLayoutParams();
                                lp2.height = iv_xq_1.getWidth() * 3 / 4;
                                ll_xq_pic2.setLayoutParams(lp2);
                                ViewGroup.LayoutParams lp3 = ll_xq_pic3.getLayoutParams();
                                lp3.height = iv_xq_1.getWidth() * 3 / 4;
                                ll_xq_pic3.setLayoutParams(lp3);
                            }
                        });
                         // Image fields and views are filled in upload-completion order, which may
                         // differ from the order the photos were picked.
                         imageOne = mImages.get(0);
                        Glide.with(ReleaseXQActivity.this).load(mImages.get(0)).asBitmap().placeholder(R.mipmap.xxk_default).into(iv_xq_1);
                        if(mImages.size()>1) {
                            imageTwo = mImages.get(1);
                            Glide.with(ReleaseXQActivity.this).load(mImages.get(1)).asBitmap().placeholder(R.mipmap.xxk_default).into(iv_xq_2);
                        }
                        if(mImages.size()>2){
                            imageThree = mImages.get(2);
                            Glide.with(ReleaseXQActivity.this).load(mImages.get(2)).asBitmap().placeholder(R.mipmap.xxk_default).into(iv_xq_3);
                        }
                        if(mImages.size()>3){
                            imageFour = mImages.get(3);
                            // The second row appears with the fourth image, and the third row with
                            // the seventh below.
                            ll_xq_pic2.setVisibility(View.VISIBLE);
                            Glide.with(ReleaseXQActivity.this).load(mImages.get(3)).asBitmap().placeholder(R.mipmap.xxk_default).into(iv_xq_4);
                        }
                        if(mImages.size()>4){
                            imageFive = mImages.get(4);
                            Glide.with(ReleaseXQActivity.this).load(mImages.get(4)).asBitmap().placeholder(R.mipmap.xxk_default).into(iv_xq_5);
                        }
                        if(mImages.size()>5){
                            imageSix = mImages.get(5);
                            Glide.with(ReleaseXQActivity.this).load(mImages.get(5)).asBitmap().placeholder(R.mipmap.xxk_default).into(iv_xq_6);
                        }
                        if(mImages.size()>6){
                            imageSeven = mImages.get(6);
                            ll_xq_pic3.setVisibility(View.VISIBLE);
                            Glide.with(ReleaseXQActivity.this).load(mImages.get(6)).asBitmap().placeholder(R.mipmap.xxk_default).into(iv_xq_7);
                        }
                        if(mImages.size()>7){
                            imageEight = mImages.get(7);
                            Glide.with(ReleaseXQActivity.this).load(mImages.get(7)).asBitmap().placeholder(R.mipmap.xxk_default).into(iv_xq_8);
                        }
                        if(mImages.size()>8){
                            imageNine = mImages.get(8);
                            Glide.with(ReleaseXQActivity.this).load(mImages.get(8)).asBitmap().placeholder(R.mipmap.xxk_default).into(iv_xq_9);
                        }
                         }
                    break;
                case 1:
                    // A hand-picked address takes priority; otherwise the last located address is
                    // shown.
                    tv_adress.setText(selectAdress.isEmpty() ? adress : selectAdress);
                    break;
            }
        }
    };


    /**
     * Set by each location fix and sent as latitude and location in publishDemand; empty if no fix
     * has arrived.
     */
    private String latitude ="";
    private String longitude ="";


    /**
     * Clears pending messages and nulls mHandler, which the location listener and upload threads
     * check before sending.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeMessages(0);
            mHandler.removeMessages(1);
            mHandler = null;
        }
    }

        /**
         * Posts the whole form with fixed serviceWay, type and genderRequire values; on success it
         * clears the shared type selection, opens the finish screen with techCount and closes this
         * one.
         */
        private void publishDemand() {

        // Parameters sent as empty strings include any unfilled image slots and coordinates when
        // no fix has arrived; ip is null when getIp finds no address.
        OkHttpUtils
                .post()
                .url("https://app.demo-service.example/palm/publishDemand.html")
                .addParams("sourceMobile", "android")
                .addParams("token", CalraFenApplication.getKey().toLowerCase())
                .addParams("tokening", app.getSp().getString("tokening"))
                .addParams("memberId", app.getSp().getString("memberId"))
                .addParams("serviceWay", "3")
                .addParams("serviceTypeAll", "")
                .addParams("demandDetails", demandDetails)
                .addParams("ip", getIp())
                .addParams("latitude", latitude)
                .addParams("location", longitude)
                .addParams("type", "0")
                .addParams("skuTypeId", skuTypeId)
                .addParams("moneyReward", moneyReward)
                .addParams("demandEffDate", demandEffDate)
                .addParams("genderRequire", "n")
                .addParams("myService", myService)
                .addParams("demandAddress", selectAdress.isEmpty() ? adress : selectAdress)
                .addParams("imageOne", imageOne)
                .addParams("imageTwo", imageTwo)
                .addParams("imageThree", imageThree)
                .addParams("imageFour", imageFour)
                .addParams("imageFive", imageFive)
                .addParams("imageSix", imageSix)
                .addParams("imageSeven", imageSeven)
                .addParams("imageEight", imageEight)
                .addParams("imageNine", imageNine)
                .build()
                .execute(new publishTechnicalCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(getApplicationContext(),"网络异常",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(publishDemandModel response, int id) {
                        if(response!=null){
                            // errorCode is compared as text, so only the exact string "0" counts
                            // as success.
                            if(!response.errorCode.equals("0")){
                                Toast.makeText(getApplicationContext(),response.errorMsg,Toast.LENGTH_SHORT).show();
                            }else{
                                Toast.makeText(getApplicationContext(),"发布成功",Toast.LENGTH_SHORT).show();
                                // Clears the shared category selection only after a successful
                                // publish, so a failed attempt keeps it.
                                app.getInfo().types.clear();
                                Intent intent = new Intent(getApplicationContext(), ReleaseFinishActivity.class);
                                intent.putExtra("techCount",response.techCount);
                                startActivity(intent);
                                ReleaseXQActivity.this.finish();
                            }
                        }
                    }
                });
    }

    /**
     * Returns the device IPv4 address for the active network, or null when there is no connection
     * or no address is found.
     */
    private String getIp() {
        ConnectivityManager conMan = (ConnectivityManager) this.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // 获取手机的连接服务管理器，这里是链接管理器类
        NetworkInfo info = conMan.getActiveNetworkInfo();
        if(info!=null&&info.isConnected()){
            // On mobile data, returns the first non-loopback IPv4 address found across all
            // interfaces, in enumeration order.
            if(info.getType() == ConnectivityManager.TYPE_MOBILE){//当前使用2G/3G/4G网络
                try{
                    for(Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();en.hasMoreElements();){
                        NetworkInterface intf = en.nextElement();
                        for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                            InetAddress inetAddress = enumIpAddr.nextElement();
                            if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                                return inetAddress.getHostAddress();
                            }
                        }
                    }
                }catch(SocketException e){
                    e.printStackTrace();
                }

            }else if(info.getType() == ConnectivityManager.TYPE_WIFI){//当前使用无线网络
                WifiManager wifiManager = (WifiManager) this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);//获得WifiManager
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                // On Wi-Fi, the integer address from WifiManager is converted to dotted text by a
                // helper in ReleaseSkillsDetailActivity.
                return ReleaseSkillsDetailActivity.intIP2StringIP(wifiInfo.getIpAddress());//得到IPV4地址
            }
        } else{
            //当前无网络连接,请在设置中打开网络
            return null;
        }
        // Also reached for connected network types other than mobile or Wi-Fi, and when the
        // interface scan finds nothing.
        return null;
    }
}

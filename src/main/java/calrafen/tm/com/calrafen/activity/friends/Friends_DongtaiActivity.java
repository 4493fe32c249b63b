/*
 * Lets the user post a text entry with up to nine photos and the current location to the backend.
 * Each picked photo is recompressed into the cache directory and uploaded on its own background
 * thread. Each upload adds the returned link to a comma-terminated string that the submit button
 * sends along with the text, coordinates and city. A location client started in the lifecycle
 * callbacks fills the city and the coordinates on the application info object, and each lifecycle
 * callback re-prompts for GPS when it is off. Removing a photo in the grid strips its link from
 * the same string under the activity lock that the uploads also take.
 */
package calrafen.tm.com.calrafen.activity.friends;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;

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
import calrafen.tm.com.calrafen.adapter.friendAdapter.Friends_DongtaiAdapter;
import calrafen.tm.com.calrafen.interfaces.friends.RecyclerItemClickListener;
import calrafen.tm.com.calrafen.utils.AlertListenter;
import calrafen.tm.com.calrafen.utils.AlertTools;
import calrafen.tm.com.calrafen.utils.MyUtils;

public class Friends_DongtaiActivity extends Activity implements View.OnClickListener {
    /**
     * Backing list shared with the grid adapter, the photo picker and the preview;
     * onActivityResult refills it and the delete handler removes from it.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<String>();
    private RecyclerView fabupc;
    private Friends_DongtaiAdapter fdAdapter;
    private TextView limitnum, tv_title, tv_dianjifabu, testtest;
    private EditText fabutext;
    private ImageView iv_back;
    private String dateStr;
    private String city;
    private CalraFenApplication app;
    private LocationClient mLocationClient;
    private ArrayList<String> mImages;
    private ArrayList<String> mImageFiles;
    /**
     * Maps each original photo path to the link returned by its upload, so a removed photo's link
     * can be found and stripped from imageLinks.
     */
    private HashMap<String, String> mLinks = new HashMap<>();
    private upLoadImgRunable mRunable;
    /**
     * Index addFile writes to; nothing in this class changes it from 0.
     */
    private int position = 0;
    /**
     * Uploaded links, each followed by a comma, for example "a,b," after two uploads; sent as the
     * images parameter and reset on each new pick.
     */
    private String imageLinks;
    private Uri imageUri;
    /**
     * Only message 2, sent after a location fix, has a case, and it just logs the city; other
     * message codes fall through with no effect.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    Log.e("handleMessage", "" + city);
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends_dongtai);
        mImages = new ArrayList<>();
        mImageFiles = new ArrayList<>();
        imageLinks = "";
        app = (CalraFenApplication) getApplication();
        // The date string is computed once, when the screen is created, not when the post is sent.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        dateStr = formatter.format(curDate);
        initView();
        // setLocationOption uses mLocationClient, so it must run after initView has created the
        // client and before start().
        setLocationOption();
        mLocationClient.start();
    }

    /*
    *初始化布局；限制内容字数；地理位置信再筛选；照片选择展示；提交个人动态
    * */
    private void initView() {
        testtest = (TextView) findViewById(R.id.testtest);
        ArrayList<String> pics = new ArrayList<>();
        //布局
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_dianjifabu = (TextView) findViewById(R.id.tv_right);
        tv_title.setText("发布动态");
        iv_back.setOnClickListener(this);
        tv_dianjifabu.setVisibility(View.VISIBLE);
        tv_dianjifabu.setText("提交");
        tv_dianjifabu.setOnClickListener(this);
        //限制文字数
        fabutext = (EditText) findViewById(R.id.fabutext);
        limitnum = (TextView) findViewById(R.id.limitnum);
        limitnum.setText("400");
        fabutext.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter may go negative: with 403 characters it shows -3 until the trim
                // below runs.
                int number = 400 - s.length();
                limitnum.setText("" + number);
                selectionStart = fabutext.getSelectionStart();
                selectionEnd = fabutext.getSelectionEnd();
                // temp holds the text from the last onTextChanged. Past 400 characters, one
                // character before the cursor is deleted, e.g. typing at position 401 removes
                // index 400 to 401.
                if (temp.length() > 400) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;
                    // setText fires this watcher again with the shortened text, and the cursor is
                    // then clamped so it never exceeds the new length.
                    fabutext.setText(s);
                    fabutext.setSelection(Math.min(tempSelection, s.length()));
                }
            }
        });
        //地理位置信息
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // The longitude is stored in the info field named location. The client is stopped
                // after the first fix, and the handler null check keeps a late fix from posting to
                // a destroyed screen.
                city = bdLocation.getCity();
                Log.e("fabudongtai", "" + city);
                app.getInfo().latitude = "" + bdLocation.getLatitude();
                app.getInfo().location = "" + bdLocation.getLongitude();
                if (mHandler != null) mHandler.sendEmptyMessage(2);
                mLocationClient.stop();
            }
        });
        //选择照片并展示
        fabupc = (RecyclerView) findViewById(R.id.fabupc);
        fabupc.setOnClickListener(this);
        fdAdapter = new Friends_DongtaiAdapter(this, selectedPhotos);
        fabupc.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        fabupc.setAdapter(fdAdapter);
        fabupc.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, final int position) {
                        // Looks up the visible child at this index and its holder to reach the
                        // per-item delete button.
                        View v = fabupc.getChildAt(position);
                        final Friends_DongtaiAdapter.PhotoViewHolder viewHolder = (Friends_DongtaiAdapter.PhotoViewHolder) fabupc.getChildViewHolder(v);
                        Log.e("onItemClick", "" + viewHolder.itemView.findViewById(R.id.delall));
                        if (viewHolder.itemView.findViewById(R.id.delall) != null) {
                            Log.e("onItemClick:true", "true");
                            viewHolder.itemView.findViewById(R.id.delall).setVisibility(View.VISIBLE);
                            viewHolder.itemView.findViewById(R.id.delall).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Log.e("onItemClick:true", "trueonclick");
                                    synchronized (Friends_DongtaiActivity.this) {
                                        // Removes the photo, looks up its link and cuts "link,"
                                        // out of imageLinks. It locks the activity, the same
                                        // monitor addImages holds, so this cannot interleave with
                                        // an upload appending a link.
                                        imageLinks = imageLinks.replace(mLinks.get(selectedPhotos.remove(position)) + ",", "");
                                    }
                                    fdAdapter.notifyDataSetChanged();
                                }
                            });
                        } else {
                            Log.e("onItemClick:null", "" + fabupc.getChildViewHolder(v));
                        }
                        // view type 1 is the "add photo" cell
                        if (fdAdapter.getItemViewType(position) == 1) {
                            PhotoPicker.builder()
                                    .setPhotoCount(9)
                                    .setShowCamera(true)
                                    .setPreviewEnabled(true)
                                    .setSelected(selectedPhotos)
                                    .start(Friends_DongtaiActivity.this);
                        } else {
                            PhotoPreview.builder()
                                    .setPhotos(selectedPhotos)
                                    .setCurrentItem(position)
                                    .start(Friends_DongtaiActivity.this);
                        }
                    }
                })
        );


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right:
                // Only an exactly empty text is rejected; text of spaces alone is still posted.
                if (fabutext.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "请添加发布内容", Toast.LENGTH_SHORT).show();
                } else {
                    Log.e("onClick: ", "fabule");
                    fabu();
                }
                break;
        }
    }

    @Override
    //请求照相机返回数据； 获得相册中的图片
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's request code and 666 are handled. The GPS settings screen is started
        // with request code 0 and lands here ignored.
        if (resultCode != RESULT_OK || (requestCode != 666 && requestCode != PhotoPicker.REQUEST_CODE)) {
            return;
        }
        List<String> photos = null;
        if (data != null) {
            photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            Log.e("onActivityResult: ", "" + photos);
        }
        // A new pick replaces the whole selection: the list and the link string restart, and every
        // photo in the result is processed and uploaded again.
        selectedPhotos.clear();
        imageLinks = "";

        if (photos != null) {
            selectedPhotos.addAll(photos);
            // Per photo: record its path, decode it, write a JPEG at quality 30 into the cache
            // directory under the same file name, then upload that copy.
            for (int i = 0; i < photos.size(); i++) {
                addFile(photos.get(i));
                File dongtaifile = new File(photos.get(i));
                imageUri = Uri.fromFile(dongtaifile);
                Log.e("dongtaifile", "" + imageUri);
                Bitmap photo = null;
                try {
                    photo = BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri));
                    Log.e("onActivityResultimageuri", "" + imageUri);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // A photo that cannot be decoded stays in the grid but is never uploaded, so it
                // gets no link.
                if (photo == null) continue;
                FileOutputStream fout = null;
                try {
                    try {
                        fout = new FileOutputStream(new File(getCacheDir(), dongtaifile.getName()));
                        Boolean bool = photo.compress(Bitmap.CompressFormat.JPEG, 30, fout);
                        Log.e("onActivityResultfilename2", "fout:" + fout + "boolean:" + bool + "");
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                } finally {
                    if (fout != null) {
                        try {
                            fout.flush();
                            fout.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                File file = new File(getCacheDir(), dongtaifile.getName());
                Log.e("filr+path", file + "___" + photos.get(i));
                // The original path is passed as the key, so mLinks maps picker paths, the same
                // strings held in selectedPhotos, to uploaded links.
                uploadImg(file, photos.get(i));
            }
            Log.e("hhhhhhhhhhhhhh", "" + selectedPhotos);
        }

        fdAdapter.notifyDataSetChanged();
    }

    //配置定位参数
    private void setLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll"); //返回的定位结果是百度经纬度,默认值gcj02
        // A scan span of 0 asks for a single fix rather than periodic updates; the listener stops
        // the client after it anyway.
        option.setScanSpan(0);
        option.setIsNeedAddress(true);
        option.setOpenGps(true); //打开gps
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        option.setAddrType("all");
        mLocationClient.setLocOption(option);
    }

    @Override
    public void onStart() {
        super.onStart();
        // If GPS is off, a dialog offers to open the system location settings. The client is then
        // restarted so a fresh fix can refresh the coordinates and city.
        LocationManager lm = (LocationManager) getSystemService(getApplicationContext().LOCATION_SERVICE);
        if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            AlertTools.showDialogMsg2(this, "请开启GPS，以便我们为您提供更精准的服务！", new AlertListenter<Void>() {
                @Override
                public void onSuccess(Void data) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 0);
                }

                @Override
                public void onCancel() {
                }
            });
        }
        mLocationClient.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocationManager lm = (LocationManager) getSystemService(getApplicationContext().LOCATION_SERVICE);
        // Repeats the GPS prompt every time the screen returns to the foreground, without
        // restarting the location client.
        if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            AlertTools.showDialogMsg2(this, "请开启GPS，以便我们为您提供更精准的服务！", new AlertListenter<Void>() {
                @Override
                public void onSuccess(Void data) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 0);
                }

                @Override
                public void onCancel() {
                }
            });
        }
        Log.e("onResume", "onResume");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        super.onResume();
        // Same GPS prompt and client restart as onStart, run again when the activity comes back
        // from being stopped.
        LocationManager lm = (LocationManager) getSystemService(getApplicationContext().LOCATION_SERVICE);
        if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            AlertTools.showDialogMsg2(this, "请开启GPS，以便我们为您提供更精准的服务！", new AlertListenter<Void>() {
                @Override
                public void onSuccess(Void data) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 0);
                }

                @Override
                public void onCancel() {
                }
            });
        }
        mLocationClient.start();
        Log.e("onRestart", "onRestart");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("onPause", "onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e("onStop", "onStop");
    }

    /**
     * Sends the post as a GET with the text, the link string, the stored coordinates and the city.
     * The city is null if no fix has arrived yet.
     */
    private void fabu() {
        Log.e("fabu", "" + imageLinks);
        Log.e("fabu: ", "" + city);
        OkHttpUtils.get()
                .url("https://app.backend.example/palm/saveMemberCircle.html")
                .addParams("sourceMobile", "android")
                .addParams("token", CalraFenApplication.getKey().toLowerCase())
                .addParams("tokening", app.getSp().getString("tokening"))
                .addParams("memberId", app.getSp().getString("memberId"))
                .addParams("content", fabutext.getText().toString())
                .addParams("images", imageLinks)
                .addParams("latitude", app.getInfo().latitude)
                .addParams("longitude", app.getInfo().location)
                .addParams("address", city)
                .build()
                .execute(new Callback() {
                    // Network failures and the delivered result are ignored, so the user gets no
                    // feedback on an error.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(Object response, int id) {
                    }

                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        // Reads the body as JSON. Only errorCode "0", compared as a string, opens
                        // the friends list and closes this screen; any other code leaves the user
                        // here.
                        String str = response.body().string();
                        JSONObject s = new JSONObject(str);
                        String errorCode = s.getString("errorCode");
                        Log.e("errorCode", "" + errorCode);
                        if ("0".equals(errorCode)) {
                            Intent i = new Intent(Friends_DongtaiActivity.this, FriendsActivity.class);
                            startActivity(i);
                            Friends_DongtaiActivity.this.finish();
                        }
                        return str;
                    }
                });
    }


    /**
     * Overwrites the entry at position when the list already reaches that index, otherwise
     * appends.
     */
    private void addFile(String filePath) {
        Log.e("图片5", "" + filePath);
        if (mImageFiles.size() > position) {
            mImageFiles.set(position, filePath);
        } else {
            mImageFiles.add(filePath);
        }
    }

    private void uploadImg(File filename, String filepath) {
        Log.e("图片6", "" + filename + "--path:" + filepath);
        // Each photo gets its own thread; mRunable keeps only the most recent runnable.
        mRunable = new upLoadImgRunable(filename, filepath);
        new Thread(mRunable).start();
    }

    /*
    * 获取上传图片后的提交链接，保存，用以提交信息
    * */
    private synchronized void addImages(String file, String path) {
        mLinks.put(file, path);
        if (mImages.size() < 9) {
            mImages.add(path);
        }
        imageLinks = imageLinks + path + ",";
        Log.e("图片4", "" + imageLinks);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting the handler to null makes the upload threads and the location callback skip
        // their sendEmptyMessage calls after destruction.
        if (mHandler != null) {
            mHandler.removeMessages(0);
            mHandler.removeMessages(1);
            mHandler = null;
        }
    }

    /**
     * Uploads one compressed file and hands the returned link to addImages; it runs off the main
     * thread, so all toasts go through runOnUiThread.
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
            // The file is sent as raw bytes in one multipart form part named file, with the
            // original photo path as its filename.
            RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), file);
            Log.e("图片1", "" + file);
            MultipartBody.Builder builder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM);
            RequestBody requestBody = builder
                    .addPart(Headers.of("Content-Disposition", "form-data; name=\"file\";filename=\"" + path + "\""), body).build();
            Log.e("图片2", "" + requestBody);
            Request request = new Request.Builder()
                    .url("https://app.backend.example//picture/uploadImg.html")
                    .post(requestBody)
                    .build();
            OkHttpClient mOkHttpClient = new OkHttpClient();
            try {
                // Blocking call, which is allowed here only because run() executes on a worker
                // thread.
                Response response = mOkHttpClient.newCall(request).execute();
                Log.e("图片3", "" + request.toString());
                String result = response.body().string();
                // A non-success HTTP status shows a generic network error toast and adds no link.
                if (!response.isSuccessful()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(Friends_DongtaiActivity.this, "网络异常", Toast.LENGTH_SHORT).show();

                        }
                    });
                } else {

                    JSONObject jsonObject = new JSONObject(result);
                    int errorCode = jsonObject.getInt("errorCode");
                    // On errorCode 0 the link is preLink followed by fileName, e.g. "p/" and
                    // "x.jpg" give "p/x.jpg".
                    if (errorCode == 0) {

                        String fileName = MyUtils.JsonString(jsonObject, "fileName");
                        Log.e("fileName", "" + fileName);
                        String preLink = MyUtils.JsonString(jsonObject, "preLink");
                        Log.e("preLink", "" + preLink);
                        addImages(path, preLink + fileName);
                        if (mHandler != null) mHandler.sendEmptyMessage(0);
                    } else {
                        // Any other code shows the server's errorMsg as a toast.
                        final String errorMsg = jsonObject.getString("errorMsg");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(Friends_DongtaiActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            } catch (IOException e) {
                // I/O and JSON failures are only logged; the photo stays in the grid with no link
                // in imageLinks.
                Log.d("TAG", "upload IOException ", e);
            } catch (JSONException e) {
                Log.d("TAG", "upload JSONException ", e);
            }
        }

    }
}

/*
 * Collects a skill certification form (skill name, real name, number, notes and three photos) and
 * posts it to the server. Tapping a photo slot stores its index in position and opens the gallery.
 * onActivityResult then resolves the file path, shows an uploading image in that slot and starts a
 * background thread that uploads the file as multipart. On success the thread stores the returned
 * preLink + fileName in that slot's photo field and sends a handler message so the UI thread loads
 * the URL into the slot. Submitting checks the fields in order and calls setTechCertifi only when
 * all three photo URLs are set, so every upload must succeed first.
 */
package calrafen.tm.com.calrafen.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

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
import calrafen.tm.com.calrafen.utils.MyUtils;

public class SetTechCertifiActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Local paths of the picked images, placed by addFile: an existing index is replaced,
     * otherwise the path is appended.
     */
    private ArrayList<String> mImageFiles = new ArrayList<>();

    private TextView back;
    private TextView title;
    private EditText et_jnmc;
    private EditText et_zsxm;
    private EditText et_zjbh;
    private EditText et_fjsm;
    private TextView tv_zjbh;
    private TextView tv_fjsm;
    private TextView tv_tjrz;
    /**
     * Uploaded image URLs, placed by addImages with the same replace-or-append rule and keyed by
     * the current position.
     */
    private ArrayList<String> mImages = new ArrayList<>();
    /**
     * Slot index: 0 for iv_zjzm, 1 for iv_zsfm, 2 for iv_sczj; onClick sets it and
     * onActivityResult reads it after the picker returns.
     */
    private int position = 0;
    private ImageView iv_zjzm;
    private ImageView iv_zsfm;
    private ImageView iv_sczj;
    private String techName = "";
    private String realName = "";
    private String techNum = "";
    private String techInstructions = "";
    /**
     * The three photo fields stay empty until an upload succeeds; submission treats null or empty
     * as not uploaded.
     */
    private String certifiPositivePhoto = "";
    private String certifiBackPhoto = "";
    private String handhCertifiPhoto = "";
    private CalraFenApplication app;
    private TextView tv_jnmc;
    private TextView tv_zsxm;

    /**
     * Created as a field initializer, so it is bound to the thread that builds the activity and
     * handles messages there; the upload thread uses it to get back to that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // arg1 carries the slot index; any value other than 0, 1 or 2 changes no view.
                    int p = msg.arg1;
                    if (p == 0) {
                        // Uses the application context, so the load is tied to the application
                        // rather than to this activity.
                        Glide.with(getApplicationContext()).load(certifiPositivePhoto).asBitmap()
                                .placeholder(R.mipmap.xxk_default).into(iv_zjzm);
                    } else if (p == 1) {
                        Glide.with(getApplicationContext()).load(certifiBackPhoto).asBitmap()
                                .placeholder(R.mipmap.xxk_default).into(iv_zsfm);
                    } else if (p == 2) {
                        Glide.with(getApplicationContext()).load(handhCertifiPhoto).asBitmap()
                                .placeholder(R.mipmap.xxk_default).into(iv_sczj);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_tech_certifi);
        app= (CalraFenApplication) getApplication();
        initView();
        setData();
    }

    private void setData() {
        // Limits 30, 4, 30 and 140 are only displayed; the watcher never trims text, so five
        // characters in et_zsxm show "5/4".
        et_jnmc.addTextChangedListener(new MyTextChangeListener(30,et_jnmc,tv_jnmc));
        et_zsxm.addTextChangedListener(new MyTextChangeListener(4,et_zsxm,tv_zsxm));
        et_zjbh.addTextChangedListener(new MyTextChangeListener(30,et_zjbh,tv_zjbh));
        et_fjsm.addTextChangedListener(new MyTextChangeListener(140,et_fjsm,tv_fjsm));
    }

    private void initView() {
        back = (TextView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        et_jnmc = (EditText) findViewById(R.id.et_jnmc);
        et_zsxm = (EditText) findViewById(R.id.et_zsxm);
        et_zjbh = (EditText) findViewById(R.id.et_zjbh);
        et_fjsm = (EditText) findViewById(R.id.et_fjsm);
        tv_jnmc = (TextView) findViewById(R.id.tv_jnmc);
        tv_zsxm=(TextView)findViewById(R.id.tv_zsxm);
        tv_zjbh = (TextView) findViewById(R.id.tv_zjbh);
        tv_fjsm = (TextView) findViewById(R.id.tv_fjsm);
        iv_zjzm = (ImageView) findViewById(R.id.iv_zjzm);
        iv_zsfm = (ImageView) findViewById(R.id.iv_zsfm);
        iv_sczj = (ImageView) findViewById(R.id.iv_sczj);
        tv_tjrz = (TextView) findViewById(R.id.tv_tjrz);

        title.setText("技能认证");
        back.setOnClickListener(this);
        iv_zjzm.setOnClickListener(this);
        iv_zsfm.setOnClickListener(this);
        iv_sczj.setOnClickListener(this);
        tv_tjrz.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_zjzm:
                // position must be set before the picker opens, because the result arrives later
                // with only request code 1.
                position = 0;
                Intent picture = new Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // All three slots use request code 1; position alone tells them apart.
                startActivityForResult(picture, 1);
                break;
            case R.id.iv_zsfm:
                position = 1;
                Intent picture1 = new Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(picture1, 1);
                break;
            case R.id.iv_sczj:
                position = 2;
                Intent picture2 = new Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(picture2, 1);
                break;
            case R.id.tv_tjrz:
                // Each check stops at the first failure with a toast; techNum is the only text
                // field that may be empty.
                techName = et_jnmc.getText().toString();
                if (techName.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "请输入技能名称", Toast.LENGTH_SHORT).show();
                } else {
                    realName = et_zsxm.getText().toString();
                    if (realName.isEmpty()) {
                        Toast.makeText(getApplicationContext(), "请输入真实姓名", Toast.LENGTH_SHORT).show();
                    } else {
                        techNum = et_zjbh.getText().toString();
                        techInstructions = et_fjsm.getText().toString();
                        if (techInstructions.isEmpty()) {
                            Toast.makeText(getApplicationContext(), "请输入附加说明", Toast.LENGTH_SHORT).show();
                        } else {
                            if (certifiPositivePhoto == null || certifiPositivePhoto.isEmpty()) {
                                Toast.makeText(getApplicationContext(), "请上传证书正面照片", Toast.LENGTH_SHORT).show();
                            } else {
                                if (certifiBackPhoto == null || certifiBackPhoto.isEmpty()) {
                                    Toast.makeText(getApplicationContext(), "请上传证书背面照片", Toast.LENGTH_SHORT).show();
                                } else {
                                    if (handhCertifiPhoto == null || handhCertifiPhoto.isEmpty()) {
                                        Toast.makeText(getApplicationContext(), "请上传手持身份证照", Toast.LENGTH_SHORT).show();
                                    } else {
                                        setTechCertifi();
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    private void setTechCertifi() {
        // Besides the form values, sends the lowercased application key as token, plus tokening
        // and memberId from app.getSp().
        OkHttpUtils.post()
                .url("https://api.example/palm/setTechCertifi.html")
                .addParams("sourceMobile", "android")
                .addParams("token", CalraFenApplication.getKey().toLowerCase())
                .addParams("tokening",app.getSp().getString("tokening"))
                .addParams("memberId", app.getSp().getString("memberId"))
                .addParams("techName", techName)
                .addParams("realName", realName)
                .addParams("techNum", techNum)
                .addParams("techInstructions", techInstructions)
                .addParams("certifiPositivePhoto", certifiPositivePhoto)
                .addParams("certifiBackPhoto", certifiBackPhoto)
                .addParams("handhCertifiPhoto", handhCertifiPhoto)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network error the form keeps its values, so submitting again
                        // resends the same data.
                        Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject json = new JSONObject(response);
                            // getString throws JSONException if either key is missing; the
                            // exception is only printed and no toast appears.
                            String errorCode = json.getString("errorCode");
                            String errorMsg = json.getString("errorMsg");
                            Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
                            // The server message is shown in every case, and the screen closes
                            // only when errorCode is the string "0".
                            if ("0".equals(errorCode)) finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a null intent leaves the slot and its photo field unchanged.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 1:
                    Uri selectedImage = data.getData();
                    String[] filePathColumns = {MediaStore.Images.Media.DATA};
                    // Asks the content resolver for the MediaStore DATA column to turn the picked
                    // URI into a file path; a null cursor ends handling.
                    Cursor c = getContentResolver().query(selectedImage, filePathColumns, null, null, null);
                    if (c == null) break;
                    c.moveToFirst();
                    int columnIndex = c.getColumnIndex(filePathColumns[0]);
                    String picturePath = c.getString(columnIndex);
                    if (picturePath == null) {
                        c.close();
                        break;
                    }
                    // Only one column is projected, so c.getString(0) reads the same DATA value as
                    // picturePath.
                    addFile(c.getString(0));
                    // The slot shows upload_img until the handler replaces it with the uploaded
                    // URL.
                    setDefaultImage();
                    File file = new File(picturePath);
                    // The slot index is passed by value, so the thread writes its result to the
                    // slot chosen for this pick even if the user taps another slot meanwhile.
                    uploadImg(file, c.getString(0), position);
                    c.close();
                    break;
            }
        }
    }

    private void addFile(String path) {
        // Appends when the list is too short: with size 1 and position 2, the path goes to index
        // 1.
        if (mImageFiles.size() > position) {
            mImageFiles.set(position, path);
        } else {
            mImageFiles.add(path);
        }

    }

    private void setDefaultImage() {
        if (position == 0) {
            Glide.with(this).load(R.mipmap.upload_img).asBitmap()
                    .placeholder(R.mipmap.xxk_default).into(iv_zjzm);
        }
        if (position == 1) {
            Glide.with(this).load(R.mipmap.upload_img).asBitmap()
                    .placeholder(R.mipmap.xxk_default).into(iv_zsfm);
        }
        if (position == 2) {
            Glide.with(this).load(R.mipmap.upload_img).asBitmap()
                    .placeholder(R.mipmap.xxk_default).into(iv_sczj);

        }
    }

    /**
     * Each pick starts its own thread and nothing cancels it, so two quick picks can upload at the
     * same time.
     */
    private void uploadImg(final File file, final String path, final int p) {
        new Thread(new upLoadImgRunable(file, path, p)).start();
    }

    class upLoadImgRunable implements Runnable {
        private File file;
        private String path;
        private int p;

        public upLoadImgRunable(File file, String path, int p) {
            this.file = file;
            this.path = path;
            this.p = p;
        }

        @Override
        public void run() {
            final String TAG = "TAG";
            // Sent as the form part "file" with octet-stream type; the filename header carries the
            // full local path.
            RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            RequestBody requestBody = builder.addPart(
                    Headers.of("Content-Disposition", "form-data; name=\"file\";" + "filename=\"" + path + "\""),
                    fileBody).build();
            // execute() blocks until the response arrives, which is why this runs on a separate
            // thread and not the UI thread.
            Request request = new Request.Builder().url("https://api.example//picture/uploadImg.html").post(requestBody).build();
            OkHttpClient mOkHttpClient = new OkHttpClient();
            try {
                Response response = mOkHttpClient.newCall(request).execute();
                // The body is read before the status check, so it is consumed whether or not the
                // call succeeded.
                String jsonString = response.body().string();
                if (!response.isSuccessful()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            Toast.makeText(SetTechCertifiActivity.this, "网络异常",
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    int errorCode = jsonObject.getInt("errorCode");

                    // errorCode 0 means success; the URL is preLink + fileName, so "a/" and
                    // "b.jpg" give "a/b.jpg".
                    if (errorCode == 0) {
                        String fileName = MyUtils.JsonString(jsonObject, "fileName");
                        String preLink = MyUtils.JsonString(jsonObject, "preLink");
                        addImages(preLink + fileName);
                        if (p == 0) {
                            // These fields are written on the upload thread and read on the UI
                            // thread by the handler and by the submit checks.
                            certifiPositivePhoto = preLink + fileName;
                        } else if (p == 1) {
                            certifiBackPhoto = preLink + fileName;
                        } else if (p == 2) {
                            handhCertifiPhoto = preLink + fileName;
                        }
                        // Views must not be touched here, so the slot index goes to mHandler,
                        // which loads the image on its thread.
                        Message msg = new Message();
                        msg.what = 0;
                        msg.arg1 = p;
                        mHandler.sendMessage(msg);
                    } else {
                        final String errorMsg = jsonObject.getString("errorMsg");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                Toast.makeText(SetTechCertifiActivity.this, errorMsg,
                                        Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }

            } catch (IOException e) {
                // IO and JSON errors are only logged: the slot keeps showing upload_img and its
                // photo field keeps its earlier value.
                Log.d(TAG, "upload IOException ", e);
            } catch (JSONException e) {
                Log.d(TAG, "upload JSONException ", e);
            }
        }

    }

    private void addImages(String image) {
        if (mImages.size() > position) {
            mImages.set(position, image);
        } else {
            mImages.add(image);
        }
    }
    class MyTextChangeListener implements TextWatcher {

        private int maxLength;
        private EditText et;
        private TextView tv;

        public MyTextChangeListener(int maxLength, EditText et, TextView tv) {

            this.maxLength = maxLength;
            this.et = et;
            this.tv = tv;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Counts the whole field text rather than the changed span, so pasting or deleting
            // text updates the counter correctly.
            int size = et.getText().toString().length();
            tv.setText(size + "/" + maxLength);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}

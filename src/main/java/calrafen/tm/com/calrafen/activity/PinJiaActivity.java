/*
 * Collects a review for one order: a star score, a comment of at most 120 characters and up to
 * four photos, then posts them to the server. Tapping a photo slot stores its index in position
 * and opens a gallery-or-camera chooser. onActivityResult records the local file name in
 * mImageFiles, shows a placeholder and starts a background upload that captures that index. A
 * successful upload stores the returned URL in mImages at the same index and posts message 0 to
 * mHandler, which draws the image on the UI thread and reveals the next slot through showImage.
 * Delete buttons remove a URL from mImages and redraw the remaining ones shifted left, and the
 * submit button sends the URLs in mImages along with the score and text.
 */
package calrafen.tm.com.calrafen.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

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

/**
 * 评价
 */
public class PinJiaActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView back;

    /**
     * tv_num shows the live character count of the comment as "n/120".
     */
    private TextView title, tv_num;
    private SimpleRatingBar ratingbarId;
    private EditText et_fwjs;
    /**
     * Four photo slots, indexed 0 to 3 in the same order as mImageFiles and mImages; each can show
     * the add icon, the upload placeholder or the uploaded image.
     */
    private ImageView iv_one, iv_two, iv_three, iv_four;
    private RelativeLayout rl_one, rl_two, rl_three, rl_four;
    /**
     * Delete buttons for the four slots; showImage makes one visible once its slot holds an
     * uploaded image, and deleteView hides the last visible one again.
     */
    private ImageView iv_jianone, iv_jiantwo, iv_jianthree, iv_jianfour;
    /**
     * ll_two is shown together with the add icon in iv_four (see showImage) and hidden again by
     * deleteView when three photos drop to two.
     */
    private LinearLayout ll_two;
    private TextView tv_tjpj;

    private CalraFenApplication app;
    /**
     * type and orderId are passed through unchanged to the submit request; each stays empty when
     * the starting Intent lacks that extra.
     */
    private String type = "";
    private String orderId = "";
    /**
     * Local file name per slot, set by addFile before an upload starts and sent by the upload
     * thread as the multipart filename.
     */
    private ArrayList<String> mImageFiles = new ArrayList<>();
    /**
     * Server URL per slot (preLink plus fileName), filled by addImages when an upload succeeds;
     * its size is the number of photos shown, and submit reads up to four entries from it.
     */
    private ArrayList<String> mImages = new ArrayList<>();
    private upLoadImgRunable mRunable;
    /**
     * Index (0 to 3) of the slot tapped last; onActivityResult, addFile and setDefaultImage use it
     * to pick the target slot, the upload task copies it, and deleteView removes the entry at this
     * index.
     */
    private int position = 0;
    /**
     * Chooser entries: index 0 starts a gallery pick (request code 1) and index 1 the camera
     * (request code 2), matching the which value in each dialog listener.
     */
    private String[] items = new String[]{
            "本地照片", "拍照"
    };
    /**
     * Created while the activity object is built on the main thread, so handleMessage runs on the
     * UI thread; the upload thread posts here because views may only be changed from that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // arg1 carries the slot index the upload task copied, not the current position
                    // field, so a tap on another slot during an upload does not move this image.
                    int position = msg.arg1;
                    if (position == 0) {
                        Glide.with(PinJiaActivity.this).load(mImages.get(position))
                                .asBitmap()
                                .placeholder(R.mipmap.xxk_default)
                                .into(iv_one);

                    }
                    if (position == 1) {
                        Glide.with(PinJiaActivity.this).load(mImages.get(position))
                                .asBitmap()
                                .placeholder(R.mipmap.xxk_default)
                                .into(iv_two);

                    }
                    if (position == 2) {
                        Glide.with(PinJiaActivity.this).load(mImages.get(position))
                                .asBitmap()
                                .placeholder(R.mipmap.xxk_default)
                                .into(iv_three);

                    }
                    if (position == 3) {
                        Glide.with(PinJiaActivity.this).load(mImages.get(position))
                                .asBitmap()
                                .placeholder(R.mipmap.xxk_default)
                                .into(iv_four);

                    }
                    // Shows this slot's delete button and opens the next slot for adding.
                    showImage(position);
                    break;
            }
        }
    };
    /**
     * Copied from mImages just before submit; a slot without an uploaded image is sent as an empty
     * string.
     */
    private String imageOne = "";
    private String imageTwo = "";
    private String imageThree = "";
    private String imageFour = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_jia);

        app = (CalraFenApplication) this.getApplication();

        if (getIntent().hasExtra("type")) {
            type = getIntent().getStringExtra("type");
        }

        if (getIntent().hasExtra("orderId")) {
            orderId = getIntent().getStringExtra("orderId");
        }

        // initView must run first, because setData attaches listeners to the views it looks up.
        initView();
        setData();
    }

    private void setData() {

        // Keeps the comment within 120 characters and updates the counter after every edit.
        et_fwjs.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;  //当前输入的全部文字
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
                int number = s.length();
                tv_num.setText(number + "/120");
                selectionStart = et_fwjs.getSelectionStart();
                selectionEnd = et_fwjs.getSelectionEnd();
                //如果字符数目大于120，弹出消息提示框，并且删除超出的部分
                if (temp.length() > 120) {
                    // Removes the character before the cursor, plus any selected text; for
                    // example, with 121 characters and the cursor at the end, index 120 is
                    // deleted, which leaves 120.
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;
                    // setText fires this watcher again, so the counter is refreshed for the
                    // shortened text; the old cursor position is clamped because the text is now
                    // shorter.
                    et_fwjs.setText(s);
                    et_fwjs.setSelection(Math.min(tempSelection, s.length()));
                    Toast.makeText(PinJiaActivity.this, "超过限定数字", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Widths are known only after layout, so this runs at the first layout pass and
        // unregisters itself before resizing anything.
        rl_one.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                PinJiaActivity.this.rl_one.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int width = rl_one.getWidth();
                // 获取当前控件的布局对象
                ViewGroup.LayoutParams params = rl_one.getLayoutParams();
                // Gives rl_one and rl_four a height equal to rl_one's width, which makes rl_one
                // square; rl_two and rl_three are not resized here.
                params.height = width;
                rl_one.setLayoutParams(params);// 使设置好的布局参数应用到控件

                ViewGroup.LayoutParams params4 = rl_four.getLayoutParams();
                params4.height = width;
                rl_four.setLayoutParams(params4);// 使设置好的布局参数应用到控件
            }
        });
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.iv_back);

        title = (TextView) findViewById(R.id.tv_title);
        ratingbarId = (SimpleRatingBar) findViewById(R.id.ratingbarId);
        tv_num = (TextView) findViewById(R.id.tv_num);
        et_fwjs = (EditText) findViewById(R.id.et_fwjs);
        iv_one = (ImageView) findViewById(R.id.iv_one);
        iv_two = (ImageView) findViewById(R.id.iv_two);
        iv_three = (ImageView) findViewById(R.id.iv_three);
        iv_four = (ImageView) findViewById(R.id.iv_four);
        rl_one = (RelativeLayout) findViewById(R.id.rl_one);
        rl_two = (RelativeLayout) findViewById(R.id.rl_two);
        rl_three = (RelativeLayout) findViewById(R.id.rl_three);
        rl_four = (RelativeLayout) findViewById(R.id.rl_four);
        iv_jianone = (ImageView) findViewById(R.id.iv_jianone);
        iv_jiantwo = (ImageView) findViewById(R.id.iv_jiantwo);
        iv_jianthree = (ImageView) findViewById(R.id.iv_jianthree);
        iv_jianfour = (ImageView) findViewById(R.id.iv_jianfour);
        ll_two = (LinearLayout) findViewById(R.id.ll_two);
        tv_tjpj = (TextView) findViewById(R.id.tv_tjpj);

        title.setText("评价");

        back.setOnClickListener(this);
        iv_one.setOnClickListener(this);
        iv_two.setOnClickListener(this);
        iv_three.setOnClickListener(this);
        iv_four.setOnClickListener(this);
        iv_jianone.setOnClickListener(this);
        iv_jiantwo.setOnClickListener(this);
        iv_jianthree.setOnClickListener(this);
        iv_jianfour.setOnClickListener(this);
        tv_tjpj.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_one:
                // position must be set before the chooser opens, because onActivityResult uses it
                // to decide which slot receives the picture.
                position = 0;
                new AlertDialog.Builder(this)
                        .setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0://本地选择
                                        Intent picture = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                        startActivityForResult(picture, 1);
                                        break;
                                    case 1://拍照
                                        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        startActivityForResult(camera, 2);
                                        break;
                                }
                            }
                        }).create().show();
                break;
            case R.id.tv_tjpj:
                // The score is sent as the float's text; for example, a rating of 4 becomes "4.0".
                float score = ratingbarId.getRating();
                String commentContent = et_fwjs.getText().toString();

                // Only an empty comment blocks submission; the score and the photo count are not
                // checked.
                if (commentContent.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "请输入评论", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Slots past the current photo count are sent empty; for example, with two photos
                // imgOne and imgTwo get URLs while imgThree and imgFour are "".
                if (mImages.size() > 0) {
                    imageOne = mImages.get(0);
                } else {
                    imageOne = "";
                }

                if (mImages.size() > 1) {
                    imageTwo = mImages.get(1);
                } else {
                    imageTwo = "";
                }

                if (mImages.size() > 2) {
                    imageThree = mImages.get(2);
                } else {
                    imageThree = "";
                }

                if (mImages.size() > 3) {
                    imageFour = mImages.get(3);
                } else {
                    imageFour = "";
                }

                setOrderStatus("" + score, commentContent);
                break;
            case R.id.iv_jianone:
                // deleteView removes the entry at this index from mImages.
                position = 0;
                deleteView();
                break;
            case R.id.iv_two:
                position = 1;
                new AlertDialog.Builder(this)
                        .setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0://本地选择
                                        Intent picture = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                        startActivityForResult(picture, 1);
                                        break;
                                    case 1://拍照
                                        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        startActivityForResult(camera, 2);
                                        break;
                                }
                            }
                        }).create().show();
                break;
            case R.id.iv_jiantwo:
                position = 1;
                deleteView();
                break;
            case R.id.iv_three:
                position = 2;
                new AlertDialog.Builder(this)
                        .setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0://本地选择
                                        Intent picture = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                        startActivityForResult(picture, 1);
                                        break;
                                    case 1://拍照
                                        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        startActivityForResult(camera, 2);
                                        break;
                                }
                            }
                        }).create().show();
                break;
            case R.id.iv_jianthree:
                position = 2;
                deleteView();
                break;
            case R.id.iv_four:
                position = 3;
                new AlertDialog.Builder(this)
                        .setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0://本地选择
                                        Intent picture = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                        startActivityForResult(picture, 1);
                                        break;
                                    case 1://拍照
                                        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        startActivityForResult(camera, 2);
                                        break;
                                }
                            }
                        }).create().show();
                break;
            case R.id.iv_jianfour:
                position = 3;
                deleteView();
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * 提交评分、评论内容和评论图片
     */
    private void setOrderStatus(String score, String commentContent) {
        // Posts the review as form fields. The token is the application key in lower case, and
        // tokening and memberId come from the app's stored preferences. On errorCode "0" the
        // server message is shown and the screen closes; any other code only shows the message and
        // leaves the form open. A reply missing errorCode or errorMsg throws JSONException, which
        // is only printed.
        OkHttpUtils
                .post()
                .url("https://api.example/palm/setOrderStatus.html")
                .addParams("sourceMobile", "android")
                .addParams("token", CalraFenApplication.getKey().toLowerCase())
                .addParams("tokening", app.getSp().getString("tokening"))
                .addParams("memberId", app.getSp().getString("memberId"))
                .addParams("orderId", orderId)
                .addParams("type", type)
                .addParams("score", score)
                .addParams("commentContent", commentContent)
                .addParams("imgOne", imageOne)
                .addParams("imgTwo", imageTwo)
                .addParams("imgThree", imageThree)
                .addParams("imgFour", imageFour)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A transport failure shows a toast and keeps everything the user entered.
                        Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject json = new JSONObject(response);
                            String errorCode = json.getString("errorCode");
                            String errorMsg = json.getString("errorMsg");
                            if (errorCode != null && "0".equals(errorCode)) {
                                Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 删除图片
     */
    private void deleteView() {
        // Branches on how many photos exist, not on which one was tapped. The last filled slot
        // (index count-1) goes back to the add icon and loses its delete button, and the slot
        // after it is hidden. Then the entry at position is removed and setImages redraws the rest
        // shifted left. Example: with three photos, deleting slot 0 puts the add icon in iv_three,
        // hides ll_two and drops index 0, so the old second and third URLs move into iv_one and
        // iv_two. With no photos nothing happens.
        if (mImages.size() == 4) {
            // With four photos no slot is hidden, because the fourth slot itself becomes the add
            // slot.
            Glide.with(this).load(R.mipmap.add)
                    .asBitmap()
                    .placeholder(R.mipmap.xxk_default)
                    .into(iv_four);
            iv_jianfour.setVisibility(View.GONE);
            mImages.remove(position);
            setImages();
        } else if (mImages.size() == 3) {
            ll_two.setVisibility(View.GONE);
            Glide.with(this).load(R.mipmap.add)
                    .asBitmap()
                    .placeholder(R.mipmap.xxk_default)
                    .into(iv_three);
            iv_jianthree.setVisibility(View.GONE);
            mImages.remove(position);
            setImages();
        } else if (mImages.size() == 2) {
            rl_three.setVisibility(View.INVISIBLE);
            Glide.with(this).load(R.mipmap.add)
                    .asBitmap()
                    .placeholder(R.mipmap.xxk_default)
                    .into(iv_two);
            iv_jiantwo.setVisibility(View.GONE);
            mImages.remove(position);
            setImages();
        } else if (mImages.size() == 1) {
            rl_two.setVisibility(View.INVISIBLE);
            Glide.with(this).load(R.mipmap.add)
                    .asBitmap()
                    .placeholder(R.mipmap.xxk_default)
                    .into(iv_one);
            iv_jianone.setVisibility(View.GONE);
            mImages.remove(position);
            setImages();
        }
    }

    /**
     * Loads each remaining URL into the slot with the same index; slots past the list size keep
     * what deleteView just set.
     */
    private void setImages() {
        if (mImages.size() > 0){
            Glide.with(this).load(mImages.get(0))
                    .asBitmap()
                    .placeholder(R.mipmap.xxk_default)
                    .into(iv_one);
        }
        if (mImages.size() > 1){
            Glide.with(this).load(mImages.get(1))
                    .asBitmap()
                    .placeholder(R.mipmap.xxk_default)
                    .into(iv_two);
        }
        if (mImages.size() > 2){
            Glide.with(this).load(mImages.get(2))
                    .asBitmap()
                    .placeholder(R.mipmap.xxk_default)
                    .into(iv_three);
        }
        if (mImages.size() > 3){
            Glide.with(this).load(mImages.get(3))
                    .asBitmap()
                    .placeholder(R.mipmap.xxk_default)
                    .into(iv_four);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or capture, or a missing result Intent, changes nothing.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 1:
                    //图片的路径
                    Uri selectedImage = data.getData();
                    // Resolves the picked content Uri to a file path through the MediaStore DATA
                    // column; the projection holds only that column, so getString(0) reads the
                    // same value as columnIndex.
                    String[] filePathColumns = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(selectedImage, filePathColumns, null, null, null);
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumns[0]);
                    String picturePath = cursor.getString(columnIndex);
                    addFile(cursor.getString(0));
                    cursor.close();
                    // The slot shows the upload placeholder until the upload thread reports back.
                    setDefaultImage();

                    uploadImg(new File(picturePath));
                    break;
                case 2:
                    // The capture is written to external storage, so nothing happens while that
                    // storage is not mounted.
                    String sdStatus = Environment.getExternalStorageState();
                    if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
                        return;
                    }
                    // The file name is the current time down to the second plus ".jpg", and it is
                    // recorded for the slot before the file is written.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                    String name = dateFormat.format(new Date()) + ".jpg";
                    addFile(name);
                    Bundle bundle = data.getExtras();
                    // Without an output Uri, the camera returns its picture as a Bitmap in the
                    // "data" extra.
                    Bitmap bitmap = (Bitmap) bundle.get("data");//获取相机返回的数据，并转换为Bitmap图片格式
                    FileOutputStream fout = null;
                    File file = new File("/sdcard/xxk/");
                    file.mkdirs();// 创建文件夹
                    String fileName = file.getPath() + "/" + name;


                    try {
                        fout = new FileOutputStream(fileName);
                        // Written as JPEG at quality 100; if the file cannot be opened the error
                        // is only printed, and the upload still starts with the same path.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);// 把数据写入文件
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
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

                    setDefaultImage();
                    uploadImg(new File(fileName));
                    break;
            }
        }
    }

    private void addFile(String name) {
        // Replaces the entry for the current slot, or appends when the list is shorter; for
        // example, with two entries position 1 overwrites index 1 and position 2 appends as index
        // 2.
        if (mImageFiles.size() > position) {
            mImageFiles.set(position, name);
        } else {
            mImageFiles.add(name);
        }
    }

    /**
     * 添加默认图片
     */
    private void setDefaultImage() {
        // Only the slot at position changes; the other slots keep whatever they show.
        if (position == 0) {
            Glide.with(this).load(R.mipmap.upload_img)
                    .asBitmap()
                    .placeholder(R.mipmap.xxk_default)
                    .into(iv_one);
        }
        if (position == 1) {
            Glide.with(this).load(R.mipmap.upload_img)
                    .asBitmap()
                    .placeholder(R.mipmap.xxk_default)
                    .into(iv_two);

        }
        if (position == 2) {
            Glide.with(this).load(R.mipmap.upload_img)
                    .asBitmap()
                    .placeholder(R.mipmap.xxk_default)
                    .into(iv_three);

        }
        if (position == 3) {
            Glide.with(this).load(R.mipmap.upload_img)
                    .asBitmap()
                    .placeholder(R.mipmap.xxk_default)
                    .into(iv_four);

        }
    }


    /**
     * 上传图片
     */
    private void uploadImg(File file) {
        // Each call starts a new thread; the task copies position when it is constructed here on
        // the UI thread, so later taps do not change which slot this upload fills.
        mRunable = new upLoadImgRunable(file);
        new Thread(mRunable).start();
    }

    class upLoadImgRunable implements Runnable {
        private File file;
        private int position = PinJiaActivity.this.position; // the slot the photo was picked for

        public upLoadImgRunable(File file) {
            this.file = file;
        }

        @Override
        public void run() {
            // The whole file is sent as one form part named "file", whose filename is the name
            // recorded in mImageFiles for the captured slot.
            RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);


            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            builder.addPart(Headers.of("Content-Disposition",
                    new StringBuilder().append("form-data; name=\"file\";filename=\"")
                            .append(mImageFiles.get(position)).append("\"")
                            .toString())
                    , fileBody).build();
            RequestBody requestBody = builder.build();
            Request request = new Request.Builder()
                    .url("https://api.example//picture/uploadImg.html")
                    .post(requestBody)
                    .build();

            OkHttpClient mOkHttpClient = new OkHttpClient();
            try {
                // A blocking call, which is why the task runs off the UI thread; all UI feedback
                // goes back through runOnUiThread or mHandler.
                Response response = mOkHttpClient.newCall(request).execute();
                String jsonString = response.body().string();
                // The body is read before the status check; an HTTP failure status only shows a
                // toast.
                if (!response.isSuccessful()) {
                    PinJiaActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(PinJiaActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    int errorCode = jsonObject.getInt("errorCode");
                    if (errorCode == 0) {
                        // The image URL is preLink followed by fileName, and it is stored at the
                        // captured slot index before the handler redraws that slot.
                        String fileName = MyUtils.JsonString(jsonObject, "fileName");
                        String preLink = MyUtils.JsonString(jsonObject, "preLink");
                        addImages(position, preLink + fileName);
                        // what 0 with arg1 set to the slot index is the only message mHandler
                        // handles.
                        mHandler.sendMessage(mHandler.obtainMessage(0, position, 0));
                    } else {
                        final String errorMsg = jsonObject.getString("errorMsg");
                        PinJiaActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(PinJiaActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            } catch (IOException e) {
                // Network and parse errors are only logged; the slot keeps the upload placeholder
                // and mImages is unchanged.
                Log.d("TAG", "upload IOException ", e);
            } catch (JSONException e) {
                Log.d("TAG", "upload JSONException ", e);
            }
        }
    }

    private void addImages(int position, String imagePath) {
        // Uses the same replace-or-append rule as addFile, keyed by the slot the upload was
        // started for.
        if (mImages.size() > position) {
            mImages.set(position, imagePath);
        } else {
            mImages.add(imagePath);
        }
    }


    /**
     * Called after slot position receives an uploaded image. It shows that slot's delete button
     * and, if the next slot is hidden, gives it the add icon and shows it. For slot 2, the next
     * step is revealing ll_two with the add icon in iv_four. Slot 3 has no next slot, so its
     * delete button appears only once mImages holds four URLs.
     */
    private void showImage(int position) {
        if (position + 1 == 1) {
            if (rl_two.getVisibility() == View.INVISIBLE) {
                Glide.with(this).load(R.mipmap.add).asBitmap().into(iv_two);
                rl_two.setVisibility(View.VISIBLE);
            }
            if (iv_jianone.getVisibility() == View.GONE) {
                iv_jianone.setVisibility(View.VISIBLE);
            }
        }
        if (position + 1 == 2) {
            if (rl_three.getVisibility() == View.INVISIBLE) {
                Glide.with(this).load(R.mipmap.add).asBitmap().into(iv_three);
                rl_three.setVisibility(View.VISIBLE);
            }
            if (iv_jiantwo.getVisibility() == View.GONE) {
                iv_jiantwo.setVisibility(View.VISIBLE);
            }

        }
        if (position + 1 == 3) {
            if (ll_two.getVisibility() == View.GONE) {
                Glide.with(this).load(R.mipmap.add).asBitmap().into(iv_four);
                ll_two.setVisibility(View.VISIBLE);
            }
            if (iv_jianthree.getVisibility() == View.GONE) {
                iv_jianthree.setVisibility(View.VISIBLE);
            }

        }
        if (mImages.size() == 4) {
            if (iv_jianfour.getVisibility() == View.GONE) {
                iv_jianfour.setVisibility(View.VISIBLE);
            }
        }

    }

}

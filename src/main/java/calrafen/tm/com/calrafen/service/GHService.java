/*
 * Downloads an APK from the URL passed in the start intent, saves it to external storage, shows
 * the progress in a custom notification, then opens the package installer on it. onStart hands the
 * URL to downFile, which runs on a new thread, calls getupdate to build the notification, streams
 * the body in 1 KB chunks and refreshes the notification every few percent. When the stream ends,
 * down posts update to the main-thread handler, which cancels the notification, opens the saved
 * file through a FileProvider URI and stops the service. The nm and notification fields are set
 * only by getupdate and must exist before showNotification or clear runs.
 */
package calrafen.tm.com.calrafen.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.FileProvider;
import android.widget.RemoteViews;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import calrafen.tm.com.calrafen.R;

/**
 * 下载新版本apk，在通知栏显示下载进度，下载完成后启动安装
 */
public class GHService extends Service {

    private static final String ACTION_SMS_RECEIVER = "android.provider.Telephony.SMS_RECEIVED";

    public static final String SMS_ON_SERVICE_001 = "SMS_ON_SERVICE_001";

    private String apkFile;

    // notification
    NotificationManager nm;
    Notification notification;
    /**
     * Fixed id, so each notify call replaces the same notification and clear removes it.
     */
    int notification_id = 19172438;

    private Handler objHandler = new Handler();

    private String imsi = "";
    private String imei = "";
    // 判断是否更新所用
    private String packageName = "";
    /**
     * Filled by checkUpdate from the installed package; versionCode stays 0 if the lookup fails.
     */
    private String versionName = "";
    private int versionCode = 0;

    /**
     * Created with the service on the main thread, so runnables posted from the download thread
     * run on the main looper.
     */
    private Handler handler = new Handler();

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service works only when started.
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // The intent can be null when the system restarts the service; without an "apkUrl" extra
        // nothing is downloaded.
        String apkUrl = null;
        if (intent != null && intent.getExtras() != null) {
            apkUrl = intent.getExtras().getString("apkUrl");
        }
        if (apkUrl != null) {
            downFile(apkUrl);
        }
    }

    public void getupdate() {
        // 开启除主界面的通知栏，显示下载进度
        nm = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        notification = new Notification(R.drawable.ic_launcher,
                getString(R.string.app_name), System.currentTimeMillis());
        notification.contentView = new RemoteViews(getPackageName(),
                R.layout.noficate_push);
        // Starts the bar at 20 of 100 and the text at count; the first downloaded chunk overwrites
        // both.
        notification.contentView.setProgressBar(R.id.pb, 100, 20, false);// 显示进度条
        notification.contentView.setTextViewText(R.id.down_tv, count + "%"); // 显示百分比
        Intent notificationIntent =new Intent();
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent contentIntent = PendingIntent.getActivity(this,0,notificationIntent,0);
        notification.contentIntent = contentIntent;
        showNotification();
    }

    /**
     * True when the installed versionCode is at least version: installed 5 with "5" matches as
     * strings, with "3" passes 5 > 3, with "7" returns false. A non-numeric, unequal version makes
     * Integer.parseInt throw NumberFormatException.
     */
    private boolean checkUpdate(String version) {
        PackageManager packmanager = this.getPackageManager();
        try {
            PackageInfo info = packmanager.getPackageInfo(
                    this.getPackageName(), 0);
            packageName = info.packageName;
            versionCode = info.versionCode;
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // 捕捉不到包名报错
        }
        if (String.valueOf(versionCode).equals(version)) {
            return true;
        } else if (versionCode > Integer.parseInt(version)) {
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    public void showNotification() {
        nm.notify(notification_id, notification);
    }

    int count = 0;

    void downFile(final String url) {
        new Thread() {
            public void run() {
                int down_step = 4;// 提示step
                long totalSize;// 文件总大小
                int downloadCount = 0;// 已经提示过的进度百分比
                long updateCount = 0;// 已经下载的大小
                InputStream inputStream;

                try {
                    URL myURL = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection) myURL
                            .openConnection();
                    // Asks the server not to compress, so getContentLength counts the same bytes
                    // the loop reads and the percentage can reach 100.
                    conn.setRequestProperty("Accept-Encoding", "identity");
                    conn.connect();
                    // 获取大小
                    inputStream = conn.getInputStream();
                    totalSize = conn.getContentLength();
                    FileOutputStream fos = null;
                    if (inputStream != null) {
                        // Fixed name and location; update opens this same path.
                        File file = new File(
                                Environment.getExternalStorageDirectory(),
                                "calrafen.apk");
                        fos = new FileOutputStream(file);
                        // Must run before the loop, since it creates nm and notification used by
                        // showNotification.
                        getupdate();
                        byte buf[] = new byte[1024]; // 建立缓存
                        do {
                            // 循环读取
                            int numread = inputStream.read(buf);
                            if (numread == -1) {
                                break;
                            }
                            fos.write(buf, 0, numread);
                            updateCount += numread;
                            // The first chunk always redraws; after that downloadCount grows by 4
                            // per redraw. With 10240 bytes, 1024 gives 10% (redraw, count 4), 2048
                            // gives 20% (20 - 4 >= 4, redraw, count 8).
                            if (0 == downloadCount
                                    || (int) (updateCount * 100 / totalSize)
                                    - down_step >= downloadCount) {
                                downloadCount += down_step;
                                notification.contentView.setProgressBar(R.id.pb, 100,
                                        (int) (updateCount * 100 / totalSize), false);// 最后一个setIntermediate是指是否是进度只是一个大概的进度。
                                notification.contentView.setTextViewText(R.id.down_tv,
                                        updateCount * 100 / totalSize + "%"); // 显示百分比
                                showNotification();
                                // 改变通知栏
                            }

                        } while (true);
                    }
                    fos.flush();
                    if (fos != null) {
                        fos.close();
                    }

                    // Runs only after the stream is closed, so the installer sees the complete
                    // file.
                    down();

                } catch (IOException e) {
                    // A failed download is only printed; no install step follows.
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 下载完成通知安装
     */
    void down() {
        // Moves update onto the main thread, since the caller is the download thread.
        handler.post(new Runnable() {
            public void run() {
                update();
            }
        });
    }

    void clear() {
        nm.cancel(notification_id);
    }

    void update() {
        // 及时取消通知
        clear();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority must name a FileProvider registered for this app, or getUriForFile throws.
        intent.setDataAndType(FileProvider.getUriForFile(this, "com.bugull.cameratakedemo.fileprovider", new File(Environment.getExternalStorageDirectory(),
                        "calrafen.apk")),
                "application/vnd.android.package-archive");
        // NEW_TASK is needed to start an activity from a Service; READ_URI lets the installer read
        // the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
        // Ends the service once the installer has been handed the file.
        stopSelf();
    }

}

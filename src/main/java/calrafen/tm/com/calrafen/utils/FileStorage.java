/*
 * Gives a new jpg file named by the current millisecond in the app's external Pictures folder; the
 * file itself is not created here.
 */
package calrafen.tm.com.calrafen.utils;

import android.os.Environment;

import java.io.File;

import calrafen.tm.com.calrafen.CalraFenApplication;

/**
 * 拍照保存的图片文件，放在应用的外部 Pictures 目录（FileProvider 可共享）
 */
public class FileStorage {

    public File createIconFile() {
        File dir = CalraFenApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return new File(dir, System.currentTimeMillis() + ".jpg");
    }
}

/*
 * Sums and empties the contents of the internal and external cache directories, walking subfolders
 * recursively.
 */
package calrafen.tm.com.calrafen.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小和清空缓存（内部与外部缓存目录）
 */
public class DataCleanManager {

    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        double kb = size / 1024.0;
        // Under 1024 KB the size is cut to whole KB: 500,000 bytes is 488.28 KB, shown "488KB".
        // Above, 1,536,000 bytes is 1500 KB, 1500 / 1024 = 1.4648, shown "1.46MB".
        if (kb < 1024) {
            return (long) kb + "KB";
        }
        return new BigDecimal(kb / 1024).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        deleteDir(context.getExternalCacheDir());
    }

    private static long getFolderSize(File file) {
        long size = 0;
        File[] files = file == null ? null : file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += f.isDirectory() ? getFolderSize(f) : f.length();
            }
        }
        return size;
    }

    private static void deleteDir(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File f : files) {
                // Children go first so a folder is empty by the time it is deleted; the two cache
                // roots themselves stay.
                deleteDir(f);
                f.delete();
            }
        }
    }
}

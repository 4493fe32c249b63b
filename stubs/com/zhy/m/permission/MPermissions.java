/*
 * Stand-in for the MPermissions library (com.zhy.m.permission), written from the app's calls:
 * requestPermissions asks Android for the permissions not yet held (all held: grant at once);
 * onRequestPermissionsResult calls grant or denied on the asker's own X$$PermissionProxy class,
 * found by name; shouldShowRequestPermissionRationale asks the proxy first.
 */
package com.zhy.m.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

public class MPermissions {

    public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            proxy(activity).grant(activity, requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), requestCode);
        }
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission, int requestCode) {
        PermissionProxy<Object> proxy = proxy(activity);
        if (!proxy.needShowRationale(requestCode)
                || !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            return false;
        }
        proxy.rationale(activity, requestCode);
        return true;
    }

    /** For an activity or a support fragment: the one whose X$$PermissionProxy handles the code. */
    public static void onRequestPermissionsResult(Object source, int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            proxy(source).grant(source, requestCode);
        } else {
            proxy(source).denied(source, requestCode);
        }
    }

    @SuppressWarnings("unchecked")
    private static PermissionProxy<Object> proxy(Object source) {
        try {
            return (PermissionProxy<Object>) Class.forName(source.getClass().getName() + "$$PermissionProxy").newInstance();
        } catch (Exception e) {
            throw new RuntimeException("no PermissionProxy for " + source.getClass().getName(), e);
        }
    }
}

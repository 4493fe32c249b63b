package calrafen.tm.com.calrafen.utils.friendutils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * A set of util methods that are safe to use to check whether or not a given activity or fragment
 * lifecycle is in a state such that objects can safely be loaded into the view hierarchy.
 */
public class AndroidLifecycleUtils {

    /**
     * The method is return true if the given fragment is null, or the
     * associated activity is not finishing or destroyed.
     *
     * @param fragment The fragment whose lifecycle we want to check.
     */
    public static boolean canLoadImage(android.support.v4.app.Fragment fragment) {
        if (fragment == null) {
            return true;
        }

        final FragmentActivity activity = fragment.getActivity();
        return canLoadImage(activity);
    }

    /**
     * The method is return true if the given context is not an activity, or the
     * activity is not finishing or destroyed.
     *
     * @param context The context whose lifecycle we want to check if it is an activity context.
     */
    public static boolean canLoadImage(Context context) {
        if (context == null) {
            return true;
        }

        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            return canLoadImage(activity);
        }

        return true;
    }

    /**
     * The method is return true if the given activity is null
     * or not finishing or destroyed.
     *
     * @param activity The activity whose lifecycle we want to check.
     */
    public static boolean canLoadImage(Activity activity) {

        if (activity == null) {
            return true;
        }

        boolean atLeast17 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
        if ((atLeast17 && activity.isDestroyed()) || activity.isFinishing()) {
            return false;
        }

        return true;
    }
}

package calrafen.tm.com.calrafen.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;

import java.io.ByteArrayInputStream;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.StandInCase;

/** The publishing screens' tests: photos added from the popup, the camera's answer, the category picker. */
public abstract class PublishCase extends StandInCase {

    /** Taps 添加图片, then the popup's camera (tv_ps) or album (tv_xc) entry; the Intent it starts. */
    protected static Intent addPic(Activity screen, int entry) {
        click(screen, R.id.tv_addpic);
        click(popup(), entry);
        return nextStarted();
    }

    /** The camera wrote its photo where the Intent asked and answers OK. */
    protected static void camera(Activity screen, Intent capture) {
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(screen.getContentResolver()).registerInputStream(output, new ByteArrayInputStream(jpeg()));
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
    }

    /** Taps the child type at the position in the row of the category list. */
    protected static void tapType(ReleaseSkillsActivity picker, int row, int position) {
        tapRow((GridView) row((ListView) picker.findViewById(R.id.lv_fbjn), row).findViewById(R.id.gvs_jnfl), position);
    }
}

/*
 * Tests the friends feed and its post screen. Picked photos are handed back as the photo picker
 * would, then uploaded one by one, and their links are collected in the screen's imageLinks field.
 * The post screen's tile list always ends with an add tile, so each count there is photos plus
 * one. After publishing, the feed shows the new post first. Its long text collapses to four lines
 * and toggles between its two labels. Likes go out only from the like button, and an upload
 * answered after the post screen has closed must not crash the app.
 */
package calrafen.tm.com.calrafen.activity.friends;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import backend.Store;
import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.StandInCase;
import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPickerActivity;

public class FriendsActivityTest extends StandInCase {

    @Test
    public void publishAPostWithTwoPhotos() throws Exception {
        signIn("1001");
        FriendsActivity friends = Robolectric.buildActivity(FriendsActivity.class).setup().get();
        RecyclerView feed = friends.findViewById(R.id.friendsnews);
        // The feed starts with two seeded posts.
        await(() -> feed.getChildCount() == 2);
        assertEquals("水电维修、家电清洗，欢迎预约。", text(feed.getChildAt(0), R.id.text));
        click(friends, R.id.fabudongtai);
        Friends_DongtaiActivity post = follow(Friends_DongtaiActivity.class);
        RecyclerView tiles = post.findViewById(R.id.fabupc);
        // Before any photo is picked, the only tile is the add tile.
        await(() -> tiles.getChildCount() == 1);
        touch(tiles, 0);
        Intent pick = nextStarted(PhotoPickerActivity.class);
        // Three copies of the bundled seed.png are written to the app's Pictures folder, and their
        // paths are returned as the picker's selection.
        byte[] png = Store.class.getResourceAsStream("/seed.png").readAllBytes();
        ArrayList<String> photos = new ArrayList<>();
        for (String name : new String[]{"a.png", "b.png", "c.png"}) {
            File photo = new File(post.getExternalFilesDir(Environment.DIRECTORY_PICTURES), name);
            Files.write(photo.toPath(), png);
            photos.add(photo.getPath());
        }
        shadowOf(post).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, photos));
        // imageLinks is comma-separated and fills as each upload returns, so three entries mean
        // all three uploads have come back.
        await(() -> ReflectionHelpers.<String>getField(post, "imageLinks").split(",").length == 3);
        // Four tiles means three photos plus the add tile.
        await(() -> tiles.getChildCount() == 4);
        for (String photo : photos) {
            // Uploading must leave the picked files unchanged on disk.
            assertArrayEquals(png, Files.readAllBytes(new File(photo).toPath()));
        }
        assertEquals(3, server.store.uploads.size());
        touch(tiles, 3); // pick again, keeping two
        // The removed path is c.png. The second pick replaces the first, so only two links and
        // three tiles remain.
        photos.remove(2);
        shadowOf(post).receiveResult(nextStarted(PhotoPickerActivity.class), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, photos));
        await(() -> ReflectionHelpers.<String>getField(post, "imageLinks").split(",").length == 2 && tiles.getChildCount() == 3);

        // The text is long enough for the feed to collapse it and show the full-text toggle.
        String words = "今天在小区里完成了一次家电深度清洗，客户很满意，顺便分享几个保养空调的小窍门：定期清洗滤网，夏天每两周一次；"
                + "外机周围不要堆放杂物；长时间不用时拔掉电源；异味多半来自蒸发器。欢迎大家预约！";
        type(post, R.id.fabutext, words);
        click(post, R.id.tv_right);
        FriendsActivity feedAgain = follow(FriendsActivity.class);
        RecyclerView feed2 = feedAgain.findViewById(R.id.friendsnews);
        // The new post is the first row of the reopened feed, with its two pictures.
        await(() -> feed2.getChildCount() >= 1 && text(feed2.getChildAt(0), R.id.text).equals(words));
        await(() -> ((RecyclerView) feed2.getChildAt(0).findViewById(R.id.picshow)).getChildCount() == 2);
        TextView more = feed2.getChildAt(0).findViewById(R.id.action);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        assertEquals("收起", more.getText().toString());
        rebind(feed2); // bound anew, as after a scroll: collapsed again
        TextView toggle = feed2.getChildAt(0).findViewById(R.id.action);
        assertEquals("全文", toggle.getText().toString());
        // Binding again resets the toggle, and the collapsed text is limited to four lines.
        assertEquals(4, ((TextView) feed2.getChildAt(0).findViewById(R.id.text)).getMaxLines());
        toggle.performClick();
        assertEquals("收起", toggle.getText().toString());
    }

    @Test
    public void onlyTheLikeButtonLikesOrUnlikesAPost() throws Exception {
        signIn("1001");
        List<String> sent = new CopyOnWriteArrayList<>();
        // The route records each like request so the exact sequence can be checked at the end.
        server.route("/palm/memberPraise.html", request -> {
            sent.add(request.param("id") + ":" + request.param("state") + request.param("type"));
            return Store.ok();
        });
        FriendsActivity friends = Robolectric.buildActivity(FriendsActivity.class).setup().get();
        RecyclerView feed = friends.findViewById(R.id.friendsnews);
        await(() -> feed.getChildCount() == 2);
        assertEquals("1", text(feed.getChildAt(1), R.id.dianzanshu));
        feed.getChildAt(1).performClick();
        feed.getChildAt(1).findViewById(R.id.dianzan).performClick();
        await(() -> !sent.isEmpty());
        // The count goes from 1 to 2 after the like. After the row is bound again, the next press
        // unlikes and takes it back to 1.
        assertEquals("2", text(feed.getChildAt(1), R.id.dianzanshu));
        rebind(feed);
        feed.getChildAt(1).findViewById(R.id.dianzan).performClick();
        await(() -> sent.size() > 1);
        assertEquals("1", text(feed.getChildAt(1), R.id.dianzanshu));
        // Exactly two requests reached the server, so the earlier tap on the row sent none.
        assertEquals(List.of("2801:20", "2801:21"), sent);
    }

    /** taps the post screen's add tile and picks these files, written to the app's Pictures folder */
    private static void pick(Friends_DongtaiActivity post, byte[] content, String... names) throws Exception {
        RecyclerView tiles = post.findViewById(R.id.fabupc);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); // laid out, and no double tap
        // The add tile is always the last one.
        touch(tiles, tiles.getChildCount() - 1);
        ArrayList<String> photos = new ArrayList<>();
        for (String name : names) {
            File photo = new File(post.getExternalFilesDir(Environment.DIRECTORY_PICTURES), name);
            Files.write(photo.toPath(), content);
            photos.add(photo.getPath());
        }
        shadowOf(post).receiveResult(nextStarted(PhotoPickerActivity.class), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, photos));
    }

    @Test
    public void onlyThePhotosShownArePosted() throws Exception {
        signIn("1001");
        Friends_DongtaiActivity post = Robolectric.buildActivity(Friends_DongtaiActivity.class).setup().get();
        RecyclerView tiles = post.findViewById(R.id.fabupc);
        await(() -> tiles.getChildCount() == 1);
        touch(tiles, 0);
        // A result intent carrying no photo list adds nothing. An empty list, from the call after
        // this, adds nothing either.
        shadowOf(post).receiveResult(nextStarted(PhotoPickerActivity.class), Activity.RESULT_OK, new Intent());
        pick(post, new byte[0]);
        byte[] png = Store.class.getResourceAsStream("/seed.png").readAllBytes();
        pick(post, png, "a.png", "b.png");
        await(() -> ReflectionHelpers.<String>getField(post, "imageLinks").split(",").length == 2 && tiles.getChildCount() == 3);
        // Tapping a photo tile opens another screen, which is taken off the started queue so later
        // checks are not confused.
        touch(tiles, 1);
        nextStarted();
        // The delete control removes that photo's tile and its link, leaving one photo and the add
        // tile.
        tiles.getChildAt(1).findViewById(R.id.delall).performClick();
        await(() -> tiles.getChildCount() == 2);
        type(post, R.id.fabutext, "只留一张");
        click(post, R.id.tv_right);
        JSONObject sent = await(() -> server.store.find("circle", "content", "只留一张"));
        // The published post carries only the one image still shown.
        assertEquals(1, sent.getString("images").split(",").length);
    }

    @Test
    public void anUploadAnsweredAfterThePostScreenClosedIsDropped() throws Exception {
        CountDownLatch closed = new CountDownLatch(1);
        AtomicBoolean answered = new AtomicBoolean();
        server.route("/picture/uploadImg.html", request -> {
            closed.await();
            answered.set(true);
            return Store.ok().put("fileName", "9.jpg").put("preLink", "https://app.backend.example/mnt/upload/file/");
        });
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            signIn("1001");
            ActivityController<Friends_DongtaiActivity> shown = Robolectric.buildActivity(Friends_DongtaiActivity.class).setup();
            await(() -> ((RecyclerView) shown.get().findViewById(R.id.fabupc)).getChildCount() == 1);
            pick(shown.get(), Store.class.getResourceAsStream("/seed.png").readAllBytes(), "a.png");
            shown.pause().stop().destroy();
            closed.countDown();
            await(answered::get);
            // The wait gives the late answer time to reach the app's callback before crashes are
            // checked.
            Thread.sleep(500);
            assertEquals(List.of(), crashes);
        } finally {
            // The previous handler is put back even if the test fails, so later tests still see
            // their crashes.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    /** the list binds its rows anew, as when they scroll back on screen */
    private static void rebind(RecyclerView list) {
        // Notifying alone only schedules a new layout. Measuring and laying out at the list's
        // current size makes the rows bind again before the next check.
        list.getAdapter().notifyDataSetChanged();
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }
}

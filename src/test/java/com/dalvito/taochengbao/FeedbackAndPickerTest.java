/*
 * Tests the feedback and news-tip pages reached from the Mine tab, and the photo picker they open.
 * Native graphics mode makes bitmaps really encode, so the pictures written here can be listed,
 * compressed and uploaded. pictures() writes JPEGs with staggered modification times into the
 * pictures folder. The picker shows a camera cell at position 0 and those pictures after it. Every
 * activity built through start() is recorded and torn down after the test. The submitted feedback
 * is read back from the backend's opinion list.
 */
package com.dalvito.taochengbao;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dalvito.taochengbao.ui.activity.HomeActivity;
import com.dalvito.taochengbao.ui.fragment.FragmentDisclose;
import com.dalvito.taochengbao.ui.fragment.FragmentSuggest;
import com.dalvito.taochengbao.widget.SelectImageView;
import com.dalvito.taochengbao.widget.SelectPhote.AddPhotoActivity;
import com.dalvito.taochengbao.widget.SelectPhote.PhotoAddAdapter;
import com.dalvito.taochengbao.widget.WaittingDialog;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Without native graphics, Bitmap.compress would not produce real JPEG data for the picker and the
 * upload to read.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedbackAndPickerTest extends AppTest {
    private final List<ActivityController<?>> started = new ArrayList<>();
    private HomeActivity home;
    private View screen;

    @After
    public void close() {
        // Tears down in reverse start order, so a picker goes before the home activity it was
        // opened from.
        for (int i = started.size() - 1; i >= 0; i--) started.get(i).pause().stop().destroy();
    }

    @Test
    public void feedbackSendsTextContactAndTheUploadedPhotosLeftAfterRemovingOne() throws Exception {
        List<String> pics = pictures(3);
        open(R.id.btn_suggest, FragmentSuggest.class);
        type(R.id.et_content, "首页图片加载慢");
        // Seven characters typed against a limit of 800 leave 800 - 7 = 793.
        assertEquals("793/800", ((TextView) screen.findViewById(R.id.tv_count)).getText().toString());
        AddPhotoActivity picker = picker();
        click(cell(picker, 1));
        click(cell(picker, 3));
        done(picker);
        assertEquals(asList(pics.get(2), pics.get(0)), asList(slot(1).getImageUrl(), slot(2).getImageUrl()));
        // Clicking a filled slot removes its photo: the other one moves up into slot 1 and slot 2
        // empties.
        click(slot(1));
        assertEquals(pics.get(0), slot(1).getImageUrl());
        assertNull(slot(2).getImageUrl());
        JsonObject o = send("13800000001");
        assertEquals("opinion", o.get("type").getAsString());
        assertEquals("首页图片加载慢", o.get("content").getAsString());
        assertEquals("13800000001", o.get("contact").getAsString());
        // One photo was left, so "images" holds a single uploaded name that the backend now serves
        // under files/.
        assertEquals(200, ((HttpURLConnection) new URL(backend.url() + "files/" + o.get("images").getAsString()).openConnection()).getResponseCode());
    }

    @Test
    public void newsTipSendsTheCameraPictureAndTheFirstPickAsBrokenews() throws Exception {
        pictures(1);
        open(R.id.btn_disclose, FragmentDisclose.class);
        type(R.id.et_content, "路口积水严重");
        AddPhotoActivity picker = picker();
        click(cell(picker, 0));
        // Cell 0 is the camera cell: it starts an image capture for a result instead of ticking a
        // picture.
        Intent camera = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri uri = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes a JPEG to the capture's output address, as a camera app would, before reporting
        // success.
        try (OutputStream out = home.getContentResolver().openOutputStream(uri)) {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, new Intent());
        // A successful capture closes the picker at once and fills slot 1 with the captured file.
        assertTrue(picker.isFinishing());
        assertTrue(slot(1).getImageUrl().endsWith(uri.getLastPathSegment()));
        picker = picker();
        click(cell(picker, 1));
        done(picker);
        JsonObject o = send("wx:abc");
        assertEquals("brokenews", o.get("type").getAsString());
        assertEquals("路口积水严重", o.get("content").getAsString());
        // Two names, the captured picture and the picked one, joined by ";".
        assertEquals(2, o.get("images").getAsString().split(";").length);
    }

    @Test
    public void pickerRefusesPastItsLimitWithItsMessageAndHandsOnTheTickedPaths() throws Exception {
        List<String> pics = pictures(3);
        List<String> handed = new ArrayList<>();
        // Replaces the picker's static callbacks so the test records what it hands on; the done
        // marker shows the order of the two callbacks.
        AddPhotoActivity.lSelect = (path, isAdd) -> handed.add(path);
        AddPhotoActivity.lButton = () -> handed.add("done");
        AddPhotoActivity picker = picker(2);
        // Four cells: the camera cell plus the three pictures.
        assertEquals(4, ((GridView) picker.findViewById(R.id.gridView)).getCount());
        click(cell(picker, 1));
        click(cell(picker, 2));
        click(cell(picker, 3));
        // With a size of 2, the third tick is refused, and the toast carries the limit.
        assertEquals("已选择2张图片", ShadowToast.getTextOfLatestToast());
        click(cell(picker, 1));
        click(cell(picker, 3));
        done(picker);
        // Only the paths still ticked at done are handed on, and the button callback comes after
        // them.
        assertEquals(asList(pics.get(1), pics.get(2), "done"), handed);

        picker = picker(1);
        click(cell(picker, 1));
        click(cell(picker, 2));
        // With a size of 1 the second tick is refused, so the static selection holds a single
        // path.
        assertEquals(asList(pics.get(1)), PhotoAddAdapter.mSelectedImage);
    }

    @Test
    public void anEmptyTextOrContactIsRefusedWithItsMessageAndTheTextKeepsToItsLimit() throws Exception {
        open(R.id.btn_suggest, FragmentSuggest.class);
        click(screen.findViewById(R.id.btn_suggest));
        assertEquals("意见反馈为空", ShadowToast.getTextOfLatestToast());
        type(R.id.et_content, "内容");
        click(screen.findViewById(R.id.btn_suggest));
        assertEquals("联系方式为空", ShadowToast.getTextOfLatestToast());
        // Both refusals happen before any wait dialog opens or any request is sent.
        assertFalse(WaittingDialog.isShow());
        assertTrue(backend.opinions().isEmpty());
        type(R.id.et_content, "字".repeat(801));
        // The field cuts 801 typed characters to its limit of 800.
        assertEquals(800, ((TextView) screen.findViewById(R.id.et_content)).length());
    }

    @Test
    public void theWaitDialogClosesWhenCompressingOrUploadingFails() throws Exception {
        List<String> pics = pictures(1);
        open(R.id.btn_disclose, FragmentDisclose.class);
        type(R.id.et_content, "内容");
        type(R.id.et_contact, "wx:abc");
        AddPhotoActivity picker = picker();
        click(cell(picker, 1));
        done(picker);
        // Deleting the picked file makes compression fail on submit.
        new File(pics.get(0)).delete();
        click(screen.findViewById(R.id.btn_suggest));
        waitFor(() -> !WaittingDialog.isShow());
        assertEquals("压缩图片失败", ShadowToast.getTextOfLatestToast());

        // Rewrites the picked file so compression works again, and stopping the backend makes the
        // upload the failing step instead.
        pictures(1);
        backend.stop();
        click(screen.findViewById(R.id.btn_suggest));
        waitFor(() -> !WaittingDialog.isShow());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("网络异常，请检查网络"));
    }

    private List<String> pictures(int n) throws Exception {
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            File f = picture("picture" + i + ".jpg", 0);
            // picture0 gets the newest time and each following file is one second older, which
            // gives the picker a fixed order.
            f.setLastModified(System.currentTimeMillis() - i * 1000L);
            paths.add(f.getPath());
        }
        return paths;
    }

    // Logs seed user 1 in through the login dialog that the Mine tab's entry opens, then opens the entry.
    private void open(int entry, Class<? extends Fragment> page) throws Exception {
        home = start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class), HomeActivity.class);
        // The Mine tab's view exists only after the home screen has laid it out.
        waitFor(() -> home.findViewById(R.id.viewMine) != null);
        click(home.findViewById(R.id.viewMine));
        click(home.findViewById(entry));
        smsLogin(home, "13800000001");
        click(home.findViewById(entry));
        // fragment() also searches child fragment managers, so the page is found even when a
        // fragment nests it.
        screen = fragment(home, page).getView();
    }

    private JsonObject send(String contact) throws Exception {
        type(R.id.et_contact, contact);
        click(screen.findViewById(R.id.btn_suggest));
        // Waits for the record and for the dialog to close, so the toast checked next is the final
        // one.
        waitFor(() -> !backend.opinions().isEmpty() && !WaittingDialog.isShow());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // Each test has its own backend, so the first opinion is the one just sent.
        return backend.opinions().get(0);
    }

    private AddPhotoActivity picker() throws Exception {
        click(screen.findViewById(R.id.btn_add));
        return show(started(AddPhotoActivity.class));
    }

    private AddPhotoActivity picker(int size) {
        // Builds the picker directly with its "size" extra, without going through a feedback page.
        return show(new Intent(RuntimeEnvironment.getApplication(), AddPhotoActivity.class).putExtra("size", size));
    }

    private AddPhotoActivity show(Intent intent) {
        return start(intent, AddPhotoActivity.class);
    }

    private <T extends Activity> T start(Intent intent, Class<T> type) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        // Lets work the new activity posted to the main looper run before the test touches it.
        idle(50);
        return c.get();
    }

    private static View cell(AddPhotoActivity picker, int position) {
        return ((GridView) picker.findViewById(R.id.gridView)).getChildAt(position).findViewById(R.id.id_item_image);
    }

    private static void done(AddPhotoActivity picker) {
        click(picker.findViewById(R.id.right_layout));
        assertTrue(picker.isFinishing());
    }

    private SelectImageView slot(int n) {
        // n is 1-based: 1 and 2 map to the two slot views, and any other n throws.
        return screen.findViewById(new int[]{R.id.siv_1, R.id.siv_2}[n - 1]);
    }

    private void type(int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }
}

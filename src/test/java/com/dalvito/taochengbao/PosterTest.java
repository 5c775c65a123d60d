/*
 * Robolectric tests of the poster editor PosterNewAActivity with native graphics. They cover the
 * date and QR code, the picture panel, picking an own photo, a pinch, text entry, saving to the
 * posters folder, sharing through a chooser, and the upload into the user's posters. open() must
 * run first: it grants storage, builds the activity with picture, article, download, title and
 * content extras, and waits for the first background and three panel pictures. Colours are checked
 * with is(), the QR code is decoded with ZXing in qr(), and saved() counts the posters folder's
 * files to tell whether a save happened.
 */
package com.dalvito.taochengbao;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvito.taochengbao.bean.Poster;
import com.dalvito.taochengbao.bean.Token;
import com.dalvito.taochengbao.model.impl.PosterModelImpl;
import com.dalvito.taochengbao.model.listener.onBaseResultListener;
import com.dalvito.taochengbao.ui.activity.PosterNewAActivity;
import com.dalvito.taochengbao.ui.fragment.FragmentDialogLogin;
import com.dalvito.taochengbao.utils.LoginUtils;
import com.dalvito.taochengbao.utils.PictureTool;
import com.dalvito.taochengbao.widget.InputMark;
import com.dalvito.taochengbao.widget.SelectPhote.AddPhotoActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ixririo.libs.httpclient.HttpClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Native graphics make bitmaps hold real pixels, which the colour checks and QR decoding need.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PosterTest extends AppTest {
    /**
     * Reference colours of the test pictures, compared with pixels through is().
     */
    private static final int ORANGE = Color.rgb(230, 150, 40), RED = Color.rgb(200, 60, 60), PURPLE = Color.rgb(120, 60, 160);
    /**
     * The activity under test, set by open() and used by every helper below.
     */
    private PosterNewAActivity poster;

    @Test
    public void aPosterOfRecommendedPictureOrOwnPhotoWithTextIsSavedSharedAndUploadedIntoMyPosters() throws Exception {
        open();
        // The day is shown as two digits, and the year is hidden.
        assertEquals(String.format("%02d", Calendar.getInstance().get(Calendar.DAY_OF_MONTH)), texts(R.id.post_day));
        assertEquals(View.INVISIBLE, poster.findViewById(R.id.post_year).getVisibility());
        // The QR code first encodes the KEY_STRING article URL.
        assertEquals(backend.url() + "article/12", qr());
        click(R.id.btn_change);
        assertEquals(View.VISIBLE, panel().getVisibility());
        assertEquals(asList("风景", "家居"), asList(tab(0).getText().toString(), tab(1).getText().toString()));
        View first = pictures().getChildAt(0);
        tab(1).performClick();
        // The panel replaces its items when the tab changes, so a different first child means the
        // second tab's pictures have loaded.
        waitFor(() -> pictures().getChildAt(0) != first);
        pictures().getChildAt(1).performClick();
        waitFor(() -> is(RED, background()));
        // Choosing a recommended picture switches the QR code to the KEY_URL download address.
        assertEquals(backend.url() + "static/app.apk", qr());
        poster.onBackPressed();
        // Back closes the open panel rather than the activity.
        assertEquals(View.GONE, panel().getVisibility());

        ownPhoto();
        // Choosing an own photo switches the QR code back to the article URL.
        assertEquals(backend.url() + "article/12", qr());
        // Two fingers put down close together, then spread.
        View photo = ((ViewGroup) poster.findViewById(R.id.parentView)).getChildAt(0);
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 300, 300));
        // The second finger (pointer index 1) goes down 5 px from the first; the move then spreads
        // it to 100 px.
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 300, 300, 305, 300));
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 300, 300, 400, 300));
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 300, 300));
        click(R.id.tv_content_hint);
        ((TextView) poster.findViewById(R.id.et_content)).setText("大地色配原木家具");
        // The text typed into et_content must also appear in the InputMark widget.
        assertEquals("大地色配原木家具", ((InputMark) poster.findViewById(R.id.input_mark)).getText());

        click(R.id.btn_save_grally);
        assertEquals("图片保存成功", ShadowToast.getTextOfLatestToast());
        // The file whose name sorts last is taken to be this save.
        Bitmap saved = BitmapFactory.decodeFile(new File(folder(), Collections.max(asList(folder().list()))).getPath());
        // The saved image is as tall as the poster view and the content layout together.
        assertEquals(poster.findViewById(R.id.posterView).getHeight() + poster.findViewById(R.id.contentLayout).getHeight(), saved.getHeight());
        // The width is used for both coordinates, so the pixel lies w/2 below the top, where the
        // purple own photo must be.
        assertTrue(is(PURPLE, saved.getPixel(saved.getWidth() / 2, saved.getWidth() / 2)));
        // The save must also be registered in the media store.
        assertTrue(poster.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null).getCount() > 0);

        FragmentDialogLogin.newInstance().show(poster.getSupportFragmentManager(), "login");
        smsLogin(poster, "13800000001");
        click(R.id.btn_share);
        Intent chooser = shadowOf(poster).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a send intent that carries the poster image as its stream.
        assertNotNull(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));
        List<Poster> mine = new ArrayList<>();
        // Three posters on the first page means the shared poster was uploaded to this account.
        waitFor(() -> myPosters(mine).size() == 3);
        // The first entry is the newest, so it is the upload; it must match the saved file in
        // height and colour.
        Bitmap uploaded = BitmapFactory.decodeStream(new URL(mine.get(0).url).openStream());
        assertEquals(saved.getHeight(), uploaded.getHeight());
        assertTrue(is(PURPLE, uploaded.getPixel(uploaded.getWidth() / 2, uploaded.getWidth() / 2)));
    }

    @Test
    public void savingNeedsATitleAndSharingAlsoANetworkAndTheOpenPanelOnlyCloses() throws Exception {
        open();
        // The file count before the saves, compared at the end.
        int files = saved();
        click(R.id.btn_change);
        click(R.id.btn_save_grally);
        // With the panel open, save only closes the panel; the unchanged count checked below shows
        // no file was written.
        assertEquals(View.GONE, panel().getVisibility());
        ((TextView) poster.findViewById(R.id.et_title)).setText("");
        click(R.id.btn_save_grally);
        assertEquals("请输入公司名或昵称", ShadowToast.getTextOfLatestToast());
        click(R.id.btn_share);
        // An empty title blocks both saving and sharing with the same toast.
        assertEquals("请输入公司名或昵称", ShadowToast.getTextOfLatestToast());
        assertEquals(files, saved());

        ((TextView) poster.findViewById(R.id.et_title)).setText("城报家居");
        shadowOf((ConnectivityManager) poster.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(R.id.btn_share);
        assertEquals(poster.getString(R.string.bad_network), ShadowToast.getTextOfLatestToast());
        // Without a network sharing is refused and no chooser starts, while saving still works
        // below.
        assertNull(shadowOf(poster).getNextStartedActivity());
        click(R.id.btn_save_grally);
        assertEquals("图片保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(files + 1, saved());
    }

    @Test
    public void loggedOutASharedPosterStaysLocalAndAnExpiredLoginOnUploadLogsOutAndCloses() throws Exception {
        open();
        int files = saved();
        click(R.id.btn_share);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(poster).getNextStartedActivity().getAction());
        idle(1000);
        // Logged out, sharing still opens the chooser and saves a file, and no upload follows.
        assertEquals(files + 1, saved());

        Token token = new Token();
        token.token = "expired";
        // A saved login with an expired token, also set on the client, makes the upload after
        // sharing be refused.
        saveLogin(token);
        HttpClient.getInstance().setToken("Bearer expired");
        click(R.id.btn_share);
        waitFor(() -> !LoginUtils.isLogin());
        assertEquals(poster.getString(R.string.token_out), ShadowToast.getTextOfLatestToast());
        idle(300);
        // The refusal logs out, shows the token_out toast and finishes the editor within 300 ms,
        // and the local file is still written.
        assertTrue(poster.isFinishing());
        assertEquals(files + 2, saved());
    }

    private void open() throws Exception {
        // Both storage permissions are granted before the editor is built, which it needs for
        // pictures and saving.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent bridge = new Intent(RuntimeEnvironment.getApplication(), PosterNewAActivity.class)
                .putExtra("KEY_IMAGE", backend.url() + "static/orange.png").putExtra("KEY_STRING", backend.url() + "article/12")
                .putExtra("KEY_URL", backend.url() + "static/app.apk").putExtra("KEY_TITLE", "2018 家居流行色")
                .putExtra("KEY_CONTENT", "今年的主角是温暖的大地色。");
        poster = Robolectric.buildActivity(PosterNewAActivity.class, bridge).setup().get();
        // An orange background means the KEY_IMAGE picture has loaded, and three children mean the
        // panel's first tab has filled.
        waitFor(() -> is(ORANGE, background()) && pictures().getChildCount() == 3);
    }

    // Picks a photo of the phone's pictures with the camera button's picker.
    private void ownPhoto() throws Exception {
        // The own photo is dated a minute ahead of now, so it is newer than any picture made
        // before it.
        picture("own.jpg", PURPLE).setLastModified(System.currentTimeMillis() + 60000);
        click(R.id.btn_camera);
        AddPhotoActivity picker = Robolectric.buildActivity(AddPhotoActivity.class, started(AddPhotoActivity.class)).setup().get();
        // Idling runs pending tasks, so the picker's grid has children before the click.
        idle(0);
        ((GridView) picker.findViewById(R.id.gridView)).getChildAt(1).findViewById(R.id.id_item_image).performClick();
        // The right button of the title bar confirms the choice and returns the photo to the
        // editor.
        picker.findViewById(R.id.right_layout).performClick();
        waitFor(() -> is(PURPLE, background()));
    }

    // My news' poster list: the first page of the user's posters, newest first.
    private List<Poster> myPosters(List<Poster> into) {
        // Requests page 1 of user 1's posters; errors are ignored, so the list keeps its previous
        // contents until a success replaces them.
        new PosterModelImpl().getMyPosterList("1", 1, new onBaseResultListener<List<Poster>>() {
            @Override
            public void onSuccess(List<Poster> posters) {
                into.clear();
                into.addAll(posters);
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
        // The 200 ms idle lets the reply arrive before the list is returned, and waitFor calls
        // this again until the size matches.
        idle(200);
        return into;
    }

    private static File folder() {
        return PictureTool.getFile("", "TaoChengBao/posters");
    }

    private static int saved() {
        String[] names = folder().list();
        // list() gives null when the folder does not exist, which counts as 0 files.
        return names == null ? 0 : names.length;
    }

    private String qr() throws Exception {
        Bitmap b = ((BitmapDrawable) ((ImageView) poster.findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        // ZXing's RGBLuminanceSource takes packed ARGB ints, which getPixels yields row by row
        // with stride = width.
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // decode throws if no QR code is found, which fails the calling test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }

    private int background() {
        ImageView v = (ImageView) ((ViewGroup) poster.findViewById(R.id.parentView)).getChildAt(0);
        // Before the background is added there is no child, and 0 (black) never matches ORANGE:
        // 230 + 150 + 40 = 420, not under 24.
        if (v == null) return 0;
        Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
        // Only the centre pixel is sampled, so edges or overlays elsewhere do not affect the
        // match.
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    private static MotionEvent touch(int action, float... xy) {
        // xy holds x,y pairs, one per pointer, and pointer ids are 0, 1, … in argument order.
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        // Pointer count and coordinates come from the arrays; meta state, buttons, device, edge
        // flags, source and flags are 0, and both precisions are 1.
        return MotionEvent.obtain(0, 0, action, ids.length, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static boolean is(int colour, int px) {
        // Alpha is ignored and channel differences are summed; RED against ORANGE gives 30 + 90 +
        // 20 = 140, so they do not match.
        return Math.abs(Color.red(colour) - Color.red(px)) + Math.abs(Color.green(colour) - Color.green(px)) + Math.abs(Color.blue(colour) - Color.blue(px)) < 24;
    }

    private View panel() {
        // The picture panel is the tab indicator's parent, so its visibility is the panel's.
        return (View) poster.findViewById(R.id.indicator_poster_tabs).getParent();
    }

    private TextView tab(int i) {
        // The tab labels are the children of the indicator's first child, in tab order.
        return (TextView) ((ViewGroup) ((ViewGroup) poster.findViewById(R.id.indicator_poster_tabs)).getChildAt(0)).getChildAt(i);
    }

    private ViewGroup pictures() {
        // The panel's second child wraps the group that holds the picture items.
        return (ViewGroup) ((ViewGroup) ((ViewGroup) panel()).getChildAt(1)).getChildAt(0);
    }

    private String texts(int id) {
        ViewGroup g = (ViewGroup) ((ViewGroup) poster.findViewById(id)).getChildAt(0);
        StringBuilder s = new StringBuilder();
        // Joins the texts of the group's text views; two views reading 0 and 7 give 07.
        for (int i = 0; i < g.getChildCount(); i++) s.append(((TextView) g.getChildAt(i)).getText());
        return s.toString();
    }

    private void click(int id) {
        poster.findViewById(id).performClick();
        // The 200 ms idle lets work posted by the click run before the next step.
        idle(200);
    }
}

package com.dalvito.taochengbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.dalvito.taochengbao.bean.Token;
import com.dalvito.taochengbao.bean.Version;
import com.dalvito.taochengbao.bean.User;
import com.dalvito.taochengbao.model.impl.UserModelImpl;
import com.dalvito.taochengbao.model.listener.onLoginResultListener;
import com.dalvito.taochengbao.ui.fragment.FragmentDialogLogin;
import com.dalvito.taochengbao.utils.LoginUtils;
import com.dalvito.taochengbao.utils.SharePreferenceUtils;
import com.ixririo.libs.httpclient.HttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import standin.server.BackendServer;

/**
 * Base of the app's tests: a fresh backend stand-in for each test, the app pointed at it, the preferences
 * singleton bound to the test's application, Glide's singletons dropped so no test writes into an earlier
 * test's deleted cache folder, and the steps the tests share.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** The backend's update counts as declined just now, so its offer covers no other screen. */
    protected static final String DECLINED_UPDATE = "KEY_VERSION_DATA";
    protected BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start(0);
        System.setProperty("backend.url", backend.url());
        for (Field f : new Field[]{SharePreferenceUtils.class.getDeclaredField("Instance"), Glide.class.getDeclaredField("glide"),
                DiskLruCacheWrapper.class.getDeclaredField("wrapper")}) {
            f.setAccessible(true);
            f.set(null, null);
        }
        Version declined = new Version();
        declined.versionCode = 2;
        declined.cancelTime = new Date();
        CacheManager.getInstance().getCache().put(DECLINED_UPDATE, declined);
    }

    /** Lets the replies still on their way reach this test's main looper, not the next test's. */
    @After
    public void stopBackend() throws Exception {
        for (int i = 0; i < 500 && calls().runningCallsCount() > 0; i++) Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idle();
        backend.stop();
    }

    /** Waits until the app's calls, queued ones too, have all been answered, and lets their replies run. */
    protected static void repliesArrived() throws Exception {
        waitFor(() -> calls().runningCallsCount() + calls().queuedCallsCount() == 0);
        idle(500);
    }

    private static Dispatcher calls() {
        return ((OkHttpClient) HttpClient.getInstance().getRetrofit().callFactory()).dispatcher();
    }

    /** Runs the main looper, where the backend's replies arrive, 50 ms of its clock at a time until the condition holds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; ; Thread.sleep(10)) {
            idle(50);
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
        }
    }

    protected static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Clicks the view, or its nearest clickable parent, and lets half a second pass. */
    protected static void click(View v) {
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        idle(500);
    }

    /** The next screen the app starts, which must be the given one. */
    protected static Intent started(Class<?> screen) throws Exception {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Logs the mobile in through the login dialog the activity shows, with the code the backend sent. */
    protected void smsLogin(FragmentActivity a, String mobile) throws Exception {
        idle(0);
        View dialog = fragment(a, FragmentDialogLogin.class).getView();
        ((TextView) dialog.findViewById(R.id.et_phone)).setText(mobile);
        click(dialog.findViewById(R.id.btn_send));
        waitFor(() -> backend.smsCode(mobile) != null);
        ((TextView) dialog.findViewById(R.id.et_password)).setText(backend.smsCode(mobile));
        click(dialog.findViewById(R.id.btn_login));
        waitFor(LoginUtils::isLogin);
    }

    /** The token the backend gives the mobile for the code it sent, through the app's user model. */
    protected Token token(String mobile) throws Exception {
        UserModelImpl model = new UserModelImpl();
        model.sendCode(mobile, null);
        waitFor(() -> backend.smsCode(mobile) != null);
        Token[] token = {null};
        model.onLoginByMessage(mobile, backend.smsCode(mobile), new onLoginResultListener<Token>() {
            public void onSuccess(boolean newUser, Token t) { token[0] = t; }
            public void onError(int code, String msg) { fail(msg); }
        });
        waitFor(() -> token[0] != null);
        return token[0];
    }

    /** Keeps the token as the app keeps a login of seed user 1, with an empty user. */
    protected static void saveLogin(Token token) {
        UserManager.getInstance().setToken(token);
        UserManager.getInstance().setUser(new User());
        SharePreferenceUtils.getInstance().setPhone("13800000001");
    }

    /** A 640x480 JPEG of the colour in the phone's pictures folder. */
    protected static File picture(String name, int colour) throws Exception {
        File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
        f.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(f)) {
            Bitmap b = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
            b.eraseColor(colour);
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    /** The fragment of the kind that the activity or one of its fragments holds, or null. */
    protected static <T extends Fragment> T fragment(FragmentActivity a, Class<T> kind) {
        return fragment(a.getSupportFragmentManager(), kind);
    }

    private static <T extends Fragment> T fragment(FragmentManager fm, Class<T> kind) {
        for (Fragment f : fm.getFragments()) {
            T found = kind.isInstance(f) ? kind.cast(f) : fragment(f.getChildFragmentManager(), kind);
            if (found != null) return found;
        }
        return null;
    }

    /** The first shown view with the id under v, or null. */
    protected static View shown(View v, int id) {
        if (v.getId() == id && v.isShown()) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = shown(((ViewGroup) v).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }

    /** The texts of the shown, non-empty text views under v (none if v is null), in order. */
    protected static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        for (TextView t : textViews(v, new ArrayList<>())) out.add(t.getText().toString());
        return out;
    }

    /** The shown text view under root that reads the text, or null. */
    protected static TextView find(View root, String text) {
        for (TextView t : textViews(root, new ArrayList<>())) if (t.getText().toString().equals(text)) return t;
        return null;
    }

    private static List<TextView> textViews(View v, List<TextView> out) {
        if (v == null || !v.isShown()) return out;
        if (v instanceof TextView && ((TextView) v).length() > 0) out.add((TextView) v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) textViews(((ViewGroup) v).getChildAt(i), out);
        return out;
    }
}

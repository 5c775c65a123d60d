// Stands in for the phone: runs the app under Robolectric from its launcher, answers each typed command
// (one a line) with the screen, and plays the system, web engine, camera and pictures folder.
package standin.device;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.igexin.sdk.PushManager;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

public class Phone {
    private static final int STEP = 50, PRESS = 300, SETTLE = 1000, QUIET = 700, HORIZON = 3000, MAX = 15000;
    private final PrintStream out;
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Screen> stack = new ArrayList<>();
    private final Map<WebView, String> pages = new WeakHashMap<>();
    private final Set<Object> answered = Collections.newSetFromMap(new IdentityHashMap<>());
    private final List<Notification> notes = new ArrayList<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private final StringBuilder events = new StringBuilder();
    private Toast toast;
    private Canvas frame;

    static class Screen {
        ActivityController<? extends Activity> c;
        Activity a, caller;
        Intent intent;
        int requestCode;
        boolean stopped;
    }

    public static void main(String[] args) {
        for (Failure f : JUnitCore.runClasses(Run.class).getFailures()) System.err.println(f.getTrace());
        System.exit(0);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public static class Run {
        @Test
        public void run() throws Exception {
            new Phone().loop();
        }
    }

    Phone() throws Exception {
        out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
    }

    void loop() throws Exception {
        File pics = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pics.mkdirs();
        int[] colours = {Color.rgb(200, 60, 60), Color.rgb(60, 160, 80), Color.rgb(60, 90, 200)};
        // The pictures folder is seeded with three 640×480 JPEGs of a single flat colour each, not
        // real photos.
        for (int i = 0; i < colours.length; i++) save(picture(colours[i]), Uri.fromFile(new File(pics, "picture" + (i + 1) + ".jpg")));
        command("relaunch", "");
        run(SETTLE, MAX, true);
        print();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty()) continue;
            out.println("> " + line);
            String screens = screens();
            try {
                command(line.split("\\s+", 2)[0], line.contains(" ") ? line.substring(line.indexOf(' ') + 1).trim() : "");
            } catch (Throwable e) {
                e.printStackTrace();
                events.append("error: ").append(e).append('\n');
            }
            // A back that leaves the same screens (a toast, a closed panel) is a quick press: the app
            // runs only while it is busy, so a second back comes as soon after it as on a phone.
            if (line.equals("back")) run(PRESS, MAX, false);
            if (!line.equals("back") || !screens.equals(screens())) run(SETTLE, MAX, true);
            print();
        }
    }

    void command(String cmd, String arg) throws Exception {
        Activity top = top();
        switch (cmd) {
            case "tap": {
                View v = find(arg);
                if (v.isEnabled()) tap(v); else events.append(arg).append(" is disabled\n");
                break;
            }
            case "enter": {
                TextView t = (TextView) find(arg);
                t.onEditorAction(t.getImeOptions() & EditorInfo.IME_MASK_ACTION);
                break;
            }
            case "relaunch":
                for (Screen s : stack) s.a.finish();
                follow();
                start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName()), null, -1);
                break;
            case "type": {
                TextView t = (TextView) find(arg.split("\\s+", 2)[0]);
                t.requestFocus();
                t.setText(arg.contains(" ") ? arg.substring(arg.indexOf(' ') + 1) : "");
                break;
            }
            case "back": {
                List<Dialog> ds = dialogs();
                if (!ds.isEmpty()) ds.get(0).onBackPressed(); else top.onBackPressed();
                break;
            }
            case "wait": {
                long ms = (long) (Double.parseDouble(arg) * 1000);
                run(ms, ms, true);
                break;
            }
            case "scroll": scroll(find(arg)); break;
            case "pull": pull(find(arg)); break;
            case "swipe": {
                String[] a = arg.split("\\s+");
                List<View> inside = new ArrayList<>();
                collect(find(a[0]), inside, true);
                for (View l : inside)
                    if (l instanceof ViewPager) {
                        ViewPager pager = (ViewPager) l;
                        // Jumps one page at once, with no drag, fling or scroll animation like a
                        // finger swipe would give.
                        pager.setCurrentItem(pager.getCurrentItem() + (a.length > 1 && a[1].equals("right") ? -1 : 1), false);
                        break;
                    }
                break;
            }
            case "allow": case "deny": permission(top, cmd.equals("allow")); break;
            case "shot": shot(arg); break;
            case "notify": {
                if (notes.isEmpty()) throw new IllegalStateException("no notification");
                Notification n = notes.remove(notes.size() - 1);
                NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
                n.contentIntent.send();
                for (StatusBarNotification b : nm.getActiveNotifications())
                    if (b.getNotification() == n && (n.flags & Notification.FLAG_AUTO_CANCEL) != 0) nm.cancel(b.getTag(), b.getId());
                break;
            }
            // The payload goes straight into the push library's entry point, with no network or
            // push server involved.
            case "push": PushManager.deliverPayload(arg); break;
            case "js": js(arg); break;
            default: throw new IllegalArgumentException("commands: tap enter relaunch type back wait scroll pull swipe allow deny shot notify push js");
        }
    }

    /** Runs the app for min ms, then while it is busy and, to settle, until it is quiet and has no work of its own due. */
    void run(long min, long max, boolean settle) throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        Map<Object, Long> seen = new IdentityHashMap<>();
        for (long t = 0, last = 0; t < max && (t < min || !looper.isIdle() || settle && (t - last < QUIET || appWorkDue(t, seen))); t += STEP) {
            boolean busy = !looper.isIdle();
            int size = stack.size();
            Activity top = top();
            try {
                looper.idleFor(STEP, TimeUnit.MILLISECONDS);
                follow();
                webEngine();
                draw();
            } catch (Throwable e) {
                e.printStackTrace();
                events.append("app error: ").append(e).append('\n');
            }
            if (busy || size != stack.size() || top != top()) last = t;
            Thread.sleep(STEP);
        }
    }

    boolean appWorkDue(long t, Map<Object, Long> seen) throws Exception {
        MessageQueue q = Looper.getMainLooper().getQueue();
        Field head = MessageQueue.class.getDeclaredField("mMessages"), next = Message.class.getDeclaredField("next");
        head.setAccessible(true);
        next.setAccessible(true);
        synchronized (q) {
            for (Message m = (Message) head.get(q); m != null; m = (Message) next.get(m)) {
                Object k = m.getCallback() != null ? m.getCallback() : m.getTarget();
                if (k == null || !k.getClass().getName().startsWith(app.getPackageName()) || m.getWhen() - SystemClock.uptimeMillis() > HORIZON) continue;
                seen.putIfAbsent(k, t);
                if (t - seen.get(k) <= HORIZON) return true;
            }
        }
        return false;
    }

    /** The activities, dialogs and fragments shown. */
    String screens() {
        StringBuilder s = new StringBuilder();
        for (Screen sc : stack) s.append(sc.a).append(' ');
        s.append(dialogs());
        if (top() instanceof FragmentActivity) fragments(((FragmentActivity) top()).getSupportFragmentManager(), " ", s);
        return s.toString();
    }

    Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).a;
    }

    void follow() throws Exception {
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            String name = i.getComponent() == null ? null : i.getComponent().getClassName();
            if (name == null || !i.getComponent().getPackageName().equals(app.getPackageName())) continue;
            if (!services.containsKey(name)) services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), i).create());
            // The start id passed is the number of distinct services started so far, not a count
            // that rises with every start as on Android.
            services.get(name).withIntent(i).startCommand(0, services.size());
        }
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        for (ShadowActivity.IntentForResult r; (r = shadowOf(app).getNextStartedActivityForResult()) != null; ) started.add(0, r);
        shadowOf(app).clearNextStartedActivities();
        for (ShadowActivity.IntentForResult r : started)
            if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(r.intent.getAction())) start(r.intent, top(), r.requestCode);
        for (int i = stack.size() - 1; i >= 0; i--) {
            Screen s = stack.get(i);
            if (!s.a.isFinishing()) continue;
            boolean wasTop = i == stack.size() - 1;
            stack.remove(i);
            if (!s.stopped) s.c.pause();
            if (s.requestCode >= 0 && s.caller != null && !s.caller.isFinishing())
                shadowOf(s.caller).receiveResult(s.intent, shadowOf(s.a).getResultCode(), shadowOf(s.a).getResultIntent());
            if (wasTop && !stack.isEmpty() && !top().isFinishing()) {
                stack.get(stack.size() - 1).c.restart().resume();
                stack.get(stack.size() - 1).stopped = false;
            }
            if (!s.stopped) s.c.stop();
            s.c.destroy();
        }
    }

    void start(Intent intent, Activity caller, int requestCode) throws Exception {
        // No camera app runs: the picture is a flat-coloured 640×480 bitmap returned at once with
        // RESULT_OK. Without EXTRA_OUTPUT it comes back as the "data" extra, as the camera intent
        // does.
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())) {
            Uri uri = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            Bitmap photo = picture(Color.rgb(230, 170, 40));
            Intent data = new Intent();
            if (uri != null) save(photo, uri); else data.putExtra("data", photo);
            events.append("camera: took a picture").append(uri != null ? " into " + uri : "").append('\n');
            if (caller != null) shadowOf(caller).receiveResult(intent, Activity.RESULT_OK, data);
            return;
        }
        ComponentName cn = intent.getComponent();
        ResolveInfo ri = cn == null ? app.getPackageManager().resolveActivity(intent, 0) : null;
        if (ri != null) cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
        // Intents for other apps open nothing. They are only logged, and a caller waiting for a
        // result gets RESULT_CANCELED at once.
        if (cn == null || !cn.getPackageName().equals(app.getPackageName())) {
            events.append("outside the app: ").append(intent).append('\n');
            if (caller != null && requestCode >= 0) shadowOf(caller).receiveResult(intent, Activity.RESULT_CANCELED, null);
            return;
        }
        Screen s = new Screen();
        s.caller = caller;
        s.intent = intent;
        s.requestCode = requestCode;
        Activity below = top();
        if (below != null) stack.get(stack.size() - 1).c.pause();
        s.c = Robolectric.buildActivity(Class.forName(cn.getClassName()).asSubclass(Activity.class), intent);
        s.a = s.c.get();
        stack.add(s);
        s.c.setup();
        if (below != null) {
            stack.get(stack.indexOf(s) - 1).c.stop();
            stack.get(stack.indexOf(s) - 1).stopped = true;
        }
    }

    void webEngine() {
        List<View> all = new ArrayList<>();
        for (View root : roots()) collect(root, all, false);
        for (View v : all) {
            v.computeScroll();
            if (!(v instanceof WebView)) continue;
            WebView w = (WebView) v;
            ShadowWebView sw = shadowOf(w);
            String url = sw.getLastLoadedUrl();
            // No page is fetched or rendered. Each new non-javascript URL gets onPageFinished and
            // a progress of 100 once, with no onPageStarted before them as a real WebView would
            // send.
            if (url == null || url.startsWith("javascript:") || url.equals(pages.get(w))) continue;
            pages.put(w, url);
            if (sw.getWebViewClient() != null) sw.getWebViewClient().onPageFinished(w, url);
            if (sw.getWebChromeClient() != null) sw.getWebChromeClient().onProgressChanged(w, 100);
        }
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) if (!notes.contains(n)) notes.add(n);
        notes.retainAll(shadowOf(nm).getAllNotifications());
    }

    /** As a display does: each shown window that needs it is drawn again, so that fades and animations run on. */
    void draw() {
        if (frame == null) {
            DisplayMetrics dm = app.getResources().getDisplayMetrics();
            frame = new Canvas(Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888));
        }
        // The frame is an offscreen bitmap that nothing displays. Only roots marked dirty are
        // redrawn.
        for (View r : roots()) if (r.getRootView().isDirty()) r.getRootView().draw(frame);
    }

    List<Dialog> dialogs() {
        List<Dialog> ds = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Context c = d.getContext();
            while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
            if (d.isShowing() && (c == top() || !(c instanceof Activity)) && !ds.contains(d)) ds.add(0, d);
        }
        return ds;
    }

    List<View> roots() {
        List<View> rs = new ArrayList<>();
        for (Dialog d : dialogs()) rs.add(d.getWindow().getDecorView());
        if (top() != null) rs.add(top().findViewById(android.R.id.content));
        return rs;
    }

    static boolean shown(View v) {
        return v.getVisibility() == View.VISIBLE && (v instanceof WebView || v.getRootView().getWidth() == 0 || v.getGlobalVisibleRect(new Rect()));
    }

    static void collect(View v, List<View> into, boolean shownOnly) {
        if (shownOnly && !shown(v)) return;
        into.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), into, shownOnly);
    }

    String id(View v) {
        try {
            return v.getId() > 0 && (v.getId() >>> 24) != 1 ? v.getResources().getResourceEntryName(v.getId()) : null;
        } catch (Exception e) {
            return null;
        }
    }

    static String text(View v) {
        if (v instanceof WebView) return ((WebView) v).getUrl();
        return v instanceof TextView && ((TextView) v).getText().length() > 0 ? ((TextView) v).getText().toString() : null;
    }

    View find(String what) {
        Matcher m = Pattern.compile("(.*)#(\\d+)").matcher(what);
        int n = m.matches() ? Integer.parseInt(m.group(2)) : 1;
        String key = m.matches() ? m.group(1) : what;
        List<View> all = new ArrayList<>();
        collect(roots().get(0), all, true);
        for (int pass = 0; pass < 4; pass++) {
            int k = 0;
            for (View v : all) {
                String s = pass == 0 ? id(v) : pass < 3 ? text(v) : listed(v) ? v.getClass().getSimpleName() : null;
                if (s != null && (pass == 2 ? s.contains(key) : s.equals(key)) && ++k == n) return v;
            }
        }
        throw new IllegalArgumentException("no view shown: " + what);
    }

    static void tap(View v) {
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            ViewParent p = c.getParent();
            if (p instanceof AdapterView) {
                AdapterView<?> av = (AdapterView<?>) p;
                int pos = av.getPositionForView(c);
                av.performItemClick(c, pos, av.getItemIdAtPosition(pos));
                return;
            }
            if (c.isClickable()) {
                c.performClick();
                return;
            }
        }
        v.performClick();
    }

    void scroll(View v) throws Exception {
        List<View> inside = new ArrayList<>();
        collect(v, inside, true);
        for (View l : inside) {
            if (l instanceof RecyclerView && ((RecyclerView) l).getAdapter() != null) {
                RecyclerView rv = (RecyclerView) l;
                Method state = RecyclerView.class.getDeclaredMethod("setScrollState", int.class);
                state.setAccessible(true);
                // Jumps straight to the last item and fakes a drag followed by idle, without any
                // touch scroll.
                rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
                run(STEP, STEP, true);
                state.invoke(rv, RecyclerView.SCROLL_STATE_DRAGGING);
                state.invoke(rv, RecyclerView.SCROLL_STATE_IDLE);
                return;
            } else if (l instanceof AbsListView) {
                ((AbsListView) l).setSelection(((AbsListView) l).getCount() - 1);
                return;
            } else if (l instanceof ScrollView || l instanceof NestedScrollView) {
                l.scrollTo(0, ((ViewGroup) l).getChildAt(0).getHeight());
                return;
            }
        }
        throw new IllegalArgumentException("no list there");
    }

    static void pull(View v) throws Exception {
        for (Object c = v; c instanceof View; c = ((View) c).getParent()) {
            if (!c.getClass().getSimpleName().equals("PullToRefreshViewX")) continue;
            for (Class<?> k = c.getClass(); k != null; k = k.getSuperclass())
                for (Field f : k.getDeclaredFields())
                    if (f.getType().getSimpleName().equals("OnRefreshListener")) {
                        f.setAccessible(true);
                        Object l = f.get(c);
                        if (l == null) throw new IllegalStateException("no refresh listener");
                        // Calls onRefresh directly, with no pull gesture or refresh header shown.
                        f.getType().getMethod("onRefresh").invoke(l);
                        return;
                    }
        }
        throw new IllegalArgumentException("no pull-to-refresh view around it");
    }

    void permission(Activity a, boolean allow) {
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        if (r == null || !answered.add(r)) throw new IllegalStateException("no permission asked");
        if (allow) shadowOf(app).grantPermissions(r.requestedPermissions);
        int[] results = new int[r.requestedPermissions.length];
        java.util.Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // The result goes to the activity only. Shown fragments are not called directly.
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, results);
    }

    void shot(String file) throws Exception {
        View d = top().getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        d.draw(c);
        List<Dialog> ds = dialogs();
        Collections.reverse(ds);
        for (Dialog g : ds) {
            View w = g.getWindow().getDecorView();
            int gravity = g.getWindow().getAttributes().gravity & Gravity.VERTICAL_GRAVITY_MASK;
            c.drawColor(0x88000000);
            c.save();
            c.translate((b.getWidth() - w.getWidth()) / 2f, gravity == Gravity.TOP ? 0 : gravity == Gravity.BOTTOM ? b.getHeight() - w.getHeight() : (b.getHeight() - w.getHeight()) / 2f);
            w.draw(c);
            c.restore();
        }
        try (OutputStream o = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        events.append("saved ").append(new File(file).getAbsolutePath()).append('\n');
    }

    static Bitmap picture(int colour) {
        Bitmap b = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        b.eraseColor(colour);
        return b;
    }

    void save(Bitmap b, Uri uri) throws Exception {
        try (OutputStream o = "file".equals(uri.getScheme()) ? new FileOutputStream(uri.getPath())
                : new FileOutputStream(app.getContentResolver().openFileDescriptor(uri, "w").getFileDescriptor())) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
    }

    void js(String arg) throws Exception {
        List<String> args = new ArrayList<>();
        Matcher m = Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(arg);
        while (m.find()) args.add(m.group(1) != null ? m.group(1) : m.group(2));
        String name = args.remove(0);
        String bridge = name.contains(".") ? name.substring(0, name.indexOf('.')) : "android";
        name = name.substring(name.indexOf('.') + 1);
        List<View> all = new ArrayList<>();
        for (View r : roots()) collect(r, all, false);
        for (View v : all) {
            Object hook = v instanceof WebView ? shadowOf((WebView) v).getJavascriptInterface(bridge) : null;
            if (hook == null) continue;
            for (Method f : hook.getClass().getMethods()) {
                if (!f.getName().equals(name) || f.getParameterCount() != args.size()) continue;
                Object[] values = new Object[args.size()];
                for (int i = 0; i < values.length; i++) {
                    Class<?> t = f.getParameterTypes()[i];
                    String s = args.get(i);
                    values[i] = t == int.class ? Integer.valueOf(s) : t == long.class ? Long.valueOf(s) : t == boolean.class ? Boolean.valueOf(s) : s.equals("null") ? null : s;
                }
                f.invoke(hook, values);
                return;
            }
            throw new IllegalArgumentException("the page's bridge has no " + name + " with " + args.size() + " arguments");
        }
        throw new IllegalStateException("no page with a script bridge " + bridge);
    }

    void print() {
        StringBuilder s = new StringBuilder();
        Activity a = top();
        if (a == null) s.append("== no activity: the app has closed\n");
        else {
            s.append("== ").append(a.getClass().getSimpleName()).append('\n');
            if (a instanceof FragmentActivity) fragments(((FragmentActivity) a).getSupportFragmentManager(), "  ", s);
            ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
            if (r != null && !answered.contains(r))
                s.append("asks permission: ").append(String.join(", ", r.requestedPermissions)).append("  (allow / deny)\n");
            List<View> rs = roots();
            List<Dialog> ds = dialogs();
            for (int i = 0; i < rs.size(); i++) {
                s.append(i < ds.size() ? "dialog " + ds.get(i).getClass().getSimpleName() : "views").append(":\n");
                views(rs.get(i), 1, s);
            }
        }
        if (!notes.isEmpty()) {
            Notification n = notes.get(notes.size() - 1);
            s.append("notifications: ").append(notes.size()).append(", newest: ").append(n.extras.getCharSequence(Notification.EXTRA_TITLE)).append('\n');
        }
        if (ShadowToast.getLatestToast() != null)
            s.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append(ShadowToast.getLatestToast() != toast ? " (new)" : "").append('\n');
        toast = ShadowToast.getLatestToast();
        out.print(events.append(s));
        out.flush();
        events.setLength(0);
    }

    static void fragments(FragmentManager fm, String indent, StringBuilder s) {
        for (Fragment f : fm.getFragments()) {
            if (f == null || !f.isVisible() || !f.getUserVisibleHint()) continue;
            s.append(indent).append("fragment ").append(f.getClass().getSimpleName()).append('\n');
            fragments(f.getChildFragmentManager(), indent + "  ", s);
        }
    }

    /** The screen lists a view with an id, a text or a click listener. */
    boolean listed(View v) {
        return id(v) != null || text(v) != null || v.hasOnClickListeners();
    }

    void views(View v, int depth, StringBuilder s) {
        if (!shown(v)) return;
        String id = id(v), text = text(v);
        if (listed(v)) {
            for (int i = 0; i < depth; i++) s.append("  ");
            s.append(v.getClass().getSimpleName());
            if (id != null) s.append(" #").append(id);
            if (text != null) s.append(" \"").append(text.replace("\n", "\\n")).append('"');
            if (v instanceof TextView && text == null && ((TextView) v).getHint() != null) s.append(" hint \"").append(((TextView) v).getHint()).append('"');
            if (v instanceof Checkable) s.append(((Checkable) v).isChecked() ? " [on]" : " [off]");
            if (v.isSelected()) s.append(" (selected)");
            if (!v.isEnabled()) s.append(" (disabled)");
            s.append('\n');
            depth++;
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), depth, s);
    }
}

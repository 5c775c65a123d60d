/*
 * Drives the home screen with delivered push payloads and checks how comment replies and articles
 * reach the red dots, the cached lists, the message pages and the notifications. Each payload goes
 * through PushManager.deliverPayload. After that, services() creates and starts every service
 * whose start the application recorded, and the test then waits for the results to show.
 * PushDataManager.instance is static state shared across the tests. noPushesYet clears it before
 * each test, and the restart test clears it again mid-test, so that getInstance must rebuild the
 * list from what was cached.
 */
package com.dalvito.taochengbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dalvito.taochengbao.bean.Push;
import com.dalvito.taochengbao.getTui.PushDataManager;
import com.dalvito.taochengbao.ui.activity.ArticleDetailActivity;
import com.dalvito.taochengbao.ui.activity.HomeActivity;
import com.dalvito.taochengbao.ui.activity.StartActivity;
import com.dalvito.taochengbao.ui.fragment.FragmentMessage;
import com.dalvito.taochengbao.ui.fragment.FragmentNews;
import com.dalvito.taochengbao.ui.fragment.FragmentPushMessage;
import com.dalvito.taochengbao.utils.LoginUtils;
import com.dalvito.taochengbao.utils.SharePreferenceUtils;
import com.igexin.sdk.PushManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

public class PushAndMessagesTest extends AppTest {
    /**
     * A comment-type push with two placeholders: the first %s is the reply id, the second is the
     * replier's name. The user id and the text are the same for every reply.
     */
    private static final String REPLY = "{\"push\":\"comment\",\"id\":\"%s\",\"user_id\":\"2\",\"user_name\":\"%s\",\"text\":\"写得很实用，收藏了\"}";
    /**
     * An article-type push with notify set. The tests expect tapping its notification or its list
     * row to open ArticleDetailActivity with KEY_STRING "3".
     */
    private static final String ARTICLE = "{\"push\":\"article\",\"id\":\"3\",\"title\":\"北欧风卧室实拍图集\",\"text\":\"卧室实拍\",\"tag\":\"家装\",\"notify\":true}";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by start(). The closed-app test replaces it with each rebuilt home, so the next loop
     * pass destroys the current instance.
     */
    private ActivityController<HomeActivity> controller;

    @Before
    public void noPushesYet() {
        // Without this, messages from an earlier test would still sit in the singleton. The next
        // getInstance builds a fresh one.
        PushDataManager.instance = null;
    }

    @Test
    public void pushedRepliesLightTheDotsAndAnArticleNotificationOpensTheArticle() throws Exception {
        // true makes the push client id arrive before the login.
        HomeActivity home = login(true);
        click(home.findViewById(R.id.btn_news));
        // No push has arrived yet, so both dots must start hidden.
        assertFalse(dotsShown(home));
        push(String.format(REPLY, "1", "王磊"));
        waitFor(() -> "1".equals(text(page(home, FragmentNews.class).findViewById(R.id.tv_comment_cont))));
        assertTrue(dotsShown(home));
        // The reply is also expected to be cached, not only held in memory.
        assertEquals(1, ((List<?>) CacheManager.getInstance().getCache().getAsObject("KEY_PUSH_COMMENTS")).size());

        push(ARTICLE);
        // An article push goes to the article list, not to the messages.
        waitFor(() -> PushDataManager.getInstance().getArticle().size() == 1);
        assertEquals(1, ((List<?>) CacheManager.getInstance().getCache().getAsObject("KEY_PUSH_ARTICLES")).size());
        tapNotification();
        assertEquals("3", started(ArticleDetailActivity.class).getStringExtra("KEY_STRING"));
    }

    @Test
    public void repliesAreListedMarkedReadAndOpenTheirCommentAndPushedArticlesOpenTheirArticle() throws Exception {
        HomeActivity home = login(true);
        push(String.format(REPLY, "1", "王磊"));
        // Waiting here makes the first reply land before the second one, so the order checked
        // below is the order of arrival.
        waitFor(() -> PushDataManager.getInstance().getMessages().size() == 1);
        push(String.format(REPLY, "2", "李娜"));
        push(ARTICLE);
        waitFor(() -> PushDataManager.getInstance().getMessages().size() == 2 && PushDataManager.getInstance().getArticle().size() == 1);
        click(home.findViewById(R.id.btn_news));
        waitFor(() -> "2".equals(text(page(home, FragmentNews.class).findViewById(R.id.tv_comment_cont))));
        click(page(home, FragmentNews.class).findViewById(R.id.tv_comment_cont));
        View replies = page(home, FragmentMessage.class);
        waitFor(() -> texts(replies).containsAll(List.of("李娜", "王磊")));
        // Newest first: 李娜 was pushed second and must be listed above 王磊.
        assertTrue(texts(replies).indexOf("李娜") < texts(replies).indexOf("王磊"));
        // Opening the reply list is expected to drop the cached unread comments.
        assertNull(CacheManager.getInstance().getCache().getAsObject("KEY_PUSH_COMMENTS"));
        // Two backs leave the reply list and then the news page. The 100 ms idle gives each back
        // time to take effect before the next.
        for (int i = 0; i < 2; i++) {
            home.onBackPressed();
            idle(100);
        }
        // After reading, both dots must be off.
        assertFalse(dotsShown(home));
        click(home.findViewById(R.id.btn_push));
        waitFor(() -> page(home, FragmentPushMessage.class) != null && texts(page(home, FragmentPushMessage.class)).contains("卧室实拍"));
        click(find(page(home, FragmentPushMessage.class), "卧室实拍"));
        assertEquals("3", started(ArticleDetailActivity.class).getStringExtra("KEY_STRING"));
    }

    @Test
    public void onlyTypedRepliesPushedSinceTheLastReadingCountAsUnreadAndTheyOutliveARestart() throws Exception {
        start();
        services();
        push(String.format(REPLY, "1", "王磊"));
        // Neither a payload without a "push" type nor text that is not JSON may become a message.
        // Only the first reply counts, so the size stays 1.
        push("{\"id\":\"9\",\"text\":\"没有类型\"}");
        push("不是消息");
        waitFor(() -> PushDataManager.getInstance().getMessages().size() == 1);
        // Worked case: setAllRead empties the list, so the list goes [] → push 2 → [2] → push 3 →
        // [3,2]. Then get(1), which is 2, is marked read. After push 4 the list is expected to be
        // [4,3].
        PushDataManager.getInstance().setAllRead();
        push(String.format(REPLY, "2", "李娜"));
        waitFor(() -> PushDataManager.getInstance().getMessages().size() == 1);
        push(String.format(REPLY, "3", "张伟"));
        waitFor(() -> PushDataManager.getInstance().getMessages().size() == 2);
        PushDataManager.getInstance().getMessages().get(1).read = true;
        push(String.format(REPLY, "4", "赵敏"));
        waitFor(() -> "4".equals(PushDataManager.getInstance().getMessages().get(0).id));

        // Dropping the singleton forces a reload from the cache. Reply 2, which was marked read,
        // must not come back.
        PushDataManager.instance = null;
        List<String> ids = new ArrayList<>();
        for (Push p : PushDataManager.getInstance().getMessages()) ids.add(p.id);
        assertEquals(List.of("4", "3"), ids);
    }

    @Test
    public void aNotificationTappedWhileTheAppIsClosedStartsItAndOpensTheArticleLoggedInOrOut() throws Exception {
        // false sends the client id after the login, the reverse of the other tests.
        login(false);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The first pass stays logged in and the second logs out first. Each pass checks that the
        // relaunch leaves the login state unchanged.
        for (boolean loggedIn : new boolean[]{true, false}) {
            if (!loggedIn) LoginUtils.exitLogin();
            // Closes home so the notification tap has to start the app from scratch.
            controller.pause().stop().destroy();
            push(ARTICLE);
            tapNotification();
            // The tapped notification is expected to start StartActivity. Building that activity
            // from the recorded intent should then start HomeActivity, carrying the Push under
            // KEY_Push.
            Robolectric.buildActivity(StartActivity.class, started(StartActivity.class)).setup();
            Intent home = started(HomeActivity.class);
            assertEquals("3", ((Push) home.getSerializableExtra("KEY_Push")).id);
            controller = Robolectric.buildActivity(HomeActivity.class, home).setup();
            assertEquals("3", started(ArticleDetailActivity.class).getStringExtra("KEY_STRING"));
            assertEquals(loggedIn, LoginUtils.isLogin());
        }
    }

    private HomeActivity start() throws Exception {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        // viewMine only exists once home has built its tabs, and login() clicks it next.
        waitFor(() -> controller.get().findViewById(R.id.viewMine) != null);
        return controller.get();
    }

    /** Logs in as seed user 1; the push client id arrives before the login or after it. */
    private HomeActivity login(boolean cidFirst) throws Exception {
        HomeActivity home = start();
        // Running services() before the login lets the client-id service run while no user is
        // logged in.
        if (cidFirst) services();
        click(home.findViewById(R.id.viewMine));
        click(home.findViewById(R.id.btn_edit));
        smsLogin(home, "13800000001");
        services();
        String cid = SharePreferenceUtils.getInstance().getCid();
        // The client id saved in preferences must end up as the user's gtId, whichever came first.
        waitFor(() -> cid.equals(UserManager.getInstance().getUser().gtId));
        return home;
    }

    private void push(String payload) throws Exception {
        PushManager.deliverPayload(payload);
        services();
    }

    private void services() throws Exception {
        // Drains every recorded service start. Each intent gets a newly built service, created and
        // started with startId 1, so a service started twice runs as two instances. Every intent
        // must name a component, because its class name is loaded directly.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; )
            Robolectric.buildService(Class.forName(i.getComponent().getClassName()).asSubclass(Service.class), i).create().startCommand(0, 1);
    }

    private void tapNotification() throws Exception {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Only the first notification is sent. cancelAll clears the list, so the next tap, one
        // loop pass later, finds the newly posted notification at index 0.
        shadowOf(nm).getAllNotifications().get(0).contentIntent.send();
        nm.cancelAll();
        // The content intent may start a service, which has to run before the caller checks what
        // was started.
        services();
    }

    private static boolean dotsShown(HomeActivity home) {
        // Both dots must be visible: the one inside viewMine and the one in the tab bar.
        return home.findViewById(R.id.viewMine).findViewById(R.id.red_point).getVisibility() == View.VISIBLE
                && home.findViewById(R.id.redPoint).getVisibility() == View.VISIBLE;
    }

    private static View page(HomeActivity home, Class<? extends Fragment> type) {
        Fragment f = fragment(home, type);
        // Gives null instead of throwing when the fragment is absent or has no view yet, so
        // polling conditions can check it repeatedly.
        return f == null ? null : f.getView();
    }

    private static String text(View v) {
        return v == null ? null : ((TextView) v).getText().toString();
    }
}

/*
 * Checks the channel tabs on the home screen, the channel editor and the search page, driving them
 * by visible text and ids in the decor view. It also calls DataAdapter.mergeNewestAllTags
 * directly. The tab order set in the editor is expected to survive a relaunch. Search words are
 * cached under KEY_HISTORY_SEARCH, newest first, with known words left in place and the list
 * capped at Constants.maxSaveHistory. The merge test fixes how the saved "mine" and "recommend"
 * lists combine with a fresh server list.
 */
package com.dalvito.taochengbao;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.dalvito.taochengbao.adapter.DataAdapter;
import com.dalvito.taochengbao.bean.Tag;
import com.dalvito.taochengbao.bean.TagsList;
import com.dalvito.taochengbao.ui.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

public class TagsAndSearchTest extends AppTest {

    @Test
    public void channelEditorReordersTheTabsAndKeepsThemForTheNextLaunch() throws Exception {
        ActivityController<HomeActivity> first = Robolectric.buildActivity(HomeActivity.class).setup();
        View root = launched(first);
        assertEquals(asList("推荐", "设计", "家装", "视频", "图片"), tabs(root));
        openEditor(root);
        tap(root, "编辑");
        // Dropping the 图片 row onto the 设计 row moves it up: [推荐,设计,家装,视频,图片] becomes
        // [推荐,图片,设计,家装,视频].
        drag((RecyclerView) shown(root, R.id.dragView), row(root, "图片"), row(root, "设计"));
        // In edit mode the expected tabs imply that a tap removes a chosen channel and adds a
        // recommended one at the end. Removing 设计 and 视频 gives [推荐,图片,家装], and the second tap on
        // 设计 adds it back, giving [推荐,图片,家装,设计].
        tap(root, "设计");
        tap(root, "视频");
        tap(root, "设计");
        tap(root, "完成");
        tap(root, "关闭");
        assertEquals(asList("推荐", "图片", "家装", "设计"), tabs(root));
        first.pause().stop().destroy();

        View again = launched(Robolectric.buildActivity(HomeActivity.class).setup());
        assertEquals(asList("推荐", "图片", "家装", "设计"), tabs(again));
        openEditor(again);
        // The editor lists the chosen channels, then the 推荐频道 header, then what is left to add.
        // Only 视频 is left, because 设计 was added back.
        assertEquals(asList("推荐", "图片", "家装", "设计", "推荐频道", "视频"), texts(shown(again, R.id.dragView)));
        // The top channel is shown disabled in the editor.
        assertFalse(find(again, "推荐").isEnabled());
        // Saved once, then put back as the editor opened with it.
        tap(again, "编辑");
        tap(again, "设计");
        tap(again, "完成");
        tap(again, "编辑");
        tap(again, "设计");
        tap(again, "完成");
        tap(again, "关闭");
        // Removing and re-adding 设计 across two saves must leave the order as it was.
        assertEquals(asList("推荐", "图片", "家装", "设计"), tabs(again));
    }

    @Test
    public void searchSavesTheWordShowsResultsByTagAndSearchesAgainFromHistory() throws Exception {
        View root = launched(Robolectric.buildActivity(HomeActivity.class).setup());
        search(root, "设计");
        // Results are expected to include the matching article and a 视频 tag tab.
        waitFor(() -> find(root, "客厅设计的五个小技巧") != null && find(root, "视频") != null);
        assertEquals(asList("设计"), history());
        tap(root, "视频");
        // Choosing a tag filters the results. No article matches 设计 under 视频.
        assertTrue(find(root, "视频").isSelected());
        waitFor(() -> find(root, "没有找到相关内容") != null);
        click(shown(root, R.id.btn_search_clear));
        assertEquals("", ((EditText) shown(root, R.id.et_search)).getText().toString());
        tap(root, "取消");
        // Looks only inside historyLayout, so the tap hits the history entry and not another view
        // with the same text.
        tap(shown(root, R.id.historyLayout), "设计");
        waitFor(() -> find(root, "客厅设计的五个小技巧") != null);
        assertEquals("设计", ((EditText) shown(root, R.id.et_search)).getText().toString());
        tap(root, "取消");
        // Deleting the history hides its layout and leaves an empty list in the cache, not a
        // missing entry.
        tap(root, "删除");
        assertNull(shown(root, R.id.historyLayout));
        assertEquals(asList(), history());
    }

    @Test
    public void historyPutsNewWordsFirstKeepsKnownOnesInPlaceAndDropsTheOldestPastTheLimit() throws Exception {
        View root = launched(Robolectric.buildActivity(HomeActivity.class).setup());
        ArrayList<String> saved = new ArrayList<>();
        for (int i = 0; i < Constants.maxSaveHistory; i++) saved.add("词" + i);
        CacheManager.getInstance().getCache().put("KEY_HISTORY_SEARCH", saved);
        // 新词 is new, so it goes first and pushes the last saved word past the limit. With a limit
        // of 10, the list becomes [新词, 词0 … 词8].
        search(root, "新词");
        tap(root, "取消");
        // 词5 is already saved, so it keeps its place instead of moving to the front.
        search(root, "词5");
        saved.add(0, "新词");
        assertEquals(saved.subList(0, Constants.maxSaveHistory), history());
    }

    @Test
    public void aSearchWithoutResultsShowsTheEmptySearchView() throws Exception {
        View root = launched(Robolectric.buildActivity(HomeActivity.class).setup());
        search(root, "无此词");
        waitFor(() -> find(root, "没有找到相关内容") != null);
        assertNull(shown(root, R.id.itemView));
    }

    @Test
    public void mergeKeepsTheSavedOrderWithTheTopTagFirstAndOffersNewServerTags() {
        // With nothing saved, every server tag becomes "mine" in server order, and nothing is
        // recommended.
        TagsList none = DataAdapter.mergeNewestAllTags(null, tags("11 推荐", "12 设计", "13 家装"));
        assertEquals(asList("推荐", "设计", "家装"), names(none.mine));
        assertTrue(none.recommend.isEmpty());

        TagsList saved = new TagsList();
        saved.mine = tags("11 推荐", "13 家装", "12 设计");
        saved.recommend = tags("14 视频");
        // The saved order 推荐, 家装, 设计 beats the server order. 图片, new to this user, joins the
        // recommendations after 视频.
        TagsList merged = DataAdapter.mergeNewestAllTags(saved, tags("11 推荐", "12 设计", "13 家装", "14 视频", "15 图片"));
        assertEquals(asList("推荐", "家装", "设计"), names(merged.mine));
        assertTrue(merged.mine.get(0).isTop);
        assertEquals(asList("视频", "图片"), names(merged.recommend));

        // Tags the server no longer lists (家装 and 视频) are dropped from both lists.
        merged = DataAdapter.mergeNewestAllTags(merged, tags("11 推荐", "12 设计", "15 图片"));
        assertEquals(asList("推荐", "设计"), names(merged.mine));
        assertEquals(asList("图片"), names(merged.recommend));
    }

    private View launched(ActivityController<HomeActivity> c) throws Exception {
        View root = c.get().getWindow().getDecorView();
        // The activity only counts as launched once the tab indicator shows at least one tab.
        waitFor(() -> shown(root, R.id.tabPageIndicator) != null && !tabs(root).isEmpty());
        return root;
    }

    private void openEditor(View root) throws Exception {
        click(shown(root, R.id.btnAdd));
        // The editor is open once its 推荐频道 header shows.
        waitFor(() -> find(root, "推荐频道") != null);
    }

    private void search(View root, String word) throws Exception {
        // On a second search the page is already open, and the search button is no longer shown.
        if (shown(root, R.id.btn_search) != null) click(shown(root, R.id.btn_search));
        // Waits until the hot-words area has more than one child before typing.
        waitFor(() -> shown(root, R.id.hotLayout) != null && ((ViewGroup) shown(root, R.id.hotLayout)).getChildCount() > 1);
        EditText box = (EditText) shown(root, R.id.et_search);
        box.setText(word);
        // Sends the keyboard's search action, as pressing search on the keyboard would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The clear button showing is taken as the sign that the results page is up.
        waitFor(() -> shown(root, R.id.btn_search_clear) != null);
    }

    private static List<String> history() {
        return (List<String>) CacheManager.getInstance().getCache().getAsObject("KEY_HISTORY_SEARCH");
    }

    private void drag(RecyclerView rv, View from, View to) {
        // The press starts 10 px inside the dragged row. The move is the offset between the two
        // rows, ending 5 px higher. For example, a row at top 300 dragged to one at top 100 goes
        // from y = 310 to y = 105.
        float x = from.getLeft() + 10, y = from.getTop() + 10, dx = to.getLeft() - from.getLeft(), dy = to.getTop() - from.getTop() - 5;
        rv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        from.performLongClick();
        rv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        // Lets the move animation and the adapter update finish before the next tap.
        idle(500);
    }

    private static void tap(View root, String label) {
        click(find(root, label));
    }

    private static View row(View root, String label) {
        // The label's parent is the whole row that the drag moves.
        return (View) find(root, label).getParent();
    }

    private static List<String> tabs(View root) {
        return texts(shown(root, R.id.tabPageIndicator));
    }

    private static ArrayList<Tag> tags(String... idAndName) {
        ArrayList<Tag> out = new ArrayList<>();
        // Each entry is an id and a name separated by one space. The middle constructor argument
        // is always "1".
        for (String s : idAndName) out.add(new Tag(s.split(" ")[0], "1", s.split(" ")[1]));
        return out;
    }

    private static List<String> names(List<Tag> tags) {
        List<String> out = new ArrayList<>();
        for (Tag t : tags) out.add(t.name);
        return out;
    }
}

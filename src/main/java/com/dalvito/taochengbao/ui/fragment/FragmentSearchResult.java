/*
 * Shows search results as one swipeable page per tag. The keyword passed in through newInstance
 * goes to the presenter, which answers through refreshTags with a tag list, and the inner adapter
 * builds one article-list fragment per tag for the current keyword. Pressing search or done on the
 * keyboard stores the new keyword and asks for tags again, and the new list drops every cached
 * page so each page is rebuilt with the new key. A login event makes each page built so far reload
 * its data, and the theme picks dark or light backgrounds from the stored read mode.
 */
package com.dalvito.taochengbao.ui.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.bean.BaseEvent;
import com.dalvito.taochengbao.bean.Category;
import com.dalvito.taochengbao.bean.Tag;
import com.dalvito.taochengbao.presenter.ArticlePresenter;
import com.dalvito.taochengbao.presenter.impl.ArticlePresenterImpl;
import com.dalvito.taochengbao.ui.fragment.base.BaseFragment;
import com.dalvito.taochengbao.ui.fragment.base.BaseListStatusFragment;
import com.dalvito.taochengbao.ui.fragment.base.BasePresenterFragment;
import com.dalvito.taochengbao.ui.fragment.list.FragmentArticlesSearchRecycleView;
import com.dalvito.taochengbao.ui.iView.TagsView;
import com.dalvito.taochengbao.utils.DeviceUtils;
import com.dalvito.taochengbao.utils.EventUtils;
import com.dalvito.taochengbao.utils.LogUtils;
import com.dalvito.taochengbao.utils.SharePreferenceUtils;
import com.dalvito.taochengbao.utils.SystemUtils;
import com.dalvito.taochengbao.utils.ToastUtils;
import com.dalvito.taochengbao.widget.indicator.TabSearchPageIndicator;

import java.lang.reflect.Method;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentSearchResult extends BasePresenterFragment<ArticlePresenter<TagsView>> implements TagsView {
    /**
     * Stores the keyword under KEY_STRING; initView reads it back and falls back to an empty
     * string when the argument is missing.
     */
    public static FragmentSearchResult newInstance(String key) {
        Bundle args = new Bundle();
        FragmentSearchResult fragment = new FragmentSearchResult();
        args.putString("KEY_STRING", key);
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tabPageIndicator)
    TabSearchPageIndicator tabPageIndicator;
    @BindView(R.id.et_search)
    EditText etSearch;
    private FragmentSearchAdapter adapter;
    @BindView(R.id.root_layout)
    View rootLayout;
    @BindView(R.id.line)
    View line;
    /**
     * Keyword handed to each page fragment when it is created; a new search replaces it at once,
     * even one that then stops for lack of network.
     */
    private String key;
    int position = 0;

    @Override
    protected void initTheme(Bundle savedInstanceState) {
        // Read mode being off means night colours: a black line and pager over a dark grey root.
        boolean isNight = !SharePreferenceUtils.getInstance().getReadMode();
        if (isNight) {
            line.setBackgroundColor(Color.rgb(0, 0, 0));
            rootLayout.setBackgroundColor(Color.rgb(33, 33, 33));
            viewPager.setBackgroundColor(Color.rgb(0, 0, 0));
        } else {
            line.setBackgroundColor(getResources().getColor(R.color.C0));
            rootLayout.setBackgroundColor(getResources().getColor(R.color.white));
            viewPager.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Results arrive later through refreshTags, which fills the pager; nothing is shown in the
        // pager until then.
        presenter.getTagsBySearch(key);
        return view;
    }

    @Override
    protected ArticlePresenter<TagsView> getPresenter() {
        return new ArticlePresenterImpl<>();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_result;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        key = getArguments().getString("KEY_STRING", "");
        etSearch.setText(key);
        // The adapter starts with no tags, so the pager has zero pages until refreshTags supplies
        // a list.
        adapter = new FragmentSearchAdapter(getChildFragmentManager(),null);
        viewPager.setAdapter(adapter);
        tabPageIndicator.setViewPager(viewPager);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {
        tabPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int newPosition) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {


            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the done and search actions start a search; any other action returns true
                // and does nothing more.
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (etSearch.getText() != null && !TextUtils.isEmpty(etSearch.getText().toString())) {
                        // The search runs 100 ms later and reads the box again at that moment, so
                        // it uses whatever text is there then.
                        etSearch.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onStartSearch(etSearch.getText().toString());
                            }
                        }, 100);
                    } else {
                        ToastUtils.show(getActivity(), "请输入搜索内容");
                    }
                    return false;
                }
                return true;
            }
        });
    }

    private void onStartSearch(String keyword) {
        key = keyword;
        // Without network only a toast is shown; the keyboard stays up and the pages keep their
        // old tags.
        if (DeviceUtils.isNetworkAvailable(getActivity())) {
            SystemUtils.hideKeybord(getContext(), etSearch);
            presenter.getTagsBySearch(keyword);
        } else {
            ToastUtils.show(getActivity(), getString(R.string.bad_network));
        }
    }

    @OnClick(2131230793)
    public void onClickDelete() {
        // Empties only the search box; the key and the pages stay as they are until the next
        // search.
        etSearch.setText("");
    }

    @OnClick(R.id.btn_cancel)
    public void onClickCancel() {
        getFragmentManager().popBackStack();
    }

    @Override
    public void onShowWait(String tip, DialogInterface.OnCancelListener cancelListener) {

    }

    @Override
    public void onHideWait() {

    }

    @Override
    public void refreshTags(Category category, List<Tag> tags) {
        // Drops results that arrive after the fragment is detached or after its pager view is
        // gone.
        if (isDetached() || viewPager == null) return;
        adapter.setTags(tags);
        if(tags != null){
            // Keeps up to four pages alive off screen. Examples: 8 tags give 4, 3 tags give max(1,
            // 2) = 2, and 1 or 0 tags give 1, the same as a null list.
            if(tags.size() >= 5){
                viewPager.setOffscreenPageLimit(4);
            }else{
                viewPager.setOffscreenPageLimit(Math.max(1,tags.size() - 1));
            }
        }else{
            viewPager.setOffscreenPageLimit(1);
        }
        tabPageIndicator.notifyDataSetChanged();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent e) {
        if (EventUtils.REF_LOGIN == e.eId && !isDetached()) {
            LogUtils.show("登录成功 刷新搜索列表");
            if (adapter != null) {
                adapter.refreshAllFragment();
            }
        }
    }

    /**
     * Pager adapter that creates one FragmentArticlesSearchRecycleView per tag position and caches
     * it in mListViews under that position.
     */
    class FragmentSearchAdapter extends FragmentPagerAdapter {
        private View.OnClickListener clickListener;
        private FragmentManager fm;
        private SparseArray<BaseListStatusFragment> mListViews;
        private List<Tag> tags;

        /**
         * Only pages created so far are in mListViews; pages not yet visited are built later with
         * fresh data and need no refresh.
         */
        public void refreshAllFragment() {
            int nsize = mListViews.size();
            for (int i = 0; i < nsize; i++) {
                BaseListStatusFragment fragment = mListViews.valueAt(i);
                if (fragment != null) {
                    fragment.onRefreshData(true);
                }
            }
        }

        public FragmentSearchAdapter(FragmentManager fragmentManager, List<Tag> tag) {
            super(fragmentManager);
            this.fm = fragmentManager;
            mListViews = new SparseArray<>();
            this.tags = tag;
        }

        /**
         * Replacing the tags drops every cached page first. getItemId returns the position, so the
         * base adapter would otherwise find the old fragment under the same name and reuse it with
         * the old tag and key; POSITION_NONE from getItemPosition then makes the pager rebuild
         * every page.
         */
        public void setTags(List<Tag> tags) {
            this.tags = tags;
            if (mListViews != null && mListViews.size() > 0) {
                deleteAllFragmentCache();
                mListViews.clear();
            }
            notifyDataSetChanged();
        }

        private void deleteAllFragmentCache() {
            FragmentTransaction ft = fm.beginTransaction();
            int nsize = mListViews.size();
            for (int i = 0; i < nsize; i++) {
                BaseFragment fragment = mListViews.valueAt(i);
                ft.remove(fragment);
            }
            // The removal is executed at once so the old fragments are gone before
            // notifyDataSetChanged makes the pager instantiate pages again; allowing state loss
            // lets this commit run even after state is saved.
            ft.commitAllowingStateLoss();
            fm.executePendingTransactions();
        }


        @Override
        public Fragment getItem(int i) {
            LogUtils.show("getItemFragment position " + i);
            // Each position gets its fragment created at most once until setTags clears the cache;
            // the fragment takes the key current at that moment.
            BaseListStatusFragment fragment = mListViews.get(i, null);
            if (fragment == null) {
                LogUtils.show("getItemFragment null position " + i);
                fragment = FragmentArticlesSearchRecycleView.newInstance(key, tags.get(i));
                mListViews.put(i, fragment);
            }
            return fragment;
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public int getCount() {
            // A null list counts as zero pages, so the pager asks getItem and getPageTitle for no
            // position.
            return tags == null ? 0 : tags.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tags.get(position).name;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            LogUtils.show("instantiateItem position=" + position + ",containerId = " + container.getId());

            return super.instantiateItem(container, position);
        }
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        /**
         * Removes the page that the base adapter stored under its generated name and commits at
         * once; if no fragment has that name, nothing happens.
         */
        private void removeFragment(ViewGroup container, int index) {
            String tag = getFragmentTag(container.getId(), index);
            Fragment fragment = fm.findFragmentByTag(tag);
            if (fragment == null)
                return;
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(fragment);
            ft.commit();
            fm.executePendingTransactions();
        }


        /**
         * Gets the base adapter's internal fragment name by reflection on its private
         * makeFragmentName; any failure prints the stack trace and returns an empty string.
         */
        private String getFragmentTag(int viewId, int index) {
            try {
                Class<FragmentPagerAdapter> cls = FragmentPagerAdapter.class;
                Method method = cls.getDeclaredMethod("makeFragmentName", int.class, long.class);
                method.setAccessible(true);
                return (String) (method.invoke(this, viewId, index));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }
    }
}

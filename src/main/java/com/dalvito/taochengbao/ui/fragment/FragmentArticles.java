/*
 * Shows a category's articles as swipeable tabs, one FragmentArticlesRecycleView page per Tag.
 * Tags arrive from the presenter 180 ms after the view is created, or through a main-thread
 * BaseEvent whose eId equals the category name's hash code. Either way, refreshTags hands them to
 * the inner FragmentAdapter, which drops its cached pages and rebuilds them. Selecting a page
 * stops video on the previous page and refreshes the new one, which is tracked in position. A
 * REF_LOGIN event refreshes every cached page. The search box and the add button open search and
 * tag-editing screens on top of FragmentHome.instance.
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
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalvito.taochengbao.CacheManager;
import com.dalvito.taochengbao.Constants;
import com.dalvito.taochengbao.FragmentManagerHelper;
import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.bean.BaseEvent;
import com.dalvito.taochengbao.bean.Category;
import com.dalvito.taochengbao.bean.Tag;
import com.dalvito.taochengbao.bean.TagsList;
import com.dalvito.taochengbao.presenter.ArticlePresenter;
import com.dalvito.taochengbao.presenter.impl.ArticlePresenterImpl;
import com.dalvito.taochengbao.ui.fragment.base.BaseFragment;
import com.dalvito.taochengbao.ui.fragment.base.BaseListStatusFragment;
import com.dalvito.taochengbao.ui.fragment.base.BasePresenterFragment;
import com.dalvito.taochengbao.ui.fragment.list.FragmentArticlesRecycleView;
import com.dalvito.taochengbao.ui.iView.TagsView;
import com.dalvito.taochengbao.utils.EventUtils;
import com.dalvito.taochengbao.utils.LogUtils;
import com.dalvito.taochengbao.utils.SharePreferenceUtils;
import com.dalvito.taochengbao.widget.GuideBar;
import com.dalvito.taochengbao.widget.indicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @描述: 文章列表Fragment.
 */

public class FragmentArticles extends BasePresenterFragment<ArticlePresenter<TagsView>> implements TagsView {
    private Category category;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.guideBar)
    GuideBar guideBar;
    @BindView(R.id.tabPageIndicator)
    TabPageIndicator tabPageIndicator;
    @BindView(R.id.tabLayout)
    View tabLayout;
    @BindView(R.id.btnAdd)
    RelativeLayout btnAdd;

    private FragmentAdapter adapter;
    @BindView(R.id.line)
    View line;
    /**
     * Index of the page selected last, used to reach that page's fragment when the selection
     * changes.
     */
    int position = 0;


    public static FragmentArticles newInstance(Category category) {
        Bundle args = new Bundle();
        FragmentArticles fragment = new FragmentArticles();
        args.putSerializable("KEY_OBJECT", category);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initTheme(Bundle savedInstanceState) {
        // The theme applies only with the guide bar enabled. When read mode is true it uses
        // resource colors and shows the divider line; otherwise it uses fixed RGB colors and hides
        // the line.
        if (Constants.isEnableGuideBar) {

            if (SharePreferenceUtils.getInstance().getReadMode()) {

                viewPager.setBackgroundColor(getResources().getColor(R.color.C00));

                guideBar.initTheme(getResources().getColor(R.color.guideBarBackGround));
                guideBar.setSearcBoxBackground(R.drawable.circular_box_white_33);
                guideBar.setSearchHintTextColor(getResources().getColor(R.color.guideBarSearchTextColor));

                tabPageIndicator.setBackgroundColor(getResources().getColor(R.color.white));
                tabLayout.setBackgroundColor(getResources().getColor(R.color.white));
                line.setVisibility(View.VISIBLE);

            } else {

                viewPager.setBackgroundColor(Color.rgb(0, 0, 0));
                guideBar.initTheme(Color.rgb(41, 41, 41));
                guideBar.setSearcBoxBackground(R.drawable.circular_box_white_33_night);
                guideBar.setSearchHintTextColor(Color.rgb(180, 180, 180));


                tabPageIndicator.setBackgroundColor(Color.rgb(76, 76, 76));
                tabLayout.setBackgroundColor(Color.rgb(76, 76, 76));
                line.setVisibility(View.GONE);
            }
        }


    }

    /**
     * 延迟加载标签数据
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base class builds the view first. The delayed request is skipped if the fragment has
        // been detached by the time it runs.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!FragmentArticles.this.isDetached()) {
                    presenter.getTags(category);
                }
            }
        }, 180);
        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    protected void initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        setEnableBarColor(Constants.isEnableGuideBar);
        // category feeds the tag request, the event matching and the adapter's page creation.
        category = (Category) getArguments().getSerializable("KEY_OBJECT");
        // The adapter starts with null tags, so it reports zero pages until refreshTags supplies
        // them.
        adapter = new FragmentAdapter(getChildFragmentManager(), null);
        viewPager.setAdapter(adapter);
        tabPageIndicator.setViewPager(viewPager);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {

        tabPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                //切换页面时，停止上一页的视频

                if (adapter != null && adapter.getItem(FragmentArticles.this.position) != null) {
                    FragmentArticlesRecycleView fgm = (FragmentArticlesRecycleView) adapter.getItem(FragmentArticles.this.position);
                    fgm.stopVideo();
                }
                BaseListStatusFragment fragment = (BaseListStatusFragment) adapter.getItem(position);
                fragment.onRefreshData();
                // Recorded after the refresh, so the next selection change stops video on this
                // page.
                FragmentArticles.this.position = position;

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        guideBar.setOnSearchListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Search is added on top of FragmentHome.instance through the shared helper, not
                // inside this fragment's child manager.
                FragmentManagerHelper.getInstance().addFragment(FragmentHome.instance, FragmentSearch.newInstance(), FragmentSearch.class.getCanonicalName());
            }
        });
    }


    @Override
    public void refreshTags(Category type, List<Tag> data) {
        if (this.isDetached() || viewPager == null) {
            return;
        }
        // setTags replaces every page before the preload limit is adjusted to the new count.
        adapter.setTags(data);
        //根据标签数量设置预加载页面数，最多4个
        if (data != null) {
            // Worked values: 7 tags give 4, 3 tags give 2, 1 tag gives max(1, 0) = 1, and null
            // tags give 1.
            if (data.size() >= 5) {
                viewPager.setOffscreenPageLimit(4);
            } else {
                viewPager.setOffscreenPageLimit(Math.max(1, data.size() - 1));
            }
        } else {
            viewPager.setOffscreenPageLimit(1);
        }


        // Makes the indicator rebuild its tabs from the adapter's new titles.
        tabPageIndicator.notifyDataSetChanged();
    }

    @Override
    public void onShowWait(String message, DialogInterface.OnCancelListener cancelable) {
    }

    @Override
    public void onHideWait() {
    }

    @Override
    protected ArticlePresenter<TagsView> getPresenter() {
        return new ArticlePresenterImpl();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        if (this.isDetached() || viewPager == null) {
            return;
        }

        // Tag updates for this category carry its name's hashCode as eId and the tag list in
        // event.date. The pager is reset to the first page before the pages are rebuilt.
        if (category.name.hashCode() == event.eId) {
            viewPager.setCurrentItem(0);
            ArrayList<Tag> tags = (ArrayList<Tag>) event.date;
            refreshTags(category, tags);
        } else if (!this.isDetached() && EventUtils.REF_LOGIN == event.eId) {
            LogUtils.show("登录 成功，强制刷新所有文章列表");
            // Every page created so far is forced to reload, so lists reflect the logged-in state.
            if (adapter != null) {
                adapter.refleshAllFragment();
            }
        }
    }

    @OnClick(R.id.btnAdd)
    public void addTag() {
        // The cached tag list for this category, keyed by "KEY_TAG_LIST" plus name plus id, is
        // handed to the tag editor along with the category.
        TagsList tags = (TagsList) CacheManager.getInstance().getCache().getAsObject("KEY_TAG_LIST" + this.category.name + this.category.id);
        FragmentManagerHelper.getInstance().addFragment(FragmentHome.instance, FragmentTags.newInstance(this.category, tags), FragmentTags.class.getCanonicalName());
    }

    /**
     * Pager adapter that keeps page fragments by index in mListViews. Because it returns
     * POSITION_NONE, every notifyDataSetChanged makes the pager rebuild all its pages.
     */
    class FragmentAdapter extends FragmentPagerAdapter {
        private FragmentManager fm;
        /**
         * Index-to-fragment cache; it holds only pages that getItem has actually created.
         */
        private SparseArray<BaseListStatusFragment> mListViews;
        private List<Tag> tags;
        private View.OnClickListener l;

        public FragmentAdapter(FragmentManager fm, List<Tag> tags) {
            super(fm);
            this.fm = fm;
            mListViews = new SparseArray<>();
            this.tags = tags;
        }

        /**
         * 登录后，需要刷新所有的文章列表
         */
        public void refleshAllFragment() {
            // Calls onRefreshData(true) on each cached page. Pages never created are absent from
            // the sparse array and are not touched.
            BaseListStatusFragment fragmnet;
            int ncount = mListViews.size();
            for (int i = 0; i < ncount; i++) {
                fragmnet = mListViews.valueAt(i);
                if (fragmnet != null) {
                    fragmnet.onRefreshData(true);
                }
            }
        }

        public void setTags(List<Tag> tags) {
            this.tags = tags;
            // Old page fragments are removed from the child manager and forgotten before
            // notifying, so getItem creates fresh pages for the new tags instead of returning
            // pages built for the old list.
            if (mListViews != null && mListViews.size() > 0) {
                deleteAllFragmentCache();
                mListViews.clear();
            }
            notifyDataSetChanged();
        }

        private void deleteAllFragmentCache() {
            BaseFragment fm;
            FragmentTransaction ft = this.fm.beginTransaction();
            int ncount = mListViews.size();
            for (int i = 0; i < ncount; i++) {
                fm = mListViews.valueAt(i);
                ft.remove(fm);
            }
            ft.commit();
            // Runs the removal at once, before notifyDataSetChanged makes the pager instantiate
            // pages again.
            this.fm.executePendingTransactions();
        }

        @Override
        public Fragment getItem(int position) {
            LogUtils.show("getItemFragment position " + position);
            // Returns the cached page if there is one; otherwise it builds one from category and
            // the tag at that index and caches it.
            BaseListStatusFragment fragment = mListViews.get(position, null);
            if (fragment == null) {
                LogUtils.show("getItemFragment null position " + position);
                fragment = FragmentArticlesRecycleView.newInstance(category, tags.get(position));
                mListViews.put(position, fragment);
            }
            return fragment;
        }

        @Override
        public long getItemId(int position) {
            // FragmentPagerAdapter looks up existing fragments by this id. Using the index means
            // that, once a page has been removed, getItem is asked again for that slot.
            return position;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every page as gone, so the pager destroys and recreates all
            // pages on each data change.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            // Null tags mean zero pages.
            return tags == null ? 0 : tags.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Each tab is titled with its tag's name.
            return tags.get(position).name;
        }
    }
}

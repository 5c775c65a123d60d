/*
 * Hosts three list pages for the current user, showing comments, posters and collections, in a
 * ViewPager under a row of tab buttons with indicator images. A tab tap moves the pager, and every
 * page change, from a tap or a swipe, reaches onPageSelected. That handler records the index in
 * position and shows only the matching indicator. FragmentAdapter builds each list fragment on
 * first request and caches it by index. Background colours follow the saved read mode, and the
 * status bar style is set on entry and reset on destroy when the guide bar flag is on.
 */
package com.dalvito.taochengbao.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalvito.taochengbao.Constants;
import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.StatusBarFont.StatusBarUtils;
import com.dalvito.taochengbao.UserManager;
import com.dalvito.taochengbao.ui.fragment.base.BaseFragment;
import com.dalvito.taochengbao.ui.fragment.list.FragmentMyCollectList;
import com.dalvito.taochengbao.ui.fragment.list.FragmentMyCommentList;
import com.dalvito.taochengbao.ui.fragment.list.FragmentMyPosterList;
import com.dalvito.taochengbao.utils.SharePreferenceUtils;
import com.dalvito.taochengbao.widget.GuideBar;

public class FragmentNews extends BaseFragment {

    @BindView(R.id.guideBar)
    GuideBar guideBar;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    private FragmentAdapter adapter;
    private FragmentManager fm;
    @BindView(R.id.root_layout)
    View rootLayout;
    @BindView(R.id.tabLayout)
    View tabLayout;
    @BindView(R.id.iv_comment)
    ImageView ivComment;
    @BindView(R.id.iv_poster)
    ImageView ivPoster;
    @BindView(R.id.iv_collect)
    ImageView ivCollect;

    /**
     * Index of the selected page: 0 comments, 1 posters, 2 collect. onPageSelected and the tab
     * handlers both update it, and the tab handlers skip setCurrentItem when their tab is already
     * current.
     */
    private int position = 0;

    /**
     * 新建
     */
    public static FragmentNews newInstance() {
        Bundle args = new Bundle();
        FragmentNews fragment = new FragmentNews();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initTheme(Bundle savedInstanceState) {
        // When getReadMode is true the C000 and C00 colour resources are used; otherwise the tab
        // row gets a fixed dark grey and the root plain black.
        if(SharePreferenceUtils.getInstance().getReadMode()){
            tabLayout.setBackgroundColor(getResources().getColor(R.color.C000));
            rootLayout.setBackgroundColor(getResources().getColor(R.color.C00));
        }else{
            tabLayout.setBackgroundColor(Color.rgb(29,29,29));
            rootLayout.setBackgroundColor(Color.rgb(0,0,0));
        }
    }

    @Override
    protected void setStatusBarFont() {
        super.setStatusBarFont();
        if(Constants.isEnableGuideBar) {
            // Passes false here, while onDestroy resets the style from the saved read mode.
            StatusBarUtils.changeStatusBarFont(getActivity(), false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(Constants.isEnableGuideBar) {
            StatusBarUtils.changeStatusBarFont(getActivity(), SharePreferenceUtils.getInstance().getReadMode());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The child fragment manager ties the page fragments to this fragment, so they go away
        // with it.
        fm = getChildFragmentManager();
        adapter = new FragmentAdapter(fm);
        viewPager.setAdapter(adapter);
        // With only three pages, every page is within a limit of 3 of the current one, so the
        // pager keeps all three page fragments alive while switching.
        viewPager.setOffscreenPageLimit(3);
    }

    @Override
    protected void initListener() {
        guideBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops the back stack of the manager that holds this fragment, not the child
                // manager used by the pager.
                getFragmentManager().popBackStack();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int p) {
                // Any index other than 0 or 1 falls into the last branch; with getCount fixed at 3
                // that can only be 2.
                position = p;
                if (position == 0) {
                    ivComment.setVisibility(View.VISIBLE);
                    ivPoster.setVisibility(View.INVISIBLE);
                    ivCollect.setVisibility(View.INVISIBLE);
                } else if (position == 1) {
                    ivComment.setVisibility(View.INVISIBLE);
                    ivPoster.setVisibility(View.VISIBLE);
                    ivCollect.setVisibility(View.INVISIBLE);
                } else {
                    ivComment.setVisibility(View.INVISIBLE);
                    ivPoster.setVisibility(View.INVISIBLE);
                    ivCollect.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @OnClick(R.id.btn_collect)
    public void onClickCollect() {
        // position is set before setCurrentItem, and onPageSelected then writes the same value.
        // For example, a collect tap on page 0 sets 2, animates to page 2 and leaves only
        // ivCollect visible.
        if (2 != position) {
            position = 2;
            viewPager.setCurrentItem(position, true);
        }
    }

    @OnClick(R.id.btn_comment)
    public void onClickComment() {
        if (position != 0) {
            position = 0;
            viewPager.setCurrentItem(position, true);
        }
    }

    @OnClick(R.id.btn_poster)
    public void onClickPoster() {
        if (1 != position) {
            position = 1;
            viewPager.setCurrentItem(position, true);
        }
    }


    class FragmentAdapter extends FragmentPagerAdapter {
        /**
         * Page fragments created so far, keyed by index; getItem checks it first, so a repeated
         * request for an index returns the same instance.
         */
        private SparseArray<BaseFragment> mListViews = new SparseArray<>();

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Returns the cache object itself, so callers see and can change the same entries getItem
         * uses.
         */
        public SparseArray<BaseFragment> getmListViews() {
            return mListViews;
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment = mListViews.get(position, null);
            if (fragment == null) {
                // Index 0 gives the comment list, 1 the poster list and any other index the
                // collect list, each built with the user UserManager holds when that page is first
                // requested.
                if(position == 0){
                    fragment = FragmentMyCommentList.newInstance(UserManager.getInstance().getUser());
                }else if(position == 1){
                    fragment = FragmentMyPosterList.newInstance(UserManager.getInstance().getUser());
                }else{
                    fragment = FragmentMyCollectList.newInstance(UserManager.getInstance().getUser());
                }
                mListViews.put(position, fragment);
            }
            return fragment;
        }

        @Override
        public long getItemId(int position) {
            // Returns the index, as the base class does by default; FragmentPagerAdapter uses this
            // id in the tag it finds an existing page fragment by, so each page must keep a fixed
            // index.
            return position;
        }

        @Override
        public int getCount() {
            // Fixed at three, matching the three tab buttons and the three branches in getItem and
            // onPageSelected.
            return 3;
        }
    }


}

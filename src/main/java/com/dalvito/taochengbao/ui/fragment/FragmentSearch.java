/*
 * Search screen with an input box, a list of past searches and a block of hot keywords. Past
 * searches are read from cache under "KEY_HISTORY_SEARCH" in initView, kept newest first, capped
 * at Constants.maxSaveHistory, and written back whenever one is added or deleted, with the adapter
 * and history layout visibility refreshed alongside. Hot keywords are requested from the article
 * model 200 ms after the view is built and laid out as animated HotView rows. Submitting the box,
 * tapping a keyword or tapping a history entry all lead to onSkipSearchResult, which opens
 * FragmentSearchResult only when the network is available.
 */
package com.dalvito.taochengbao.ui.fragment;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalvito.taochengbao.CacheManager;
import com.dalvito.taochengbao.Constants;
import com.dalvito.taochengbao.FragmentManagerHelper;
import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.adapter.SearchHistoryAdapter;
import com.dalvito.taochengbao.bean.HotKey;
import com.dalvito.taochengbao.model.impl.ArticleModelImpl;
import com.dalvito.taochengbao.model.listener.onBaseResultListener;
import com.dalvito.taochengbao.ui.fragment.base.BaseFragment;
import com.dalvito.taochengbao.utils.DeviceUtils;
import com.dalvito.taochengbao.utils.SharePreferenceUtils;
import com.dalvito.taochengbao.utils.SystemUtils;
import com.dalvito.taochengbao.utils.ToastUtils;
import com.dalvito.taochengbao.widget.HotView;

import java.util.ArrayList;
import java.util.List;

public class FragmentSearch extends BaseFragment implements HotView.onClickHotKeyListener, SearchHistoryAdapter.onClickSearchHistoryListener {


    @BindView(R.id.et_search)
    EditText etSearch;

    @BindView(R.id.my_recycler_view)
    RecyclerView myRecyclerView;

    @BindView(R.id.root_layout)
    LinearLayout root_layout;

    @BindView(R.id.btn_clear)
    RelativeLayout btnClear;

    @BindView(R.id.historyLayout)
    LinearLayout historyLayout;

    @BindView(R.id.hotLayout)
    LinearLayout hotLayout;
    /**
     * Created in initView and released in onDestroyView, so it lives as long as the view.
     */
    ArticleModelImpl model;

    /**
     * The one list shared by the adapter and the cache; null when nothing was cached and no search
     * has been saved yet.
     */
    ArrayList<String> historys;

    SearchHistoryAdapter adapter;


    public static FragmentSearch newInstance() {

        Bundle args = new Bundle();

        FragmentSearch fragment = new FragmentSearch();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initTheme(Bundle savedInstanceState) {
        // Read mode true gives the C00 colour; otherwise the background is dark grey rgb(33, 33,
        // 33).
        if (SharePreferenceUtils.getInstance().getReadMode()) {
            root_layout.setBackgroundColor(getResources().getColor(R.color.C00));
        } else {
            root_layout.setBackgroundColor(Color.rgb(33, 33, 33));
        }

    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search;
    }


    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        model = new ArticleModelImpl();

        myRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The cache can return null when nothing was saved; the layout is then hidden and the
        // adapter still receives the null list.
        historys = (ArrayList<String>) CacheManager.getInstance().getCache().getAsObject("KEY_HISTORY_SEARCH");

        historyLayout.setVisibility(historys == null || historys.size() <= 0 ? View.GONE : View.VISIBLE);

        adapter = new SearchHistoryAdapter(getActivity(), historys, this);
        myRecyclerView.setAdapter(adapter);

        getHotKey();
    }

    private void getHotKey() {

        // The callback can arrive after the view has gone, which is why initHotKey checks for
        // detachment and unbound views first.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                model.getHotKey(new onBaseResultListener<List<HotKey>>() {
                    @Override
                    public void onSuccess(List<HotKey> o) {

                        initHotKey(o);

                    }

                    @Override
                    public void onError(int errorCode, String msg) {

                    }
                });
            }
        }, 200);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Releases the model together with the view it was created for.
        model.onDestroy();
    }

    /**
     * 初始化热词
     */
    private void initHotKey(List<HotKey> data) {

        // hotLayout becomes null once views are unbound, so a late network result simply returns.
        if (isDetached() || hotLayout == null)
            return;

        if (data == null || data.size() == 0) {
            hotLayout.setVisibility(View.GONE);
            return;
        }

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        hotLayout.setVisibility(View.VISIBLE);

        //remove other views
        int childCount = hotLayout.getChildCount();
        // Keeps the first child and removes the rest, so a repeated load replaces earlier HotViews
        // instead of appending to them.
        if (childCount > 1) {
            hotLayout.removeViews(1, childCount - 1);
        }

        int size = data.size();

        // For example, on a 1080 px screen with M74 at 74 px, widthPix is 1080 - 148 = 932 and
        // itemWidth is (int)(932 / 3.4) = 274.
        int widthPix = dm.widthPixels - getContext().getResources().getDimensionPixelSize(R.dimen.M74) * 2;  //total width
        int itemWidth = (int) (widthPix / 3.4);

        for (int i = 0; i < size; i++) {

            HotView hotView = new HotView(getActivity());
            hotView.setPadding(getContext().getResources().getDimensionPixelSize(R.dimen.M30), 0, 0, 0);
            hotView.initHotKey(widthPix, itemWidth, data.get(i));
            hotView.setGravity(Gravity.CENTER_VERTICAL);
            hotView.setTextColor(getResources().getColor(R.color.white));
            hotView.setOnClickHotKeyListerner(this);
            hotView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.F40));

            // Width comes from the HotView's own measurement after initHotKey; each row is M72
            // high with an M46 gap below it.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(hotView.getMesureWidth()
                    , getContext().getResources().getDimensionPixelSize(R.dimen.M72));
            layoutParams.setMargins(0, 0, 0, getContext().getResources().getDimensionPixelSize(R.dimen.M46));

            hotLayout.addView(hotView, layoutParams);

            //动画
            hotView.setPivotX(0);
            // With the pivot at x = 0, each row grows rightward from its left edge, from 30% to
            // full width over 600 ms.
            ObjectAnimator animator = ObjectAnimator.ofFloat(hotView, "scaleX", 0.3f, 1f);
            animator.setDuration(600).start();

        }

    }

    @Override
    protected void initListener() {

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {

                // Search and done return false after handling; any other action returns true,
                // which marks it consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {

                    if (etSearch.getText() != null && !TextUtils.isEmpty(etSearch.getText().toString())) {

                        // Runs 100 ms later on the edit text's queue, so the fragment may be
                        // detached or its views unbound by then, hence the check below.
                        etSearch.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                if (isDetached() || etSearch == null)
                                    return;

                                // History is only recorded while the network is up, but
                                // onSkipSearchResult is still called and makes its own network
                                // check.
                                if (DeviceUtils.isNetworkAvailable(getActivity())) {
                                    if (historys == null) {
                                        historys = new ArrayList<String>();
                                    }
                                    // A repeated term is neither re-added nor moved to the front;
                                    // the search still goes ahead.
                                    if (!historys.contains(etSearch.getText().toString())) {
                                        historys.add(0, etSearch.getText().toString());

                                        // With maxSaveHistory 10 and 10 saved terms, the new one
                                        // at index 0 makes 11, and copying indexes 0 to 9 drops
                                        // the oldest.
                                        if (historys.size() > Constants.maxSaveHistory) {
                                            ArrayList<String> temp = new ArrayList<String>();
                                            for (int i = 0; i < Constants.maxSaveHistory; i++) {
                                                temp.add(historys.get(i));
                                            }

                                            historys = temp;

                                        }
                                        //add and save
                                        CacheManager.getInstance().getCache().put("KEY_HISTORY_SEARCH", historys);

                                        historyLayout.setVisibility(historys == null || historys.size() <= 0 ? View.GONE : View.VISIBLE);

                                        adapter.setData(historys);
                                    }
                                }

                                onSkipSearchResult(etSearch.getText().toString());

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

    private void onSkipSearchResult(String key) {

        if (DeviceUtils.isNetworkAvailable(getActivity())) {
            SystemUtils.hideKeybord(getContext(), etSearch);

            FragmentManagerHelper.getInstance().addFragment(this, FragmentSearchResult.newInstance(key), FragmentSearchResult.class.getCanonicalName());

        } else {
            ToastUtils.show(getActivity(), getString(R.string.bad_network));
        }

    }

    @OnClick(R.id.btn_clear)
    public void onClickClearSearch() {

        // With text present the button clears it; with an empty box it leaves the screen.
        if (etSearch.getText() != null && !TextUtils.isEmpty(etSearch.getText().toString())) {
            etSearch.setText("");  //清空
        } else {
            getFragmentManager().popBackStack();
        }

    }

    //click hot key
    @Override
    public void onClickHotKey(HotKey hotKey) {

        if (!TextUtils.isEmpty(hotKey.key)) {
            onSkipSearchResult(hotKey.key);
        }

    }

    @Override
    public void onClickHistory(int position, String string) {

        if (!TextUtils.isEmpty(string)) {
            onSkipSearchResult(string);
        }

    }

    @Override
    public void onDeleteHistory(int position, String string) {

        // Removal is by value, taking out the first equal entry.
        if (historys != null && historys.size() > 0 && !TextUtils.isEmpty(string)) {
            historys.remove(string);
        }
        //add and save
        CacheManager.getInstance().getCache().put("KEY_HISTORY_SEARCH", historys);

        if (adapter != null) {

            historyLayout.setVisibility(historys == null || historys.size() <= 0 ? View.GONE : View.VISIBLE);

            adapter.setData(historys);
        }

    }
}

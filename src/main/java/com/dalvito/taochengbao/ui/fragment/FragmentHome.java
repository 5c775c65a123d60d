/*
 * Hosts a four-tab home screen: three article lists, one per category from the "category"
 * argument, and a FragmentMine page. All four are children of this fragment's child manager and
 * are switched by show and hide rather than replaced. initView reads the categories, builds or
 * recovers the children and shows curIndex; tab clicks go through showTabView and update curIndex,
 * which initTheme also reads when restyling the bar. A red point on the Mine tab follows the
 * pending push message count. The category list is written back to the arguments so a rebuilt view
 * reads the same list.
 */
package com.dalvito.taochengbao.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.bean.BaseEvent;
import com.dalvito.taochengbao.bean.Category;
import com.dalvito.taochengbao.bean.Push;
import com.dalvito.taochengbao.getTui.PushDataManager;
import com.dalvito.taochengbao.ui.fragment.base.BaseFragment;
import com.dalvito.taochengbao.utils.EventUtils;
import com.dalvito.taochengbao.utils.SharePreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentHome extends BaseFragment {

    /**
     * Assigned in initView before initFragmentData, which asks it for tagged children.
     */
    private FragmentManager fm;

    /**
     * Static handle to the latest instance whose initView has run.
     */
    public static FragmentHome instance;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.viewExcellent)
    View viewExcellent;
    @BindView(R.id.viewItaly)
    View viewItaly;
    @BindView(R.id.viewBrand)
    View viewBrand;
    @BindView(R.id.viewMine)
    View viewMine;

    /**
     * fragments, views and categorys share indices: entry i of each belongs to tab i.
     */
    private ArrayList<BaseFragment> fragments;
    private ArrayList<View> views;
    private ArrayList<Category> categorys;

    @BindView(R.id.tab_layout)
    View tabLayout;
    /**
     * Indexed directly by tab index in setTabItemView, so only indices 0 to 3 are valid.
     */
    private int[] mImageViewArray = {
            R.drawable.tab_icon_home,
            R.drawable.tab_icon_italy,
            R.drawable.tab_icon_brand,
            R.drawable.tab_icon_mine};
    /**
     * Click handlers change this only after showTabView has switched pages.
     */
    private int curIndex = 0;

    /**
     * Read mode takes its colors from resources; otherwise fixed RGB values are used for the bar
     * and divider. Every tab item is then restyled with only curIndex selected, and nothing is
     * restyled while views is empty.
     */
    @Override
    protected void initTheme(Bundle savedInstanceState) {
        if (SharePreferenceUtils.getInstance().getReadMode()) {
            tabLayout.setBackgroundColor(getResources().getColor(R.color.guideBarBackGround));
            line.setBackgroundColor(getResources().getColor(R.color.diver_line));
        } else {
            tabLayout.setBackgroundColor(Color.rgb(41, 41, 41));
            line.setBackgroundColor(Color.rgb(76, 76, 76));
        }
        for (int i = 0; i < views.size(); i++) {
            setTabItemView(i, views.get(i), i == curIndex);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        instance = this;
        // Three categories feed the article tabs, and setTabItemView also reads entry 3 for the
        // Mine tab's name, so four entries are needed.
        categorys = (ArrayList<Category>) getArguments().getSerializable("category");
        setEnableBarColor(false);
        fragments = new ArrayList<>();
        views = new ArrayList<>();

        fm = getChildFragmentManager();
        // fm and both lists must exist before this call, and fragments must be filled before
        // defaultLoad adds and shows them.
        initFragmentData();
        defaultLoad(curIndex);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Seeds the red point from messages PushDataManager already holds, before any event
        // arrives.
        onRefreshRedPoint(PushDataManager.getInstance().getMessages().size());

    }

    public void initFragmentData() {
        views.add(viewExcellent);
        views.add(viewItaly);
        views.add(viewBrand);
        views.add(viewMine);

        // A child tagged "tab0" means children survive from an earlier view of this fragment, so
        // all four are fetched by the "tab"+i tags defaultLoad gave them instead of being created
        // again.
        if (fm.findFragmentByTag("tab0") != null) {
            for (int i = 0; i < views.size(); i++) {
                fragments.add((BaseFragment) fm.findFragmentByTag("tab" + i));
            }
            return;
        }
        // Index 3 must be FragmentMine, because onClickMinePage casts it back to that type.
        fragments.add(FragmentArticles.newInstance(categorys.get(0)));
        fragments.add(FragmentArticles.newInstance(categorys.get(1)));
        fragments.add(FragmentArticles.newInstance(categorys.get(2)));
        fragments.add(FragmentMine.newInstance());
    }

    /**
     * Adds every child not yet held by the child manager and hides all but index.
     */
    private void defaultLoad(int index) {
        FragmentTransaction ft = fm.beginTransaction();
        for (int j = 0; j < fragments.size(); j++) {
            // Skips children already attached, such as those recovered by tag, since adding an
            // added fragment again throws.
            if (!fragments.get(j).isAdded()) {
                ft.add(R.id.content_container, fragments.get(j), "tab" + j);
            }
        }
        for (int i = 0; i < fragments.size(); i++) {
            if (i == index) {
                ft.show(fragments.get(i));
            } else {
                ft.hide(fragments.get(i));
            }
        }
        ft.commit();
    }

    /**
     * Sets one tab item's text from the category name, its icon from mImageViewArray, and its text
     * color from the selected flag.
     */
    private void setTabItemView(int index, View view, boolean selected) {
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_icon);
        TextView textView = (TextView) view.findViewById(R.id.tv_icon);
        TextView textViewSub = (TextView) view.findViewById(R.id.tv_icon0);
        // With a tv_icon0 view the name is split: its first two characters go there and the rest
        // to tv_icon, so "ABCD" shows "AB" and "CD"; a name shorter than two characters makes
        // substring throw.
        if (textViewSub != null) {
            textViewSub.setText(categorys.get(index).name.substring(0, 2));
            textView.setText(categorys.get(index).name.substring(2, categorys.get(index).name.length()));
        } else
            textView.setText(categorys.get(index).name);

        imageView.setSelected(selected);
        imageView.setBackgroundResource(mImageViewArray[index]);
        if (selected) {
            textView.setTextColor(getResources().getColor(R.color.tab_text_n));
            if (textViewSub != null) {
                textViewSub.setTextColor(getResources().getColor(R.color.tab_text_n));
            }
        } else {
            textView.setTextColor(getResources().getColor(R.color.tab_text));
            if (textViewSub != null) {
                textViewSub.setTextColor(getResources().getColor(R.color.tab_text));
            }
        }
    }

    @Override
    protected void initListener() {
    }

    /**
     * Shows index and hides the other three in one transaction, then restyles every tab so only
     * index looks selected.
     */
    private void showTabView(int index) {
        FragmentTransaction ft = fm.beginTransaction();

        for (int i = 0; i < fragments.size(); i++) {
            if (i == index) {
                ft.show(fragments.get(i));
            } else {
                ft.hide(fragments.get(i));
            }
        }
        ft.commit();

        for (int i = 0; i < views.size(); i++) {
            setTabItemView(i, views.get(i), i == index);
        }
    }

    @OnClick(R.id.viewExcellent)
    public void onClickExcellentPage() {
        // Tapping the tab already shown does nothing, so no transaction is committed.
        if (curIndex != 0) {
            showTabView(0);
            curIndex = 0;
        }
    }

    @OnClick(R.id.viewItaly)
    public void onClickItalyPage() {
        if (curIndex != 1) {
            showTabView(1);
            curIndex = 1;
        }
    }

    @OnClick(R.id.viewBrand)
    public void onClickBrandPage() {
        if (curIndex != 2) {
            showTabView(2);
            curIndex = 2;
        }
    }

    @OnClick(R.id.viewMine)
    public void onClickMinePage() {
        // Each time the Mine page is switched to, it is also asked to refresh its cached value.
        if (curIndex != 3) {
            showTabView(3);
            curIndex = 3;
            ((FragmentMine) fragments.get(curIndex)).onRefreshCacheValue();
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        // Stores the category list on view teardown as well as on state save.
        onSavedStatusToArguments();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        // Only REF_NEWEST_COMMENTS events count; their payload is cast to a Push list whose size
        // drives the red point, while a detached fragment or null payload leaves it unchanged.
        if (EventUtils.REF_NEWEST_COMMENTS == event.eId) {
            if (isDetached() == false) {
                ArrayList<Push> data = (ArrayList<Push>) event.date;
                if (data != null) {
                    onRefreshRedPoint(data.size());
                }
            }
        }

    }

    /**
     * A positive count shows the point; zero hides it with INVISIBLE, which keeps its layout
     * space. Without a red_point view inside viewMine nothing happens.
     */
    public void onRefreshRedPoint(int newMessageCount) {
        View viewRedPoint = viewMine.findViewById(R.id.red_point);
        if (viewRedPoint != null) {
            viewRedPoint.setVisibility(newMessageCount > 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public List<Category> getCategorys() {
        return categorys;
    }

    /**
     * Does not restyle the tabs; the new list reaches the arguments at the next save.
     */
    public void setCategorys(ArrayList<Category> categorys) {
        this.categorys = categorys;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        onSavedStatusToArguments();
    }

    /**
     * Skipped without a view or with a null or empty list, so such a list never overwrites the one
     * stored under "category".
     */
    protected void onSavedStatusToArguments() {
        if (getView() != null && categorys != null && categorys.size() > 0) {
            getArguments().putSerializable("category", categorys);
        }
    }
}

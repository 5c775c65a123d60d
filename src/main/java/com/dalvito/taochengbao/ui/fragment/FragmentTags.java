/*
 * Shows a category's tags in a draggable three-column grid and lets the user edit and save them.
 * newInstance packs the Category and TagsList into arguments, and initView, run by
 * BaseFragment.onCreateView, reads them back, builds a TagAdapter from DataAdapter.mergeTags and
 * attaches an ItemTouchHelper for dragging. Edit mode lives in the adapter. The change button and
 * the back key both leave it through the same steps: compare the adapter's list with tagsList,
 * cache the new list and post it on EventBus. The fragment registers with its
 * BaseFragmentsActivity for back presses in initView and unregisters in onDestroyView.
 */
package com.dalvito.taochengbao.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalvito.taochengbao.CacheManager;
import com.dalvito.taochengbao.Constants;
import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.StatusBarFont.StatusBarUtils;
import com.dalvito.taochengbao.adapter.DataAdapter;
import com.dalvito.taochengbao.adapter.TagAdapter;
import com.dalvito.taochengbao.adapter.TagItemTouchCallback;
import com.dalvito.taochengbao.bean.BaseEvent;
import com.dalvito.taochengbao.bean.Category;
import com.dalvito.taochengbao.bean.Tag;
import com.dalvito.taochengbao.bean.TagsList;
import com.dalvito.taochengbao.ui.activity.BaseFragmentsActivity;
import com.dalvito.taochengbao.ui.fragment.base.BaseFragment;
import com.dalvito.taochengbao.utils.SharePreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FragmentTags extends BaseFragment implements TagAdapter.OnDragTagListener, BaseFragmentsActivity.onBackPressedListener {
    @BindView(R.id.dragView)
    RecyclerView dragView;
    @BindView(R.id.root_layout)
    View rootLayout;
    @BindView(R.id.btn_change)
    TextView btnChange;
    TagAdapter tagAdapter;
    ItemTouchHelper itemTouchHelper;

    /**
     * Category whose tags are shown; its name and id form the cache key, and the hashCode of its
     * name is the event id.
     */
    private Category type;
    /**
     * Last saved tag list; each edit is compared with its mine list, and it is replaced on every
     * save.
     */
    private TagsList tagsList;

    /**
     * Both values are stored as Serializable under the same keys initView reads, so Category and
     * TagsList must be Serializable.
     */
    public static FragmentTags newInstance(Category type, TagsList tagsData) {
        Bundle args = new Bundle();
        FragmentTags fragment = new FragmentTags();
        args.putSerializable("KEY_CATEGORY", type);
        args.putSerializable("KEY_TAG_LIST", tagsData);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Read mode gives a white background, otherwise dark grey rgb(33, 33, 33). rootLayout is
     * already bound here because BaseFragment binds views before it calls initTheme. A ThemeEvent
     * calls this again with null.
     */
    @Override
    protected void initTheme(Bundle savedInstanceState) {
        if (SharePreferenceUtils.getInstance().getReadMode()) {
            rootLayout.setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            rootLayout.setBackgroundColor(Color.rgb(33, 33, 33));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tags;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reads back what newInstance stored under the same keys.
        type = (Category) getArguments().getSerializable("KEY_CATEGORY");
        tagsList = (TagsList) getArguments().getSerializable("KEY_TAG_LIST");
        ((BaseFragmentsActivity) getActivity()).registerOnBackPressListener(this);

        // The adapter gets this fragment as its OnDragTagListener, so its clicks and drag starts
        // come back through onClickItem, onClickStartEdit and onClickStartDrag.
        tagAdapter = new TagAdapter(getActivity(), DataAdapter.mergeTags(tagsList), this);
        // Three spans per row: a normal tag takes one span, so three tags share a row, and a
        // view-type-1 item takes all three.
        GridLayoutManager girdLayoutManager = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
        girdLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // items of view type 1 take the whole row
                return (null != tagAdapter && 1 == tagAdapter.getItemViewType(position)) ? 3 : 1;
            }
        });
        dragView.setLayoutManager(girdLayoutManager);
        dragView.setItemAnimator(new DefaultItemAnimator());
        dragView.setAdapter(tagAdapter);
        // The callback wraps the adapter so ItemTouchHelper moves reach it; onClickStartDrag uses
        // the same helper to start a drag by hand.
        TagItemTouchCallback callback = new TagItemTouchCallback(tagAdapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(dragView);
    }

    /**
     * Builds one Tag per entry of defaultTagNames, with its index as id and only index 0 marked
     * isTop; for the 13 names the ids run "0" to "12".
     */
    private List<Tag> createTags() {
        List<Tag> tags = new ArrayList<>();
        for (int i = 0; i < defaultTagNames.length; i++) {
            Tag e = new Tag();
            e.id = String.valueOf(i);
            e.name = defaultTagNames[i];
            e.isTop = (i == 0);
            tags.add(e);
        }
        return tags;
    }

    String[] defaultTagNames = {
            "推荐",
            "设计",
            "思想",
            "科技",
            "视频",
            "图片",
            "家装",
            "好物",
            "推荐频道",
            "美女",
            "段子",
            "菜谱",
            "跟帖"};

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {

    }

    @OnClick(R.id.btn_exit)
    public void onClickExit() {
        getFragmentManager().popBackStack();
    }


    /**
     * Toggles edit mode on click. Leaving it saves; entering it only restyles the button and tells
     * the adapter.
     */
    @OnClick(R.id.btn_change)
    public void btnChange() {

        if (tagAdapter.isEdit()) {
            initBtnChange(false);
            tagAdapter.setEdit(false);
            TagsList changeTagList = tagAdapter.getChangeTaglist();
            // Nothing is cached or posted when the "mine" list is unchanged. tagsList then takes
            // the saved list, so the next edit compares against what was last saved.
            if (!DataAdapter.isEqualsTags(tagsList.mine, changeTagList.mine)) {
                // Key example: a category named "A" with id "3" is cached under "KEY_TAG_LISTA3".
                CacheManager.getInstance().getCache().put("KEY_TAG_LIST" + type.name + type.id, changeTagList);
                tagsList = changeTagList;
                // Subscribers match the event by the hashCode of the category name and receive the
                // new mine list.
                EventBus.getDefault().post(new BaseEvent(type.name.hashCode(), changeTagList.mine));
            }
        } else {
            initBtnChange(true);
            tagAdapter.setEdit(true);
        }


    }

    /**
     * false shows the filled, white-text "编辑" style used while not editing; true shows the
     * outlined C7 "完成" style used while editing.
     */
    private void initBtnChange(boolean isEdit) {
        if (!isEdit) {
            btnChange.setTextColor(getResources().getColor(R.color.white));
            btnChange.setBackgroundResource(R.drawable.circular_box_c11_30);
            btnChange.setText("编辑");
        } else {
            btnChange.setTextColor(getResources().getColor(R.color.C7));
            btnChange.setBackgroundResource(R.drawable.circular_box_tran_c7_30);
            btnChange.setText("完成");
        }
    }

    /**
     * Unregisters the back listener before super unbinds the views, so the activity no longer
     * holds this fragment as a listener. After that the status bar font is reset for the current
     * read mode when the guide bar is enabled.
     */
    @Override
    public void onDestroyView() {
        ((BaseFragmentsActivity) getActivity()).unRegisteronBackPressListener(this);
        super.onDestroyView();
        if (Constants.isEnableGuideBar) {
            StatusBarUtils.changeStatusBarFont(getActivity(), SharePreferenceUtils.getInstance().getReadMode());
        }

    }

    @Override
    public void onClickItem(int pos, Tag tag) {

    }

    /**
     * Called by the adapter when editing starts from the list; only the button style is updated
     * here.
     */
    @Override
    public void onClickStartEdit() {
        initBtnChange(true);
    }

    @Override
    public void onClickStartDrag(int pos, Tag tag, RecyclerView.ViewHolder holder) {
        initBtnChange(true);
        itemTouchHelper.startDrag(holder);
    }

    /**
     * Returns true when it consumed the back press by leaving edit mode, with the same save steps
     * as btnChange. Returns false when not editing, and also when the adapter does not exist yet.
     */
    @Override
    public boolean onBackPressed() {
        boolean isEdit = false;
        if (tagAdapter != null && tagAdapter.isEdit()) {
            tagAdapter.setEdit(false);
            initBtnChange(false);
            TagsList changeTagList = tagAdapter.getChangeTaglist();
            if (!DataAdapter.isEqualsTags(tagsList.mine, changeTagList.mine)) {
                CacheManager.getInstance().getCache().put("KEY_TAG_LIST" + type.name + type.id, changeTagList);
                tagsList = changeTagList;
                EventBus.getDefault().post(new BaseEvent(type.name.hashCode(), changeTagList.mine));
            }
            isEdit = true;
        }
        return isEdit;
    }
}

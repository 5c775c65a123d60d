/*
 * Shows a user's profile: name, signature and avatar, plus three swipeable lists of that user's
 * comments, posters and collections. newInstance starts the screen with the user id as an extra.
 * initView fetches the user asynchronously through UserModelImpl, and on success initData fills
 * the header and builds the ViewPager pages inside a HeaderViewPager. The position field links the
 * three tab icons with the pager: page changes update the icons and the header's scroll target,
 * and icon clicks move the pager. Colours depend on the read-mode preference, and the model is
 * destroyed with the activity.
 */
package com.dalvito.taochengbao.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dalvito.taochengbao.Constants;
import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.StatusBarFont.StatusBarUtils;
import com.dalvito.taochengbao.bean.User;
import com.dalvito.taochengbao.model.UserModel;
import com.dalvito.taochengbao.model.impl.UserModelImpl;
import com.dalvito.taochengbao.model.listener.onBaseResultListener;
import com.dalvito.taochengbao.ui.fragment.list.FragmentUserCollectList;
import com.dalvito.taochengbao.ui.fragment.list.FragmentUserCommentList;
import com.dalvito.taochengbao.ui.fragment.list.FragmentUserPosterList;
import com.dalvito.taochengbao.utils.CircleTransformation;
import com.dalvito.taochengbao.utils.SharePreferenceUtils;
import com.dalvito.taochengbao.utils.ToastUtils;
import com.lzy.widget.HeaderScrollHelper;
import com.lzy.widget.HeaderViewPager;

import java.util.ArrayList;
import java.util.List;

public class UserCollectActivity extends BaseActivity{

    @BindView(R.id.tv_sign)
    TextView tvSign;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv_background)
    ImageView ivBackground;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.iv_comment)
    ImageView ivComment;
    @BindView(R.id.iv_poster)
    ImageView ivPoster;
    @BindView(R.id.iv_collect)
    ImageView ivCollect;
    @BindView(R.id.tabLayout)
    View tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.scrollableLayout)
    HeaderViewPager headerViewPager;
    @BindView(R.id.root_layout)
    View rootLayout;

    /**
     * Index order matches the page order: 0 comments, 1 posters, 2 collections. The list stays
     * null until initData builds it after a successful fetch.
     */
    public List<HeaderScrollHelper.ScrollableContainer> fragments;


    private FragmentManager fm;

    private FragmentAdapter adapter;


    @Override
    protected void setStatusBarFont() {
        // The status bar font is changed only when this flag is on, and the read-mode preference
        // chooses the font.
        if (Constants.isEnableGuideBar) {
            StatusBarUtils.changeStatusBarFont(this, SharePreferenceUtils.getInstance().getReadMode());
        }
    }
    /**
     * Mirrors the selected page so the icon click handlers can skip a move to the page already
     * shown.
     */
    private int position = 0;

    public static void newInstance(Context context, String userid) {
        Intent intent = new Intent(context,UserCollectActivity.class);
        // A null or empty id leaves the extra unset, so initView skips the fetch and the header
        // and lists stay empty.
        if (!TextUtils.isEmpty(userid)) {
            intent.putExtra("KEY_STRING", userid);
        }
        context.startActivity(intent);
    }

    @Override
    protected void initTheme(Bundle savedInstanceState) {
        // When read mode is on the screen uses the white and C000 colours; otherwise it uses a
        // dark grey (33,33,33) root and a black tab bar.
        if(SharePreferenceUtils.getInstance().getReadMode()){
            rootLayout.setBackgroundColor(getResources().getColor(R.color.white));
            tabLayout.setBackgroundColor(getResources().getColor(R.color.C000));
        }else{
            rootLayout.setBackgroundColor(Color.rgb(33,33,33));
            tabLayout.setBackgroundColor(Color.rgb(0,0,0));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_collect;
    }




    @Override
    protected void initView(Bundle savedInstanceState) {
        // onDestroy calls model.onDestroy(), so it relies on initView having created the model
        // here.
        model = new UserModelImpl();
        String userid = getIntent().getStringExtra("KEY_STRING");
        if (!TextUtils.isEmpty(userid)) {
            model.getUserInfoById(userid, new onBaseResultListener<User>() {
                @Override
                public void onSuccess(User o) {
                    user = o;
                    // initData does nothing until user is set, so it is called again here; the
                    // null bundle is ignored.
                    initData(null);
                }

                @Override
                public void onError(int code, String msg) {
                    ToastUtils.show(UserCollectActivity.this, code, msg);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        model.onDestroy();
        super.onDestroy();
    }

    UserModel model;
    private User user;
    @Override
    protected void initData(Bundle savedInstanceState) {
        // Both conditions must hold: user comes from the fetch, and tvSign comes from view
        // binding.
        if (user!=null && tvSign != null ) {
            fragments = new ArrayList<>();
            tvSign.setText(TextUtils.isEmpty(user.sign) ? "期待您的个性签名" : user.sign);
            tvName.setText(TextUtils.isEmpty(user.name) ? "" : user.name);
            // Chooses the avatar fallback from the exact sex string: "女" gives h3_3x, "男" gives
            // r3_3x, and anything else, including empty, keeps mh2_3x.
            int res = R.mipmap.mh2_3x;
            if (!TextUtils.isEmpty(user.sex) && user.sex.equals("女")) {
                res = R.mipmap.h3_3x;
            } else if (!TextUtils.isEmpty(user.sex) && user.sex.equals("男")) {
                res = R.mipmap.r3_3x;
            }

            // The same fallback image serves as the placeholder while loading and as the image on
            // failure, and the transformation crops the avatar to a circle.
            Glide.with(this).load(user.avatar).placeholder(res).bitmapTransform(new CircleTransformation(this)).error(res).into(ivAvatar);

            fragments.add(FragmentUserCommentList.newInstance(user));
            fragments.add(FragmentUserPosterList.newInstance(user));
            fragments.add(FragmentUserCollectList.newInstance(user));
            fm = getSupportFragmentManager();
            adapter = new FragmentAdapter(fm);
            viewPager.setAdapter(adapter);
            // A limit of 3 with three pages keeps every page alive, so each scroll container stays
            // attached while the user swipes.
            viewPager.setOffscreenPageLimit(3);
            viewPager.setCurrentItem(0);

            // The first page's container is registered here because onPageSelected does not fire
            // for the initial item.
            headerViewPager.setCurrentScrollableContainer(fragments.get(0));
        }
    }

    @Override
    protected void initListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Lets the header follow the scroll of the list on the newly selected page.
                headerViewPager.setCurrentScrollableContainer(fragments.get(position));

                UserCollectActivity.this.position = position;
                // Exactly one icon is visible at a time, and the else branch covers page 2.
                if (position == 0) {
                    ivComment.setVisibility(View.VISIBLE);
                    ivPoster.setVisibility(View.INVISIBLE);
                    ivCollect.setVisibility(View.INVISIBLE);
                }
                else if(position == 1){
                    ivComment.setVisibility(View.INVISIBLE);
                    ivPoster.setVisibility(View.VISIBLE);
                    ivCollect.setVisibility(View.INVISIBLE);
                }else {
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

    class FragmentAdapter extends FragmentPagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The cast requires each element of fragments to be a Fragment.
            return (Fragment) fragments.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Using the position as the item id makes FragmentPagerAdapter find each page's
            // fragment by its index.
            return position;
        }

        @Override
        public int getCount() {
            // Fixed at three to match the three fragments added in initData.
            return 3;
        }
    }

    @OnClick(R.id.iv_collect)
    public void onClickCollect() {
        // Sets position at once and scrolls smoothly, and onPageSelected then writes the same
        // value again.
        if( 2 != position ) {
            position = 2 ;
            viewPager.setCurrentItem(position,true);
        }
    }

    @OnClick(R.id.iv_comment)
    public void onClickComment() {
        // A click on the icon of the page already shown does nothing.
        if( 0 != position ) {
            position = 0;
            viewPager.setCurrentItem(position,true);
        }
    }


    @OnClick(R.id.iv_poster)
    public void onClickPoster() {
        // Same pattern for page 1, the poster list.
        if( 1 != position ) {
            position = 1 ;
            viewPager.setCurrentItem(position,true);
        }

    }

}

/*
 * Wires UserCollectActivity's header views, tab strip and pager, and three image buttons whose
 * clicks call onClickComment, onClickPoster and onClickCollect on the activity. The three clicked
 * views are also kept here, so that unbind can remove their listeners after nulling the activity's
 * fields.
 */
package com.dalvito.taochengbao.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvito.taochengbao.R;
import com.lzy.widget.HeaderViewPager;

/**
 * Binds UserCollectActivity's views and clicks to the inflated layout; unbind clears them again.
 */
public class UserCollectActivity_ViewBinding implements Unbinder {
  private UserCollectActivity target;

  /**
   * Kept only so unbind can detach the listener; the activity's own field is cleared separately.
   */
  private View ivCommentView;

  private View ivPosterView;

  private View ivCollectView;

  @UiThread
  public UserCollectActivity_ViewBinding(UserCollectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserCollectActivity_ViewBinding(final UserCollectActivity target, View source) {
    this.target = target;

    // One scratch variable is reused for each clicked view before it is stored in its own field.
    View view;
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'ivBackground'", ImageView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    // Found as a plain view first so the listener can go on it; castView then checks that it is an
    // ImageView for the field.
    view = Utils.findRequiredView(source, R.id.iv_comment, "field 'ivComment' and method 'onClickComment'");
    target.ivComment = Utils.castView(view, R.id.iv_comment, "field 'ivComment'", ImageView.class);
    ivCommentView = view;
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled, so a double tap calls onClickComment once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickComment();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_poster, "field 'ivPoster' and method 'onClickPoster'");
    target.ivPoster = Utils.castView(view, R.id.iv_poster, "field 'ivPoster'", ImageView.class);
    ivPosterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPoster();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_collect, "field 'ivCollect' and method 'onClickCollect'");
    target.ivCollect = Utils.castView(view, R.id.iv_collect, "field 'ivCollect'", ImageView.class);
    ivCollectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCollect();
      }
    });
    // tabLayout and rootLayout are found without a type check, so any view type under those ids is
    // accepted.
    target.tabLayout = Utils.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.headerViewPager = Utils.findRequiredViewAsType(source, R.id.scrollableLayout, "field 'headerViewPager'", HeaderViewPager.class);
    target.rootLayout = Utils.findRequiredView(source, R.id.root_layout, "field 'rootLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    UserCollectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSign = null;
    target.tvName = null;
    target.ivBackground = null;
    target.ivAvatar = null;
    target.ivComment = null;
    target.ivPoster = null;
    target.ivCollect = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.headerViewPager = null;
    target.rootLayout = null;

    // The listeners hold the final target, so leaving them on the views would keep the activity
    // reachable from its view tree.
    ivCommentView.setOnClickListener(null);
    ivCommentView = null;
    ivPosterView.setOnClickListener(null);
    ivPosterView = null;
    ivCollectView.setOnClickListener(null);
    ivCollectView = null;
  }
}

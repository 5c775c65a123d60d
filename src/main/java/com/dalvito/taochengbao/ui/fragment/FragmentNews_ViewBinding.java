/*
 * Binds FragmentNews's guide bar, pager, root and tab views and three icon images, and forwards
 * taps on btn_collect, btn_comment and btn_poster to onClickCollect, onClickComment and
 * onClickPoster. The tapped buttons are separate views from the icons ivCollect, ivComment and
 * ivPoster; the binding stores the icons in the fragment but keeps the buttons to itself. unbind
 * reverses both parts and may run once.
 */
package com.dalvito.taochengbao.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.widget.GuideBar;

/**
 * Binds FragmentNews's views and clicks to the inflated layout; unbind clears them again.
 */
public class FragmentNews_ViewBinding implements Unbinder {
  private FragmentNews target;

  private View btnCollectView;

  private View btnCommentView;

  private View btnPosterView;

  @UiThread
  public FragmentNews_ViewBinding(final FragmentNews target, View source) {
    this.target = target;

    View view;
    target.guideBar = Utils.findRequiredViewAsType(source, R.id.guideBar, "field 'guideBar'", GuideBar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    // rootLayout and tabLayout are plain Views with no cast, so any view type with those ids is
    // accepted.
    target.rootLayout = Utils.findRequiredView(source, R.id.root_layout, "field 'rootLayout'");
    target.tabLayout = Utils.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
    target.ivComment = Utils.findRequiredViewAsType(source, R.id.iv_comment, "field 'ivComment'", ImageView.class);
    target.ivPoster = Utils.findRequiredViewAsType(source, R.id.iv_poster, "field 'ivPoster'", ImageView.class);
    target.ivCollect = Utils.findRequiredViewAsType(source, R.id.iv_collect, "field 'ivCollect'", ImageView.class);
    // Each button view is kept in a binding field, not a fragment field, for unbind to detach its
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_collect, "method 'onClickCollect'");
    btnCollectView = view;
    // The debounce state is shared by all DebouncingOnClickListeners, so a tap on any of these
    // buttons that follows another before the re-enable step runs is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCollect();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_comment, "method 'onClickComment'");
    btnCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickComment();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_poster, "method 'onClickPoster'");
    btnPosterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPoster();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentNews target = this.target;
    // Throws if unbind already ran, since that call left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.guideBar = null;
    target.viewPager = null;
    target.rootLayout = null;
    target.tabLayout = null;
    target.ivComment = null;
    target.ivPoster = null;
    target.ivCollect = null;

    // Listeners go last, after the fragment fields; the binding's own references keep the views
    // reachable for this step.
    btnCollectView.setOnClickListener(null);
    btnCollectView = null;
    btnCommentView.setOnClickListener(null);
    btnCommentView = null;
    btnPosterView.setOnClickListener(null);
    btnPosterView = null;
  }
}

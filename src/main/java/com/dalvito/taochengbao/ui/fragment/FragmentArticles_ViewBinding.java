/*
 * Wires FragmentArticles' view fields and its btnAdd click using ButterKnife's Unbinder pattern.
 * The constructor looks up each required view in source by id and assigns it to the target, and
 * unbind clears those fields again. The ButterKnife required-view lookups fail if a view is
 * missing or of the wrong type. Clicks on btnAdd reach addTag through a DebouncingOnClickListener.
 */
package com.dalvito.taochengbao.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.widget.GuideBar;
import com.dalvito.taochengbao.widget.indicator.TabPageIndicator;

/**
 * @描述: ButterKnife 帮助生成.
 */

public class FragmentArticles_ViewBinding implements Unbinder {
  private FragmentArticles target;

  /**
   * Kept so that unbind can detach the click listener.
   */
  private View btnAddView;

  @UiThread
  public FragmentArticles_ViewBinding(final FragmentArticles target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.guideBar = Utils.findRequiredViewAsType(source, R.id.guideBar, "field 'guideBar'", GuideBar.class);
    target.tabPageIndicator = Utils.findRequiredViewAsType(source, R.id.tabPageIndicator, "field 'tabPageIndicator'", TabPageIndicator.class);
    target.tabLayout = Utils.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
    View view;
    // A single lookup serves both the field and the click binding, so the failure message names
    // both.
    view = Utils.findRequiredView(source, R.id.btnAdd, "field 'btnAdd' and method 'addTag'");
    target.btnAdd = Utils.castView(view, R.id.btnAdd, "field 'btnAdd'", RelativeLayout.class);
    btnAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addTag();
      }
    });
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentArticles target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.guideBar = null;
    target.tabPageIndicator = null;
    target.tabLayout = null;
    target.btnAdd = null;
    target.line = null;

    // Removing the listener stops the button from calling into the fragment after unbinding.
    btnAddView.setOnClickListener(null);
    btnAddView = null;
  }
}

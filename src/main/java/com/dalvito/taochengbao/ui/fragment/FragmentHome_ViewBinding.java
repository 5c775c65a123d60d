/*
 * Connects a FragmentHome to its inflated layout: the constructor looks up six required views,
 * stores them in the fragment's fields and gives the four tab views click listeners that call the
 * matching tab handlers. unbind undoes all of this exactly once. The view2131231227-style fields
 * keep the clickable views so their listeners can still be removed after the fragment's fields are
 * cleared.
 */
package com.dalvito.taochengbao.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvito.taochengbao.R;

public class FragmentHome_ViewBinding implements Unbinder {
  private FragmentHome target;

  private View view2131231227;

  private View view2131231228;

  private View view2131231226;

  private View view2131231229;

  @UiThread
  public FragmentHome_ViewBinding(final FragmentHome target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the quoted description when the id is absent, so a layout
    // missing any of these views fails at bind time.
    target.tabLayout = Utils.findRequiredView(source, R.id.tab_layout, "field 'tabLayout'");
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    view = Utils.findRequiredView(source, R.id.viewExcellent, "field 'viewExcellent' and method 'onClickExcellentPage'");
    target.viewExcellent = view;
    view2131231227 = view;
    // DebouncingOnClickListener drops quick repeat clicks, so a double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickExcellentPage();
      }
    });
    view = Utils.findRequiredView(source, R.id.viewItaly, "field 'viewItaly' and method 'onClickItalyPage'");
    target.viewItaly = view;
    view2131231228 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickItalyPage();
      }
    });
    view = Utils.findRequiredView(source, R.id.viewBrand, "field 'viewBrand' and method 'onClickBrandPage'");
    target.viewBrand = view;
    view2131231226 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBrandPage();
      }
    });
    view = Utils.findRequiredView(source, R.id.viewMine, "field 'viewMine' and method 'onClickMinePage'");
    target.viewMine = view;
    view2131231229 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMinePage();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentHome target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.line = null;
    target.viewExcellent = null;
    target.viewItaly = null;
    target.viewBrand = null;
    target.viewMine = null;

    // Removing the listeners stops these views from calling back into the fragment after unbind.
    view2131231227.setOnClickListener(null);
    view2131231227 = null;
    view2131231228.setOnClickListener(null);
    view2131231228 = null;
    view2131231226.setOnClickListener(null);
    view2131231226 = null;
    view2131231229.setOnClickListener(null);
    view2131231229 = null;
  }
}

/*
 * Binds FragmentSearchResult's pager, TabSearchPageIndicator, search box, root and divider views,
 * and sends taps on btn_search_clear and btn_cancel to onClickDelete and onClickCancel. The two
 * button views stay in binding fields, apart from the fragment's fields, for unbind to detach.
 * unbind may run once.
 */
package com.dalvito.taochengbao.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.widget.indicator.TabSearchPageIndicator;

/**
 * Binds FragmentSearchResult's views and clicks to the inflated layout; unbind clears them again.
 */
public class FragmentSearchResult_ViewBinding implements Unbinder {
  private FragmentSearchResult target;

  private View btnSearchClearView;

  private View btnCancelView;

  @UiThread
  public FragmentSearchResult_ViewBinding(final FragmentSearchResult target, View source) {
    this.target = target;

    View view;
    // The id here is viewPager, in camel case, unlike the viewpager id FragmentNews_ViewBinding
    // looks up; each layout must match the id its own binding uses.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.tabPageIndicator = Utils.findRequiredViewAsType(source, R.id.tabPageIndicator, "field 'tabPageIndicator'", TabSearchPageIndicator.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    // rootLayout and line are stored as plain Views, so no type check is done on them.
    target.rootLayout = Utils.findRequiredView(source, R.id.root_layout, "field 'rootLayout'");
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    // The clear button calls onClickDelete; that handler name is what the error text shows if
    // btn_search_clear is missing.
    view = Utils.findRequiredView(source, R.id.btn_search_clear, "method 'onClickDelete'");
    btnSearchClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDelete();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClickCancel'");
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentSearchResult target = this.target;
    // Throws on a second call, since the first set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tabPageIndicator = null;
    target.etSearch = null;
    target.rootLayout = null;
    target.line = null;

    btnSearchClearView.setOnClickListener(null);
    btnSearchClearView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}

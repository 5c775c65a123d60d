/*
 * Connects FragmentSearch to its layout. The constructor looks up each required view by id, casts
 * it and stores it in the matching field, and gives the clear button a debounced click handler
 * that calls onClickClearSearch. unbind nulls every bound field and detaches that handler; a
 * second call throws because the target reference has already been cleared.
 */
package com.dalvito.taochengbao.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvito.taochengbao.R;

public class FragmentSearch_ViewBinding implements Unbinder {
  private FragmentSearch target;

  private View btnClearView;

  @UiThread
  public FragmentSearch_ViewBinding(final FragmentSearch target, View source) {
    this.target = target;

    target.root_layout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'root_layout'", LinearLayout.class);
    target.hotLayout = Utils.findRequiredViewAsType(source, R.id.hotLayout, "field 'hotLayout'", LinearLayout.class);
    target.historyLayout = Utils.findRequiredViewAsType(source, R.id.historyLayout, "field 'historyLayout'", LinearLayout.class);
    target.myRecyclerView = Utils.findRequiredViewAsType(source, R.id.my_recycler_view, "field 'myRecyclerView'", RecyclerView.class);
    // One lookup serves both the btnClear field and the click handler, so the error text names
    // both.
    View view = Utils.findRequiredView(source, R.id.btn_clear, "field 'btnClear' and method 'onClickClearSearch'");
    target.btnClear = Utils.castView(view, R.id.btn_clear, "field 'btnClear'", RelativeLayout.class);
    // Kept so unbind can remove the listener from this same view after the target's field is
    // cleared.
    btnClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClearSearch();
      }
    });
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentSearch target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root_layout = null;
    target.hotLayout = null;
    target.historyLayout = null;
    target.myRecyclerView = null;
    target.btnClear = null;
    target.etSearch = null;

    btnClearView.setOnClickListener(null);
    btnClearView = null;
  }
}

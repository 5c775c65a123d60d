/*
 * Binds the fragment's view fields to their views by resource id and wires the reload button to
 * onReload. unbind undoes this: it sets the fields to null and removes the click listener. Binding
 * fails if a required view is missing from the layout.
 */
package com.dalvito.taochengbao.ui.fragment.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvito.taochengbao.R;

import org.garlania.refreshview.PullToRefreshViewX;

public class BaseListStatusFragment_ViewBinding implements Unbinder {
  private BaseListStatusFragment target;

  private View btnReloadView;

  @UiThread
  public BaseListStatusFragment_ViewBinding(final BaseListStatusFragment target, View source) {
    this.target = target;

    View view;
    target.emptyView = Utils.findRequiredView(source, R.id.noneView, "field 'emptyView'");
    target.badView = Utils.findRequiredView(source, R.id.badView, "field 'badView'");
    target.listLayout = Utils.findRequiredViewAsType(source, R.id.listLayout, "field 'listLayout'", RelativeLayout.class);
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.my_recycler_view, "field 'mRecycleView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", PullToRefreshViewX.class);
    view = Utils.findRequiredView(source, R.id.btn_reload, "method 'onReload'");
    btnReloadView = view;
    // A debouncing listener, so rapid repeated taps on reload do not each start a reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReload();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseListStatusFragment target = this.target;
    // A second unbind call throws, because target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyView = null;
    target.badView = null;
    target.listLayout = null;
    target.mRecycleView = null;
    target.refreshLayout = null;

    // The button reference is kept only so its listener can be removed here.
    btnReloadView.setOnClickListener(null);
    btnReloadView = null;
  }
}

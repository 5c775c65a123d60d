/*
 * Binds BaseListFragment's empty, error, list container, RecyclerView and PullToRefreshViewX
 * fields and sends taps on btn_reload to onReload. The ids noneView and my_recycler_view feed the
 * fields emptyView and mRecycleView, so the names differ between layout and code. unbind clears
 * the five fields and the listener, once.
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

/**
 * Holds the fragment until unbind, plus the reload view so its listener can be removed.
 */
public class BaseListFragment_ViewBinding implements Unbinder {
  private BaseListFragment target;

  private View btnReloadView;

  @UiThread
  public BaseListFragment_ViewBinding(final BaseListFragment target, View source) {
    this.target = target;

    View view;
    target.emptyView = Utils.findRequiredView(source, R.id.noneView, "field 'emptyView'");
    target.badView = Utils.findRequiredView(source, R.id.badView, "field 'badView'");
    target.listLayout = Utils.findRequiredViewAsType(source, R.id.listLayout, "field 'listLayout'", RelativeLayout.class);
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.my_recycler_view, "field 'mRecycleView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", PullToRefreshViewX.class);
    // btn_reload is only wired for clicks; the fragment gets no field for it, and a missing id
    // fails here naming onReload.
    view = Utils.findRequiredView(source, R.id.btn_reload, "method 'onReload'");
    btnReloadView = view;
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
    BaseListFragment target = this.target;
    // A second unbind throws, since target is null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyView = null;
    target.badView = null;
    target.listLayout = null;
    target.mRecycleView = null;
    target.refreshLayout = null;

    btnReloadView.setOnClickListener(null);
    btnReloadView = null;
  }
}

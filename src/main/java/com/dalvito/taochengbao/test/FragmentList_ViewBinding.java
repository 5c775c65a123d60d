/*
 * Binds FragmentList's RecyclerView field to the view with id my_recycler_view in the constructor,
 * and clears it again in unbind. The binding keeps the fragment as its target until unbind runs,
 * and unbind may only be called once.
 */
package com.dalvito.taochengbao.test;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvito.taochengbao.R;

public class FragmentList_ViewBinding implements Unbinder {
  private FragmentList target;

  @UiThread
  public FragmentList_ViewBinding(FragmentList target, View source) {
    this.target = target;

    // Fails at bind time if the layout has no view with this id, or if that view is not a
    // RecyclerView.
    target.myRecyclerView = Utils.findRequiredViewAsType(source, R.id.my_recycler_view, "field 'myRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentList target = this.target;
    // The target is cleared on the first call, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myRecyclerView = null;
  }
}

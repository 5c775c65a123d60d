/*
 * Binds the views and click handlers of FragmentTags from a layout and releases them on unbind.
 * The constructor finds each required view and assigns dragView, rootLayout and btnChange on the
 * target. It wires btn_change to btnChange() and btn_exit to onClickExit() through
 * DebouncingOnClickListener, and keeps both views in fields so unbind can detach their listeners.
 */
package com.dalvito.taochengbao.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvito.taochengbao.R;

public class FragmentTags_ViewBinding implements Unbinder {
  private FragmentTags target;

  /**
   * Holds the btn_change view, and view2131230796 holds the btn_exit view, so unbind can remove
   * their listeners.
   */
  private View view2131230787;

  private View view2131230796;

  @UiThread
  public FragmentTags_ViewBinding(final FragmentTags target, View source) {
    this.target = target;

    View view;
    target.dragView = Utils.findRequiredViewAsType(source, R.id.dragView, "field 'dragView'", RecyclerView.class);
    target.rootLayout = Utils.findRequiredView(source, R.id.root_layout, "field 'rootLayout'");
    view = Utils.findRequiredView(source, R.id.btn_change, "field 'btnChange' and method 'btnChange'");
    target.btnChange = Utils.castView(view, R.id.btn_change, "field 'btnChange'", TextView.class);
    view2131230787 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnChange();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_exit, "method 'onClickExit'");
    view2131230796 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickExit();
      }
    });
  }

  /**
   * Runs only once: target is cleared first, and a second call throws IllegalStateException.
   * Afterwards the bound fields of the fragment are null.
   */
  @Override
  @CallSuper
  public void unbind() {
    FragmentTags target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dragView = null;
    target.rootLayout = null;
    target.btnChange = null;

    view2131230787.setOnClickListener(null);
    view2131230787 = null;
    view2131230796.setOnClickListener(null);
    view2131230796 = null;
  }
}

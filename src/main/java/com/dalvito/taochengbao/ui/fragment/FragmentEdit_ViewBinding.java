/*
 * Connects FragmentEdit to its inflated layout. The constructor looks up the guide bar, avatar
 * image and three labels into the fragment's fields, and attaches click listeners on five buttons
 * that call the matching handlers. Each button view is kept in its own field so unbind can detach
 * its listener.
 */
package com.dalvito.taochengbao.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.widget.GuideBar;

public class FragmentEdit_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which is how a second unbind call is detected.
   */
  private FragmentEdit target;

  /**
   * Holds the btn_avatar view; the following fields hold btn_name, btn_introduce, btn_sex and
   * btn_area, in binding order.
   */
  private View view2131230781;

  private View view2131230814;

  private View view2131230799;

  private View view2131230834;

  private View view2131230780;

  @UiThread
  public FragmentEdit_ViewBinding(final FragmentEdit target, View source) {
    this.target = target;

    View view;
    // Fails if the id is missing from the layout or the view has another type; the description
    // string names the field in that error.
    target.guideBar = Utils.findRequiredViewAsType(source, R.id.guideBar, "field 'guideBar'", GuideBar.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tvArea'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_avatar, "method 'onClickAvatar'");
    view2131230781 = view;
    // DebouncingOnClickListener drops clicks arriving right after an accepted one, so a double tap
    // does not open two pickers or dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAvatar();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_name, "method 'onClickName'");
    view2131230814 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickName();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_introduce, "method 'btnIntroduce'");
    view2131230799 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnIntroduce();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sex, "method 'btnSex'");
    view2131230834 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnSex();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_area, "method 'btnArea'");
    view2131230780 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnArea();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentEdit target = this.target;
    // Clearing target first makes any later unbind throw instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.guideBar = null;
    target.ivAvatar = null;
    target.tvName = null;
    target.tvSex = null;
    target.tvArea = null;

    // Removing each listener drops its reference to target, so the views no longer hold the
    // fragment.
    view2131230781.setOnClickListener(null);
    view2131230781 = null;
    view2131230814.setOnClickListener(null);
    view2131230814 = null;
    view2131230799.setOnClickListener(null);
    view2131230799 = null;
    view2131230834.setOnClickListener(null);
    view2131230834 = null;
    view2131230780.setOnClickListener(null);
    view2131230780 = null;
  }
}

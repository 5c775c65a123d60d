/*
 * Butter Knife binding for the profile-completion dialog. The constructor looks up each required
 * view by ID, assigns it to the fragment's fields, and attaches debounced click listeners on the
 * confirm, male and female buttons that call the matching fragment handlers. unbind undoes all of
 * it: it nulls the fields and detaches the listeners, and it may run only once.
 */
package com.dalvito.taochengbao.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.widget.GuideBar;

public class FragmentBindLoginComplete_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which makes a second unbind call throw.
   */
  private FragmentBindLoginComplete target;

  /**
   * Each of these fields keeps a clicked view so unbind can remove its listener.
   */
  private View view2131230838;

  private View view2131230808;

  private View view2131230841;

  @UiThread
  public FragmentBindLoginComplete_ViewBinding(final FragmentBindLoginComplete target,
      View source) {
    this.target = target;

    View view;
    // Throws if the ID is missing from the layout or has the wrong type; the quoted text names the
    // field in that error.
    target.etNick = Utils.findRequiredViewAsType(source, R.id.et_nick, "field 'etNick'", EditText.class);
    target.ivMan = Utils.findRequiredViewAsType(source, R.id.iv_man, "field 'ivMan'", ImageView.class);
    target.ivWoman = Utils.findRequiredViewAsType(source, R.id.iv_woman, "field 'ivWoman'", ImageView.class);
    target.guideBar = Utils.findRequiredViewAsType(source, R.id.guideBar, "field 'guideBar'", GuideBar.class);
    // btn_sure is both a field and a click target, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.btn_sure, "field 'btnSure' and method 'onClickSure'");
    target.btnSure = Utils.castView(view, R.id.btn_sure, "field 'btnSure'", TextView.class);
    view2131230838 = view;
    // Butter Knife's debouncing listener drops clicks that come in quick succession, which limits
    // repeated submits.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSure();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_man, "method 'onClickMan'");
    view2131230808 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMan();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_woman, "method 'onClickWoman'");
    view2131230841 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickWoman();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentBindLoginComplete target = this.target;
    // Guards against a double unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields is what the fragment's null checks on ivMan and btnSure detect after
    // the view is gone.
    target.etNick = null;
    target.ivMan = null;
    target.ivWoman = null;
    target.guideBar = null;
    target.btnSure = null;

    view2131230838.setOnClickListener(null);
    view2131230838 = null;
    view2131230808.setOnClickListener(null);
    view2131230808 = null;
    view2131230841.setOnClickListener(null);
    view2131230841 = null;
  }
}

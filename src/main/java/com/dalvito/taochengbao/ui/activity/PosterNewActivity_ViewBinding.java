/*
 * Wires PosterNewActivity's poster layout, scroll view, QR image, title and content inputs and two
 * hint labels, plus its onPosterShare and onSaveGrally handlers, to views found under a source
 * view. The one-argument constructor uses the window's decor view as that source. All lookups are
 * required, so a missing id or a view of the wrong type fails at bind time with the field or
 * method named. unbind is single-use: it nulls target, every bound field and both click listeners.
 */
package com.dalvito.taochengbao.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.widget.InputMark;

public class PosterNewActivity_ViewBinding implements Unbinder {
  private PosterNewActivity target;

  /**
   * Retained so unbind can detach the share button listener; view2131230830 does the same for the
   * save button.
   */
  private View view2131230835;

  private View view2131230830;

  @UiThread
  public PosterNewActivity_ViewBinding(PosterNewActivity target) {
    // The decor view spans the whole window, so the activity must have set its content before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PosterNewActivity_ViewBinding(final PosterNewActivity target, View source) {
    this.target = target;

    // Each findRequiredViewAsType call throws if the id is absent or the view is not the requested
    // class, naming the field in the message.
    target.posterRoot = Utils.findRequiredViewAsType(source, R.id.poster_root, "field 'posterRoot'", RelativeLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.posterView = Utils.findRequiredViewAsType(source, R.id.posterView, "field 'posterView'", RelativeLayout.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.contentLayout, "field 'contentLayout'", RelativeLayout.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", LinearLayout.class);
    target.ivQRcode = Utils.findRequiredViewAsType(source, R.id.iv_qrcode, "field 'ivQRcode'", ImageView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.input_mark, "field 'etContent'", InputMark.class);
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    target.tvHintA = Utils.findRequiredViewAsType(source, R.id.tv_hint_a, "field 'tvHintA'", TextView.class);
    target.tvHintB = Utils.findRequiredViewAsType(source, R.id.tv_hint_b, "field 'tvHintB'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.btn_share, "method 'onPosterShare'");
    view2131230835 = view;
    // Debouncing ignores clicks arriving before its re-enable, posted to the main thread, has run,
    // so rapid taps trigger onPosterShare once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPosterShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save_grally, "method 'onSaveGrally'");
    view2131230830 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveGrally();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PosterNewActivity target = this.target;
    // Calling unbind again throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.posterRoot = null;
    target.scrollView = null;
    target.posterView = null;
    target.contentLayout = null;
    target.bottomLayout = null;
    target.ivQRcode = null;
    target.etContent = null;
    target.etTitle = null;
    target.tvHintA = null;
    target.tvHintB = null;

    // The listeners capture the final target, so they are removed to let the buttons stop holding
    // the activity.
    view2131230835.setOnClickListener(null);
    view2131230835 = null;
    view2131230830.setOnClickListener(null);
    view2131230830 = null;
  }
}

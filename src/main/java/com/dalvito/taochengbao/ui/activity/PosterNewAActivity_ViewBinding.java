/*
 * Binds PosterNewAActivity's root, scroll, layout, QR image, input and hint fields and its
 * onPosterShare and onSaveGrally handlers to views under a source view, and undoes the binding in
 * unbind. The single-argument constructor passes the window's decor view as the source. Each field
 * lookup is required and type-checked, so the layout must contain every id with a matching class.
 * Each click handler is debounced. unbind throws if called twice; otherwise it nulls all ten
 * fields and detaches both listeners.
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

public class PosterNewAActivity_ViewBinding implements Unbinder {
  private PosterNewAActivity target;

  /**
   * Kept only so unbind can clear the share button's listener; view2131230830 plays the same role
   * for the save button.
   */
  private View view2131230835;

  private View view2131230830;

  @UiThread
  public PosterNewAActivity_ViewBinding(PosterNewAActivity target) {
    // Searching from the decor view covers the whole window, so this works only after the
    // activity's layout is in place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PosterNewAActivity_ViewBinding(final PosterNewAActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType checks presence and class together; for example, a poster_root that
    // is not a RelativeLayout fails here with field 'posterRoot' in the error.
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
    // The debouncing listener drops clicks that land before its posted re-enable runs, so
    // onPosterShare does not fire twice from one rapid double tap.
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
    PosterNewAActivity target = this.target;
    // Clearing target before the field resets makes any later unbind hit this check and throw.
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

    // Both listeners reference target through the anonymous classes; setting them to null releases
    // the activity from the buttons.
    view2131230835.setOnClickListener(null);
    view2131230835 = null;
    view2131230830.setOnClickListener(null);
    view2131230830 = null;
  }
}

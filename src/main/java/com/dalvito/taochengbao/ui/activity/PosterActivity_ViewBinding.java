/*
 * Binds PosterActivity's view fields and its onPosterShare and onSaveGrally handlers to views
 * found under a source view, and reverses that wiring in unbind. The one-argument constructor only
 * picks the activity window's decor view as the source and delegates to the two-argument one,
 * which does the lookups. Every lookup is required, so a missing id or a view of the wrong class
 * fails at bind time with a message naming the field or method. unbind can run only once: it
 * clears target first, then nulls each bound field and removes both click listeners.
 */
package com.dalvito.taochengbao.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.widget.InputMark;
import com.dalvito.taochengbao.widget.PostTabIndicator;
import com.dalvito.taochengbao.widget.PosterRecommendIndicator;

public class PosterActivity_ViewBinding implements Unbinder {
  private PosterActivity target;

  /**
   * Holds the share button so unbind can remove its listener; view2131230830 below does the same
   * for the save button.
   */
  private View view2131230835;

  private View view2131230830;

  @UiThread
  public PosterActivity_ViewBinding(PosterActivity target) {
    // The decor view is the window's root, so ids anywhere in the activity's content resolve,
    // provided the content layout has already been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PosterActivity_ViewBinding(final PosterActivity target, View source) {
    this.target = target;

    // Bound with plain findRequiredView, so parentView is only checked for presence and keeps the
    // View type.
    target.parentView = Utils.findRequiredView(source, R.id.parentView, "field 'parentView'");
    target.posterView = Utils.findRequiredViewAsType(source, R.id.posterView, "field 'posterView'", RelativeLayout.class);
    target.posterBottom = Utils.findRequiredViewAsType(source, R.id.posterBottom, "field 'posterBottom'", RelativeLayout.class);
    target.changeLayout = Utils.findRequiredViewAsType(source, R.id.changeLayout, "field 'changeLayout'", LinearLayout.class);
    target.ivQRcode = Utils.findRequiredViewAsType(source, R.id.iv_qrcode, "field 'ivQRcode'", ImageView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.input_mark, "field 'etContent'", InputMark.class);
    target.tvContentHint = Utils.findRequiredViewAsType(source, R.id.tv_content_hint, "field 'tvContentHint'", TextView.class);
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    target.posterTabs = Utils.findRequiredViewAsType(source, R.id.indicator_poster_tabs, "field 'posterTabs'", PostTabIndicator.class);
    target.posterRecommends = Utils.findRequiredViewAsType(source, R.id.indicator_poster_recommend, "field 'posterRecommends'", PosterRecommendIndicator.class);
    View view = Utils.findRequiredView(source, R.id.btn_share, "method 'onPosterShare'");
    view2131230835 = view;
    // DebouncingOnClickListener ignores further clicks until its re-enable, posted to the main
    // thread, has run, so a quick double tap calls onPosterShare once.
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
    PosterActivity target = this.target;
    // A second unbind throws instead of passing silently, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parentView = null;
    target.posterView = null;
    target.posterBottom = null;
    target.changeLayout = null;
    target.ivQRcode = null;
    target.etContent = null;
    target.tvContentHint = null;
    target.etTitle = null;
    target.posterTabs = null;
    target.posterRecommends = null;

    // The anonymous listeners capture target, so removing them stops these views from keeping the
    // activity reachable.
    view2131230835.setOnClickListener(null);
    view2131230835 = null;
    view2131230830.setOnClickListener(null);
    view2131230830 = null;
  }
}

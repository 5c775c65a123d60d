/*
 * Connects TestActivity's bound field and click handlers to its views through Butter Knife. The
 * constructor finds the VideoView and the three buttons in a source view. It keeps each button in
 * a field and gives it a debouncing listener that forwards the click to the activity method.
 * unbind undoes this by clearing the activity's videoView field, removing the listeners, and
 * forbidding any second call.
 */
package com.dalvito.taochengbao.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvito.taochengbao.R;

public class TestActivity_ViewBinding implements Unbinder {
  private TestActivity target;

  private View view2131230819;

  private View view2131230818;

  private View view2131230836;

  @UiThread
  public TestActivity_ViewBinding(TestActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TestActivity_ViewBinding(final TestActivity target, View source) {
    this.target = target;

    View view;
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", VideoView.class);
    view = Utils.findRequiredView(source, R.id.btn_play, "method 'onCLickplay'");
    view2131230819 = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap calls onCLickplay only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLickplay();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pause, "method 'onClickPause'");
    view2131230818 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPause();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_stop, "method 'onClickStop'");
    view2131230836 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickStop();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TestActivity target = this.target;
    // Clearing target first makes a second unbind call throw here instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;

    // Removing the listeners drops their references to the activity.
    view2131230819.setOnClickListener(null);
    view2131230819 = null;
    view2131230818.setOnClickListener(null);
    view2131230818 = null;
    view2131230836.setOnClickListener(null);
    view2131230836 = null;
  }
}

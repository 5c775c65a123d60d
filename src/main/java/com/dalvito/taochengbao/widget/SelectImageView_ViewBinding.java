/*
 * Binds SelectImageView fields to the child views in its inflated layout and clears them again on
 * unbind. The constructor looks up each view by id inside the source view. unbind nulls the fields
 * and can only be called once.
 */
package com.dalvito.taochengbao.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvito.taochengbao.R;

public class SelectImageView_ViewBinding implements Unbinder {
  private SelectImageView target;

  @UiThread
  public SelectImageView_ViewBinding(SelectImageView target) {
    // Uses the custom view itself as the root for the lookups.
    this(target, target);
  }

  @UiThread
  public SelectImageView_ViewBinding(SelectImageView target, View source) {
    this.target = target;

    // ButterKnife's required lookups throw if the id is missing or the view has another type, so a
    // layout without these views fails here.
    target.circleView = Utils.findRequiredViewAsType(source, R.id.circle_view, "field 'circleView'", CircleView.class);
    target.ivPicture = Utils.findRequiredViewAsType(source, R.id.iv_picture, "field 'ivPicture'", ImageView.class);
    target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btnDelete'", ImageView.class);
    target.itemView = Utils.findRequiredView(source, R.id.itemView, "field 'itemView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectImageView target = this.target;
    // A second unbind throws, because the target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.circleView = null;
    target.ivPicture = null;
    target.btnDelete = null;
    target.itemView = null;
  }
}

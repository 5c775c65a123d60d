/*
 * Fills the three view fields of PhotoAddAdapter.ViewHolder from an inflated grid cell and, on
 * unbind, releases them so the holder no longer references those views.
 */
package com.dalvito.taochengbao.widget.SelectPhote;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvito.taochengbao.R;

public class PhotoAddAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PhotoAddAdapter.ViewHolder target;

  @UiThread
  public PhotoAddAdapter$ViewHolder_ViewBinding(PhotoAddAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the cell layout lacks the id or the view has another type, so the
    // layout must keep all three ids.
    target.idItemImage = Utils.findRequiredViewAsType(source, R.id.id_item_image, "field 'idItemImage'", ImageView.class);
    target.mask = Utils.findRequiredViewAsType(source, R.id.id_mask, "field 'mask'", ImageView.class);
    target.idItemSelect = Utils.findRequiredViewAsType(source, R.id.id_item_select, "field 'idItemSelect'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoAddAdapter.ViewHolder target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idItemImage = null;
    target.mask = null;
    target.idItemSelect = null;
  }
}

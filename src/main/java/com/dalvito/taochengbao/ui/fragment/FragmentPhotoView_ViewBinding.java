/*
 * Binds FragmentPhotoView's guide bar and photo view from the inflated view by id, and sets both
 * fields back to null on unbind.
 */
package com.dalvito.taochengbao.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.widget.GuideBar;

import uk.co.senab.photoview.PhotoView;

public class FragmentPhotoView_ViewBinding implements Unbinder {
  private FragmentPhotoView target;

  @UiThread
  public FragmentPhotoView_ViewBinding(FragmentPhotoView target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at bind time if the id is absent from the layout or has a
    // different view type.
    target.guideBar = Utils.findRequiredViewAsType(source, R.id.guideBar, "field 'guideBar'", GuideBar.class);
    target.photoView = Utils.findRequiredViewAsType(source, R.id.photoView, "field 'photoView'", PhotoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentPhotoView target = this.target;
    // A binding can be cleared only once, because target is nulled on the first call and a second
    // call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.guideBar = null;
    target.photoView = null;
  }
}

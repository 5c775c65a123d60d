/*
 * Shows and hides a wait indicator, with a message and a cancel listener when shown.
 */
package com.dalvito.taochengbao.ui.iView;

import android.content.DialogInterface;

/**
 * View通用接口
 */
public interface BaseView {
    public void onShowWait(String str, DialogInterface.OnCancelListener listener);
    public void onHideWait();
}

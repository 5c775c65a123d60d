/*
 * Base activity for fragment hosts that lets registered listeners take the back key first. The
 * listener list is built before super.onCreate, since the base onCreate runs subclass hooks that
 * may register listeners. On back, only the newest listener is asked. When it does not consume the
 * key, onMyBackPressed runs, which is empty by default and never calls the framework's default
 * back handling.
 */
package com.dalvito.taochengbao.ui.activity;

import android.os.Bundle;
import android.view.WindowManager;

import com.dalvito.taochengbao.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 承载Fragment的Activity基类，支持注册的监听优先处理返回键
 *
 */
public abstract class BaseFragmentsActivity extends BaseActivity {

	private List<onBackPressedListener> backPressedListeners;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		backPressedListeners = new ArrayList<BaseFragmentsActivity.onBackPressedListener>();
		super.onCreate(savedInstanceState);
	}

	/**
	 * Sets only the translucent flag, without the base class's padding of the guide bar or content
	 * view.
	 */
	@Override
	protected void initStatusBarColor() {
		if (enableBarColor && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			int statusHeight = SystemUtils.getStatusBarHeight(this.getBaseContext());
			if(statusHeight>0){
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			}
		}
	}
	public void registerOnBackPressListener(onBackPressedListener l) {
		if (backPressedListeners != null && l != null && !backPressedListeners.contains(l)) {
			// Inserted at index 0 so the newest listener is the one consulted; a listener already
			// present is not added twice.
			backPressedListeners.add(0, l);
		}
	}

	public void unRegisteronBackPressListener(onBackPressedListener l) {
		if (backPressedListeners != null && l != null && backPressedListeners.contains(l)) {
			backPressedListeners.remove(l);
		}
	}

	@Override
	public void onBackPressed() {
		boolean shouldBack = true;
		if (backPressedListeners != null && backPressedListeners.size() > 0) {
			// For example, with A registered and then B, only B is asked. If B returns false, A is
			// skipped and onMyBackPressed runs.
			shouldBack = !backPressedListeners.get(0).onBackPressed();
		}
		if (shouldBack) {
			onMyBackPressed();
		}
	}

	protected void onMyBackPressed() {

	}

	public interface onBackPressedListener {
		public boolean onBackPressed();
	}
}

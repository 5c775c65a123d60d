/*
 * Base for the app's activities, driving a fixed setup order in onCreate. onCreate gets the
 * ActivityTask instance, sets the layout from getLayoutId and binds views with ButterKnife. It
 * then creates a Handler and calls the subclass hooks initView, initTheme, initData and
 * initListener in that order. After the hooks it finds the guide bar, sets the status-bar font
 * from the saved read mode and tints the status bar. The resume and destroy callbacks report to
 * ActivityTask, resume and pause report to Umeng analytics outside debug builds, and onDestroy
 * releases the bindings.
 */
package com.dalvito.taochengbao.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dalvito.taochengbao.Constants;
import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.StatusBarFont.StatusBarUtils;
import com.dalvito.taochengbao.utils.ActivityTask;
import com.dalvito.taochengbao.utils.SharePreferenceUtils;
import com.dalvito.taochengbao.utils.SystemUtils;
import com.dalvito.taochengbao.widget.GuideBar;
import com.umeng.analytics.MobclickAgent;

/**
 * Activity基类，用于activity 的一些共性操作，如统计，界面布局的扫描等
 * 
 */
public abstract class BaseActivity extends AppCompatActivity {

	/**
	 * Created in onCreate on the main thread, so it posts to the UI looper; getHandler returns
	 * null before onCreate runs.
	 */
	private Handler handler;
	private Unbinder bind;
	protected ActivityTask activityTask;

	protected boolean enableBarColor = Constants.isEnableGuideBar;// 是否启用StatusBar着色

	protected GuideBar guideBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		activityTask = ActivityTask.getInstance();
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		// Must follow setContentView, since binding looks views up in the inflated layout.
		bind = ButterKnife.bind(this);
		handler = new Handler();
		initView(savedInstanceState);
		initTheme(savedInstanceState);
		initData(savedInstanceState);
		initListener();
		// Looked up after the init hooks, so guideBar is still null inside initView, initTheme,
		// initData and initListener.
		guideBar = (GuideBar) findViewById(R.id.guideBar);
		setStatusBarFont();
		initStatusBarColor();
	}

	protected void setStatusBarFont(){
		StatusBarUtils.changeStatusBarFont(this, SharePreferenceUtils.getInstance().getReadMode());
	}

	protected abstract int getLayoutId();

	protected abstract void initView(Bundle savedInstanceState);

	protected abstract void initTheme(Bundle savedInstanceState);

	protected abstract void initData(Bundle savedInstanceState);

	protected abstract void initListener();

	@Override
	protected void onResume() {
		activityTask.onResume(this);
		super.onResume();
		if (!Constants.isDebug) {
			MobclickAgent.onResume(this);
		}
	}

	@Override
    protected void onPause() {
		super.onPause();
		if (!Constants.isDebug) {
			MobclickAgent.onPause(this);
		}
	}

	@Override
	protected void onDestroy() {
		activityTask.onDestroy(this);
		super.onDestroy();
		// Runs after super.onDestroy, so bound views stay set while a subclass's onDestroy body
		// runs before its super call.
		bind.unbind();
	}

	/**
	 * 是否启用StatusBar着色，一般子类若需要不使用，则在其onCreate中在super.onCreate前调用之
     */
	public void setEnableBarColor(boolean enable){
		enableBarColor = enable;
	}
	/**
	 * StatusBar 着色处理.
	 */
	protected void initStatusBarColor(){
		// FLAG_TRANSLUCENT_STATUS exists from KitKat on; a status bar height of 0 leaves the
		// window unchanged.
		if (enableBarColor && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			int statusHeight = SystemUtils.getStatusBarHeight(this.getBaseContext());
			if(statusHeight>0){
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				// Content would slide under the now translucent bar, so it is pushed down by the
				// bar height. For example, a 72 px bar gives the first child of the content frame
				// a top padding of 72 and sets its other paddings to 0.
				if(guideBar!=null){
					guideBar.setOnPading(statusHeight);
				} else{
					ViewGroup mContentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
					if (mContentView != null) {
						View mChildView = mContentView.getChildAt(0);
						if (mChildView != null) {
							mChildView.setPadding(0, statusHeight, 0, 0);
						}
					}
				}
			}
		}
	}
	public Handler getHandler() {
		return handler;
	}
}

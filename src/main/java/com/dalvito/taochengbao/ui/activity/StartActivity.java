/*
 * Routes the app's start screen once storage permission is held. If the permission is present,
 * init runs at once; otherwise it is requested and init runs only when the callback reports a
 * grant, while a denial offers the app settings screen. init starts AsynchTaskUtils, then either
 * hands the stored token to the presenter for auto-login or, after Constants.autologinTime, opens
 * HomeActivity. Without network, HomeActivity opens only when cached categories exist and the
 * first one has cached tags; otherwise a dialog offers system settings, and either button finishes
 * the activity.
 */
package com.dalvito.taochengbao.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.dalvito.taochengbao.Constants;
import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.StatusBarFont.StatusBarUtils;
import com.dalvito.taochengbao.UserManager;
import com.dalvito.taochengbao.bean.Category;
import com.dalvito.taochengbao.presenter.impl.LoginPresenterImpl;
import com.dalvito.taochengbao.ui.iView.BaseView;
import com.dalvito.taochengbao.utils.AsynchTaskUtils;
import com.dalvito.taochengbao.utils.DeviceUtils;
import com.dalvito.taochengbao.utils.LoginUtils;
import com.dalvito.taochengbao.utils.SystemUtils;
import com.dalvito.taochengbao.widget.NormalTipDialog;

import java.util.ArrayList;

public class StartActivity extends BasePresenterActivity<LoginPresenterImpl> implements BaseView {
    @BindView(R.id.iv_cover)
    ImageView cover;

    @Override
    protected void initTheme(Bundle savedInstanceState) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Either this branch or the permission callback calls init, never both for one permission
        // check.
        if (SystemUtils.checkStoragePermission(this)) {
            init();
        } else {
            SystemUtils.getStoragePermission(this);
        }
    }

    @Override
    protected void setStatusBarFont() {
        if (Constants.isEnableGuideBar)
            StatusBarUtils.changeStatusBarFont(this, true);
    }

    private void init() {
        // AsynchTaskUtils is initialised before either branch, since the offline check below reads
        // its caches through getInstance.
        AsynchTaskUtils.init();
        if (LoginUtils.isLogin()) {
            // The logged-in branch does no navigation here; it only passes the stored token to the
            // presenter.
            presenter.onAutoLogin(UserManager.getInstance().getToken());
        } else {
            // The delayed runnable checks the network when it fires, not when init is called, so
            // connectivity may change during the wait.
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (DeviceUtils.isNetworkAvailable(StartActivity.this)) {
                        Intent intent = new Intent(StartActivity.this, HomeActivity.class);
                        // The KEY_Push extra is forwarded unchanged; if the launching intent lacks
                        // it, getSerializableExtra yields null and null is put.
                        intent.putExtra("KEY_Push", getIntent().getSerializableExtra("KEY_Push"));
                        StartActivity.this.startActivity(intent);
                        StartActivity.this.finish();
                    } else {
                        // Offline: only continue when cached categories and tags are available
                        ArrayList<Category> cacheCategory = AsynchTaskUtils.getInstance().getCacheCategory();
                        // Short-circuit order matters: get(0) is reached only after the list is
                        // known to be non-null and non-empty, and both a category list and a tag
                        // list for its first entry are needed to open HomeActivity offline.
                        if (cacheCategory != null && cacheCategory.size() > 0 && AsynchTaskUtils.getInstance().getCacheTagByCategory(cacheCategory.get(0)) != null) {
                            Intent intent = new Intent(StartActivity.this, HomeActivity.class);
                            intent.putExtra("KEY_Push", getIntent().getSerializableExtra("KEY_Push"));
                            StartActivity.this.startActivity(intent);
                            StartActivity.this.finish();
                        } else {
                            NormalTipDialog dialog = new NormalTipDialog(StartActivity.this);
                            dialog.setmTitile("网络已关闭，确定去系统设置？");
                            // The first listener opens system settings and finishes; the second
                            // finishes only, so this screen closes whichever button is chosen.
                            dialog.setListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SystemUtils.skipSystemSetting(StartActivity.this);
                                    StartActivity.this.finish();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    StartActivity.this.finish();
                                }
                            });
                            dialog.showView(false);
                        }
                    }
                }
            }, Constants.autologinTime);

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Request code 132 is the only one handled; other codes are ignored.
            case 132:
                // Only the first entry is read, and an empty results array counts as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    init();
                } else {
                    // On denial the dialog sends the user to this app's settings page rather than
                    // the system settings used for the offline case, and both buttons end the
                    // activity.
                    NormalTipDialog dialog = new NormalTipDialog(this);
                    dialog.setmTitile("需要存储权限，确定去应用设置？");
                    dialog.setListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SystemUtils.skipAppSetting(StartActivity.this);
                            StartActivity.this.finish();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StartActivity.this.finish();
                        }
                    });
                    dialog.showView(false);
                }
                break;

        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {
    }

    @Override
    public void onShowWait(String msg, DialogInterface.OnCancelListener listener) {

    }

    @Override
    public void onHideWait() {

    }

    @Override
    protected LoginPresenterImpl getPresenter() {
        // A new LoginPresenterImpl is returned on each call.
        return new LoginPresenterImpl();
    }
}

/*
 * Hosts a ZanView and replays its animation each time btn1 is clicked, logging a message when the
 * view reports that the run has finished. The BaseActivity lifecycle hooks are left empty; the
 * view lookup and click wiring are done by TestaActivity_ViewBinding.
 */
package com.dalvito.taochengbao.test;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.ui.activity.BaseActivity;
import com.dalvito.taochengbao.utils.LogUtils;

public class TestaActivity extends BaseActivity {


    @BindView(R.id.zanview)
    ZanView zanView;
    @Override
    protected void initTheme(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_testa;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {

    }

    @OnClick(R.id.btn1)
    public void onClickBtn(){
        // Each click restarts the animation from its beginning and replaces any previously
        // registered finish listener.
        zanView.onClickAnim(new ZanView.onAnimateFinished() {
            @Override
            public void onFinish() {
                LogUtils.show("完成");
            }
        });

    }
}

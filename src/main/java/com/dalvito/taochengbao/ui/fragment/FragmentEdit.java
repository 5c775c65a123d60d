/*
 * Lets the user edit their profile (name, signature, sex, area and avatar) and shows the current
 * values from UserManager's user. Every edit ends in modifyInfo. On success it stores the returned
 * user and posts a REF_USER event, and this fragment's own event handler answers that by rerunning
 * initData. The avatar path is longest: the picker records a path in photo, compression starts
 * under REQUEST_COMPRESS, the compression event leads to uploadFile, and the uploaded file's id
 * goes to modifyInfo.
 */
package com.dalvito.taochengbao.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dalvito.taochengbao.CacheManager;
import com.dalvito.taochengbao.Constants;
import com.dalvito.taochengbao.FragmentManagerHelper;
import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.StatusBarFont.StatusBarUtils;
import com.dalvito.taochengbao.UserManager;
import com.dalvito.taochengbao.bean.Area;
import com.dalvito.taochengbao.bean.BaseEvent;
import com.dalvito.taochengbao.bean.EventCompressPhotos;
import com.dalvito.taochengbao.bean.MFile;
import com.dalvito.taochengbao.bean.User;
import com.dalvito.taochengbao.model.UserModel;
import com.dalvito.taochengbao.model.impl.UserModelImpl;
import com.dalvito.taochengbao.model.listener.onBaseResultListener;
import com.dalvito.taochengbao.ui.fragment.base.BaseFragment;
import com.dalvito.taochengbao.ui.iView.BaseView;
import com.dalvito.taochengbao.utils.CircleTransformation;
import com.dalvito.taochengbao.utils.CompressUtils;
import com.dalvito.taochengbao.utils.EventUtils;
import com.dalvito.taochengbao.utils.SharePreferenceUtils;
import com.dalvito.taochengbao.utils.ToastUtils;
import com.dalvito.taochengbao.widget.GuideBar;
import com.dalvito.taochengbao.widget.InputDialog;
import com.dalvito.taochengbao.widget.ReportCopyDialog;
import com.dalvito.taochengbao.widget.SelectPhote.AddPhotoActivity;
import com.dalvito.taochengbao.widget.SelectPhote.PhotoAddAdapter;
import com.dalvito.taochengbao.widget.WaittingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentEdit extends BaseFragment implements BaseView {

    /**
     * Created in initView, so it is null until the view is built; every network call goes through
     * it.
     */
    UserModel model;
    @BindView(R.id.guideBar)
    GuideBar guideBar;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_area)
    TextView tvArea;

    /**
     * Attaches an empty bundle; all shown data comes from UserManager, not arguments.
     */
    public static FragmentEdit newInstance() {
        Bundle args = new Bundle();
        FragmentEdit fragment = new FragmentEdit();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initTheme(Bundle savedInstanceState) {
    }

    /**
     * When the guide bar is enabled, sets the status bar font with a false flag after the base
     * setup. onDestroy later restores the font from the stored read mode.
     */
    @Override
    protected void setStatusBarFont() {
        super.setStatusBarFont();
        if (Constants.isEnableGuideBar) {
            StatusBarUtils.changeStatusBarFont(getActivity(), false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (Constants.isEnableGuideBar) {
            StatusBarUtils.changeStatusBarFont(getActivity(), SharePreferenceUtils.getInstance().getReadMode());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_edit;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        model = new UserModelImpl();
    }

    /**
     * Does nothing without a cached user. A missing name shows empty, while area and sex fall back
     * to a placeholder; sex shows only when it is exactly "男" or "女". savedInstanceState is never
     * read, so the event handler can pass null.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        User user = UserManager.getInstance().getUser();
        if (user != null) {
            tvName.setText(TextUtils.isEmpty(user.name) ? "" : user.name);
            tvArea.setText(TextUtils.isEmpty(user.areaName) ? "待完善" : user.areaName);
            if (TextUtils.isEmpty(user.sex)) {
                tvSex.setText("待完善");
            } else tvSex.setText((user.sex.equals("男") || user.sex.equals("女")) ? user.sex : "待完善");

            // Default avatar by sex: r1 for "男", h1 for "女", mh2 otherwise. It serves as both the
            // loading placeholder and the error image.
            int res = R.mipmap.mh2_3x;
            if (!TextUtils.isEmpty(user.sex) && user.sex.equals("男")) res = R.mipmap.r1_3x;
            else if (!TextUtils.isEmpty(user.sex) && user.sex.equals("女")) res = R.mipmap.h1_3x;
            Glide.with(getActivity()).load(user.avatar)
                    .bitmapTransform(new CircleTransformation(getActivity()))
                    .placeholder(res).error(res).into(ivAvatar);
        }
    }

    @Override
    protected void initListener() {
        guideBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
    }

    /**
     * The picker reports back through two static callbacks on AddPhotoActivity, so both are set
     * before the activity starts. lSelect keeps the latest chosen path in photo, or null when
     * deselected. lButton only acts if a path is held: it shows the wait dialog and starts
     * compression tagged with REQUEST_COMPRESS.
     */
    @OnClick(R.id.btn_avatar)
    public void onClickAvatar() {
        AddPhotoActivity.lButton = new AddPhotoActivity.OnFinishBtn() {
            @Override
            public void onClick() {
                if (!TextUtils.isEmpty(photo)) {
                    onShowWait(getString(R.string.wait_upload), null);
                    ArrayList<String> photos = new ArrayList<>();
                    photos.add(photo);
                    CompressUtils.compress(getActivity(), photos, REQUEST_COMPRESS);
                }
            }
        };
        AddPhotoActivity.lSelect = new PhotoAddAdapter.OnFinishSelect() {
            @Override
            public void finish(String imgUrls, boolean isSelect) {
                if (isSelect) photo = imgUrls;
                else photo = null;
            }
        };
        Intent intent = new Intent(getActivity(), AddPhotoActivity.class);
        intent.putExtra("size", 1);
        intent.putExtra("isCrop", true);
        intent.putExtra("maxSize", 900);
        startActivity(intent);
    }

    /**
     * Prefills the dialog with the current name, or empty when there is no user or name, passing
     * 11 alongside the hints. Empty input only shows a toast; otherwise only the name is sent.
     */
    @OnClick(R.id.btn_name)
    public void onClickName() {
        final InputDialog inputDialog = new InputDialog(getActivity());

        if (UserManager.getInstance().getUser() != null) {
            String name = UserManager.getInstance().getUser().name;
            if (TextUtils.isEmpty(name)) name = "";
            inputDialog.initIputData(name, 11, "支持中英文、数字", "请输入用户名");
        } else inputDialog.initIputData("", 11, "支持中英文、数字", "请输入用户名");

        inputDialog.showView(new InputDialog.onClickSendListener() {
            @Override
            public void onInputFinish(String msg) {
                if (TextUtils.isEmpty(msg)) ToastUtils.show(getActivity(), "用户名为空");
                else modifyInfo(msg, null, null, -1, null);
            }
        });

        // Widens the dialog window to the default display's width after it is shown.
        WindowManager windowManager = getActivity().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = inputDialog.getWindow().getAttributes();
        lp.width = display.getWidth(); //设置宽度
        inputDialog.getWindow().setAttributes(lp);
    }

    /**
     * Same flow as onClickName for user.sign, with 60 instead of 11; only mySign is sent.
     */
    @OnClick(R.id.btn_introduce)
    public void btnIntroduce() {
        final InputDialog inputDialog = new InputDialog(getActivity());

        if (UserManager.getInstance().getUser() != null) {
            String name = UserManager.getInstance().getUser().sign;
            if (TextUtils.isEmpty(name)) name = "";
            inputDialog.initIputData(name, 60, "", "请输入个性签名");
        } else inputDialog.initIputData("", 60, "", "请输入个性签名");

        inputDialog.showView(new InputDialog.onClickSendListener() {
            @Override
            public void onInputFinish(String msg) {
                if (TextUtils.isEmpty(msg)) ToastUtils.show(getActivity(), "个性签名为空");
                else modifyInfo(null, null, msg, -1, null);
            }
        });

        WindowManager windowManager = getActivity().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = inputDialog.getWindow().getAttributes();
        lp.width = display.getWidth(); //设置宽度
        inputDialog.getWindow().setAttributes(lp);
    }

    /**
     * The first button reports through onClickCopy and the second through onClickReport. Each
     * sends a change only when the choice differs from the stored sex, so picking the current
     * value makes no request.
     */
    @OnClick(R.id.btn_sex)
    public void btnSex() {
        final ReportCopyDialog dialog = new ReportCopyDialog(getActivity());
        dialog.setButtonText("男", "女");

        dialog.showView(new ReportCopyDialog.onClickDialogListener() {
            @Override
            public void onClickCopy() {
                if (TextUtils.isEmpty(UserManager.getInstance().getUser().sex) || !"男".equals(UserManager.getInstance().getUser().sex))
                    modifyInfo(null, null, null, -1, "男");
            }

            @Override
            public void onClickReport() {
                if (TextUtils.isEmpty(UserManager.getInstance().getUser().sex) || !"女".equals(UserManager.getInstance().getUser().sex))
                    modifyInfo(null, null, null, -1, "女");
            }
        });
    }

    /**
     * Opens FragmentArea with the list cached under "KEY_AREA". A REF_AREA event carrying an area
     * id is handled in onEventMainThread.
     */
    @OnClick(R.id.btn_area)
    public void btnArea() {
        ArrayList<Area> data = (ArrayList<Area>) CacheManager.getInstance().getCache().getAsObject("KEY_AREA");
        FragmentManagerHelper.getInstance().addFragment(this, FragmentArea.newInstance(data), FragmentArea.class.getCanonicalName());
    }

    /**
     * Callers pass only the field they change, with null for the other strings and -1 for areaId.
     * If the fragment is still attached, both results dismiss the wait dialog, even when none was
     * shown. A null user on success changes nothing and shows no message.
     */
    private void modifyInfo(String name, String avatar, String mySign, int areaId, String sex) {
        model.modifyUserInfo(name, avatar, mySign, areaId, sex, null, -1, null, null, new onBaseResultListener<User>() {
            @Override
            public void onSuccess(User o) {
                if (!isDetached()) {
                    onHideWait();
                    if (o != null) {
                        ToastUtils.show(getActivity(), "修改成功");
                        UserManager.getInstance().setUser(o);
                        EventBus.getDefault().post(new BaseEvent(EventUtils.REF_USER, null));
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (!isDetached()) {
                    onHideWait();
                    ToastUtils.show(getActivity(), code, msg);
                }
            }
        });
    }

    /**
     * Success with at least one MFile passes the first file's id to modifyInfo as the avatar,
     * leaving the wait dialog open until that request ends. A null or empty list is routed to
     * onError with code -99, which hides the dialog and toasts.
     */
    private void uploadFile(String photo) {
        ArrayList<File> files = new ArrayList<>();
        files.add(new File(photo));
        model.uploadFile(files, new onBaseResultListener<List<MFile>>() {
            @Override
            public void onSuccess(List<MFile> o) {
                if (!isDetached()) {
                    if (o != null && o.size() > 0) {
                        modifyInfo(null, o.get(0).id, null, -1, null);
                    } else onError(-99, "图片上传失败");
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (!isDetached()) {
                    onHideWait();
                    ToastUtils.show(getActivity(), code, msg);
                }
            }
        });
    }

    /**
     * Written by lSelect and read by lButton in onClickAvatar.
     */
    private String photo;
    /**
     * Compared with the id in compression success events, so results carrying another id are
     * ignored.
     */
    private int REQUEST_COMPRESS = EventUtils.generateId();

    /**
     * REF_USER reloads the labels. A matching compression success uploads the first compressed
     * path, or reports failure when the list is empty. Any compression failure event hides the
     * wait dialog. REF_AREA with a positive id submits the area.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        if (EventUtils.REF_USER == event.eId && !isDetached()) {
            initData(null);
        } else if (EventUtils.IMAGE_COMPRESS_SUCCESS_NOTIFICATION == event.eId) {
            EventCompressPhotos data = (EventCompressPhotos) event.date;
            if (data != null && REQUEST_COMPRESS == data.id) {
                if (data != null && data.date != null && data.date.size() > 0) {
                    uploadFile(data.date.get(0));
                } else {
                    onHideWait();
                    ToastUtils.show(getActivity(), "压缩图片失败");
                }
            }
        } else if (EventUtils.IMAGE_COMPRESS_FAILURE_NOTIFICATION == event.eId && !isDetached()) {
            onHideWait();
            ToastUtils.show(getActivity(), "压缩图片失败");
        } else if (EventUtils.REF_AREA == event.eId && !isDetached()) {
            final Integer areaid = (Integer) event.date;
            if (areaid != null && areaid > 0) {
                // Waits 250 ms on the fragment's handler before showing the wait dialog and
                // sending the area id.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onShowWait(getString(R.string.wait_commit), null);
                        modifyInfo(null, null, null, areaid, null);
                    }
                }, 250);
            }
        }
    }

    /**
     * The third argument is true only when a cancel listener is given; every caller here passes
     * null.
     */
    @Override
    public void onShowWait(String msg, DialogInterface.OnCancelListener l) {
        WaittingDialog.showDialog(getActivity(), msg, l != null, l);
    }

    @Override
    public void onHideWait() {
        WaittingDialog.dismiss();
    }
}

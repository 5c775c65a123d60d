/*
 * Collects written feedback, a contact string and up to nine photo paths, and submits them to the
 * server. Picked photos live in the files list, and slot i of the nine image views shows files[i];
 * addFile and deleteFile keep the two in step. Submitting runs in stages: onCLickSuggest validates
 * the input, then either commits directly or asks CompressUtils to compress the photos. The
 * compression result comes back as an event to onEventMainThread, which hands the paths to
 * uploadFile, whose returned file ids go to onCommit. A wait dialog shown at the start is hidden
 * when a stage fails or the commit finishes.
 */
package com.dalvito.taochengbao.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalvito.taochengbao.Constants;
import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.StatusBarFont.StatusBarUtils;
import com.dalvito.taochengbao.bean.BaseEvent;
import com.dalvito.taochengbao.bean.EventCompressPhotos;
import com.dalvito.taochengbao.bean.MFile;
import com.dalvito.taochengbao.model.AppInfoModel;
import com.dalvito.taochengbao.model.impl.AppInfoModelImpl;
import com.dalvito.taochengbao.model.listener.onBaseResultListener;
import com.dalvito.taochengbao.ui.fragment.base.BaseFragment;
import com.dalvito.taochengbao.ui.iView.BaseView;
import com.dalvito.taochengbao.utils.CompressUtils;
import com.dalvito.taochengbao.utils.DeviceUtils;
import com.dalvito.taochengbao.utils.EventUtils;
import com.dalvito.taochengbao.utils.LoginUtils;
import com.dalvito.taochengbao.utils.SharePreferenceUtils;
import com.dalvito.taochengbao.utils.SystemUtils;
import com.dalvito.taochengbao.utils.ToastUtils;
import com.dalvito.taochengbao.widget.GuideBar;
import com.dalvito.taochengbao.widget.SelectImageView;
import com.dalvito.taochengbao.widget.SelectPhote.AddPhotoActivity;
import com.dalvito.taochengbao.widget.SelectPhote.PhotoAddAdapter;
import com.dalvito.taochengbao.widget.WaittingDialog;
import com.ixririo.libs.httpclient.data.net.ProtocolStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能：意见反馈
 */
public class FragmentSuggest extends BaseFragment implements BaseView{
    @BindView(R.id.guideBar)
    GuideBar guideBar;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.et_contact)
    EditText etContact;

    @BindView(R.id.siv_1)
    SelectImageView siv1;
    @BindView(R.id.siv_2)
    SelectImageView siv2;
    @BindView(R.id.siv_3)
    SelectImageView siv3;

    @BindView(R.id.siv_4)
    SelectImageView siv4;
    @BindView(R.id.siv_5)
    SelectImageView siv5;
    @BindView(R.id.siv_6)
    SelectImageView siv6;

    @BindView(R.id.siv_7)
    SelectImageView siv7;
    @BindView(R.id.siv_8)
    SelectImageView siv8;
    @BindView(R.id.siv_9)
    SelectImageView siv9;

    @BindView(R.id.scrollView)
    LinearLayout scrollView;
    @BindView(R.id.pictureLayout)
    View pictureLayout;

    /**
     * The arguments bundle is empty, so the fragment takes no input.
     */
    public static FragmentSuggest newInstance() {
        Bundle args = new Bundle();
        FragmentSuggest fragment = new FragmentSuggest();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Tags the compression request so onEventMainThread reacts only to success events for this
     * fragment's request; each instance draws a fresh value from EventUtils.generateId.
     */
    private int REQUEST_COMPRESS = EventUtils.generateId();
    private AppInfoModel model;
    /**
     * The nine image slots in display order, siv1 first; index i shows files[i].
     */
    private ArrayList<SelectImageView> sivs = null;
    /**
     * Selected photo paths, newest first, capped at nine by addFile and onAddPicture.
     */
    private ArrayList<String> files = null;

    @Override
    protected void initTheme(Bundle savedInstanceState) {

    }


    /**
     * When the guide bar is enabled, switches the status-bar font for this screen; onDestroyView
     * puts it back.
     */
    @Override
    protected void setStatusBarFont() {
        super.setStatusBarFont();
        if(Constants.isEnableGuideBar) {
            StatusBarUtils.changeStatusBarFont(getActivity(), false);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_suggest;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Restores the status-bar font from the saved read-mode preference, undoing the change
        // made in setStatusBarFont.
        if(Constants.isEnableGuideBar)
            StatusBarUtils.changeStatusBarFont(getActivity(), SharePreferenceUtils.getInstance().getReadMode());
    }

    /**
     * sivs captures the bound view fields, so it must be built after binding; files starts empty,
     * so no slot shows an image yet.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        model = new AppInfoModelImpl();
        sivs = addSivView();
        files = new ArrayList<>();
    }

    /**
     * The order of these adds is what lines slot indexes up with files; reordering them changes
     * which slot shows which photo.
     */
    private ArrayList addSivView() {
        ArrayList<SelectImageView> views = new ArrayList<>();
        views.add(siv1);
        views.add(siv2);
        views.add(siv3);
        views.add(siv4);
        views.add(siv5);
        views.add(siv6);
        views.add(siv7);
        views.add(siv8);
        views.add(siv9);

        return views;
    }

    /**
     * Gives all nine slots the same listener, which reads the clicked view's image URL to tell
     * which photo is meant.
     */
    private void addListener(View.OnClickListener l) {
        for (SelectImageView view : sivs) {
            view.setOnClickListener(l);
        }
    }

    /**
     * Removes the first matching path and shifts later photos left by one slot. Example: with
     * files [a, b, c], deleting b finds index 1, clears slot 2, leaves [a, c] and redraws slot 1
     * with c. An empty path, or one not in the list, changes nothing.
     */
    private void deleteFile(String file) {
        if (TextUtils.isEmpty(file)) {
            return;
        }
        int index = -1;
        for (int i = 0, size = files.size(); i < size; i++) {
            if (file.equals(files.get(i))) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            // Must run before remove, while files.size() - 1 still indexes the last filled slot,
            // which goes empty after the shift.
            sivs.get(files.size() - 1).setImage(null);
            files.remove(index);
            for (int i = index, size = files.size(); i < size; i++) {
                sivs.get(i).setImage(files.get(i));
            }
        }
    }

    /**
     * Inserts at the front and redraws every filled slot, so older photos move one slot right.
     * Example: [a, b] plus c gives [c, a, b], and slots 0 to 2 show c, a and b. Empty paths, and
     * any add once nine photos are held, are ignored.
     */
    private void addFile(String file) {
        if (TextUtils.isEmpty(file) || files.size() >= 9 ) {
            return;
        }
        files.add(0, file);
        for (int i = 0, size = files.size(); i < size; i++) {
            sivs.get(i).setImage(files.get(i));
        }
    }

    @Override
    protected void initListener() {
        // The back button hides the keyboard for both inputs before popping this fragment off the
        // back stack.
        guideBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemUtils.hideKeybord(getActivity(), etContact);
                SystemUtils.hideKeybord(getActivity(), etContent);
                getFragmentManager().popBackStack();
            }
        });

        // Returning false lets the touch carry on to the view's normal handling; this listener
        // only dismisses the keyboard.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                SystemUtils.hideKeybord(getActivity(), etContact);
                SystemUtils.hideKeybord(getActivity(), etContent);
                return false;
            }
        });

        pictureLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                SystemUtils.hideKeybord(getActivity(), etContact);
                SystemUtils.hideKeybord(getActivity(), etContent);
                return false;
            }
        });

        // Tapping a slot deletes its photo; if the slot's URL is empty or not in files, deleteFile
        // does nothing.
        addListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteFile(((SelectImageView)v).getImageUrl());
            }
        });

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s!=null && !TextUtils.isEmpty(s)) {
                    tvCount.setText((800-s.length())+"/800");
                } else {
                    tvCount.setText("800/800");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Checks the content, then the contact, then the network, stopping at the first failure with a
     * toast. With photos it compresses them and waits for onEventMainThread; without photos it
     * commits at once with a null file-id list.
     */
    @OnClick(R.id.btn_suggest)
    public void onCLickSuggest() {
        if (TextUtils.isEmpty(etContent.getText()) ) {
            ToastUtils.show(getActivity(), "意见反馈为空");
            return;
        }

        if (TextUtils.isEmpty(etContact.getText()) ) {
            ToastUtils.show(getActivity(), "联系方式为空");
            return;
        }

        SystemUtils.hideKeybord(getActivity(), etContact);
        SystemUtils.hideKeybord(getActivity(), etContent);

        if (!DeviceUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.show(getActivity(), getString(R.string.bad_network));
            return;
        }

        if (files != null && files.size() > 0 ) {
            onShowWait(getString(R.string.wait_upload), null);
            // Passes a separate list, so later edits to files do not change the list handed to the
            // compressor.
            ArrayList<String> photos = new ArrayList<>();
            photos.addAll(files);
            CompressUtils.compress(getActivity(), photos, REQUEST_COMPRESS);
        } else {
            onShowWait(getString(R.string.wait_commit), null);
            onCommit(etContent.getText().toString(), null, etContact.getText().toString());
        }
    }

    /**
     * Turns the compressed paths into File objects and uploads them; the server's file ids, in the
     * order returned, are what onCommit sends. The local list named files shadows the field, which
     * is left untouched. A null or empty result is reported through onError with code -99.
     */
    private void uploadFile(List<String> photos) {
        ArrayList<File> files = new ArrayList<>();
        for (String photo : photos) {
            files.add(new File(photo));
        }
        model.uploadFile(files, new onBaseResultListener<List<MFile>>() {
            @Override
            public void onSuccess(List<MFile> result) {
                // Skips all UI work if the fragment has been detached by the time the upload
                // answers.
                if (isDetached()) {
                    return;
                }
                if (result != null && result.size() > 0) {
                    ArrayList<String> fIds = new ArrayList<>();
                    for (MFile mFile : result) {
                        fIds.add(mFile.id);
                    }
                    onCommit(etContent.getText().toString(), fIds, etContact.getText().toString());
                } else {
                    onError(-99, "图片上传失败");
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (isDetached()) {
                    return;
                }
                onHideWait();
                // On an expired token the user is logged out, a toast is shown, and the screen
                // closes 300 ms later.
                if (ProtocolStatus.isTokenOutTime(code)) {
                    LoginUtils.exitLogin();
                    ToastUtils.show(getActivity(), getString(R.string.token_out));
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getFragmentManager().popBackStack();
                        }
                    }, 300);
                } else {
                    ToastUtils.show(getActivity(), code, msg);
                }
            }
        });
    }

    /**
     * Handles both compression outcomes on the main thread. A success event is acted on only when
     * its id matches REQUEST_COMPRESS and it carries paths, and uploadFile runs only if
     * CompressUtils.checkFileNoExist returns false. The failure branch does not compare ids.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        if (EventUtils.IMAGE_COMPRESS_SUCCESS_NOTIFICATION == event.eId && !isDetached()) {
            EventCompressPhotos data = (EventCompressPhotos) event.date;
            if (data!=null && REQUEST_COMPRESS == data.id) {
                if (data != null && data.date != null && data.date.size() > 0) {
                    if (!CompressUtils.checkFileNoExist(getActivity(), data)) {
                        uploadFile(data.date);
                    }
                } else {
                    onHideWait();
                    ToastUtils.show(getActivity(), "压缩图片失败");
                }
            }
        } else if (EventUtils.IMAGE_COMPRESS_FAILURE_NOTIFICATION == event.eId && !isDetached()) {
            onHideWait();
            ToastUtils.show(getActivity(), "压缩图片失败");
        }

    }

    /**
     * Sends the feedback with optional file ids, null when there are no photos. A true result
     * shows a toast and pops the screen after 200 ms; false is turned into onError with code -99,
     * so it shares the error handling.
     */
    private void onCommit(String content, List<String> files, String contact) {
        model.onSuggest(content, files, contact, new onBaseResultListener<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (isDetached()) {
                    return;
                }
                onHideWait();
                if (result) {
                    ToastUtils.show(getActivity(), "提交成功");
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getFragmentManager().popBackStack();
                        }
                    }, 200);
                } else {
                    onError(-99, "提交失败，请重试");
                }

            }

            @Override
            public void onError(int code, String msg) {
                if (isDetached()) {
                    return;
                }
                onHideWait();
                if (ProtocolStatus.isTokenOutTime(code)) {
                    LoginUtils.exitLogin();
                    ToastUtils.show(getActivity(), getString(R.string.token_out));
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getFragmentManager().popBackStack();
                        }
                    }, 300);
                } else {
                    ToastUtils.show(getActivity(), code, msg);
                }
            }
        });
    }

    /**
     * Paths ticked in the photo picker during the current pick; rebuilt on each onAddPicture call
     * and read when the picker's finish button fires.
     */
    ArrayList<String> tempFile;
    @OnClick(R.id.btn_add)
    public void onAddPicture() {
        if (files.size() >= 9) {
            return;
        }

        tempFile = new ArrayList<>();
        AddPhotoActivity.lButton = new AddPhotoActivity.OnFinishBtn() {
            @Override
            public void onClick() {
                if (tempFile != null && tempFile.size() > 0) {
                    for (String file : tempFile) {
                        addFile(file);
                    }
                }
            }
        };

        // Keeps tempFile in step with ticks and unticks, so the finish button adds only what is
        // still selected.
        AddPhotoActivity.lSelect = new PhotoAddAdapter.OnFinishSelect() {
            @Override
            public void finish(String imgUrls, boolean isSelect) {
                if (isSelect) {
                    tempFile.add(imgUrls);
                } else {
                    tempFile.remove(imgUrls);
                }
            }
        };

        Intent intent = new Intent(getActivity(), AddPhotoActivity.class);
        intent.putExtra("size",  9 - files.size());
        intent.putExtra("isCrop", false);
        startActivity(intent);
    }

    @Override
    public void onShowWait(String msg, DialogInterface.OnCancelListener listener) {
        WaittingDialog.showDialog(getActivity(), msg, listener!=null, listener);
    }

    @Override
    public void onHideWait() {
        WaittingDialog.dismiss();
    }
}

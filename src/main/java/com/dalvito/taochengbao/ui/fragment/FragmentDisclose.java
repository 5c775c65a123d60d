/*
 * Runs a feedback form with a content field, a contact field and up to nine attached photos shown
 * in nine image slots. Tapping a slot removes its photo, and the add button opens a picker whose
 * results come back through static callbacks. Submitting first checks both fields and the network.
 * Text-only feedback is committed at once. With photos, the flow compresses them, waits for a
 * matching compression event on the main thread, uploads the compressed files, and then commits
 * the text with the returned file ids. A wait dialog stays up across this chain; upload and commit
 * errors hide it and show a toast, and an expired token logs the user out and leaves the screen.
 */
package com.dalvito.taochengbao.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

public class FragmentDisclose extends BaseFragment implements BaseView {
    public static FragmentDisclose newInstance() {
        Bundle args = new Bundle();
        FragmentDisclose fragment = new FragmentDisclose();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.guideBar)
    GuideBar guideBar;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.et_contact)
    EditText etContact;

    @Override
    protected void initTheme(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_disclose;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    }

    /**
     * When the guide bar is enabled, this screen sets the status bar font with false; onDestroy
     * restores it from the stored read mode setting.
     */
    @Override
    protected void setStatusBarFont() {
        super.setStatusBarFont();
        if (Constants.isEnableGuideBar)
            StatusBarUtils.changeStatusBarFont(getActivity(), false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (Constants.isEnableGuideBar)
            StatusBarUtils.changeStatusBarFont(getActivity(), SharePreferenceUtils.getInstance().getReadMode());
    }

    /**
     * Created in initData; every upload and commit goes through it, so those paths need initData
     * to have run first.
     */
    private AppInfoModel model;

    @Override
    protected void initData(Bundle savedInstanceState) {
        model = new AppInfoModelImpl();
        // The slot list holds whatever the nine slot fields contain at this moment, so the views
        // must already be bound when this runs.
        sivs = addSivView();
        files = new ArrayList<>();
    }


    /**
     * The list order is the display order: files.get(i) is always drawn in sivs.get(i).
     */
    private ArrayList addSivView() {
        ArrayList<SelectImageView> sivs = new ArrayList<>();
        sivs.add(siv1);
        sivs.add(siv2);
        sivs.add(siv3);
        sivs.add(siv4);
        sivs.add(siv5);
        sivs.add(siv6);
        sivs.add(siv7);
        sivs.add(siv8);
        sivs.add(siv9);
        return sivs;
    }

    /**
     * Puts the same listener on all nine slots; it is used for tap-to-remove.
     */
    private void addListener(View.OnClickListener l) {
        for (SelectImageView siv : sivs) {
            siv.setOnClickListener(l);
        }
    }

    /**
     * files holds the paths of attached photos, newest first, and sivs.get(i) shows files.get(i).
     * Slots at or past files.size() are left cleared. Both lists are created in initData.
     */
    private ArrayList<SelectImageView> sivs = null;
    private ArrayList<String> files = null;

    /**
     * Removes the first matching path and shifts the later images one slot left; empty or unknown
     * paths change nothing. For example, with files [a, b, c], tapping b gives index 1: slot 2 is
     * cleared, b is removed, and slot 1 is redrawn with c, leaving [a, c].
     */
    private void deleteFile(String file) {
        if (!TextUtils.isEmpty(file)) {
            int index = -1;
            int size = files.size();
            for (int i = 0; i < size; i++) {
                if (file.equals(files.get(i))) {
                    index = i;
                    break;
                }
            }
            if (index >= 0) {
                // Clear the last filled slot before removing, because the list becomes one shorter
                // and the redraw loop below no longer reaches that slot.
                int sizeView = files.size();
                sivs.get(sizeView - 1).setImage(null);
                files.remove(index);
                size = files.size();
                for (int i = index; i < size; i++) {
                    sivs.get(i).setImage(files.get(i));
                }
            }
        }
    }

    /**
     * Inserts at the front and redraws every filled slot, so the newest photo shows first. Empty
     * paths are ignored, and so is any add once nine photos are attached. Adding x and then y to
     * [a] gives [y, x, a].
     */
    private void addFile(String file) {
        if (!TextUtils.isEmpty(file) && files.size() < 9) {
            files.add(0, file);
            int size = files.size();
            for (int i = 0; i < size; i++) {
                sivs.get(i).setImage(files.get(i));
            }
        }
    }

    @Override
    protected void initListener() {
        // Hide the keyboard for both fields before popping this fragment off the back stack.
        guideBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemUtils.hideKeybord(getActivity(), etContact);
                SystemUtils.hideKeybord(getActivity(), etContent);
                getFragmentManager().popBackStack();
            }
        });
        // Tapping a slot removes the photo it shows, using the path the slot reports.
        addListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String imgUrl = ((SelectImageView) v).getImageUrl();
                deleteFile(imgUrl);
            }
        });
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && !TextUtils.isEmpty(s)) {
                    // Shows characters left out of 800, e.g. 30 typed gives "770/800"; an empty
                    // field shows "800/800".
                    tvCount.setText((800 - s.length()) + "/800");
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
     * Checks run in order: content, then contact, then network. The first failed check shows a
     * toast and stops. With photos attached, a copy of the list is compressed and the flow
     * continues in onEventMainThread; otherwise the text is committed at once with null file ids.
     */
    @OnClick(R.id.btn_suggest)
    public void onCLickSuggest() {
        if (TextUtils.isEmpty(etContent.getText())) {
            ToastUtils.show(getActivity(), "意见反馈为空");
            return;
        }
        if (TextUtils.isEmpty(etContact.getText())) {
            ToastUtils.show(getActivity(), "联系方式为空");
            return;
        }
        SystemUtils.hideKeybord(getActivity(), etContact);
        SystemUtils.hideKeybord(getActivity(), etContent);
        if (!DeviceUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.show(getActivity(), getString(R.string.bad_network));
            return;
        }
        if (files != null && files.size() > 0) {
            onShowWait(getString(R.string.wait_upload), null);
            ArrayList<String> photos = new ArrayList<>();
            // CompressUtils gets its own list, separate from files.
            photos.addAll(files);
            CompressUtils.compress(getActivity(), photos, REQUEST_COMPRESS);
        } else {
            onShowWait(getString(R.string.wait_commit), null);
            onCommit(etContent.getText().toString(), null, etContact.getText().toString());
        }
    }

    /**
     * Per-instance request id; a success event must carry it, so only a compression started here
     * leads to an upload.
     */
    private int REQUEST_COMPRESS = EventUtils.generateId();


    /**
     * Wraps each compressed path in a File (this local list shadows the field) and uploads them.
     * On success the returned ids are passed in order to onCommit along with the current text. An
     * empty or null result is routed to onError with -99.
     */
    private void uploadFile(List<String> photos) {
        ArrayList<File> files = new ArrayList<>();
        for (String photo : photos) {
            files.add(new File(photo));
        }
        model.uploadFile(files, new onBaseResultListener<List<MFile>>() {
            @Override
            public void onSuccess(List<MFile> mFiles) {
                // Skip if the fragment is detached or its views were unbound, since both text
                // fields are read next.
                if (isDetached() || etContent == null)
                    return;
                if (mFiles != null && mFiles.size() > 0) {
                    ArrayList<String> fIds = new ArrayList<>();
                    for (MFile mFile : mFiles) {
                        fIds.add(mFile.id);
                    }
                    onCommit(etContent.getText().toString(), fIds, etContact.getText().toString());
                } else {
                    onError(-99, "图片上传失败");
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (isDetached())
                    return;
                onHideWait();
                // An expired token logs the user out, shows a message, and leaves the screen after
                // 300 ms.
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
     * Paths picked in the current picker session; recreated each time the picker opens and read
     * when its finish button is pressed.
     */
    ArrayList<String> tempFile;

    /**
     * Runs on the main thread. A success event acts only when its id matches REQUEST_COMPRESS and
     * it carries paths, and the upload starts only when checkFileNoExist returns false. An empty
     * success result or any failure event hides the wait dialog and shows a toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        if (EventUtils.IMAGE_COMPRESS_SUCCESS_NOTIFICATION == event.eId) {
            EventCompressPhotos data = (EventCompressPhotos) event.date;
            if (data != null && REQUEST_COMPRESS == data.id) {
                if (isDetached())
                    return;
                if (data != null && data.date != null && data.date.size() > 0) {
                    if (!CompressUtils.checkFileNoExist(getActivity(), data)) {
                        uploadFile(data.date);
                    }
                } else {
                    onHideWait();
                    ToastUtils.show(getActivity(), "压缩图片失败");
                }
            }
        } else if (EventUtils.IMAGE_COMPRESS_FAILURE_NOTIFICATION == event.eId) {
            if (isDetached())
                return;
            onHideWait();
            ToastUtils.show(getActivity(), "压缩图片失败");
        }
    }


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

    /**
     * Sends the text, the file ids (null when there are no photos) and the contact. A true result
     * shows a toast and pops this screen after 200 ms. A false result goes to onError with -99,
     * which hides the dialog and shows the message.
     */
    private void onCommit(String content, List<String> files, String contact) {
        model.onDisclose(content, files, contact, new onBaseResultListener<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                if (isDetached())
                    return;
                onHideWait();
                if (aBoolean) {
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
                if (isDetached())
                    return;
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
     * 添加图片
     */
    @OnClick(R.id.btn_add)
    public void onAddPicture() {
        // Opens the picker only while fewer than nine photos are attached, passing the remaining
        // room as size; for example, 6 attached gives 3.
        if (files.size() < 9) {
            tempFile = new ArrayList<>();
            // The callbacks are static fields on AddPhotoActivity, so these listeners replace any
            // set earlier. Selections add or remove paths in tempFile, and the finish button adds
            // each one to files through addFile, which also enforces the limit of nine.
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
            intent.putExtra("size", 9 - files.size());
            intent.putExtra("isCrop", false);
            startActivity(intent);
        }
    }

    /**
     * The third argument is true only when a cancel listener is given; every call in this class
     * passes null.
     */
    @Override
    public void onShowWait(String msg, DialogInterface.OnCancelListener cancelListener) {
        WaittingDialog.showDialog(getActivity(), msg, cancelListener != null, cancelListener);
    }

    @Override
    public void onHideWait() {
        WaittingDialog.dismiss();
    }
}

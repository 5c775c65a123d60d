/*
 * Lists the top-level .jpg, .jpeg and .png files of the public Pictures folder, newest first, in a
 * grid through PhotoAddAdapter, whose camera entry starts takePhoto. The selection lives in the
 * static PhotoAddAdapter.mSelectedImage; the right guide-bar button, or a camera photo that
 * replaces the selection, runs onFinishSelect. The caller must set the static lSelect and lButton
 * before starting the activity, and cameraFile is kept across recreation through the saved state.
 */
package com.dalvito.taochengbao.widget.SelectPhote;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.GridView;

import com.dalvito.taochengbao.CacheManager;
import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.ui.activity.BaseActivity;
import com.dalvito.taochengbao.utils.FileUtils;
import com.dalvito.taochengbao.utils.ToastUtils;
import com.dalvito.taochengbao.widget.GuideBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Picks up to "size" images of the phone's picture folder, or takes one with the camera. On
 * finishing, each chosen path goes to lSelect, then lButton is told. With "isCrop" each image is
 * first cut to a centred square of at most "maxSize" pixels.
 */
public class AddPhotoActivity extends BaseActivity {

    /**
     * Static, so they stay set after this activity finishes and must be set before a selection
     * finishes.
     */
    public static OnFinishBtn lButton;
    public static PhotoAddAdapter.OnFinishSelect lSelect;

    private static final int REQUEST_CAMERA = 1;

    private boolean isCrop;
    /**
     * Upper bound in pixels on the cropped square's side; 900 when the extra is missing.
     */
    private int maxSize;
    /**
     * File the camera app writes into; restored after recreation so the result can still be found.
     */
    private File cameraFile;

    public interface OnFinishBtn {
        void onClick();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_photo;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        isCrop = getIntent().getBooleanExtra("isCrop", false);
        maxSize = getIntent().getIntExtra("maxSize", 900);
        // Only files directly in this folder are listed; subfolders are not searched.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        PhotoAddAdapter adapter = new PhotoAddAdapter(this, listImages(dir), R.layout.item_grid_selectpicture, dir.getPath(),
                null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        }, getIntent().getIntExtra("size", 1));
        adapter.clear();
        ((GridView) findViewById(R.id.gridView)).setAdapter(adapter);
    }

    /**
     * A missing or unreadable folder makes listFiles return null, which gives an empty list.
     */
    private List<String> listImages(File dir) {
        File[] files = dir.listFiles();
        List<File> images = new ArrayList<>();
        if (files != null) {
            for (File file : files) {
                String name = file.getName().toLowerCase();
                if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                    images.add(file);
                }
            }
        }
        Collections.sort(images, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Arguments reversed for newest first: a later lastModified sorts earlier.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        // Only names are returned; the folder path is passed to the adapter separately.
        List<String> names = new ArrayList<>();
        for (File image : images) {
            names.add(image.getName());
        }
        return names;
    }

    private void takePhoto() {
        cameraFile = new File(CacheManager.getInstance().getPickFolder(), System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full picture into this content URI; the write grant lets it do so.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", cameraFile));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // If the process is recreated while the camera is open, this path restores cameraFile
        // before onActivityResult runs.
        if (cameraFile != null) {
            outState.putString("cameraFile", cameraFile.getPath());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String path = savedInstanceState.getString("cameraFile");
        if (path != null) {
            cameraFile = new File(path);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // exists() also rejects a result where the camera wrote nothing.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && cameraFile.exists()) {
            // A camera photo replaces any grid selection and finishes at once.
            PhotoAddAdapter.mSelectedImage.clear();
            PhotoAddAdapter.mSelectedImage.add(cameraFile.getPath());
            onFinishSelect();
        }
    }

    private void onFinishSelect() {
        try {
            // If a crop throws, the toast shows and the activity stays open, but paths handed over
            // before the failure are already with lSelect.
            for (String path : PhotoAddAdapter.mSelectedImage) {
                lSelect.finish(isCrop ? crop(path) : path, true);
            }
            lButton.onClick();
            finish();
        } catch (Exception e) {
            ToastUtils.show(this, "图片处理失败");
        }
    }

    private String crop(String path) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Sample by the shorter side: 1800x2400 with maxSize 900 gives 2, decoding at 900x1200;
        // small images get 1.
        options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / maxSize);
        options.inJustDecodeBounds = false;
        // A failed decode leaves bitmap null, and the exception that follows reaches the catch in
        // onFinishSelect.
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // Centred square: for 900x1200 the offsets are 0 and 150.
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        // Scales down to maxSize only when larger; smaller squares keep their side.
        int size = Math.min(side, maxSize);
        File file = new File(CacheManager.getInstance().getPickFolder(), System.currentTimeMillis() + "_crop.png");
        FileUtils.saveBitMap(Bitmap.createScaledBitmap(square, size, size, true), file);
        return file.getPath();
    }

    @Override
    protected void initTheme(Bundle savedInstanceState) {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initListener() {
        GuideBar bar = (GuideBar) findViewById(R.id.guideBar);
        // The left button finishes without calling lSelect or lButton.
        bar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFinishSelect();
            }
        });
    }
}

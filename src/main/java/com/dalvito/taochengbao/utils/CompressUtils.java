/*
 * The public compress starts one background thread that calls the private compress for each path
 * in order; the success event carries the new file paths in input order, and any exception posts
 * the failure event with the original paths instead. checkFileNoExist lets a receiver stop when a
 * path in the event has no file.
 */
package com.dalvito.taochengbao.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dalvito.taochengbao.CacheManager;
import com.dalvito.taochengbao.bean.BaseEvent;
import com.dalvito.taochengbao.bean.EventCompressPhotos;
import com.dalvito.taochengbao.widget.WaittingDialog;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Compresses picked images into new JPEG files of the pick folder, off the main thread, and
 * posts the result as an IMAGE_COMPRESS_SUCCESS or _FAILURE notification tagged with the
 * request id.
 */
public class CompressUtils {

    /**
     * Upper bound in pixels on the longer side of the decoded image.
     */
    private static final int MAX_SIDE = 1280;

    public static void compress(Context context, final List<String> paths, final int id) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<String> files = new ArrayList<>();
                    for (String path : paths) {
                        // An exception here ends the loop, so later paths are not compressed and
                        // files already written stay in the pick folder.
                        files.add(compress(path));
                    }
                    EventBus.getDefault().post(new BaseEvent(EventUtils.IMAGE_COMPRESS_SUCCESS_NOTIFICATION, new EventCompressPhotos(id, files)));
                } catch (Exception e) {
                    EventBus.getDefault().post(new BaseEvent(EventUtils.IMAGE_COMPRESS_FAILURE_NOTIFICATION, new EventCompressPhotos(id, paths)));
                }
            }
        }).start();
    }

    private static String compress(String path) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds only outWidth and outHeight are filled; no pixels are loaded.
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Doubles the sample size until the longer side fits: 4000x3000 gives 4000, 2000, then
        // 1000, so 4. An unreadable file leaves outWidth at -1, skips the loop and fails below.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new Exception("Cannot decode image: " + path);
        }
        File file = new File(CacheManager.getInstance().getPickFolder(), System.nanoTime() + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        out.close();
        bitmap.recycle();
        return file.getPath();
    }

    /**
     * Returns true at the first event path with no file, after closing WaittingDialog and showing
     * a toast; false when all exist.
     */
    public static boolean checkFileNoExist(Context context, EventCompressPhotos data) {
        for (String path : data.date) {
            if (!new File(path).exists()) {
                WaittingDialog.dismiss();
                ToastUtils.show(context, "图片不存在");
                return true;
            }
        }
        return false;
    }
}

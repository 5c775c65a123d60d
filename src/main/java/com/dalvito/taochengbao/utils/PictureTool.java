/*
 * Saves bitmaps as PNG files in a named folder under the external storage root, and looks those
 * files up or registers them with the media store. Every method builds the same root/folder/file
 * path, so a picture saved by saveFile is found by getFile, getFileUri and insertImage.
 * insertImage needs the file written first, because MediaStore reads it from that path.
 */
package com.dalvito.taochengbao.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 保存图片到外部存储并插入媒体库
 */
public class PictureTool {

    /**
     * Read once when the class loads, so later changes to the storage root are not picked up.
     */
    private static final String ALBUM_PATH = Environment.getExternalStorageDirectory().toString();

    /**
     * 保存文件
     */
    public static Boolean saveFile(Bitmap bm, String fileName,String dirName) throws IOException {
        // Starts and stays true: an existing file is left as is and also reports true, and write
        // failures are thrown as IOException instead.
        Boolean fileIsExist = true;

        /**
         * 目录是否存在，不存在就新建一个
         */
        File dirFile = new File(ALBUM_PATH + "/" +dirName + "/");
        if (!dirFile.exists()) {
            // If mkdirs fails, opening the output stream below throws FileNotFoundException, which
            // propagates to the caller.
            dirFile.mkdirs();
        }
        /**
         * 查看文件是否存在。
         */
        File myCaptureFile = new File(ALBUM_PATH + "/" +dirName + "/" + fileName);
        if (!myCaptureFile.exists()) {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
            boolean written = false;
            try {
                bm.compress(Bitmap.CompressFormat.PNG, 100, bos);
                bos.flush();
                written = true;
            } finally {
                bos.close();
                // If compress or flush throws, the partial file is deleted so a later call is not
                // skipped by the exists check.
                if (!written) {
                    myCaptureFile.delete();
                }
            }
            fileIsExist = true;
        }

        return fileIsExist;
    }

    public static Uri getFileUri(String fileName,String dirName){
        File myCaptureFile = new File(ALBUM_PATH + "/" +dirName + "/" + fileName);
        if(myCaptureFile != null && myCaptureFile.exists()){
            return Uri.fromFile(myCaptureFile);
        }
        // Null means nothing exists yet at that path.
        return null;
    }

    public static File getFile(String fileName,String dirName){
        File myCaptureFile = new File(ALBUM_PATH +  "/" +dirName + "/" + fileName);
        return myCaptureFile;
    }

    /**
     * Registers the file in three ways: insertImage adds a media entry from the file, a second row
     * is inserted with a description and type, and a scan broadcast is sent. Returns the URL
     * from insertImage, or null if the file was not found.
     */
    public static String insertImage(Context context, String fielName, String dirName) {
        String mBitmap=ALBUM_PATH + "/" +dirName + "/" + fielName;
        String url = null;
        try {
            // A missing file makes this throw FileNotFoundException; url then stays null but the
            // extra row and the scan broadcast still go ahead.
            url = MediaStore.Images.Media.insertImage(context.getContentResolver(),mBitmap, "", "");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        ContentValues localContentValues = new ContentValues();
        localContentValues.put(MediaStore.Images.Media.DESCRIPTION, "save image ---");
        localContentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        ContentResolver localContentResolver = context.getContentResolver();
        Uri localUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        localContentResolver.insert(localUri, localContentValues);
        try {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(new File(mBitmap));
            intent.setData(uri);
            context.sendBroadcast(intent);
        } catch (Exception e) {
        }
        return url;

    }
}

/*
 * Computes MD5 or SHA-1 digests as hex strings, optionally upper-cased, from bytes, strings, files
 * or streams. Each digest variant feeds data through update into the one MessageDigest and then
 * calls the no-argument digest, which completes the hash and resets that MessageDigest for the
 * next input. Separate update calls therefore accumulate until the next digest. Stream variants
 * can copy the data to a file or output stream while hashing, and they close the streams passed
 * in. I/O failures are printed and give null.
 */
package com.dalvito.taochengbao.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * 消息摘要工具类（MD5 / SHA-1）
 */
public class MessageHashDigest implements IMessageHashDigest {


    /**
     * Shared by every update and digest call, so one instance cannot hash two inputs concurrently.
     */
    private MessageDigest messageDigest;
    private String mType;
    private boolean isToUpper = false;


    public static IMessageHashDigest getInstance(String type) {
        return getInstance(type, false);
    }

    public static IMessageHashDigest getInstance(String type, boolean isToUpper) {

        MessageHashDigest obj;

        // Only the exact strings MD5 and SHA-1 pass; other values such as md5 throw
        // IllegalStateException, and a null type throws NullPointerException from the string
        // switch.
        switch (type) {

            case "MD5":
                obj = new MessageHashDigest("MD5", isToUpper);
                break;

            case "SHA-1":
                obj = new MessageHashDigest("SHA-1", isToUpper);
                break;

            default:
                throw new IllegalStateException("MessageHashDigest : type param error");
        }

        return obj;
    }


    private MessageHashDigest(String type, boolean isToUpper) {

        mType = type;
        this.isToUpper = isToUpper;

        try {

            messageDigest = MessageDigest.getInstance(mType);

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

    }

    @Override
    public String digest(File srcFile) {

        String des = null;

        // A missing file returns null; an empty file gives a zero-length buffer, which
        // digest(byte[]) also turns into null.
        if (srcFile.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(srcFile);
                int bufferLen = fis.available();
                byte[] buffer = new byte[bufferLen];
                fis.read(buffer);
                des = digest(buffer);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return des;
    }

    @Override
    public String digest(byte[] bytes) {
        String des = null;
        // Null or empty input returns null without finishing the hash, so bytes from earlier
        // update calls stay pending.
        if (bytes != null && bytes.length > 0) {
            update(bytes);
            des = digest();
        }
        return des;
    }

    @Override
    public String digest(String dstFile, InputStream in) {

        String result = null;

        // An empty target path skips everything, returning null and leaving the input stream open.
        if (!TextUtils.isEmpty(dstFile)) {
            File file = new File(dstFile);

            FileOutputStream fos = null;

            try {
                int leng = in.available();
                // available() only sizes the buffer, with 8192 bytes when it reports 0; the loop
                // still reads until end of stream, so the hash covers all input.
                byte[] buffer = new byte[leng > 0 ? leng : 8192];

                fos = new FileOutputStream(file);

                int len;
                while (-1 != (len = in.read(buffer))) {
                    update(buffer, 0, len);
                    // Each chunk is hashed and written in the same order, so the returned hash
                    // matches the written file.
                    fos.write(buffer, 0, len);
                    fos.flush();
                }

                result = digest();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {

                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // The caller's input stream is closed in finally once the path check has passed,
                // so it cannot be reused afterward.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
        }

        return result;
    }

    @Override
    public String digest(String str) {
        String des = null;

        if (!TextUtils.isEmpty(str)) {
            // getBytes() without a charset uses the platform default encoding.
            des = digest(str.getBytes());
        }
        return des;
    }

    @Override
    public String digest(InputStream in, OutputStream out) {

        String temp = null;
        try {
            int leng = in.available();
            byte[] buffer = new byte[leng > 0 ? leng : 8192];

            int len;
            while (-1 != (len = in.read(buffer))) {
                update(buffer, 0, len);
                out.write(buffer, 0, len);
                out.flush();
            }

            temp = digest();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // The caller's output and input streams are both closed here, even after an I/O
                // error.
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return temp;

    }

    @Override
    public String digest(InputStream in) {

        String temp = null;
        try {
            int leng = in.available();
            byte[] buffer = new byte[leng > 0 ? leng : 8192];

            int len;
            while (-1 != (len = in.read(buffer))) {
                update(buffer, 0, len);
            }

            temp = digest();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return temp;

    }

    @Override
    public void update(byte[] bytes) {
        messageDigest.update(bytes);
    }

    @Override
    public void update(byte[] bytes, int offset, int len) {
        messageDigest.update(bytes, offset, len);
    }

    @Override
    public String digest() {
        // MessageDigest.digest() completes the hash and resets it; ByteToHashCode turns the result
        // into the hex string.
        String temp = ByteToHashCode.bytesToHexString(messageDigest.digest());

        // A fixed locale keeps upper-casing independent of the device's default locale.
        if (isToUpper)
            temp = temp.toUpperCase(Locale.CHINA);

        return temp;
    }


}

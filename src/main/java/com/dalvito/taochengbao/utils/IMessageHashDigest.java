/*
 * Declares digest overloads over a file, bytes, a string and streams, each returning a String,
 * plus update methods for whole or partial arrays and a no-argument digest.
 */
package com.dalvito.taochengbao.utils;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

public interface IMessageHashDigest {
    String digest(File srcFile);

    String digest(byte[] bytes);

    String digest(String dstFile, InputStream in);

    String digest(String str);

    String digest(InputStream in, OutputStream out);

    String digest(InputStream in);

    void update(byte[] bytes);

    void update(byte[] bytes, int offset, int len);

    String digest();
}

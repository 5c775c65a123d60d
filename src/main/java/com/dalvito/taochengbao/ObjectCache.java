/*
 * Writes each value with Java serialization to a file in one directory, named by the URL-encoded
 * key, and reads it back the same way. Put, read and remove lock on the cache object, so they do
 * not interleave.
 */
package com.dalvito.taochengbao;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Serializable objects kept on disk, one file per key.
 */
public class ObjectCache {
    private final File dir;

    public ObjectCache(File dir) {
        this.dir = dir;
    }

    public synchronized void put(String key, Serializable value) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeObject(value);
        } catch (IOException e) {
            // A failed write may leave a partial file. Deleting it makes later reads see no entry
            // and return the fallback.
            file(key).delete();
        }
    }

    public Object getAsObject(String key) {
        return getAsObject(key, null);
    }

    public synchronized Object getAsObject(String key, Object fallback) {
        File file = file(key);
        if (!file.exists()) return fallback;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            // A corrupt file, or a class that no longer resolves, also yields the fallback rather
            // than an exception.
            return fallback;
        }
    }

    public synchronized void remove(String key) {
        file(key).delete();
    }

    private File file(String key) {
        try {
            // Encoding turns any character not safe in a file name into an escape, so a key such
            // as a/b becomes the single file a%2Fb. UTF-8 is always supported, so the catch does
            // not occur in practice.
            return new File(dir, URLEncoder.encode(key, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Turns bytes into lowercase hex, two digits each; masking with 0xff makes -1 print as "ff", not
 * "ffffffff".
 */
package com.dalvito.taochengbao.utils;

public class ByteToHashCode {
    public static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}

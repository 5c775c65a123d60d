/*
 * True only for 11 digits starting 1 then 3 to 9; null gives false.
 */
package com.dalvito.taochengbao.utils;

public class CommonDataVerify {
    public static boolean isMobilePhoneNo(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}

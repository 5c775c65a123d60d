package com.dalvito.taochengbao.utils;

public class CommonDataVerify {
    /**
     * A mainland mobile number: 11 digits starting 13 to 19.
     */
    public static boolean isMobilePhoneNo(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}

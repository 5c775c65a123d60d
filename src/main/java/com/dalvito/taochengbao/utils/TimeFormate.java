/*
 * Turns a past Date into a short label. Under a minute gives 刚刚, under an hour gives whole
 * minutes, up to exactly twelve hours gives whole hours, and anything older gives yyyy.MM.dd. A
 * null date gives "".
 */
package com.dalvito.taochengbao.utils;

import java.util.Date;

public class TimeFormate {
    public static String formate(Date date){
        String time="";
        if(date!=null) {
            long temp = System.currentTimeMillis() - date.getTime();
            if (temp < 60 * 1000) {
                time = "刚刚";
            } else if (temp < 60 * 60 * 1000) {
                // Integer division rounds down, so 150000 ms gives 2分钟前.
                time = temp / (60 * 1000) + "分钟前";
            } else if (temp <= 12 * 60 * 60 * 1000) {
                time = temp / (60 * 60 * 1000) + "小时前";
            } else {
                time = EasyDateUtils.formatDate(date, "yyyy.MM.dd");
            }
        }
        return time;
    }
}

/*
 * Holds fixed settings: server addresses built from one base, client credentials, feature
 * switches, and timing and size limits.
 */
package com.dalvito.taochengbao;

public class Constants {
    public static final boolean isEnableGuideBar = true;
    public static final boolean isDebug = false;
    public static final boolean isTestData = false;

    /**
     * The base comes from the backend.url system property when that is set. The paths below are
     * appended straight to it, so it must end in a slash.
     */
    private static final String Backend = System.getProperty("backend.url", "http://127.0.0.1:8899/");
    public static final String ArticleWeb = Backend + "article/";
    public static final String ClientId = "2";
    public static final String ClientSecret = "taochengbao";

    public static class WebViewURL {
        public static final String UserProtrol = Backend + "agreement";
    }

    public static final String splashImageName = "splash.jpg";
    public static final long autologinTime = 2000;
    /**
     * Times here are in milliseconds: 10 * 60 * 1000 is 600,000 ms, or ten minutes, and
     * nextVersionTime's 24 * 60 * 60 * 1000 is 86,400,000 ms, or one day.
     */
    public static final long refreshTime = 10 * 60 * 1000;
    public static final int pageCount = 10;
    public static final long autoTurningTime = 4000;
    public static final int maxSaveHistory = 10;
    public static final long nextVersionTime = 24 * 60 * 60 * 1000;
}

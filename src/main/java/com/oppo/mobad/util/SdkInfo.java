/*
 * Holds the SDK version, a debug flag and a mutable appId that starts empty.
 */
package com.oppo.mobad.util;

public final class SdkInfo {

    public static final int versionCode = 113; // 1.1.3

    public static final String versionName = "1.1.3";

    public static final boolean debug = true;

    public static String appId = "";

}

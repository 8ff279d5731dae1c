/*
 * Names the string keys, file names and default sizes that the SDK's strategy, storage and ad code
 * share; SdkLogger uses dirName for its log folder and NextTimePrefs uses keyNextTime.
 */
package com.oppo.mobad.util;

/**
 * 媒体调控常量.
 * 
 */
public final class StrategyConstants {

    // 存储文件目录名
    public static final String dirName = ".mob_ad";
    // 存储文件名
    public static final String strategyFileName = "mob_ad_strategy.ini";
    // 上网调控调度URL
    public static final String strategyUrl = "http://strategy.example/union/strategy/select";
    // 备份调度URL
    public static final String strategyBackupUrl = "http://203.0.113.10/union/strategy/select";
    // 请求参数
    public static final String keyAppId = "appId";
    public static final String keyPkgName = "pkgName";
    public static final String keySdkVer = "sdkVer";
    // 上网调控返回结果
    public static final String keyRet = "ret";
    public static final String keyMsg = "msg";
    /**
     * Also the SharedPreferences key under which NextTimePrefs keeps the next time as a long.
     */
    public static final String keyNextTime = "nextTime";
    public static final String keyAppSta = "appSta";
    public static final String keyAppIdList = "appIdList";
    public static final String keyPosIdList = "posIdList";
    /**
     * Field name and value differ: lookups use the string "key".
     */
    public static final String keyName = "key";
    public static final String keyId = "id";
    public static final String keySta = "sta";
    // match
    public static final String keyMatchList = "matchList";
    public static final String keyPct = "pct";
    public static final String keyImageSize = "imageSize"; // 300X250

    /**
     * Default ad image size in dp, 300 wide by 250 high.
     */
    public static final int imageWidth = 300;
    public static final int imageHeight = 250;

}

/*
 * Shared constants for the SDK: request parameter keys, device and header field keys, response
 * JSON node names, result and error codes, the config file name and the storage directory suffix.
 * Response keys such as code, msg, frequencyTime, batchNums, headKeys, bodyKeys and modifyTime
 * share their names with fields of STConfigEntity and StrategyEntity. Most members are public.
 * EMPTY and the two strategy addresses have package access and are visible only inside this
 * package.
 */
package com.oppo.acs.st.util;

/**
 * 配置.
 */
public final class ParamKeys {

    /*===============请求参数==================*/
    /**
     * 分类
     */
    public static final String CATEGORY = "category";

    /**
     * 事件值
     */
    public static final String EVENT_VALUE = "eventValue";

    public static final String SET_NAME = "setName";

    /**
     * 服务器地址
     */
    public static final String URL = "url";

    /**
     * 事件特征值
     */
    public static final String EVENT_KEYS = "eventKeys";

    /**
     * IMM_FLAG, AGGR_FLAG, UPLOAD_FLAG, SPLIT and JUDGE_POSID are only key names; what their
     * values mean is decided where the parameters are read.
     */
    public static final String IMM_FLAG = "immFlag";

    public static final String AGGR_FLAG = "aggrFlag";

    public static final String UPLOAD_FLAG = "uploadFlag";

    public static final String SPLIT = "split";

    /**
     * The value "judgePosid" has a lower-case "id", unlike the casing of ADPOS_ID's "adposId".
     */
    public static final String JUDGE_POSID = "judgePosid";

    /*===============常量配置==================*/

    /*rom版本*/
    public static final String ROM_VERSION = "romVersion";

    /*android版本*/
    public static final String ANDROID_VERSION = "androidVersion";

    /*sdk版本*/
    public static final String SDK_VERSION = "sdkVersion";

    public static final String APP_VERSION = "appVersion";

    /*网络状态*/
    public static final String NETWORK_ID = "networkId";

    /*本地时间*/
    public static final String CLIENT_TIME = "clientTime";

    /*上报的数量*/
    public static final String COUNT = "count";

    /**
     * Separate from ADPOS_ID ("adposId") below. The two names are close, so check which one a
     * payload expects.
     */
    public static final String AD_ID = "adId";

    /*事件ID*/
    public static final String EVT_ID = "evtId";

    /*城市*/
    public static final String CITY_NAME = "cityName";

    /*事件时间*/
    public static final String EVT_TIME = "evtTime";

    /**
     * A key distinct from HEAD ("head") in the response section.
     */
    public static final String HEADERS = "headers";

    /*运营商*/
    public static final String CARRIER = "carrier";

    /*调用位*/
    public static final String SC_ORI = "scOri";

    public static final String APP_CODE = "appCode";

    /*用户首次启动时间*/
    public static final String FIRST_BOOT_TIME = "firstBootTime";

    /**
     * Success is 0. The ERROR_* values below are negative and the CODE_* values run from 1001 to
     * 1004, so none of them overlaps it.
     */
    public static final int RESULT_OK = 0;

    /*已安装的包名*/
    public static final String ALL_INSTALLED_PKG_NAMES = "allInstalledPkgNames";

    /*SDK配置文件名称*/
    public static final String CONFIG_FILE_NAME = "acs_st_config.ini";

    /**
     * 空字符串
     */
    static final String EMPTY = "";

    /**
     * 策略查询URL
     */
    static final String STRATEGY_URL_PRIMARY = "http://primary.example/proxy/strategy/";

    /**
     * 策略查询URL
     */
    static final String STRATEGY_URL_BACKUP = "http://203.0.113.10/proxy/strategy/";

    /**
     * 存储目录后缀
     */
    public static final String STORAGE_DIR_SUFFIX = ".st";

    public static final String PAR_EVT_ID = "parEvtId";

    /*广告位ID*/
    public static final String ADPOS_ID = "adposId";

    public static final String SESSION_ID = "sessionId";

    /**
     * The value is the single letter "a", unlike the camel-case keys around it.
     */
    public static final String ALIAS_KEY = "a";

    /**
     * PrefsStore uses this as its SharedPreferences key for nxLimit, falling back to 5.
     */
    public static final String NX_LIMIT = "nxLimit";

    /**
     * PrefsStore uses this as its SharedPreferences key for the last time, falling back to 0.
     */
    public static final String LAST_TIME = "lastTime";

    /**
     * 其它原因
     */
    public static final int ERROR_UNKNOWN = -1;

    /**
     * 参数错误
     */
    public static final int ERROR_INVALID = -2;

    /**
     * 错误的请求
     */
    public static final int CODE_BAD_REQUEST = 1001;

    /**
     * 服务器错误
     */
    public static final int CODE_SERVER_ERROR = 1002;

    /**
     * 没有下发数据
     */
    public static final int CODE_NO_DATA = 1003;

    /**
     * 请求超时
     */
    public static final int CODE_TIMEOUT = 1004;

    /*===============响应数据==================*/
    /*HEAD*/
    public static final String HEAD = "head";
    /*BODY*/
    public static final String BODY = "body";
    /*包名*/
    public static final String PKG_NAME = "pkgName";
    /*imei*/
    public static final String IMEI = "imei";
    /*手机型号*/
    public static final String MODEL = "model";
    /*系统版本*/
    public static final String OS_VERSION = "osVersion";
    /*协议版本*/
    public static final String PTO_VER = "ptoVer";
    /*当前时间*/
    public static final String CURR_TIME = "currTime";
    /*response的code*/
    public static final String CODE = "code";
    /*response的msg节点*/
    public static final String MSG = "msg";
    /*data节点*/
    public static final String DATA = "data";
    /*strategy节点*/
    public static final String STRATEGY = "strategy";
    /*频率*/
    public static final String FREQUENCY_TIME = "frequencyTime";
    /*批量条数*/
    public static final String BATCH_NUMS = "batchNums";
    /*需要上报的头部参数*/
    public static final String HEAD_KEYS = "headKeys";
    /*需要上报的内容参数*/
    public static final String BODY_KEYS = "bodyKeys";
    /*修改时间*/
    public static final String MODIFY_TIME = "modifyTime";
    /*元数据对象*/
    public static final String META_LIST = "metaList";
    /*事件类型*/
    public static final String DATA_TYPE = "dataType";
}

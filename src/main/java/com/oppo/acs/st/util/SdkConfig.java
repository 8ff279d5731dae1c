/*
 * SDK-wide constants: the version string, an ENABLED flag set true, and a default limit of 100.
 */
package com.oppo.acs.st.util;

public final class SdkConfig {

    /**
     * SDK版本号
     */
    public static final String VERSION = "1.1.2";

    public static final boolean ENABLED = true;

    /**
     * 默认发送条数限制
     */
    public static final int DEFAULT_LIMIT = 100;
}

/*
 * Carries one HTTP request from its builder to an executor: the setters fill the builder and
 * build() copies the current values into final fields. Method, headers, url and body stay null
 * unless set. The header map and the byte array are stored by reference, not copied.
 */
package com.oppo.acs.common.ext;

import java.util.Map;

/**
 * Immutable request description; timeouts default to 15 seconds, as HttpURLBaseTask's do.
 */
@SuppressWarnings("rawtypes")
public final class NetReqParams {

    /**
     * 15 * 1000 = 15000 milliseconds, used as the starting value of both timeouts.
     */
    private static final int DEFAULT_TIMEOUT = 15 * 1000;

    public final String httpMethod;

    public final int connectTimeout;

    public final int readTimeout;

    public final Map headerMap;

    public final String url;

    public final byte[] data;

    private NetReqParams(Builder builder) {
        httpMethod = builder.httpMethod;
        connectTimeout = builder.connectTimeout;
        readTimeout = builder.readTimeout;
        headerMap = builder.headerMap;
        url = builder.url;
        data = builder.data;
    }

    @Override
    public String toString() {
        // Prints only the body's length (0 when it is null), never its bytes, so requests can be
        // logged without dumping their payload.
        return "NetReqParams{" +
                "httpMethod='" + httpMethod + '\'' +
                ", connectTimeout=" + connectTimeout +
                ", readTimeout=" + readTimeout +
                ", headerMap=" + headerMap +
                ", url='" + url + '\'' +
                ", data.length=" + (data != null ? data.length : 0) +
                '}';
    }

    public static final class Builder {
        private String httpMethod;
        private int connectTimeout = DEFAULT_TIMEOUT;
        private int readTimeout = DEFAULT_TIMEOUT;
        private Map headerMap;
        private String url;
        private byte[] data;

        public Builder() {
        }

        public Builder setHttpMethod(String httpMethod) {
            this.httpMethod = httpMethod;
            return this;
        }

        public Builder setConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Builder setReadTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public Builder setHeaderMap(Map headerMap) {
            this.headerMap = headerMap;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setData(byte[] data) {
            this.data = data;
            return this;
        }

        /**
         * Every call makes a new instance from the builder's present state, so a single builder
         * can produce several requests.
         */
        public NetReqParams build() {
            return new NetReqParams(this);
        }
    }
}

/*
 * Carries one HTTP answer from an executor back to its caller; the builder collects the fields and
 * build() copies them into final fields. The status code and the content length stay -1 unless
 * set, while the message, the headers and the stream stay null.
 */
package com.oppo.acs.common.ext;

import java.io.InputStream;
import java.util.Map;

/**
 * Immutable response; the stream stays open until the executor's shutDown for its task code.
 */
@SuppressWarnings("rawtypes")
public final class NetResponse {

    public final int code;

    public final String errMsg;

    public final long contentLength;

    public final Map headerMap;

    public final InputStream inputStream;

    private NetResponse(Builder builder) {
        code = builder.code;
        errMsg = builder.errMsg;
        contentLength = builder.contentLength;
        headerMap = builder.headerMap;
        inputStream = builder.inputStream;
    }

    @Override
    public String toString() {
        // The stream is left out, so printing a response neither reads nor closes it.
        return "NetResponse{" +
                "code=" + code +
                ", errMsg='" + errMsg + '\'' +
                ", contentLength=" + contentLength +
                ", headerMap=" + headerMap +
                '}';
    }

    public static final class Builder {
        /**
         * -1 stands for no status set; StatReporter.post treats every code other than 200 as
         * failure, so an unset code counts as a failed request.
         */
        private int code = -1;
        private String errMsg;
        private long contentLength = -1;
        private Map headerMap;
        private InputStream inputStream;

        public Builder() {
        }

        public Builder setCode(int code) {
            this.code = code;
            return this;
        }

        public Builder setErrMsg(String errMsg) {
            this.errMsg = errMsg;
            return this;
        }

        public Builder setContentLength(long contentLength) {
            this.contentLength = contentLength;
            return this;
        }

        public Builder setHeaderMap(Map headerMap) {
            this.headerMap = headerMap;
            return this;
        }

        public Builder setInputStream(InputStream inputStream) {
            this.inputStream = inputStream;
            return this;
        }

        public NetResponse build() {
            return new NetResponse(this);
        }
    }
}

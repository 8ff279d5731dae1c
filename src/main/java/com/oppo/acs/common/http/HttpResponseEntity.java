/*
 * Plain holder for one HTTP response as read by HttpURLSyncTask: status code, status message, body
 * length, flattened headers and the open body stream.
 */
package com.oppo.acs.common.http;

import java.io.InputStream;
import java.util.Map;

public final class HttpResponseEntity {

    /**
     * Stays -1 when no status could be read.
     */
    private int responseCode = -1;

    private String errMsg;

    private InputStream inputStream = null;

    /**
     * -1 means the Content-Length header was missing or not a number.
     */
    private long contentLength = -1;

    /**
     * Maps each header name to its first value, as built by HttpURLSyncTask; may be null.
     */
    private Map headerMap;

    public final int getResponseCode() {
        return responseCode;
    }

    public final void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public final void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    public final void setInputStream(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    public final void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public final void setHeaderMap(Map headerMap) {
        this.headerMap = headerMap;
    }

    public final String getErrMsg() {
        return this.errMsg;
    }

    public final InputStream getInputStream() {
        return inputStream;
    }

    public final long getContentLength() {
        return contentLength;
    }

    @SuppressWarnings("rawtypes")
    public final Map getHeaderMap() {
        return headerMap;
    }

}

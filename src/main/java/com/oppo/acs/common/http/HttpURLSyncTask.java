/*
 * Synchronous HTTP request built on the connection prepared by HttpURLBaseTask. execute connects,
 * writes the POST body when there is one, reads the status, length, headers and body stream, and
 * packs them into an HttpResponseEntity. The body stream stays open for the caller. Like the
 * output stream, it is kept in a field so close can release it together with the connection,
 * possibly from another thread.
 */
package com.oppo.acs.common.http;

import android.content.Context;

import com.oppo.acs.st.util.Logger;
import com.oppo.acs.common.utils.StringTool;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public final class HttpURLSyncTask extends HttpURLBaseTask {

    private static final String TAG = "HttpURLSyncTask";

    private OutputStream outputStream = null;

    private InputStream inputStream = null;

    public HttpURLSyncTask(Context context, String method, int connectTimeout, int readTimeout,
            Map headerMap, String url, byte[] data) {
        super(context, method, connectTimeout, readTimeout, headerMap, url, data);
    }

    @SuppressWarnings({
            "rawtypes", "unchecked"
    })
    private Map getResponseHeaderMap() {
        // Flattens HttpURLConnection's map of names to value lists into names to first values; for
        // example, with two Set-Cookie headers only the first is kept. The status line, which
        // HttpURLConnection reports under a null key, is kept under null in the HashMap. Returns
        // null when there are no headers or every value list is empty.
        Map headerMap = connection.getHeaderFields();
        if (headerMap != null && headerMap.size() > 0) {
            Logger.debug(TAG, "native getResponseHeaderMap=" + headerMap);
            Map tempMap = null;
            Set<Entry> entrySet = headerMap.entrySet();
            Iterator<Entry> iterator = entrySet.iterator();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    Entry entry = iterator.next();
                    if (entry != null) {
                        String key = (String) entry.getKey();
                        List<String> value = (List<String>) entry.getValue();
                        Logger.debug(TAG, "native response property key=" + key + ",value="
                                + (value != null ? value : "null"));
                        if (value != null && value.size() > 0) {
                            if (tempMap == null) {
                                tempMap = new HashMap();
                            }
                            Logger.debug(TAG, "response property key=" + key + ",value="
                                    + (value.get(0) != null ? value.get(0) : "null"));
                            tempMap.put(key, value.get(0));
                        }
                    }
                }
            }
            return tempMap;
        } else {
            return null;
        }
    }

    /**
     * Returns null when there is no connection or when connecting or writing the body throws;
     * otherwise an entity is always built, even if reading the response failed part-way.
     */
    public final HttpResponseEntity execute() {
        HttpResponseEntity httpResponseEntity = null;
        if (connection != null) {
            try {
                connection.connect();
                // The body is written only for POST with non-empty data; a GET or an empty POST
                // sends no body.
                if (METHOD_POST.equals(method) && data != null && data.length > 0) {
                    outputStream = connection.getOutputStream();
                    outputStream.write(data);
                    outputStream.flush();
                }
                int responseCode = -1;
                String errMsg = "";
                long contentLength = -1;
                // The inner try lets a partial response still be returned. For a status of 400 or
                // more getInputStream throws, so the entity carries the code, such as 404, with a
                // null stream and length -1.
                try {
                    responseCode = connection.getResponseCode();
                    errMsg = connection.getResponseMessage();
                    Logger.debug(TAG, "responseCode=" + responseCode);
                    Logger.debug(TAG, "errMsg=" + (errMsg != null ? errMsg : "null"));
                    inputStream = connection.getInputStream();
                    String contentLengthStr = connection.getHeaderField("Content-Length");
                    // A header of "1024" gives 1024. A missing header keeps -1, and a non-numeric
                    // one throws NumberFormatException, which is caught below and also keeps -1.
                    if (!StringTool.isNullOrEmpty(contentLengthStr)) {
                        contentLength = Long.parseLong(contentLengthStr);
                    }
                    Logger.debug(TAG, "contentLength=" + contentLength);
                } catch (IOException e) {
                    Logger.warn(TAG, "", e);
                } catch (NumberFormatException e) {
                    Logger.warn(TAG, "", e);
                }
                httpResponseEntity = new HttpResponseEntity();
                httpResponseEntity.setResponseCode(responseCode);
                httpResponseEntity.setErrMsg(errMsg);
                httpResponseEntity.setContentLength(contentLength);
                httpResponseEntity.setHeaderMap(getResponseHeaderMap());
                httpResponseEntity.setInputStream(inputStream);
            } catch (IOException e) {
                Logger.debug(TAG, "", e);
            } catch (Exception e) {
                Logger.debug(TAG, "", e);
            }
        }
        return httpResponseEntity;
    }

    /**
     * Can be called before execute, because each resource is null-checked;
     * DefaultNetExecutor.shutDown uses it to abort or release a request.
     */
    public final void close() {
        try {
            if (outputStream != null) {
                outputStream.close();
            }
            if (inputStream != null) {
                inputStream.close();
            }
            if (connection != null) {
                connection.disconnect();
            }
        } catch (IOException e) {
            Logger.debug(TAG, "", e);
        } catch (Exception e) {
            Logger.debug(TAG, "", e);
        }
    }

}

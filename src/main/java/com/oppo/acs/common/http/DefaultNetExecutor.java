/*
 * Default INetExecutor that turns request parameters into an HttpURLSyncTask, runs it
 * synchronously and converts its result to a NetResponse. Each task is recorded under its
 * caller-supplied task code in a concurrent map. That lets shutDown, possibly called from another
 * thread, find the running task and close its streams and connection.
 */
package com.oppo.acs.common.http;

import android.content.Context;

import com.oppo.acs.common.ext.INetExecutor;
import com.oppo.acs.common.ext.NetReqParams;
import com.oppo.acs.common.ext.NetResponse;
import com.oppo.acs.st.util.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@SuppressWarnings({
        "rawtypes", "unchecked"
})
public final class DefaultNetExecutor implements INetExecutor {

    private static final String TAG = "MyNetExecutor";

    private Context context = null;

    // Keys are boxed Long task codes and values are HttpURLSyncTask instances; the map is
    // concurrent because execute and shutDown may run on different threads.
    private Map httpURLSyncTaskMap;

    public DefaultNetExecutor(Context context) {
        this.context = context;
        httpURLSyncTaskMap = new ConcurrentHashMap();
    }

    // Copies the status, message, length, headers and the still-open body stream. A null entity,
    // which the task returns when it has no connection or connecting fails, maps to null.
    private static NetResponse toNetResponse(HttpResponseEntity httpResponseEntity) {
        NetResponse netResponse = null;
        if (httpResponseEntity != null) {
            netResponse = new NetResponse.Builder()
                    .setCode(httpResponseEntity.getResponseCode())
                    .setErrMsg(httpResponseEntity.getErrMsg())
                    .setContentLength(httpResponseEntity.getContentLength())
                    .setHeaderMap(httpResponseEntity.getHeaderMap())
                    .setInputStream(httpResponseEntity.getInputStream()).build();
        }
        return netResponse;
    }

    @Override
    public final NetResponse execute(long taskCode, NetReqParams netReqParams) {
        NetResponse netResponse = null;
        if (netReqParams != null) {
            HttpURLSyncTask httpURLSyncTask = new HttpURLSyncTask(context,
                    netReqParams.httpMethod, netReqParams.connectTimeout, netReqParams.readTimeout,
                    netReqParams.headerMap, netReqParams.url, netReqParams.data);
            // Registered before the blocking call, so a shutDown for this code during the request
            // can close it; a repeated task code replaces the earlier entry.
            httpURLSyncTaskMap.put(taskCode, httpURLSyncTask);
            Logger.debug(TAG, "mHttpURLSyncTaskMap.put taskCode=" + taskCode);
            HttpResponseEntity httpResponseEntity = httpURLSyncTask.execute();
            Logger.debug(TAG, "execute httpResponseEntity="
                    + (httpResponseEntity != null ? httpResponseEntity : "null"));
            netResponse = toNetResponse(httpResponseEntity);
        } else {
            Logger.debug(TAG, "execute netReqParams is null.");
        }
        return netResponse;
    }

    @Override
    public final void shutDown(long taskCode) {
        if (httpURLSyncTaskMap != null) {
            try {
                // An unknown or already removed code is only logged, so calling shutDown twice for
                // one code has no further effect.
                if (httpURLSyncTaskMap.containsKey(taskCode)) {
                    HttpURLSyncTask httpURLSyncTask = (HttpURLSyncTask) httpURLSyncTaskMap
                            .get(taskCode);
                    if (httpURLSyncTask != null) {
                        httpURLSyncTask.close();
                    }
                    httpURLSyncTaskMap.remove(taskCode);
                    Logger.debug(TAG, "mHttpURLSyncTaskMap.remove taskCode=" + taskCode);
                } else {
                    Logger.debug(TAG, "shutDown:not contain taskCode=" + taskCode);
                }
            } catch (Exception e) {
                Logger.debug(TAG, "", e);
            }
        }
    }

}

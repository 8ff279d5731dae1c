/*
 * Process-wide entry point for network requests: callers take a task code from nextTaskCode, pass
 * it with request parameters to execute, and may later pass the same code to shutDown to release
 * that request. All work is delegated to one INetExecutor, created lazily as a DefaultNetExecutor
 * on the first execute. Failures are logged and surface to the caller only as a null response.
 */
package com.oppo.acs.common.engine;

import android.content.Context;

import com.oppo.acs.common.http.DefaultNetExecutor;
import com.oppo.acs.common.ext.INetExecutor;
import com.oppo.acs.common.ext.NetReqParams;
import com.oppo.acs.common.ext.NetResponse;
import com.oppo.acs.st.util.Logger;

import java.util.concurrent.atomic.AtomicLong;

public final class NetEngine {

    private static final String TAG = "NetEngine";

    private static volatile NetEngine sInstance;

    private static final byte[] LOCK = new byte[0];

    private Context mContext;

    private volatile INetExecutor mINetExecutor;

    private AtomicLong mTaskCode;

    /**
     * Only reached through getInstance, which passes the application context so the singleton does
     * not hold on to a shorter-lived context.
     */
    private NetEngine(Context context) {
        mContext = context;
        mTaskCode = new AtomicLong(0);
    }

    /**
     * Double-checked locking on LOCK with a volatile field; the context from the first call is the
     * one kept, and later arguments are only checked for null.
     */
    public static NetEngine getInstance(Context context) {
        if (context == null) {
            throw new NullPointerException("context is null.");
        }
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new NetEngine(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    /**
     * set NetExecutor,it can ensure that it only will be assigned once.
     */
    private synchronized void setExecutor(INetExecutor iNetExecutor) {
        Logger.debug(TAG, "setINetExecutor=" + (iNetExecutor != null ? iNetExecutor : "null"));
        if (mINetExecutor == null) {
            mINetExecutor = iNetExecutor;
        }
    }

    /**
     * if the mINetExecutor is null, use default net executor.
     */
    private synchronized void initDefaultExecutor() {
        Logger.debug(TAG, "initNetExecutorWithDefault,use default INetExecutor.");
        if (mINetExecutor == null) {
            mINetExecutor = new DefaultNetExecutor(mContext);
        }
    }

    /**
     * The counter starts at 0, so the first code is 1, then 2, and so on; codes stay distinct for
     * the life of the process.
     */
    public final long nextTaskCode() {
        return mTaskCode.incrementAndGet();
    }

    /**
     * Runs on the calling thread and blocks until the executor returns; any exception is logged
     * and null is returned instead.
     */
    public final NetResponse execute(long taskCode, NetReqParams netReqParams) {
        Logger.debug(TAG, "execute:taskCode=" + taskCode + ",netReqParams="
                + (netReqParams != null ? netReqParams.toString() : "null"));
        NetResponse netResponse = null;
        try {
            // The unsynchronized null check is only a fast path; initDefaultExecutor rechecks
            // under the lock, so concurrent first calls create a single executor.
            if (mINetExecutor == null) {
                initDefaultExecutor();
            }
            netResponse = mINetExecutor.execute(taskCode, netReqParams);
        } catch (Exception e) {
            Logger.debug(TAG, "", e);
        }
        return netResponse;
    }

    /**
     * Does nothing before the first execute, because no executor exists yet that could hold the
     * task.
     */
    public final void shutDown(long taskCode) {
        Logger.debug(TAG, "shutDown:taskCode=" + taskCode);
        try {
            if (mINetExecutor != null) {
                mINetExecutor.shutDown(taskCode);
            }
        } catch (Exception e) {
            Logger.debug(TAG, "", e);
        }
    }

}

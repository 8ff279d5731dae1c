/*
 * Lazily created shared thread pool: callers hand Runnables to execute, which builds a bounded
 * ThreadPoolExecutor on first use. The pool is built from the queue, thread factory and rejection
 * handler prepared in the constructor, and those objects live as long as the singleton.
 */
package com.oppo.acs.common.engine;

import com.oppo.acs.common.ext.ThreadPoolParams;
import com.oppo.acs.common.thread.DefaultThreadFactory;
import com.oppo.acs.st.util.Logger;

import java.util.concurrent.BlockingDeque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@SuppressWarnings("rawtypes")
public final class ThreadPoolEngine {

    private static final String TAG = "ThreadPoolEngine";

    private static volatile ThreadPoolEngine sInstance;

    private static final byte[] LOCK = new byte[0];

    private ExecutorService mExecutorService;

    private BlockingDeque mWorkQueue;

    private ThreadFactory mThreadFactory;

    private RejectedExecutionHandler mHandler;

    private static final int CORE_POOL_SIZE = 5;

    private static final int MAX_POOL_SIZE = 10;

    private static final int QUEUE_CAPACITY = 15;

    private static final int KEEP_ALIVE_SECONDS = 60;

    private ThreadPoolEngine() {
        Logger.debug(TAG, "init ThreadPoolEngine");
        // Bounded to 15 entries; without a bound the pool would never grow past its 5 core
        // threads, because ThreadPoolExecutor only adds threads when the queue refuses a task.
        mWorkQueue = new LinkedBlockingDeque(QUEUE_CAPACITY);
        mThreadFactory = new DefaultThreadFactory();
        // On overload the oldest waiting task is dropped rather than an exception being thrown to
        // the submitter, so execute does not fail when the pool is full.
        mHandler = new ThreadPoolExecutor.DiscardOldestPolicy();
    }

    /**
     * Double-checked locking on LOCK; the volatile field makes the constructed instance visible to
     * other threads.
     */
    public static ThreadPoolEngine getInstance() {
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new ThreadPoolEngine();
                }
            }
        }
        return sInstance;
    }

    private synchronized void setExecutorService(ExecutorService executorService) {
        Logger.debug(TAG,
                "setThreadPoolExecutor=" + (executorService != null ? executorService : "null"));
        if (mExecutorService == null) {
            mExecutorService = executorService;
        }
    }

    private ThreadPoolParams getThreadPoolParams() {
        ThreadPoolParams params = new ThreadPoolParams.Builder().setCorePoolSize(CORE_POOL_SIZE)
                .setMaximumPoolSize(MAX_POOL_SIZE).setUnit(TimeUnit.SECONDS)
                .setKeepAliveTime(KEEP_ALIVE_SECONDS).setWorkQueue(mWorkQueue)
                .setThreadFactory(mThreadFactory).setHandler(mHandler).build();
        Logger.debug(TAG, "getThreadPoolParams=" + params.toString());
        return params;
    }

    private synchronized void shutDown() {
        Logger.debug(TAG, "shutDown");
        try {
            if (mExecutorService != null) {
                mExecutorService.shutdown();
                mExecutorService = null;
            }
        } catch (Exception e) {
            Logger.debug(TAG, "", e);
        }
    }

    private synchronized void shutDownNow() {
        Logger.debug(TAG, "shutDownNow");
        try {
            if (mExecutorService != null) {
                mExecutorService.shutdownNow();
                mExecutorService = null;
            }
        } catch (Exception e) {
            Logger.debug(TAG, "", e);
        }
    }

    /**
     * Synchronized and rechecking null, so concurrent first calls to execute create only one pool.
     */
    @SuppressWarnings("unchecked")
    private synchronized void initDefaultExecutorService() {
        if (mExecutorService == null) {
            // With 5 core threads busy, the next 15 tasks wait in the queue. Tasks 21 to 25 start
            // extra threads up to 10, and from task 26 on DiscardOldestPolicy drops the oldest
            // queued task to make room. Threads above the core count end after 60 idle seconds.
            mExecutorService = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE,
                    KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, mWorkQueue, mThreadFactory, mHandler);
        }
    }

    /**
     * The unsynchronized null check is a fast path for the lazy setup; submission errors, such as
     * a null runnable, are logged and the task is dropped.
     */
    public final void execute(Runnable runnable) {
        if (mExecutorService == null) {
            Logger.debug(TAG, "mExecutorService=null,initThreadPoolWithDefault");
            initDefaultExecutorService();
        }
        try {
            mExecutorService.execute(runnable);
        } catch (Exception e) {
            Logger.debug(TAG, "", e);
        }
    }
}

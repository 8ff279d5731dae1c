package com.oppo.acs.common.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names each pool thread after its number and runs it in the background, so it never keeps the
 * process alive or competes with the UI thread.
 */
public final class DefaultThreadFactory implements ThreadFactory {

    private static final String NAME_PREFIX = "acs-pool-thread-";

    /**
     * Starts at 1, so the first thread is "acs-pool-thread-1". The atomic counter keeps names
     * unique when threads are created concurrently.
     */
    private final AtomicInteger mThreadNumber = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, NAME_PREFIX + mThreadNumber.getAndIncrement());
        thread.setDaemon(true);
        // One below normal: 5 - 1 = 4.
        thread.setPriority(Thread.NORM_PRIORITY - 1);
        return thread;
    }
}

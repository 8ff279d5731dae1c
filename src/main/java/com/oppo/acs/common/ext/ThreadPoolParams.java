/*
 * Collects the seven settings of a thread pool through a builder and freezes them into final
 * fields. The builder has no defaults, so an unset number stays 0 and an unset reference stays
 * null. If those values reach ThreadPoolExecutor's constructor, a maximumPoolSize of 0, one below
 * corePoolSize, or a negative core size or keep-alive time makes it throw
 * IllegalArgumentException, and a null queue, factory or handler makes it throw
 * NullPointerException.
 */
package com.oppo.acs.common.ext;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Immutable settings of a thread pool, as ThreadPoolExecutor's constructor takes them.
 */
@SuppressWarnings("rawtypes")
public final class ThreadPoolParams {

    public final int corePoolSize;

    public final int maximumPoolSize;

    /**
     * Counted in the given unit, so 60 with TimeUnit.SECONDS means one minute.
     */
    public final long keepAliveTime;

    public final TimeUnit unit;

    public final BlockingQueue workQueue;

    public final ThreadFactory threadFactory;

    public final RejectedExecutionHandler handler;

    private ThreadPoolParams(Builder builder) {
        corePoolSize = builder.corePoolSize;
        maximumPoolSize = builder.maximumPoolSize;
        keepAliveTime = builder.keepAliveTime;
        unit = builder.unit;
        workQueue = builder.workQueue;
        threadFactory = builder.threadFactory;
        handler = builder.handler;
    }

    @Override
    public String toString() {
        // Prints the queue through its own toString, which for the standard queues lists every
        // task it holds at that moment.
        return "ThreadPoolParams{" +
                "corePoolSize=" + corePoolSize +
                ", maximumPoolSize=" + maximumPoolSize +
                ", keepAliveTime=" + keepAliveTime +
                ", unit=" + unit +
                ", workQueue=" + workQueue +
                ", threadFactory=" + threadFactory +
                ", handler=" + handler +
                '}';
    }

    public static final class Builder {
        private int corePoolSize;
        private int maximumPoolSize;
        private long keepAliveTime;
        private TimeUnit unit;
        private BlockingQueue workQueue;
        private ThreadFactory threadFactory;
        private RejectedExecutionHandler handler;

        public Builder() {
        }

        public Builder setCorePoolSize(int corePoolSize) {
            this.corePoolSize = corePoolSize;
            return this;
        }

        public Builder setMaximumPoolSize(int maximumPoolSize) {
            this.maximumPoolSize = maximumPoolSize;
            return this;
        }

        public Builder setKeepAliveTime(long keepAliveTime) {
            this.keepAliveTime = keepAliveTime;
            return this;
        }

        public Builder setUnit(TimeUnit unit) {
            this.unit = unit;
            return this;
        }

        public Builder setWorkQueue(BlockingQueue workQueue) {
            this.workQueue = workQueue;
            return this;
        }

        public Builder setThreadFactory(ThreadFactory threadFactory) {
            this.threadFactory = threadFactory;
            return this;
        }

        public Builder setHandler(RejectedExecutionHandler handler) {
            this.handler = handler;
            return this;
        }

        /**
         * Each call builds a new instance from the builder's present values, so one builder can
         * produce several parameter sets.
         */
        public ThreadPoolParams build() {
            return new ThreadPoolParams(this);
        }
    }
}

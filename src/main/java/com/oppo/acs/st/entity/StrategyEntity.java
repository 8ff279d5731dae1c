/*
 * Immutable strategy settings: frequencyTime, batchNums, the head and body key lists, and
 * modifyTime. Builder exposes public fields to set before build, which copies each into a final
 * field. The field names match the ParamKeys response keys FREQUENCY_TIME, BATCH_NUMS, HEAD_KEYS,
 * BODY_KEYS and MODIFY_TIME.
 */
package com.oppo.acs.st.entity;

import java.util.List;

public final class StrategyEntity {

    public final int frequencyTime;

    public final int batchNums;

    /**
     * Both lists are stored by reference, not copied, so a caller that later edits the source list
     * changes what this entity reports.
     */
    public final List<String> headKeys;

    public final List<String> bodyKeys;

    public final long modifyTime;

    private StrategyEntity(Builder builder) {
        frequencyTime = builder.frequencyTime;
        batchNums = builder.batchNums;
        headKeys = builder.headKeys;
        bodyKeys = builder.bodyKeys;
        modifyTime = builder.modifyTime;
    }

    @Override
    public String toString() {
        return "StrategyEntity{" +
                "frequencyTime=" + frequencyTime +
                ", batchNums=" + batchNums +
                ", headKeys=" + headKeys +
                ", bodyKeys=" + bodyKeys +
                ", modifyTime=" + modifyTime +
                '}';
    }

    public static final class Builder {
        public int frequencyTime;
        public int batchNums;
        public List<String> headKeys;
        public List<String> bodyKeys;
        public long modifyTime;

        public Builder() {
        }

        private Builder setFrequencyTime(int frequencyTime) {
            this.frequencyTime = frequencyTime;
            return this;
        }

        private Builder setModifyTime(long modifyTime) {
            this.modifyTime = modifyTime;
            return this;
        }

        private Builder setHeadKeys(List<String> headKeys) {
            this.headKeys = headKeys;
            return this;
        }

        private Builder setBatchNums(int batchNums) {
            this.batchNums = batchNums;
            return this;
        }

        private Builder setBodyKeys(List<String> bodyKeys) {
            this.bodyKeys = bodyKeys;
            return this;
        }

        /**
         * No validation is done: zero or negative counts, null lists and any modifyTime pass
         * through unchanged.
         */
        public StrategyEntity build() {
            return new StrategyEntity(this);
        }
    }
}

/*
 * Immutable pair of a StrategyEntity and a string-keyed map of MetaEntity values. Callers fill it
 * by setting Builder's public fields and calling build.
 */
package com.oppo.acs.st.entity;

import java.util.Map;

public final class DataEntity {

    public final StrategyEntity strategyEntity;

    public final Map<String, MetaEntity> metaEntityMap;

    /**
     * References are copied as is. The map is neither copied nor wrapped, so later changes made to
     * it through another reference show up here.
     */
    private DataEntity(Builder builder) {
        strategyEntity = builder.strategyEntity;
        metaEntityMap = builder.metaEntityMap;
    }

    @Override
    public String toString() {
        return "DataEntity{" +
                "strategyEntity=" + strategyEntity +
                ", metaEntityMap=" + metaEntityMap +
                '}';
    }

    public static final class Builder {
        public StrategyEntity strategyEntity;
        public Map<String, MetaEntity> metaEntityMap;

        public Builder() {
        }

        private Builder setStrategyEntity(StrategyEntity strategyEntity) {
            this.strategyEntity = strategyEntity;
            return this;
        }

        private Builder setMetaEntityMap(Map<String, MetaEntity> metaEntityMap) {
            this.metaEntityMap = metaEntityMap;
            return this;
        }

        /**
         * Unset fields stay null, and build performs no checks.
         */
        public DataEntity build() {
            return new DataEntity(this);
        }
    }
}

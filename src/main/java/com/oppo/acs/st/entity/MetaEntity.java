package com.oppo.acs.st.entity;

/**
 * Where the events of one dataType are uploaded, as received in the metaList node.
 */
public final class MetaEntity {

    /**
     * Key of the strategy's meta map. Events whose dataType equals it are posted to url.
     */
    public final String dataType;

    public final String url;

    private MetaEntity(Builder builder) {
        dataType = builder.dataType;
        url = builder.url;
    }

    @Override
    public String toString() {
        return "MetaEntity{" +
                "dataType='" + dataType + '\'' +
                ", url='" + url + '\'' +
                '}';
    }

    /**
     * As in the other entities, callers fill the public fields and then call build().
     */
    public static final class Builder {
        /**
         * Public fields, filled directly. build() copies them into final fields, so later edits
         * don't reach a built entity.
         */
        public String dataType;
        public String url;

        public Builder() {
        }

        public MetaEntity build() {
            return new MetaEntity(this);
        }
    }
}

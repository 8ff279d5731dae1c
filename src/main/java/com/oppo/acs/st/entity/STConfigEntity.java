/*
 * Immutable envelope holding an integer code, a message and a DataEntity payload. Callers set
 * Builder's public fields and call build, which copies them into final fields. Builder's setters
 * are private to it, and toString prints all three values.
 */
package com.oppo.acs.st.entity;

public final class STConfigEntity {
    public final int code;

    public final String msg;

    public final DataEntity dataEntity;

    private STConfigEntity(Builder builder) {
        code = builder.code;
        msg = builder.msg;
        dataEntity = builder.dataEntity;
    }

    @Override
    public String toString() {
        return "STConfigEntity{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", dataEntity=" + dataEntity +
                '}';
    }

    public static final class Builder {
        public int code;
        public String msg;
        public DataEntity dataEntity;

        public Builder() {
        }

        private Builder setCode(int code) {
            this.code = code;
            return this;
        }

        private Builder setDataEntity(DataEntity dataEntity) {
            this.dataEntity = dataEntity;
            return this;
        }

        private Builder setMsg(String msg) {
            this.msg = msg;
            return this;
        }

        /**
         * No checks are made, so an untouched Builder yields code 0, a null msg and a null
         * dataEntity.
         */
        public STConfigEntity build() {
            return new STConfigEntity(this);
        }
    }
}

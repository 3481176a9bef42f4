/*
 * Stand-in for the resource guardian SDK's DataSourceInfo: one update of a data source, tagged
 * with its type.
 */
package com.taobao.android.resourceguardian.data.model;

public class DataSourceInfo {
    private final int type;

    private DataSourceInfo(Builder builder) {
        this.type = builder.type;
    }

    public int getType() {
        return type;
    }

    public static class Builder {
        private int type;

        public Builder withType(int type) {
            this.type = type;
            return this;
        }

        public DataSourceInfo build() {
            return new DataSourceInfo(this);
        }
    }
}

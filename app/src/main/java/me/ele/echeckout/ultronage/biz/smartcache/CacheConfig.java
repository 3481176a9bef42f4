/*
 * Holds the settings SmartCacheBiz reads at each check: the entry count limit, how long an entry
 * stays valid, and whether reading removes it. A config keeps a reference to its builder rather
 * than copying the fields, so setters called on that builder after build still change the config.
 */
package me.ele.echeckout.ultronage.biz.smartcache;

import androidx.annotation.NonNull;

public class CacheConfig {
    @NonNull final Builder builder;

    public CacheConfig(@NonNull Builder builder) {
        this.builder = builder;
    }

    @NonNull
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * Defaults: at most 10 entries, each valid for 10 * 60 * 1000 = 600000 ms (ten minutes)
         * and removed after being read once.
         */
        int limitCount = 10;
        long availableTimeMillis = 10 * 60 * 1000;
        boolean removeWhenRead = true;

        private Builder() {}

        public Builder setLimitCount(int limitCount) {
            this.limitCount = limitCount;
            return this;
        }

        public Builder setAvailableTimeMillis(long availableTimeMillis) {
            this.availableTimeMillis = availableTimeMillis;
            return this;
        }

        public Builder setRemoveWhenRead(boolean removeWhenRead) {
            this.removeWhenRead = removeWhenRead;
            return this;
        }

        public CacheConfig build() {
            return new CacheConfig(this);
        }

        @Override
        public String toString() {
            return "Builder{"
                    + "limitCount="
                    + limitCount
                    + ", availableTimeMillis="
                    + availableTimeMillis
                    + ", removeWhenRead="
                    + removeWhenRead
                    + '}';
        }
    }
}

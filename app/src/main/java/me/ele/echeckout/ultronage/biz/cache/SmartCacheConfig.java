/*
 * Holds three cache settings: the entry limit, the lifetime in milliseconds, and whether a read
 * consumes the entry. They are built through a fluent Builder whose setters return that same
 * builder for chaining.
 */
package me.ele.echeckout.ultronage.biz.cache;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class SmartCacheConfig {
    private static transient IpChange $ipChange;
    @NonNull
    final Builder settings;

    public static class Builder {
        private static transient IpChange $ipChange;
        long availableTimeMillis;
        int limitCount;
        boolean removeWhenRead;

        /**
         * Defaults used by SmartCacheBiz until init: ten entries, a 600000 ms lifetime, and
         * remove-on-read enabled.
         */
        private Builder() {
            this.limitCount = 10;
            this.availableTimeMillis = 600000;
            this.removeWhenRead = true;
        }

        /**
         * Stored unchecked; a limit of zero or below makes each put evict the entry just stored,
         * so nothing stays cached.
         */
        public Builder limitCount(int i) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "17765")) {
                return (Builder) ipChange.ipc$dispatch("17765", new Object[]{this, i});
            }
            this.limitCount = i;
            return this;
        }

        /**
         * Compared with the milliseconds elapsed since the response arrived; zero keeps an entry
         * valid only within that same millisecond.
         */
        public Builder availableTimeMillis(long j) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "17747")) {
                return (Builder) ipChange.ipc$dispatch("17747", new Object[]{this, j});
            }
            this.availableTimeMillis = j;
            return this;
        }

        public Builder removeWhenRead(boolean z) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "17779")) {
                return (Builder) ipChange.ipc$dispatch("17779", new Object[]{this, z});
            }
            this.removeWhenRead = z;
            return this;
        }

        public SmartCacheConfig build() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "17759")) {
                return (SmartCacheConfig) ipChange.ipc$dispatch("17759", new Object[]{this});
            }
            return new SmartCacheConfig(this);
        }

        @Override
        public String toString() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "17790")) {
                return (String) ipChange.ipc$dispatch("17790", new Object[]{this});
            }
            return "Builder{limitCount=" + this.limitCount + ", availableTimeMillis=" + this.availableTimeMillis + ", removeWhenRead=" + this.removeWhenRead + '}';
        }
    }

    public SmartCacheConfig(@NonNull Builder builder) {
        this.settings = builder;
    }

    @NonNull
    public static Builder builder() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17733")) {
            return (Builder) ipChange.ipc$dispatch("17733", new Object[0]);
        }
        return new Builder();
    }
}

/*
 * Carries cache settings as a JSON-mapped, Serializable bean: whether to use the cache, a business
 * code and id, a nested CacheStrategy, and flags for cache-only, default and main-thread loading.
 * Fields are public and their fastjson names match the field names; the setters return this for
 * chaining, except setBizId, which returns nothing. CacheStrategy holds four boolean switches plus
 * expiry, size limit and policy, with non-zero defaults set in its constructor.
 */
package me.ele.android.lmagex.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class CacheOptions implements Serializable {
    /**
     * Static, so it is never part of the serialized state.
     */
    private static transient IpChange $ipChange;
    @JSONField(
            name = "useCache"
    )
    public boolean useCache;
    @JSONField(
            name = "bizCode"
    )
    public String bizCode;
    @JSONField(
            name = "bizId"
    )
    public String bizId;
    /**
     * Null until set, so getStrategy can return null; nothing here creates a CacheStrategy by
     * default.
     */
    @JSONField(
            name = "strategy"
    )
    public CacheStrategy strategy;
    @JSONField(
            name = "onlyCache"
    )
    public boolean onlyCache;
    @JSONField(
            name = "useDefault"
    )
    public boolean useDefault;
    /**
     * Has no getter or setter here; callers read and write the public field directly.
     */
    @JSONField(
            name = "loadInMainThread"
    )
    public boolean loadInMainThread;

    public CacheOptions() {
    }

    public boolean isOnlyCache() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "75242") ? (Boolean)change.ipc$dispatch("75242", new Object[]{this}) : this.onlyCache;
    }

    /**
     * Returns this so option calls can be chained, as the other setters do except setBizId.
     */
    public CacheOptions setOnlyCache(boolean onlyCache) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "75259")) {
            return (CacheOptions)change.ipc$dispatch("75259", new Object[]{this, onlyCache});
        } else {
            this.onlyCache = onlyCache;
            return this;
        }
    }

    public boolean isUseDefault() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "75248") ? (Boolean)change.ipc$dispatch("75248", new Object[]{this}) : this.useDefault;
    }

    public CacheOptions setUseDefault(boolean useDefault) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "75273")) {
            return (CacheOptions)change.ipc$dispatch("75273", new Object[]{this, useDefault});
        } else {
            this.useDefault = useDefault;
            return this;
        }
    }

    public String getBizCode() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "75228") ? (String)change.ipc$dispatch("75228", new Object[]{this}) : this.bizCode;
    }

    /**
     * Any string, null included, is stored without checks.
     */
    public CacheOptions setBizCode(String bizCode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "75251")) {
            return (CacheOptions)change.ipc$dispatch("75251", new Object[]{this, bizCode});
        } else {
            this.bizCode = bizCode;
            return this;
        }
    }

    public boolean isUseCache() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "75244") ? (Boolean)change.ipc$dispatch("75244", new Object[]{this}) : this.useCache;
    }

    public CacheOptions setUseCache(boolean useCache) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "75267")) {
            return (CacheOptions)change.ipc$dispatch("75267", new Object[]{this, useCache});
        } else {
            this.useCache = useCache;
            return this;
        }
    }

    public CacheStrategy getStrategy() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "75237") ? (CacheStrategy)change.ipc$dispatch("75237", new Object[]{this}) : this.strategy;
    }

    public CacheOptions setStrategy(CacheStrategy strategy) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "75264")) {
            return (CacheOptions)change.ipc$dispatch("75264", new Object[]{this, strategy});
        } else {
            this.strategy = strategy;
            return this;
        }
    }

    public String getBizId() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "75234") ? (String)change.ipc$dispatch("75234", new Object[]{this}) : this.bizId;
    }

    /**
     * Returns void, so it has to end a chain of setter calls.
     */
    public void setBizId(String bizId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "75256")) {
            change.ipc$dispatch("75256", new Object[]{this, bizId});
        } else {
            this.bizId = bizId;
        }
    }

    /**
     * Static nested, so it can be built and deserialized without a CacheOptions instance.
     */
    public static class CacheStrategy implements Serializable {
        private static transient IpChange $ipChange;
        /**
         * The four boolean switches default to false.
         */
        @JSONField(
                name = "user"
        )
        public boolean user;
        @JSONField(
                name = "city"
        )
        public boolean city;
        @JSONField(
                name = "address"
        )
        public boolean address;
        @JSONField(
                name = "appversion"
        )
        public boolean appversion;
        /**
         * Defaults to Double.MAX_VALUE from the constructor, not 0.
         */
        @JSONField(
                name = "expireDate"
        )
        public double expireDate;
        /**
         * Defaults to Long.MAX_VALUE from the constructor, not 0.
         */
        @JSONField(
                name = "limitSize"
        )
        public long limitSize;
        @JSONField(
                name = "cachePolicy"
        )
        public String cachePolicy;

        /**
         * fastjson fills an object through this no-argument constructor, so JSON that omits
         * expireDate, limitSize or cachePolicy keeps these values: for example an empty object
         * yields Double.MAX_VALUE, Long.MAX_VALUE and "LRU".
         */
        public CacheStrategy() {
            this.expireDate = Double.MAX_VALUE;
            this.limitSize = Long.MAX_VALUE;
            this.cachePolicy = "LRU";
        }

        public boolean isUser() {
            IpChange change = $ipChange;
            return AndroidInstantRuntime.support(change, "75723") ? (Boolean)change.ipc$dispatch("75723", new Object[]{this}) : this.user;
        }

        /**
         * Returns this, like every setter in this class, so a strategy can be built in one chained
         * expression.
         */
        public CacheStrategy setUser(boolean user) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "75784")) {
                return (CacheStrategy)change.ipc$dispatch("75784", new Object[]{this, user});
            } else {
                this.user = user;
                return this;
            }
        }

        public boolean isCity() {
            IpChange change = $ipChange;
            return AndroidInstantRuntime.support(change, "75718") ? (Boolean)change.ipc$dispatch("75718", new Object[]{this}) : this.city;
        }

        public CacheStrategy setCity(boolean city) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "75760")) {
                return (CacheStrategy)change.ipc$dispatch("75760", new Object[]{this, city});
            } else {
                this.city = city;
                return this;
            }
        }

        public boolean isAddress() {
            IpChange change = $ipChange;
            return AndroidInstantRuntime.support(change, "75708") ? (Boolean)change.ipc$dispatch("75708", new Object[]{this}) : this.address;
        }

        public CacheStrategy setAddress(boolean address) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "75730")) {
                return (CacheStrategy)change.ipc$dispatch("75730", new Object[]{this, address});
            } else {
                this.address = address;
                return this;
            }
        }

        public boolean isAppversion() {
            IpChange change = $ipChange;
            return AndroidInstantRuntime.support(change, "75711") ? (Boolean)change.ipc$dispatch("75711", new Object[]{this}) : this.appversion;
        }

        public CacheStrategy setAppversion(boolean appversion) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "75739")) {
                return (CacheStrategy)change.ipc$dispatch("75739", new Object[]{this, appversion});
            } else {
                this.appversion = appversion;
                return this;
            }
        }

        public double getExpireDate() {
            IpChange change = $ipChange;
            return AndroidInstantRuntime.support(change, "75692") ? (Double)change.ipc$dispatch("75692", new Object[]{this}) : this.expireDate;
        }

        /**
         * Any double is stored, negative or NaN included; no range check is made.
         */
        public CacheStrategy setExpireDate(double expireDate) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "75770")) {
                return (CacheStrategy)change.ipc$dispatch("75770", new Object[]{this, expireDate});
            } else {
                this.expireDate = expireDate;
                return this;
            }
        }

        public long getLimitSize() {
            IpChange change = $ipChange;
            return AndroidInstantRuntime.support(change, "75703") ? (Long)change.ipc$dispatch("75703", new Object[]{this}) : this.limitSize;
        }

        /**
         * Any long is stored, zero or negative included.
         */
        public CacheStrategy setLimitSize(long limitSize) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "75778")) {
                return (CacheStrategy)change.ipc$dispatch("75778", new Object[]{this, limitSize});
            } else {
                this.limitSize = limitSize;
                return this;
            }
        }

        public String getCachePolicy() {
            IpChange change = $ipChange;
            return AndroidInstantRuntime.support(change, "75686") ? (String)change.ipc$dispatch("75686", new Object[]{this}) : this.cachePolicy;
        }

        /**
         * Any string, null included, replaces "LRU"; it is not checked against known policy names.
         */
        public CacheStrategy setCachePolicy(String cachePolicy) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "75753")) {
                return (CacheStrategy)change.ipc$dispatch("75753", new Object[]{this, cachePolicy});
            } else {
                this.cachePolicy = cachePolicy;
                return this;
            }
        }
    }
}

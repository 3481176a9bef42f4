/*
 * Holds cache settings that fastjson maps from JSON under keys equal to the field names, plus a
 * nested CacheStrategy with its own flags and limits. Each setting is a public field with a
 * matching accessor pair. Every setter except setBizId returns the object, so calls chain, for
 * example new CacheConfig().setUseCache(true).setOnlyCache(false). Both classes are Serializable.
 */
package me.ele.android.lmagex.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class CacheConfig implements Serializable {
    private static transient IpChange $ipChange;
    @JSONField(name = "bizId")
    public String bizId;          //业务区分Id
    /**
     * Has no default, so it stays null when the JSON has no strategy key and getStrategy then
     * returns null.
     */
    @JSONField(name = "strategy")
    public CacheStrategy strategy; //缓存策略
    @JSONField(name = "bizCode")
    public String bizCode;   //业务区分Code
    /**
     * This flag and the two below default to false when absent from the JSON.
     */
    @JSONField(name = "useCache")
    public boolean useCache;    //使用缓存
    @JSONField(name = "onlyCache")
    public boolean onlyCache;     //仅仅使用缓存
    @JSONField(name = "useDefault")
    public boolean useDefault;   //使用默认缓存

    static {
        ReportUtil.addClassCallTime(-486570056);
        ReportUtil.addClassCallTime(1028243835);
    }

    public boolean isOnlyCache() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "69641")) {
            // With a patch dispatcher installed, its result is unboxed and returned instead of the
            // field. Reading the public field directly bypasses this guard, and the other
            // accessors work the same way.
            return (boolean) $ipChange.ipc$dispatch("69641", new Object[]{this});
        }
        return onlyCache;
    }

    public CacheConfig setOnlyCache(boolean onlyCache) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "69686")) {
            // Returns this so setters can be chained.
            return (CacheConfig) $ipChange.ipc$dispatch("69686", new Object[]{this, onlyCache});
        }
        this.onlyCache = onlyCache;
        return this;
    }

    public boolean isUseDefault() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "69662")) {
            return (boolean) $ipChange.ipc$dispatch("69662", new Object[]{this});
        }
        return useDefault;
    }

    public CacheConfig setUseDefault(boolean useDefault) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "69735")) {
            return (CacheConfig) $ipChange.ipc$dispatch("69735", new Object[]{this, useDefault});
        }
        this.useDefault = useDefault;
        return this;
    }

    public String getBizCode() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "69600")) {
            return (String) $ipChange.ipc$dispatch("69600", new Object[]{this});
        }
        return bizCode;
    }

    public CacheConfig setBizCode(String bizCode) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "69668")) {
            return (CacheConfig) $ipChange.ipc$dispatch("69668", new Object[]{this, bizCode});
        }
        this.bizCode = bizCode;
        return this;
    }

    public boolean isUseCache() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "69656")) {
            return (boolean) $ipChange.ipc$dispatch("69656", new Object[]{this});
        }
        return useCache;
    }

    public CacheConfig setUseCache(boolean useCache) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "69723")) {
            return (CacheConfig) $ipChange.ipc$dispatch("69723", new Object[]{this, useCache});
        }
        this.useCache = useCache;
        return this;
    }

    public CacheStrategy getStrategy() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "69629")) {
            return (CacheStrategy) $ipChange.ipc$dispatch("69629", new Object[]{this});
        }
        return strategy;
    }

    public CacheConfig setStrategy(CacheStrategy strategy) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "69718")) {
            return (CacheConfig) $ipChange.ipc$dispatch("69718", new Object[]{this, strategy});
        }
        this.strategy = strategy;
        return this;
    }

    public String getBizId() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "69605")) {
            return (String) $ipChange.ipc$dispatch("69605", new Object[]{this});
        }
        return bizId;
    }

    /**
     * Unlike the other setters it returns nothing, so it cannot be chained and must end a chain.
     */
    public void setBizId(String bizId) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "69682")) {
            $ipChange.ipc$dispatch("69682", new Object[]{this, bizId});
            return;
        }
        this.bizId = bizId;
    }

    /**
     * Isolation flags plus expiry, size and policy values for a cache. Keys absent from the JSON
     * keep the initial values given on the fields here.
     */
    public static class CacheStrategy implements Serializable {
        private static transient IpChange $ipChange;
        /**
         * This and the three flags below default to false.
         */
        @JSONField(name = "user")
        public boolean user;            //用户隔离策略
        @JSONField(name = "city")
        public boolean city;            //城市隔离策略
        @JSONField(name = "address")
        public boolean address;         //地址隔离策略
        /**
         * The JSON key is the all-lowercase appversion, matching the field name.
         */
        @JSONField(name = "appversion")
        public boolean appversion;      //App版本隔离策略
        /**
         * Starts at Long.MAX_VALUE, the largest long, when no value is given.
         */
        @JSONField(name = "expireDate")
        public long expireDate = Long.MAX_VALUE; //过期时间
        /**
         * Starts at Long.MAX_VALUE as well when no value is given.
         */
        @JSONField(name = "limitSize")
        public long limitSize = Long.MAX_VALUE; //大小限制
        /**
         * Starts as the string LRU. setCachePolicy stores any string, null included, without
         * checking it.
         */
        @JSONField(name = "cachePolicy")
        public String cachePolicy = "LRU";//存储策略

        static {
            ReportUtil.addClassCallTime(1559708937);
            ReportUtil.addClassCallTime(1028243835);
        }

        public boolean isUser() {
            if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "69813")) {
                return (boolean) $ipChange.ipc$dispatch("69813", new Object[]{this});
            }
            return user;
        }

        public CacheStrategy setUser(boolean user) {
            if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "69903")) {
                return (CacheStrategy) $ipChange.ipc$dispatch("69903", new Object[]{this, user});
            }
            this.user = user;
            return this;
        }

        public boolean isCity() {
            if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "69798")) {
                return (boolean) $ipChange.ipc$dispatch("69798", new Object[]{this});
            }
            return city;
        }

        public CacheStrategy setCity(boolean city) {
            if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "69849")) {
                return (CacheStrategy) $ipChange.ipc$dispatch("69849", new Object[]{this, city});
            }
            this.city = city;
            return this;
        }

        public boolean isAddress() {
            if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "69786")) {
                return (boolean) $ipChange.ipc$dispatch("69786", new Object[]{this});
            }
            return address;
        }

        public CacheStrategy setAddress(boolean address) {
            if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "69819")) {
                return (CacheStrategy) $ipChange.ipc$dispatch("69819", new Object[]{this, address});
            }
            this.address = address;
            return this;
        }

        public boolean isAppversion() {
            if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "69791")) {
                return (boolean) $ipChange.ipc$dispatch("69791", new Object[]{this});
            }
            return appversion;
        }

        public CacheStrategy setAppversion(boolean appversion) {
            if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "69829")) {
                return (CacheStrategy) $ipChange.ipc$dispatch("69829", new Object[]{this, appversion});
            }
            this.appversion = appversion;
            return this;
        }

        public long getExpireDate() {
            if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "69769")) {
                return (long) $ipChange.ipc$dispatch("69769", new Object[]{this});
            }
            return expireDate;
        }

        /**
         * Stores any long, zero and negatives included; no range check is made here, and the same
         * holds for setLimitSize.
         */
        public CacheStrategy setExpireDate(long expireDate) {
            if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "69865")) {
                return (CacheStrategy) $ipChange.ipc$dispatch("69865", new Object[]{this, expireDate});
            }
            this.expireDate = expireDate;
            return this;
        }

        public long getLimitSize() {
            if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "69780")) {
                return (long) $ipChange.ipc$dispatch("69780", new Object[]{this});
            }
            return limitSize;
        }

        public CacheStrategy setLimitSize(long limitSize) {
            if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "69881")) {
                return (CacheStrategy) $ipChange.ipc$dispatch("69881", new Object[]{this, limitSize});
            }
            this.limitSize = limitSize;
            return this;
        }

        public String getCachePolicy() {
            if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "69763")) {
                return (String) $ipChange.ipc$dispatch("69763", new Object[]{this});
            }
            return cachePolicy;
        }

        public CacheStrategy setCachePolicy(String cachePolicy) {
            if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "69836")) {
                return (CacheStrategy) $ipChange.ipc$dispatch("69836", new Object[]{this, cachePolicy});
            }
            this.cachePolicy = cachePolicy;
            return this;
        }

        /**
         * The no-argument constructor leaves every field at the initial values declared above.
         */
        public CacheStrategy() {
        }

    }

}

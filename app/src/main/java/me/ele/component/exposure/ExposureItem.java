/*
 * Describes one exposed element for tracking as a ready-made parameter map. The constructor copies
 * a Builder's values into utLogMap under fixed log keys, and the later setters rewrite single
 * entries in that map. fastjson exports the public fields as utLogMapEdge, spm and sectionBizCode.
 * spm is not set at construction; setShopIndex derives it from the shop index. Builder collects
 * seven values through chained calls, and storeId and brandId through plain void setters.
 */
package me.ele.component.exposure;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

public class ExposureItem {
    private static transient IpChange $ipChange;
    @JSONField(name = "utLogMapEdge")
    public Map<String, String> utLogMap;
    @JSONField(name = "spm")
    public String spm;
    @JSONField(name = "sectionBizCode")
    public String sectionBizCode;

    /**
     * Kept together with spm, which setShopIndex derives from it.
     */
    private int shopIndex;

    static {
        ReportUtil.addClassCallTime(1405869749);
    }


    /**
     * Unlike the other methods, it has no patch check. The six core keys are always put, even when
     * the builder value is null, so a null pvid still leaves a "pvid" key mapped to null.
     */
    public ExposureItem(Builder builder) {
        // sectionBizCode stays a separate field and is not a map entry.
        this.sectionBizCode = builder.sectionBizCode;

        utLogMap = new HashMap<>();

        utLogMap.put("pvid", builder.pvid);
        // The key is lower-case "rankid". setRankId writes the same key, so it replaces this
        // entry.
        utLogMap.put("rankid", builder.rankId);

        utLogMap.put("x_extend", builder.extend);
        utLogMap.put("x_item_id", builder.itemId);

        utLogMap.put("x_object_id", builder.objectId);
        utLogMap.put("x_object_type", builder.objectType);

        // storeId and brandId are added only when non-empty, so a builder with storeId "" leaves
        // the key out of the map completely.
        if (!TextUtils.isEmpty(builder.storeId)) {
            utLogMap.put("storeId", builder.storeId);
        }

        if (!TextUtils.isEmpty(builder.brandId)) {
            utLogMap.put("brandId", builder.brandId);
        }
    }

    public void setShopIndex(int shopIndex) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50821")) {
            change.ipc$dispatch("50821", new Object[]{this, shopIndex});
            return;
        }
        this.shopIndex = shopIndex;
        // spm is the fixed prefix followed by the index, so shopIndex 3 gives a value ending in
        // ".shopList.3". A negative index keeps its minus sign.
        this.spm = "a2ogi.11834692.shopList." + shopIndex;
    }

    public void setRankId(String rankId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50820")) {
            change.ipc$dispatch("50820", new Object[]{this, rankId});
            return;
        }
        // Replaces the entry the constructor made from Builder.rankId. A null argument stores a
        // null value and does not remove the key.
        utLogMap.put("rankid", rankId);
    }

    public void setPvid(String pvid) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50813")) {
            change.ipc$dispatch("50813", new Object[]{this, pvid});
            return;
        }
        // Replaces the entry the constructor made from Builder.pvid, under the same "pvid" key.
        utLogMap.put("pvid", pvid);
    }

    public String getItemId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50809")) {
            return (String) change.ipc$dispatch("50809", new Object[]{this});
        }
        // Returns the value the builder's itemId put under "x_item_id"; this is null when the
        // builder had none.
        return utLogMap.get("x_item_id");
    }

    /**
     * The fields are package-private, so the ExposureItem constructor reads them directly. There
     * is no build method; callers pass the builder to new ExposureItem(builder).
     */
    public static class Builder {
        private static transient IpChange $ipChange;
        String sectionBizCode;
        String pvid;
        String rankId;
        String extend;
        String itemId;
        String objectId;
        String objectType;

        String storeId;
        String brandId;

        static {
            ReportUtil.addClassCallTime(-1843974004);
        }

        public Builder sectionBizCode(String sectionBizCode) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "50868")) {
                return (Builder) change.ipc$dispatch("50868", new Object[]{this, sectionBizCode});
            }
            this.sectionBizCode = sectionBizCode;
            return this;
        }

        public Builder pvid(String pvid) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "50855")) {
                return (Builder) change.ipc$dispatch("50855", new Object[]{this, pvid});
            }
            this.pvid = pvid;
            return this;
        }

        public Builder rankId(String rankId) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "50860")) {
                return (Builder) change.ipc$dispatch("50860", new Object[]{this, rankId});
            }
            this.rankId = rankId;
            return this;
        }

        public Builder extend(String extend) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "50878")) {
                return (Builder) change.ipc$dispatch("50878", new Object[]{this, extend});
            }
            this.extend = extend;
            return this;
        }

        public Builder itemId(String itemId) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "50882")) {
                return (Builder) change.ipc$dispatch("50882", new Object[]{this, itemId});
            }
            this.itemId = itemId;
            return this;
        }

        public Builder objectId(String objectId) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "50890")) {
                return (Builder) change.ipc$dispatch("50890", new Object[]{this, objectId});
            }
            this.objectId = objectId;
            return this;
        }

        public Builder objectType(String objectType) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "50895")) {
                return (Builder) change.ipc$dispatch("50895", new Object[]{this, objectType});
            }
            this.objectType = objectType;
            return this;
        }

        public String getStoreId() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "50845")) {
                return (String) change.ipc$dispatch("50845", new Object[]{this});
            }
            return storeId;
        }

        /**
         * storeId and brandId use void setters, not chained ones, so they must be set in separate
         * statements before the builder reaches the constructor. Changing them afterwards does not
         * affect an item already built, because the constructor copied the values into its map.
         */
        public void setStoreId(String storeId) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "50875")) {
                change.ipc$dispatch("50875", new Object[]{this, storeId});
                return;
            }
            this.storeId = storeId;
        }

        public String getBrandId() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "50836")) {
                return (String) change.ipc$dispatch("50836", new Object[]{this});
            }
            return brandId;
        }

        public void setBrandId(String brandId) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "50852")) {
                change.ipc$dispatch("50852", new Object[]{this, brandId});
                return;
            }
            this.brandId = brandId;
        }
    }
}

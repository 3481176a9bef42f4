/*
 * Describes one feed item for exposure logging: a section code, an spm string built from the
 * item's list position, and a map of log values sent with the event. Values are collected in the
 * nested Builder and copied into utLogMap by the constructor. After that, setters change
 * individual map entries in place.
 */
package me.ele.component.feed;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.HashMap;
import java.util.Map;

/**
 * expose item
 *
 */
public class ExposureItem {
    /**
     * the section biz code
     */
    @JSONField(name = "sectionBizCode")
    public String sectionBizCode;
    /**
     * the item spm, set from the position
     */
    @JSONField(name = "spm")
    public String spm;
    /**
     * the key value pair used to send utLog
     */
    @JSONField(name = "utLogMapEdge")
    public Map<String, String> utLogMap;


    private int position;

    /**
     * pvid, rankid, x_extend, x_item_id, x_object_id and x_object_type are always put into the
     * map, even when the builder left them null. storeId and brandId are added only when
     * TextUtils.isEmpty says they are neither null nor "".
     */
    public ExposureItem(Builder builder) {

        sectionBizCode = builder.sectionBizCode;
        utLogMap = new HashMap<>();
        utLogMap.put("pvid", builder.pvid);
        utLogMap.put("rankid", builder.rankId);
        utLogMap.put("x_extend", builder.extend);
        utLogMap.put("x_item_id", builder.itemId);
        utLogMap.put("x_object_id", builder.objectId);
        utLogMap.put("x_object_type", builder.objectType);
        if (!TextUtils.isEmpty(builder.storeId)) {
            utLogMap.put("storeId", builder.storeId);
        }
        if (!TextUtils.isEmpty(builder.brandId)) {
            utLogMap.put("brandId", builder.brandId);
        }

    }

    /**
     * Keeps the position and rebuilds spm from it; position 5 gives "a2ogi.11834692.shopList.5".
     */
    public void setPosition(int position) {
        this.position = position;
        this.spm = "a2ogi.11834692.shopList." + position;
    }


    /**
     * Overwrites the rankid entry that the constructor wrote.
     */
    public void setRankId(String rankId) {
        utLogMap.put("rankid", rankId);
    }

    public void setPvid(String pvid) {
        utLogMap.put("pvid", pvid);
    }


    /**
     * Reads back the x_item_id entry, which is null if the builder never set an item id.
     */
    public String getItemId() {
        return (String) utLogMap.get("x_item_id");
    }


    /**
     * The with* methods return this so calls can be chained. storeId and brandId use plain void
     * setters instead and must be set before the builder is passed to the constructor.
     */
    public static class Builder {

        String sectionBizCode;
        String pvid;
        String rankId;
        String extend;
        String itemId;
        String objectId;
        String objectType;
        String storeId;
        String brandId;

        public Builder withSectionBizCode(String sectionBizCode) {
            this.sectionBizCode = sectionBizCode;
            return this;
        }

        public Builder withPvid(String pvid) {
            this.pvid = pvid;
            return this;
        }

        public Builder withRankId(String rankId) {
            this.rankId = rankId;
            return this;
        }

        public Builder withExtend(String extend) {
            this.extend = extend;
            return this;
        }

        public Builder withItemId(String itemId) {
            this.itemId = itemId;
            return this;
        }

        public Builder withObjectId(String objectId) {
            this.objectId = objectId;
            return this;
        }

        public Builder withObjectType(String objectType) {
            this.objectType = objectType;
            return this;
        }

        public String getStoreId() {
            return storeId;
        }

        public void setStoreId(String storeId) {
            this.storeId = storeId;
        }

        public String getBrandId() {
            return brandId;
        }

        public void setBrandId(String brandId) {
            this.brandId = brandId;
        }
    }
}

package com.taobao.taolive.sdk.model.common;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

import java.util.ArrayList;
import java.util.List;

/** A product shown in a live room. */
public class LiveItem implements INetDataObject {
    public long itemId;
    public String itemName;
    public String itemPic;
    public String itemUrl;
    public double itemPrice;
    public String itemType;
    public String liveId;
    public int goodsIndex;
    public int groupNum;
    public boolean isSpeaking;
    public String clickSource;
    public boolean itemTimeshift;
    public String itemH5TaokeUrl;
    public String native_channel;
    public Ext extendVal;
    public LiveItemPersonalityData personalityData;

    /** The product's extra values as the server sends them. */
    public static class Ext implements INetDataObject {
        public String msgUuid;
        /** The id of the live that the product belongs to. */
        public String liveId;
        /** The version of the product's data; an update older than the shown one is dropped. */
        public long timeVersion;
        public String playUrl;
        public String time;
        public String timeMovingStampInfo;
        public String timeMovingTypeInfo;
        public String isBulk;
        public String bulkPrice;
        public String bulkEndTime;
        public String itemPick;
        public boolean enableSKU;
        public int itemNotInPocket;
        public String business;
        /** The group buy as JSON text; getGroupInfoObj gives it as an object. */
        public String groupInfo;
        private GroupInfo groupInfoObj;
        private List<String> itemType;

        public GroupInfo getGroupInfoObj() {
            if (groupInfoObj == null && groupInfo != null) {
                groupInfoObj = com.alibaba.fastjson.JSON.parseObject(groupInfo, GroupInfo.class);
            }
            return groupInfoObj;
        }

        public void setGroupInfoObj(GroupInfo groupInfoObj) {
            this.groupInfoObj = groupInfoObj;
        }

        public List<String> getItemType() {
            return itemType;
        }

        public void setItemTypeArray(List<String> itemType) {
            this.itemType = itemType;
        }
    }

    /** A group buy whose price falls in stages as more is sold. */
    public static class GroupInfo implements INetDataObject {
        public int status;
        public long activityBegin;
        public long activityEnd;
        public String salesDesc;
        public int salesQuantity;
        public int totalInventory;
        public ArrayList<StagePrice> stagePriceList;
    }

    public static class StagePrice implements INetDataObject {
        public int stage;
        public int stageNum;
        public long stageCouponPrice;
    }

    /** What is special about the product for this viewer. */
    public static class LiveItemPersonalityData implements INetDataObject {
        public String juId;
        public String goodsSubscribeStatus;
        public List<LiveItemBenefit> itemBenefits;
    }

    public static class LiveItemBenefit implements INetDataObject {
        public String type;
        public String leftValue;
        public String rightValue;

        /** The kind of benefit that type names, or null for one this version does not know. */
        public LiveItemBenefitType getBenefitType() {
            for (LiveItemBenefitType benefitType : LiveItemBenefitType.values()) {
                if (benefitType.name().equalsIgnoreCase(type)) {
                    return benefitType;
                }
            }
            return null;
        }
    }

    public enum LiveItemBenefitType {
        LIVE_SPECIAL_COUPON,
        NEW_CUSTOMER_BENEFIT
    }
}

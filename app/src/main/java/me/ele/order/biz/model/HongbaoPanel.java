/*
 * Gson model for a hongbao panel: a display flag and a list of hongbao items. Each item has a
 * name, a float amount, condition and expiry texts, a scheme and string tags. isHongbaoVisible
 * decides whether the panel has anything to show.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HongbaoPanel {
    @SerializedName("display_hongbao")
    private int displayHongbao;
    @SerializedName("hongbao_list")
    private List<HongbaoItem> hongbaoList;

    public static class HongbaoItem {
        @SerializedName("name")
        private String name;
        @SerializedName("amount")
        private float amount;
        @SerializedName("condition")
        private String condition;
        @SerializedName("expire_desc")
        private String expireDesc;
        @SerializedName("scheme")
        private String scheme;
        @SerializedName("tags")
        private List<String> tags;

        public String getName() {
            return name;
        }

        public float getAmount() {
            return amount;
        }

        public String getCondition() {
            return condition;
        }

        public String getExpireDesc() {
            return expireDesc;
        }

        public String getScheme() {
            return scheme;
        }

        public List<String> getTags() {
            return tags;
        }
    }

    public boolean isHongbaoVisible() {
        // Visible only when display_hongbao is exactly 1 and the list has at least one item. A
        // null list is checked before isEmpty, so it just returns false.
        return displayHongbao == 1 && hongbaoList != null && !hongbaoList.isEmpty();
    }

    public List<HongbaoItem> getHongbaoList() {
        return hongbaoList;
    }
}

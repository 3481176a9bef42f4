/*
 * A Serializable holder for two cards read from JSON: needSendCard, whose picture URL, items,
 * total pay and total quantity are all strings, and sendCard, a TemplateTextBean. The setter for
 * sendCard is named setTemplateTextBean, while getSendCard reads the same field back. Each
 * accessor, in the outer class and in NeedSendCard, first defers to $ipChange when
 * AndroidInstantRuntime supports its key.
 */
package me.ele.im.uikit.message.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IMCardOderInfo implements Serializable {
    /**
     * Both static and transient, so it is never written by Java serialization of a card.
     */
    private static transient IpChange $ipChange;

    /**
     * The JSON keys equal the field names, so a rename of either field keeps parsing as long as
     * these annotations stay.
     */
    @SerializedName("needSendCard")
    private NeedSendCard needSendCard;
    @SerializedName("sendCard")
    private TemplateTextBean sendCard;

    public TemplateTextBean getSendCard() {
        if (AndroidInstantRuntime.support($ipChange, "18302")) {
            return (TemplateTextBean) $ipChange.ipc$dispatch("18302", new Object[]{this});
        } else {
            return sendCard;
        }
    }

    public NeedSendCard getNeedSendCard() {
        if (AndroidInstantRuntime.support($ipChange, "18296")) {
            return (NeedSendCard) $ipChange.ipc$dispatch("18296", new Object[]{this});
        } else {
            return needSendCard;
        }
    }

    /**
     * The name differs from the field, but this sets sendCard, the value getSendCard returns.
     */
    public void setTemplateTextBean(TemplateTextBean unfinishCard) {
        if (AndroidInstantRuntime.support($ipChange, "18323")) {
            $ipChange.ipc$dispatch("18323", new Object[]{this, unfinishCard});
        } else {
            this.sendCard = unfinishCard;
        }
    }

    public void setNeedSendCard(NeedSendCard needSendCard) {
        if (AndroidInstantRuntime.support($ipChange, "18311")) {
            $ipChange.ipc$dispatch("18311", new Object[]{this, needSendCard});
        } else {
            this.needSendCard = needSendCard;
        }
    }

    /**
     * Nested classes must be Serializable for the outer card to serialize; this class has its own
     * $ipChange, separate from the outer one.
     */
    public static class NeedSendCard implements Serializable {
        private static transient IpChange $ipChange;

        @SerializedName("skuPicUrl")
        private String skuPicUrl;
        @SerializedName("items")
        private String items;
        @SerializedName("totalPay")
        private String totalPay;
        /**
         * Totals are kept as the strings received, and nothing here parses or checks them as
         * numbers.
         */
        @SerializedName("totalQuantity")
        private String totalQuantity;

        public String getSkuPicUrl() {
            if (AndroidInstantRuntime.support($ipChange, "18376")) {
                return (String) $ipChange.ipc$dispatch("18376", new Object[]{this});
            } else {
                return skuPicUrl;
            }
        }

        public void setSkuPicUrl(String skuPicUrl) {
            if (AndroidInstantRuntime.support($ipChange, "18479")) {
                $ipChange.ipc$dispatch("18479", new Object[]{this, skuPicUrl});
            } else {
                this.skuPicUrl = skuPicUrl;
            }
        }

        public String getTotalQuantity() {
            if (AndroidInstantRuntime.support($ipChange, "18432")) {
                return (String) $ipChange.ipc$dispatch("18432", new Object[]{this});
            } else {
                return totalQuantity;
            }
        }

        public void setTotalQuantity(String totalQuantity) {
            if (AndroidInstantRuntime.support($ipChange, "18513")) {
                $ipChange.ipc$dispatch("18513", new Object[]{this, totalQuantity});
            } else {
                this.totalQuantity = totalQuantity;
            }
        }

        public String getTotalPay() {
            if (AndroidInstantRuntime.support($ipChange, "18409")) {
                return (String) $ipChange.ipc$dispatch("18409", new Object[]{this});
            } else {
                return totalPay;
            }
        }

        public void setTotalPay(String totalPay) {
            if (AndroidInstantRuntime.support($ipChange, "18492")) {
                $ipChange.ipc$dispatch("18492", new Object[]{this, totalPay});
            } else {
                this.totalPay = totalPay;
            }
        }

        public String getItems() {
            if (AndroidInstantRuntime.support($ipChange, "18349")) {
                return (String) $ipChange.ipc$dispatch("18349", new Object[]{this});
            } else {
                return items;
            }
        }

        public void setItems(String items) {
            if (AndroidInstantRuntime.support($ipChange, "18459")) {
                $ipChange.ipc$dispatch("18459", new Object[]{this, items});
            } else {
                this.items = items;
            }
        }
    }
}

/*
 * Holds business fields for a conversation and answers questions about them by comparing strings.
 * Each check calls equals on the constant, so a null field gives false rather than an exception.
 */
package me.ele.im.util;

import androidx.annotation.Keep;

/**
 * Keeps the class and its public fields from being removed or renamed by code shrinking.
 */
@Keep
public class BusinessData {

    public String industryType;

    public String conversationType;

    public String orderStatus;

    public String conversationTitle;

    public String conversationStoreId;

    /**
     * True only when both the industry and the conversation type match.
     */
    public boolean isChatBuyPreSale() {
        return "CHAT_BUY".equals(industryType) && "preSale".equals(conversationType);
    }

    public boolean isPromise() {
        return "promise".equals(conversationType);
    }

    public boolean isPreSale() {
        return "preSale".equals(conversationType);
    }

    public boolean isOnSale() {
        return "onSale".equals(orderStatus);
    }

    public boolean isNewRetailIndustry() {

        return "NEW_RETAIL".equals(industryType);
    }

    public boolean isTakeoutIndustry() {

        return "TAKEOUT".equals(industryType);
    }


    /**
     * Maps the industry type to a business-type string; for example MEDICAL gives medicine. A
     * null, empty or unrecognized type, or any throwable, gives waimai.
     */
    public String getLbeHavorBizType() {

        try {
            // A switch on a string needs a non-null value, so the null check comes first.
            if (this.industryType != null && industryType.length() > 0) {
                switch (industryType){
                    case "E_SALES":
                        return "waimai";
                    case "NEW_RETAIL":
                        return "newretail";
                    case "LIFE_SERVICE":
                        return "daodian##shengfu";
                    case "MEDICAL":
                        return "medicine";
                    case "KNIGHT_SERVICE":
                        return "logistics";
                    case "BMBS":
                        return "BMBS";
                    case "CHAT_BUY":
                        return "chat_buy";
                    default:
                        return "waimai";
                }
            } else {
                return "waimai";
            }
        } catch (Throwable t) {
            return "waimai";
        }
    }
}

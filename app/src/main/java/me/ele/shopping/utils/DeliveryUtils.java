/*
 * Static helpers that turn a Shop2's delivery fields into display text and check whether its
 * delivery pricing has at most one rule.
 */
package me.ele.shopping.utils;

import android.text.TextUtils;

import me.ele.ResourceUtils;
import me.ele.StringUtils2;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.Shop2;

public class DeliveryUtils {

    private DeliveryUtils() {
    }

    /**
     * True when there is no price set, no rule list, or a list of zero or one rule, so an empty
     * list also counts as simple.
     */
    public static boolean hasSimpleDeliveryRule(Shop2 shop) {
        return shop.getDeliveryPriceSet() == null ||
                shop.getDeliveryPriceSet().getRuleList() == null ||
                shop.getDeliveryPriceSet().getRuleList().size() <= 1;
    }

    public static String getMinOrderText(Shop2 shop) {
        return ResourceUtils.getString(R.string.sp_min_order_text_format,
                StringUtils2.formatPrice(shop.getMinDeliverAmount()));
    }

    public static String getDeliveryTipText(Shop2 shop) {
        String minFeeText = getMinOrderText(shop);

        // Tips are appended after a " | " separator only when non-empty, giving "<min order text>
        // | <tips>".
        if (!StringUtils2.isEmpty(shop.getDeliveryFeeTips())) {
            minFeeText = minFeeText + " | " + shop.getDeliveryFeeTips();
        }

        return minFeeText;
    }

    public static String getAverageCostText(Shop2 shop) {
        String avgCost = shop.getAverageCost();
        // Returns "" for a null or empty cost so callers can concatenate the result without
        // checks.
        return TextUtils.isEmpty(avgCost) ? "" : " | " + avgCost;
    }
}

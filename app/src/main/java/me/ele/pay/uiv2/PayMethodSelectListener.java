/*
 * Declares a package-private callback that receives a selected pay code together with a promotion
 * campaign.
 */
package me.ele.pay.uiv2;

import me.ele.pay.model.PayCodeInfo;
import me.ele.pay.model.PromotionCampaign;

interface PayMethodSelectListener {
    void onSelectPayMethod(PayCodeInfo payCodeInfo, PromotionCampaign promotionUnit);
}

package me.ele.pay.uiv2;

import me.ele.pay.model.CampaignInfo;
import me.ele.pay.model.PaymentOption;

/**
 * Told when the user picks a pay method on the pay desk, with the bank promotion picked with it
 * (null for none). The method list passes the choice on to the pay desk.
 */
interface OnSelectPayMethodListener {
    void onSelectPayMethod(PaymentOption paymentOption, CampaignInfo bankPromotionInfo);
}

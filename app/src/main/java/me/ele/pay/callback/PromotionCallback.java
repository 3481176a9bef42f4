package me.ele.pay.callback;

import androidx.annotation.Nullable;

import java.util.List;

import me.ele.pay.model.PayCodeInfo;
import me.ele.pay.model.PromotionCampaign;

/**
 * Description: 营销活动回调
 */

public interface PromotionCallback {

    /***
     * Callback for checking promotions
     *
     * @param promotionCampaign the promotion can be used
     */
    void onPromotionsLoaded(List<PayCodeInfo> payCodeInfos, @Nullable PromotionCampaign promotionCampaign);

}

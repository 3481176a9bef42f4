package me.ele.pay.callback;

import androidx.annotation.Nullable;

import java.util.List;

import me.ele.pay.model.CampaignInfo;
import me.ele.pay.model.PaymentOption;

/** Told when the user confirms payment on the pay desk, with the chosen options and promotion. */
public interface OnConfirmListener {
    void onConfirm(List<PaymentOption> options, @Nullable CampaignInfo campaignInfo);
}

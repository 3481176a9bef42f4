package me.ele.epay.impl.params;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.epay.impl.mtop.PostBizData;

/**
 * Balance (password) payment outcome: the values BalancePayment reads to show the password dialog
 * and to verify the payment.
 */
public class BalancePayParams implements CashierOutcome {

    @Nullable
    public String prePayNo;

    @Nullable
    public String token;

    @Nullable
    public String url;

    @Nullable
    public String passwordState;

    public int restPasswordAttempts;

    public long countDownSecs;

    public long totalAmount;

    public long discountAmount;

    public boolean freePayEnabled;

    @Nullable
    public PostBizData.PayOptionInfo.PromotionTipCO promotionTip;

    @Nullable
    public String balanceTipTitle;

    public boolean showNoPasswordGuide;

    public boolean showAgreement;

    /**
     * Like the balance params of the other cashier flow, every instance is usable; BalancePayment
     * itself handles a missing password state or url.
     */
    @Override
    public boolean available() {
        return true;
    }

    @NonNull
    @Override
    public String toString() {
        return "{prePayNo: " + prePayNo + ", passwordState: " + passwordState
                + ", restPasswordAttempts: " + restPasswordAttempts + ", countDownSecs: " + countDownSecs
                + ", totalAmount: " + totalAmount + ", discountAmount: " + discountAmount
                + ", freePayEnabled: " + freePayEnabled + ", url: " + url + "}";
    }
}

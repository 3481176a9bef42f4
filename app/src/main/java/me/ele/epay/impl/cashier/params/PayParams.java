package me.ele.epay.impl.cashier.params;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.epay.impl.params.CashierOutcome;

/**
 * Outcome of an Alipay SDK payment: the trade number that AlipayPayment hands to the Alipay SDK.
 */
public class PayParams implements CashierOutcome {

    @Nullable
    public String tradeNo;

    /**
     * The order string the Alipay call needs travels on CashierParams, so the outcome itself adds
     * no condition.
     */
    @Override
    public boolean available() {
        return true;
    }

    @NonNull
    @Override
    public String toString() {
        return "{tradeNo: " + tradeNo + "}";
    }
}

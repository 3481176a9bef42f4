package me.ele.epay.impl.cashier.params;

import androidx.annotation.NonNull;

import me.ele.epay.impl.params.CashierOutcome;

/**
 * The outcome that LauncherImpl routes to the query feature (PrePaymentFeature): a response whose
 * pay result is already final, so no third-party payment runs and only the result flag is read.
 */
public class QueryFeatureParams implements CashierOutcome {

    /**
     * true when the response already reports the payment as succeeded.
     */
    public boolean result;

    /**
     * The flag alone decides the outcome, so every instance is usable.
     */
    @Override
    public boolean available() {
        return true;
    }

    @NonNull
    @Override
    public String toString() {
        return "{result: " + result + "}";
    }
}

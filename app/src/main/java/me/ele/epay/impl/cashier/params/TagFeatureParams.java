package me.ele.epay.impl.cashier.params;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.epay.impl.params.CashierOutcome;

/**
 * The outcome that LauncherImpl routes to the tag feature (NoticePaymentFeature): a response that
 * only carries a notice for the user instead of a payment to run.
 */
public class TagFeatureParams implements CashierOutcome {

    /**
     * The text shown to the user.
     */
    @Nullable
    public String message;

    /**
     * Usable only when there is a notice to show.
     */
    @Override
    public boolean available() {
        return !TextUtils.isEmpty(message);
    }

    @NonNull
    @Override
    public String toString() {
        return "{message: " + message + "}";
    }
}

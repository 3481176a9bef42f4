package me.ele.epay.impl.params;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

import me.ele.epay.impl.cashier.ResponseSource;

/**
 * Reads a {@link CashierOutcome} from a cashier response; null when the response lacks it.
 */
public interface Parser {

    @Nullable
    CashierOutcome parse2(@NonNull ResponseSource context, @NonNull JSONObject json);
}

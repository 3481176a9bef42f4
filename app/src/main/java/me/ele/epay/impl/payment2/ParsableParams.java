/*
 * Sets the contract for payment parameter types: each reports availability and pairs with a Parser
 * that builds it from a response type and JSON, or returns null.
 */
package me.ele.epay.impl.payment2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

import me.ele.epay.provider.Availability;
import me.ele.epay.impl.cashier.ResponseType;

public interface ParsableParams extends Availability {

    @SuppressWarnings("WeakerAccess")
    interface Parser<T extends ParsableParams> {

        @SuppressWarnings("unused")
        @Nullable
        T parse(@NonNull ResponseType responseType, @NonNull JSONObject json);
    }
}

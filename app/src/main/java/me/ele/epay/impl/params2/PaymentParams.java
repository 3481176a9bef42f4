/*
 * Common type for parsed payment parameters. Each implementation supplies a nested
 * PaymentParamsParser that builds it from a response type and JSON, or returns null.
 */
package me.ele.epay.impl.params2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

import me.ele.epay.mtop.model.Validatable;
import me.ele.epay.impl.cashier.ResponseType;

public interface PaymentParams extends Validatable {

    interface PaymentParamsParser<T extends PaymentParams> {
        @Nullable
        T parse(@NonNull ResponseType context, @NonNull JSONObject json);
    }
}

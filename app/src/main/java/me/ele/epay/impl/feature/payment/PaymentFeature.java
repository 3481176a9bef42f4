/*
 * Entry points that start a cashier payment from an Activity: one returns a String, the other is
 * asynchronous, and both report through a CashierCallback. CashierFeatures supplies LauncherImpl
 * as the implementation.
 */
package me.ele.epay.impl.feature.payment;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

import me.ele.epay.api.CashierCallback;

public interface PaymentFeature {

    String startPay(@NonNull Activity activity, @NonNull String type, @NonNull CashierCallback callback,
                    @Nullable JSONObject orderInfo, @NonNull String version, @NonNull String arguments);

    void startPayAsync(@NonNull Activity activity, @NonNull String type, @NonNull CashierCallback callback,
                       @Nullable JSONObject params);
}

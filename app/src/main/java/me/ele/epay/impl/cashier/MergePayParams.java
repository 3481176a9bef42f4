/*
 * Holds the "params" value read from a DataSource in an immutable holder that reports itself
 * available. Because the constructor is private, fromScheme is the only way to build one. It
 * returns null and logs a warning when the value is missing or empty.
 */
package me.ele.epay.impl.cashier;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.epay.impl.helper.LogUtils2;
import me.ele.epay.provider.Availability;
import me.ele.data.DataSource;

public final class MergePayParams implements Availability {

    private static final String paramsKey = "params";

    @NonNull
    public final String params;

    private MergePayParams(@NonNull String params) {
        this.params = params;
    }

    @Override
    public boolean available() {
        // This always holds for instances built by fromScheme, since it rejects empty values.
        return !TextUtils.isEmpty(params);
    }

    @Nullable
    public static MergePayParams fromScheme(@NonNull DataSource request) {
        final String params = request.getParam(paramsKey);
        // TextUtils.isEmpty treats both null and "" as empty, so a missing key also yields null.
        if (TextUtils.isEmpty(params)) {
            logWarn("---[fromScheme]---params-is-empty---");
            return null;
        }
        
        return new MergePayParams(params);
    }

    private static final String TAG = "MergePayParams";
    private static final boolean enabled = true;

    private static void logInfo(@NonNull String text) {
        LogUtils2.info(TAG, text);
    }

    private static void logWarn(@NonNull String text) {
        LogUtils2.warn(TAG, text);
    }
}

/*
 * Declares page building. The overloads may take a BuildScope and report completion through a
 * Boolean ValueCallback or a CheckoutCallback, or take a nullable DataRequester.
 */
package me.ele.echeckout.ultronage.base;

import android.webkit.ValueCallback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface PageBuilder {

    void build();

    void build(@NonNull BuildScope scope, ValueCallback<Boolean> callback);

    void build(CheckoutCallback callback);

    void build(@NonNull BuildScope scope, CheckoutCallback callback);

    void build(@NonNull BuildScope scope, @Nullable DataRequester requester);

    void renderDelayTaskAtNow();

}

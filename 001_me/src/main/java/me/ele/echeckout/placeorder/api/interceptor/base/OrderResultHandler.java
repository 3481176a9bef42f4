/*
 * Only getBuildRequest must be implemented. Every other hook is a no-op or reports false unless a
 * subclass overrides it, so a subclass can pick just the outcomes it cares about.
 */
package me.ele.echeckout.placeorder.api.interceptor.base;

import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import com.taobao.android.ultron.common.model.IDMComponent;

import me.ele.echeckout.placeorder.api.OrderBuildRequest;
import me.ele.echeckout.placeorder.api.model.ExtraParams;
import me.ele.echeckout.placeorder.api.model.OrderError;
import me.ele.echeckout.ultronage.base.PromotionsData;

/**
 * Supplies the build request and handles the results of the build, adjust and create calls.
 */
public abstract class OrderResultHandler {

    public abstract OrderBuildRequest getBuildRequest();

    /**
     * Defaults to false, the same value the async create hook delivers by default.
     */
    public boolean handleAdjustError(@NonNull OrderError error) {
        return false;
    }

    public void handleAdjustSuccess(@NonNull ExtraParams extraParams) {
    }

    public boolean handleBuildError(@NonNull PromotionsData promoData, @NonNull OrderError error) {
        return false;
    }

    public void handleBuildSuccess(@NonNull ExtraParams extraParams) {
    }

    public boolean handleCreateError(@NonNull OrderError error) {
        return false;
    }

    public void handleCreateSuccess(@NonNull ExtraParams extraParams) {
    }

    /**
     * Asynchronous counterpart of handleCreateError. The default answers false through the
     * callback immediately, so an override must invoke resultCallback itself because nothing else
     * here does.
     */
    public void handleCreateErrorAsync(@NonNull OrderError error, @NonNull ValueCallback<Boolean> resultCallback) {
        resultCallback.onReceiveValue(false);
    }

    public void onAdjust(String extras, IDMComponent previousAdjustModule) {
    }

    public void onAdjustError(@NonNull String jsonResponse, @NonNull OrderError error) {

    }

    public void onAdjustSuccess(@NonNull String jsonResponse, @NonNull ExtraParams extraParams) {
    }

    public boolean usePreloadBuildRequest() {
        return false;
    }

}

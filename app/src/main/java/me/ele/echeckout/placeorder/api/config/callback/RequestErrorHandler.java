/*
 * Error and success hooks for the build, adjust and create requests. The boolean handlers return
 * false by default, meaning the error was not handled here; only getBuildRequest must be
 * implemented.
 */
package me.ele.echeckout.placeorder.api.config.callback;

import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import me.ele.echeckout.placeorder.api.PlaceOrderBuildRequest;
import me.ele.echeckout.placeorder.api.model.JsonDataHolder;
import me.ele.echeckout.placeorder.api.model.OrderContextBundle;
import me.ele.echeckout.ultronage.base.UpdateScope;

public abstract class RequestErrorHandler {

    /**
     * 构建Request的接口
     */
    public abstract PlaceOrderBuildRequest getBuildRequest();

    /**
     * 调价接口发生错误，只处理可以确定的错误，不可以确定的返回false。
     */
    public boolean handleAdjustError(@NonNull OrderContextBundle contextBundle) {
        // Returning true claims the error; the default leaves every adjust error unhandled.
        return false;
    }

    /**
     * 构建接口发生错误，只处理可以确定的错误，不可以确定的返回false。
     */
    public boolean handleBuildError(@NonNull UpdateScope updateScope, @NonNull OrderContextBundle contextBundle) {
        // Default leaves build errors unhandled.
        return false;
    }

    /**
     * 创单接口发生错误，只处理可以确定的错误，不可以确定的返回false。
     */
    public boolean handleCreateError(@NonNull OrderContextBundle contextBundle) {
        // Default leaves create errors unhandled.
        return false;
    }

    /**
     * 异步创单，当创单失败时，开发者自行处理
     */
    public void handleCreateErrorAsync(@NonNull OrderContextBundle contextBundle, @NonNull ValueCallback<Boolean> completeCallback) {
        // Default completes at once, passing false to the callback on the caller's thread; an
        // override must call the callback itself.
        completeCallback.onReceiveValue(false);
    }

    /**
     * 创单成功的反馈
     */
    public void handleCreateSuccess(@NonNull JsonDataHolder dataHolder) {
    }

    /**
     * 是否使用预加载的构建请求
     *
     * @return 返回true，使用预加载数据
     */
    public boolean usePreloadBuildRequest() {
        // Default does not use preloaded build data.
        return false;
    }
}

/*
 * Optional hooks around order creation and payment; every method has a default that leaves the
 * flow unchanged, so subclasses override only what they need.
 */
package me.ele.echeckout.placeorder.api.config.callback;

import android.app.Activity;

import androidx.annotation.NonNull;

import me.ele.echeckout.placeorder.api.model.DataModelHolder;

public abstract class OrderInterceptor {

    /**
     * 创单拦截，在请求创单前拦截，拦截后由{@link Runnable}继续执行
     */
    public void onInterceptMakeOrder(@NonNull DataModelHolder modelHolder, @NonNull Runnable intercept) {
        // Default continues at once on the caller's thread; an override that never runs the
        // Runnable stops the flow there.
        intercept.run();
    }

    /**
     * 支付返回的url，可以修改。
     */
    public String customizeBackUrl(String payBackUrl) {
        // Default returns the URL unchanged, including null.
        return payBackUrl;
    }

    /**
     * 支付未付款url，可以修改。
     */
    public String customizeUnSuccessUrl(String payBackUrl) {
        // Default also passes the URL through as is.
        return payBackUrl;
    }

    /**
     * 支付完成回调。
     */
    public void handlePayFinish(Activity activity) {
    }
}

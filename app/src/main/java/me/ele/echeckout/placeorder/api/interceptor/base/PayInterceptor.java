/*
 * Abstract pay hooks whose defaults pass their input through or do nothing, so subclasses override
 * only the steps they change.
 */
package me.ele.echeckout.placeorder.api.interceptor.base;

import android.app.Activity;

import androidx.annotation.NonNull;

import me.ele.echeckout.placeorder.api.model.DataModelHolder;

public abstract class PayInterceptor {

    /**
     * An override that never calls makeOrderAction stops the order from being made.
     */
    public void onInterceptMakeOrder(@NonNull DataModelHolder context, @NonNull Runnable makeOrderAction) {
        makeOrderAction.run();
    }

    public String customizeBackUrl(String url) {
        return url;
    }

    public String customizeUnSuccessUrl(String successUrl) {
        return successUrl;
    }

    public void handlePayFinish(Activity activity){

    }

    public boolean needAutoValid(){
        return false;
    }
}

/*
 * Hosts a brand ad by owning a SingleAdLoader and acting as its callback. The loader is created
 * and bound in init and bound again on every attach. refresh asks it for data, and destroy on
 * detach releases it. Successful content goes through onSuccess to updateView, which ignores null
 * and otherwise clears the current mist item and removes all child views.
 */
package me.ele.o2oads.mist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class MistBrandHostView extends FrameLayout implements AdsDataSource.AdsCallback<JSONObject> {

    private static transient IpChange $ipChange;

    public static String DEFAULT_TEMPLATE_NAME = "ele_brand_shop_mixed_v2.mist";

    /**
     * Created once per view and kept for the view's lifetime. Detach destroys it, but the same
     * object is reused on the next attach.
     */
    private AdsDataSource provider;

    public MistBrandHostView(@NonNull Context context) {
        super(context);
        init();
    }

    public MistBrandHostView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    protected void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63844")) {
            ipChange.ipc$dispatch("63844", new Object[]{this});
            return;
        }

        if (provider == null) {
            // The loader key includes this instance's hashCode, which separates it from keys made
            // by other host instances.
            provider = new SingleAdLoader("ele_home_brand_ad_" + this.hashCode());

        }
        provider.setCallback(this);
    }

    @Override
    protected void onAttachedToWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63851")) {
            ipChange.ipc$dispatch("63851", new Object[]{this});
            return;
        }

        super.onAttachedToWindow();
        // Rebinds this view as the callback on every attach, pairing with the destroy() call made
        // on detach.
        provider.setCallback(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63855")) {
            ipChange.ipc$dispatch("63855", new Object[]{this});
            return;
        }

        super.onDetachedFromWindow();
        // The provider is released whenever the view leaves the window. A later attach reuses the
        // same provider object.
        destroy();
    }

    public void refresh() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63870")) {
            ipChange.ipc$dispatch("63870", new Object[]{this});
            return;
        }

        // "wa" is passed unchanged as the request argument. The result arrives through onSuccess
        // or onError.
        provider.onRequested("wa");
    }

    public void destroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63842")) {
            ipChange.ipc$dispatch("63842", new Object[]{this});
            return;
        }

        provider.destroy();
    }

    protected void updateView(JSONObject content) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63873")) {
            ipChange.ipc$dispatch("63873", new Object[]{this, content});
            return;
        }

        // Null content leaves the current children in place. Non-null content clears the mist item
        // before removing all child views.
        if (content == null) {
            return;
        }
        clearMistItem();
        removeAllViews();
    }

    @Override
    public void onSuccess(JSONObject content) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63865")) {
            ipChange.ipc$dispatch("63865", new Object[]{this, content});
            return;
        }

        updateView(content);
    }

    protected void clearMistItem() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63833")) {
            ipChange.ipc$dispatch("63833", new Object[]{this});
        }
    }

    @Override
    public void onError(Throwable throwable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63860")) {
            ipChange.ipc$dispatch("63860", new Object[]{this, throwable});
        }
    }
}

/*
 * Hosts a Weex page inside this frame by attaching a page fragment through the surrounding
 * FragmentActivity, passing this view's id as the fragment's container id. loadPage registers the
 * EJsBridge module with a factory that has no container, creates the fragment for the url, and
 * installs a render listener. That listener logs render exceptions and reports them through the
 * optional ErrorCallback.
 */
package me.ele.component.aliweex;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.aliweex.bundle.WeexPageFragment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXException;

import me.ele.ContextUtils;
import me.ele.component.ScrollObservable;
import me.ele.component.weex.extend.JsBridgeModuleFactory;

public class AliweexLayout extends FrameLayout implements ScrollObservable {
    private WeexPageFragment weexFragment;
    private ErrorCallback callback;

    public AliweexLayout(Context context) {
        this(context, null);
    }

    public AliweexLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AliweexLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void loadPage(String url) {
        final Activity activity = ContextUtils.getActivity(this);
        // The fragment can only be created through a FragmentActivity, so any other host fails
        // fast here.
        if (!(activity instanceof FragmentActivity)) {
            throw new RuntimeException("Please attached to FragmentActivity!");
        }

        JsBridgeModuleFactory jsBridge = new JsBridgeModuleFactory(null);
        try {
            WXSDKEngine.registerModuleWithFactory("EJsBridge", jsBridge, true);
        } catch (WXException e) {
            // A failed registration is only printed; the page still loads.
            e.printStackTrace();
        }

        weexFragment = (WeexPageFragment) WeexPageFragment.newInstanceWithUrl((FragmentActivity) activity,
                WeexPageFragment.class, url, url, this.getId());
        weexFragment.setRenderListener(new WeexPageFragment.WXRenderListenerAdapter() {
            @Override
            public void onViewCreated(WXSDKInstance instance, View view) {
                super.onViewCreated(instance, view);
            }

            @Override
            public void onException(WXSDKInstance instance, boolean tryNext, String errCode, String msg) {
                super.onException(instance, tryNext, errCode, msg);
                Log.e("weex-error", "onException: ", new Exception(msg));

                // The callback is read when the error arrives, so setCallback may run before or
                // after loadPage; without one the error is only logged.
                if (callback != null) {
                    callback.onError();
                }
            }
        });
    }

    public void setCallback(ErrorCallback callback) {
        this.callback = callback;
    }

    public interface ErrorCallback {
        void onError();
    }

    /**
     * Scroll callbacks are accepted but ignored in this layout.
     */
    @Override
    public void setScrollChangedCallback(ScrollObservable.OnScrollChangedCallback scrollChangedCallback) {
    }
}

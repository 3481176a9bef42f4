/*
 * Wraps an EIMMsgCallback so that a message click whose content carries a "url" entry is first
 * offered to the EIMRouterHandler taken from EIMServiceProvider at construction. Only when the
 * router does not take the url is the click passed on to the wrapped callback, which setCallback
 * can replace later.
 */
package me.ele.im.uikit.service.proxy;

import android.content.Context;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import me.ele.im.uikit.EIMServiceProvider;
import me.ele.im.uikit.message.callback.EIMMsgCallback;
import me.ele.im.uikit.service.router.EIMRouterHandler;

public class EIMMsgCallbackProxy implements EIMMsgCallback {
    private static transient IpChange $ipChange;

    private EIMMsgCallback mCallback;

    private EIMRouterHandler mRouterHandler;

    public EIMMsgCallbackProxy(EIMMsgCallback callback) {
        this.mCallback = callback;
        this.mRouterHandler = EIMServiceProvider.getInstance().getEIMRouter();
    }

    @Override
    public void onMsgClick(Context context, int msgType, Map<String, String> content) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18030")) {
            change.ipc$dispatch("18030", new Object[]{this, context, msgType, content});
            return;
        }
        boolean interceptor = false;
        // With no router, no content map or an empty "url", interceptor stays false and the click
        // falls through.
        if (mRouterHandler != null && content != null) {
            String schemeUrl = content.get("url");
            if (!TextUtils.isEmpty(schemeUrl)) {
                interceptor = mRouterHandler.route(context, schemeUrl);
            }
        }
        // A true from route consumes the click; a null mCallback drops the click without any
        // effect.
        if (!interceptor) {
            if (mCallback != null) {
                mCallback.onMsgClick(context, msgType, content);
            }
        }
    }

    public void setCallback(EIMMsgCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18038")) {
            change.ipc$dispatch("18038", new Object[]{this, callback});
            return;
        }
        this.mCallback = callback;
    }
}

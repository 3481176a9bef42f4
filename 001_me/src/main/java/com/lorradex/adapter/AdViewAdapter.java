/*
 * Exposes an AdProvider through the AdViewBase interface, forwarding each query and view-binding
 * call to it. Every method checks the provider for null first and then returns null, 0 or false,
 * or does nothing. Ad info and sessions are returned as new AdInfoAdapter and AdSessionAdapter
 * wrappers, so the provider holds the state and each call to getAdInfo or createSession gives a
 * fresh object.
 */
package com.lorradex.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.lorradex.action.ActionHandler;
import com.lorradex.ad.AdInfoBase;
import com.lorradex.ad.AdSessionBase;
import com.lorradex.ad.AdViewBase;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.bridge5.ListActionBridge;
import com.lorradex.bridge5.ListenerBridge;
import com.lorradex.callback.AnimationSource;
import com.lorradex.ip.AdProvider;
import com.lorradex.spec.AnimationConfig;

import java.util.List;
import java.util.Map;

@VersionInfo(value = {0, 1, 1277, 23})
public class AdViewAdapter extends AdViewBase {

    // Public and reassignable; each method reads it when called, so replacing it redirects all
    // later calls.
    public AdProvider adapter;

    public AdViewAdapter(AdProvider adapter) {
        this.adapter = adapter;
    }

    @Override
    public String getCallback() {
        if (adapter != null) {
            return adapter.getCallback();
        }
        return null;
    }

    @Override
    public String getCallbackName() {
        if (adapter != null) {
            return adapter.getCallback();
        }
        return null;
    }

    @Override
    public String getRequestId() {
        if (adapter != null) {
            return adapter.getRequestId();
        }
        return null;
    }

    @Override
    public String getAlias() {
        if (adapter != null) {
            return adapter.getAlias();
        }
        return null;
    }

    @Override
    public String getPrivilegeId() {
        if (adapter != null) {
            return adapter.getPrivilegeId();
        }
        return null;
    }

    // Without a provider the price is 0, and getPlatform and getType likewise report 0, so 0
    // doubles as the no-provider value.
    @Override
    public double getPrice() {
        if (adapter != null) {
            return adapter.getPrice();
        }
        return 0;
    }

    @Override
    public List<String> getTemplate() {
        if (adapter != null) {
            return adapter.getTemplate();
        }
        return null;
    }

    @Override
    public String getWeight() {
        if (adapter != null) {
            return adapter.getWeight();
        }
        return null;
    }

    @Override
    public int getPlatform() {
        if (adapter != null) {
            return adapter.getPlatform();
        }
        return 0;
    }

    @Override
    public int getType() {
        if (adapter != null) {
            return adapter.getType();
        }
        return 0;
    }

    @Override
    public void registerViews(Activity context, ViewGroup container, List<View> clickables, List<View> creativeViews, List<View> closeViews, AnimationSource spec) {
        if (adapter != null) {
            adapter.registerViews(context, container, clickables, creativeViews, closeViews, AnimationConfig.fromSource(spec));
        }
    }

    @Override
    public AdInfoBase getAdInfo() {
        // getAnimationSpec is called once for the null check and again for the wrapper, so a null
        // spec yields null here instead of an AdInfoAdapter that would answer every getter with
        // defaults.
        if (adapter != null && adapter.getAnimationSpec() != null) {
            return new AdInfoAdapter(adapter.getAnimationSpec());
        }
        return null;
    }

    @Override
    public boolean isReady() {
        if (adapter != null) {
            return adapter.isReady();
        }
        return false;
    }

    @Override
    public AdSessionBase createSession(Activity context) {
        // Passing null params makes AdSessionAdapter use the createNativeAd overload without a
        // map.
        if (context != null && adapter != null) {
            return new AdSessionAdapter(context, null, adapter);
        }
        return null;
    }

    @Override
    public AdSessionBase createSession(Activity context, Map<String, Object> params) {
        // Unlike the single-argument form, a null params map returns no session at all rather than
        // falling back to the overload without params.
        if (context == null || params == null) {
            return null;
        }
        if (adapter != null) {
            return new AdSessionAdapter(context, params, adapter);
        }
        return null;
    }

    @Override
    public void setActionHandler(Activity context, final ActionHandler handler) {
        if (adapter != null) {
            adapter.setActionHandler(context, handler);
        }
    }

    @Override
    public void bindDialog(Dialog context, Integer[] ids) {
        if (adapter != null) {
            adapter.bindDialog(context, ids);
        }
    }

    @Override
    public ListenerBridge getListenerBridge(Activity context) {
        if (adapter != null) {
            return adapter.getListenerBridge(context);
        }
        return null;
    }

    @Override
    public ListenerBridge getListenerBridge(Dialog context, Integer[] ids) {
        if (adapter != null) {
            return adapter.getListenerBridge(context, ids);
        }
        return null;
    }

    @Override
    public ListActionBridge getListActionBridge() {
        if (adapter != null) {
            return adapter.getListActionBridge();
        }
        return null;
    }
}

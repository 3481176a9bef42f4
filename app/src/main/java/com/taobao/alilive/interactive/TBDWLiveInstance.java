/*
 * Hosts the interactive overlays of a live session for one activity. createComponent picks a URL
 * entry from an incoming interactive object, builds a Weex or H5 component for its type, gives it
 * the object's data and starts its rendering, reporting failures through the shared render
 * listener. Each component it builds is kept in one list, which resume, pause and destroy walk to
 * pass on the host's lifecycle calls. The static block registers the bridge plugin, and the Weex
 * module when Weex is supported, once when the class is initialized, and reports the outcome to
 * the app monitor.
 */
package com.taobao.alilive.interactive;

import android.app.Activity;
import android.content.Intent;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.alilive.interactive.component.DWComponent;
import com.taobao.alilive.interactive.component.IDWLiveRenderListener;
import com.taobao.alilive.interactive.component.ILifecycle;
import com.taobao.alilive.interactive.component.h5.DWH5Component;
import com.taobao.alilive.interactive.component.h5.TBDWInteractiveApiPlugin;
import com.taobao.alilive.interactive.component.weex.DWWXComponent;
import com.taobao.alilive.interactive.component.weex.TaoLiveInstanceModule;
import com.taobao.gardelix.interactive.protocol.DWInteractiveObject;
import com.taobao.gardelix.interactive.protocol.DWInteractiveUrl;
import com.taobao.gardelix.interactive.utils.DWConstant;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;

import java.util.ArrayList;

import org.json.JSONException;

public class TBDWLiveInstance implements ILifecycle {
    /**
     * When this is set and supports a method's id string, that method hands its arguments to it
     * and returns without running its own body.
     */
    private static transient IpChange $ipChange;

    private Activity mContext;

    /**
     * Created lazily by the first createComponent call that finds a URL entry, so it stays null
     * until then; the lifecycle methods check for null.
     */
    private ArrayList<DWComponent> mDWComponents;

    private IDWLiveRenderListener mIDWLiveRenderListener;

    public TBDWLiveInstance(Activity activity, IDWLiveRenderListener renderListener) {
        mContext = activity;
        mIDWLiveRenderListener = renderListener;
    }

    /**
     * msg is used as the message id: it is written into jsData as msgId and also set on the
     * component.
     */
    public void createComponent(String msg, DWInteractiveObject interactiveObject) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"142132")) {
            ipChange.ipc$dispatch("142132", new Object[]{this, msg, interactiveObject});
            return;
        }
        // A null object is reported to the listener, when one is present, and nothing is built.
        if (interactiveObject == null) {
            if (mIDWLiveRenderListener != null) {
                mIDWLiveRenderListener.onRenderError("interactiveObject is null");
            }
            return;
        }

        // With no urlMap nothing is built and no error is reported.
        if (interactiveObject.urlMap != null) {
            // The entry for the current biz code wins, and the "default" key is the fallback, so a
            // map holding only "default" still renders.
            DWInteractiveUrl url = interactiveObject.urlMap.get(TBDWInteractiveCenter.getBizCode());
            if (url == null) {
                url = interactiveObject.urlMap.get("default");
            }

            DWComponent component = null;
            if (url != null) {
                if (DWConstant.WEEX.equals(url.type)) {
                    component = new DWWXComponent(mContext);
                } else if (DWConstant.LIVE_H5.equals(url.type)) {
                    String domain = url.urlV2;
                    if (!TextUtils.isEmpty(domain)) {
                        Intent intent = new Intent("com.alibaba.poplayer.PopLayer.action.POP");
                        intent.putExtra("event", domain);
                        intent.putExtra("param", domain);
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                    }
                } else if (DWConstant.H5.equals(url.type)) {
                    component = new DWH5Component(mContext);
                }
                if (mDWComponents == null) {
                    mDWComponents = new ArrayList<>();
                }
                if (component != null) {
                    mDWComponents.add(component);
                }
            }

            if (component != null) {
                if (interactiveObject.jsData != null) {
                    try {
                        // Added before setData so the component receives the id in its data; a
                        // JSONException is only printed and rendering goes on.
                        interactiveObject.jsData.put("msgId", msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The listener, URL, data, tracking params and id are all set before renderView
                // starts rendering with them.
                component.setIDWLiveRenderListener(mIDWLiveRenderListener);
                component.setInteractiveUrl(url);
                component.setData(interactiveObject.jsData);
                component.setUTParams(interactiveObject.utParams);
                component.setMsgId(msg);
                component.renderView();
            } else {
                // Reached when no URL entry matched or when its type produced no component.
                if (mIDWLiveRenderListener != null) {
                    mIDWLiveRenderListener.onRenderError("render error");
                }
            }
        }
    }

    @Override
    public void resume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"142181")) {
            ipChange.ipc$dispatch("142181", new Object[]{this});
            return;
        }
        if (mDWComponents != null) {
            for (DWComponent dwComponent : mDWComponents) {
                dwComponent.resume();
            }
        }
    }

    @Override
    public void pause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"142165")) {
            ipChange.ipc$dispatch("142165", new Object[]{this});
            return;
        }
        if (mDWComponents != null) {
            for (DWComponent dwComponent : mDWComponents) {
                dwComponent.pause();
            }
        }
    }

    @Override
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"142152")) {
            ipChange.ipc$dispatch("142152", new Object[]{this});
            return;
        }
        if (mDWComponents != null) {
            for (DWComponent dwComponent : mDWComponents) {
                dwComponent.destroy();
            }
            // Cleared after destroying, so later resume or pause calls skip the destroyed
            // components and new ones can be added.
            mDWComponents.clear();
        }
    }

    static {
        ReportUtil.addClassCallTime(-677462937);
        ReportUtil.addClassCallTime(1261995928);
        // Only a WXException is turned into a failure report; any other exception escapes the
        // class initializer.
        try {
            WVPluginManager.registerPlugin("TaoLiveInteractVideoWVPlugin", TBDWInteractiveApiPlugin.class,true);
            if (WXEnvironment.isSupport()) {
                WXSDKEngine.registerModule("taoliveinstance", TaoLiveInstanceModule.class);
            }
            TLiveAdapter.getInstance().getAppMonitor().commitSuccess("taolive", "environment_init_success", null);
        } catch (WXException e) {
            TLiveAdapter.getInstance().getAppMonitor().commitFail("taolive", "environment_init_fail", null, e.getMessage());
        }
    }
}

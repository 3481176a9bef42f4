/*
 * Wraps a live-room Weex page behind one object that callers create with a Context, configure and
 * then render. The constructor builds a TBLiveWeexContainer and passes itself to it, and that
 * container creates the TBLiveWeexInstance that does the rendering. Most calls here forward to
 * that container. The one piece of shared state is mUtParams: every render merges its parameters
 * into it, and the container and Weex instance read the same map back through getUtParams.
 * Listeners and width or height should be set before render, because the container ignores render
 * without a render listener and applies the size only when the Weex view is created.
 */
package com.taobao.taolive.room.ui.weex;

import android.content.Context;
import android.view.KeyEvent;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.evocation.AppLink;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.room.mediaplatform.container.weex.TBLiveWeexModule;
import com.taobao.taolive.room.mediaplatform.container.weex.WeexContainer;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.HashMap;
import java.util.Map;

public class TBLiveDynamicInstance {
    /**
     * When this static field holds an IpChange, every method below passes its call to ipc$dispatch
     * and skips its own body; the call is identified by a signature string and carries this as the
     * first argument. While the field is null, the normal body runs.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Created once in the constructor and never reassigned in this class, so the null checks in
     * some methods below never fail here.
     */
    private TBLiveWeexContainer mRootContainer;

    /**
     * Accumulates the parameters of every render call, and a repeated key overwrites its earlier
     * value. It is never cleared here, and getUtParams hands out this same map rather than a copy.
     */
    private Map<String, String> mUtParams;
    private Context mContext;

    static {
        ReportUtil.addClassCallTime(554555719);
        // Register the live-room Weex module and component, tracking whether it succeeded
        try {
            // Runs once, when the class is first loaded. A WXException is caught, so a failed
            // registration is only tracked with isSuccess "false" and the class still loads.
            WXSDKEngine.registerModule("tblive", TBLiveWeexModule.class);
            WXSDKEngine.registerComponent("push", TBLiveComponent.class);
            HashMap hashMap = new HashMap();
            hashMap.put("isSuccess", "true");
            TrackUtils.trackBtnWithExtras("registerModule", hashMap);
        } catch (WXException e) {
            e.printStackTrace();
            HashMap hashMap2 = new HashMap();
            hashMap2.put("isSuccess", "false");
            TrackUtils.trackBtnWithExtras("registerModule", hashMap2);
        }
        try {
            // Any Throwable from this registration is swallowed, because an exception escaping a
            // static initializer would leave the class unusable.
            AppLink.registerWXModule();
        } catch (Throwable th) {
        }
    }

    public TBLiveDynamicInstance(Context context) {
        TLiveAdapter.getInstance().getTLogAdapter().logd("TBLiveDynamicInstance", "TBLiveDynamicInstance init");
        this.mContext = context;
        this.mUtParams = new HashMap();
        // The container receives this object so that it can read mUtParams back through
        // getUtParams.
        this.mRootContainer = new TBLiveWeexContainer(this.mContext, this);
    }

    /**
     * The delegate is only stored by the container; it is consulted later, when the Weex view is
     * created, rendered or fails.
     */
    public void setWXAnalyzerDelegate(TLiveWXAnalyzerDelegate tLiveWXAnalyzerDelegate) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            TBLiveWeexContainer tBLiveWeexContainer = this.mRootContainer;
            if (tBLiveWeexContainer != null) {
                tBLiveWeexContainer.setWXAnalyzerDelegate(tLiveWXAnalyzerDelegate);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("setWXAnalyzerDelegate.(Lcom/taobao/taolive/room/ui/weex/TLiveWXAnalyzerDelegate;)V", new Object[]{this, tLiveWXAnalyzerDelegate});
    }

    public void setWeexContainer(WeexContainer weexContainer) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mRootContainer.setWeexContainer(weexContainer);
        } else {
            ipChange.ipc$dispatch("setWeexContainer.(Lcom/taobao/taolive/room/mediaplatform/container/weex/WeexContainer;)V", new Object[]{this, weexContainer});
        }
    }

    public void setRenderListener(ITBLiveRenderListener iTBLiveRenderListener) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mRootContainer.setRenderListener(iTBLiveRenderListener);
        } else {
            ipChange.ipc$dispatch("setRenderListener.(Lcom/taobao/taolive/room/ui/weex/ITBLiveRenderListener;)V", new Object[]{this, iTBLiveRenderListener});
        }
    }

    public void setTemplateRenderListener(ITBLiveWXTemplateRenderListener iTBLiveWXTemplateRenderListener) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mRootContainer.setTemplateRenderListener(iTBLiveWXTemplateRenderListener);
        } else {
            ipChange.ipc$dispatch("setTemplateRenderListener.(Lcom/taobao/taolive/room/ui/weex/ITBLiveWXTemplateRenderListener;)V", new Object[]{this, iTBLiveWXTemplateRenderListener});
        }
    }

    public Map<String, String> getUtParams() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.mUtParams : (Map) ipChange.ipc$dispatch("getUtParams.()Ljava/util/Map;", new Object[]{this});
    }

    /**
     * Only stored by the container and applied when the Weex view is created; a value of zero or
     * less ends up as -1, which fills the parent.
     */
    public void setWidth(int i) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mRootContainer.setWidth(i);
        } else {
            ipChange.ipc$dispatch("setWidth.(I)V", new Object[]{this, new Integer(i)});
        }
    }

    public void setHeight(int i) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mRootContainer.setHeight(i);
        } else {
            ipChange.ipc$dispatch("setHeight.(I)V", new Object[]{this, new Integer(i)});
        }
    }

    /**
     * The parameters are merged before delegating, so getUtParams already sees them while
     * rendering starts. They are merged even when the container then ignores the call because no
     * render listener is set or the URL is empty.
     */
    public void render(String str, Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (map != null) {
                this.mUtParams.putAll(map);
            }
            this.mRootContainer.render(str, map);
            return;
        }
        ipChange.ipc$dispatch("render.(Ljava/lang/String;Ljava/util/Map;)V", new Object[]{this, str, map});
    }

    /**
     * Same merge as render, but the container uses the caller's strategy and does not rewrite URLs
     * that start with "//".
     */
    public void renderWithConfig(String str, Map<String, String> map, WXRenderStrategy wXRenderStrategy) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (map != null) {
                this.mUtParams.putAll(map);
            }
            this.mRootContainer.renderWithConfig(str, map, wXRenderStrategy);
            return;
        }
        ipChange.ipc$dispatch("renderWithConfig.(Ljava/lang/String;Ljava/util/Map;Lcom/taobao/weex/common/WXRenderStrategy;)V", new Object[]{this, str, map, wXRenderStrategy});
    }

    /**
     * The map may be null, as onVisible and onInvisible pass it.
     */
    public void fireGlobalEvent(String str, Map<String, Object> map) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            TBLiveWeexContainer tBLiveWeexContainer = this.mRootContainer;
            if (tBLiveWeexContainer != null) {
                tBLiveWeexContainer.fireGlobalEvent(str, map);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("fireGlobalEvent.(Ljava/lang/String;Ljava/util/Map;)V", new Object[]{this, str, map});
    }

    /**
     * Releases the Weex instance inside the container, while this object keeps its container
     * reference and its UT parameters.
     */
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            TBLiveWeexContainer tBLiveWeexContainer = this.mRootContainer;
            if (tBLiveWeexContainer != null) {
                tBLiveWeexContainer.destroy();
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("destroy.()V", new Object[]{this});
    }

    public void onVisible() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The replace turns the name into "TBLiveWeex.Event.container.show" before it is sent
            // as a global event with no payload.
            fireGlobalEvent("TBLiveWVPlugin.Event.container.show".replace("TBLiveWVPlugin", "TBLiveWeex"), null);
        } else {
            ipChange.ipc$dispatch("onVisible.()V", new Object[]{this});
        }
    }

    public void onInvisible() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Sent as "TBLiveWeex.Event.container.hide" after the replace, again with no payload.
            fireGlobalEvent("TBLiveWVPlugin.Event.container.hide".replace("TBLiveWVPlugin", "TBLiveWeex"), null);
        } else {
            ipChange.ipc$dispatch("onInvisible.()V", new Object[]{this});
        }
    }

    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        IpChange ipChange = $ipChange;
        // The result comes from TBLiveWeexInstance.onKeyDown, which returns false unless its call
        // is dispatched, so key events are not consumed by default.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.mRootContainer.onKeyDown(i, keyEvent) : ((Boolean) ipChange.ipc$dispatch("onKeyDown.(ILandroid/view/KeyEvent;)Z", new Object[]{this, new Integer(i), keyEvent})).booleanValue();
    }
}

/*
 * Subclasses WXSDKInstance for one live-room page and keeps two references. The first is a
 * back-reference to the TBLiveWeexContainer that created it, used to reach the shared UT
 * parameters. The second is a WeexContainer supplied from outside, which is null until
 * setWeexContainer is called. onKeyDown returns false by default, and destroy defers to
 * WXSDKInstance. ipc$super together with super$destroy lets a dispatched destroy still reach the
 * superclass implementation.
 */
package com.taobao.taolive.room.ui.weex;

import android.content.Context;
import android.view.KeyEvent;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.room.mediaplatform.container.weex.WeexContainer;
import com.taobao.weex.WXSDKInstance;

import java.util.Map;

public class TBLiveWeexInstance extends WXSDKInstance {
    public static transient volatile IpChange $ipChange;
    private WeexContainer mWeexContainer;
    /**
     * Set in the constructor and never reassigned in this class.
     */
    private TBLiveWeexContainer mTBLiveWeexContainer;

    static {
        ReportUtil.addClassCallTime(517755203);
    }

    public TBLiveWeexInstance(Context context, TBLiveWeexContainer tBLiveWeexContainer) {
        super(context);
        this.mTBLiveWeexContainer = tBLiveWeexContainer;
    }

    public TBLiveWeexContainer getTBLiveWeexContainer() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.mTBLiveWeexContainer : (TBLiveWeexContainer) ipChange.ipc$dispatch("getTBLiveWeexContainer.()Lcom/taobao/taolive/room/ui/weex/TBLiveWeexContainer;", new Object[]{this});
    }

    /**
     * Returns null when no container is held; otherwise it returns the owning
     * TBLiveDynamicInstance's live map, reached through the container.
     */
    public Map<String, String> getUtParams() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            TBLiveWeexContainer tBLiveWeexContainer = this.mTBLiveWeexContainer;
            if (tBLiveWeexContainer == null) {
                return null;
            }
            return tBLiveWeexContainer.getUtParams();
        }
        return (Map) ipChange.ipc$dispatch("getUtParams.()Ljava/util/Map;", new Object[]{this});
    }

    public void setWeexContainer(WeexContainer weexContainer) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mWeexContainer = weexContainer;
        } else {
            ipChange.ipc$dispatch("setWeexContainer.(Lcom/taobao/taolive/room/mediaplatform/container/weex/WeexContainer;)V", new Object[]{this, weexContainer});
        }
    }

    /**
     * Null until setWeexContainer has been called.
     */
    public WeexContainer getWeexContainer() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.mWeexContainer : (WeexContainer) ipChange.ipc$dispatch("getWeexContainer.()Lcom/taobao/taolive/room/mediaplatform/container/weex/WeexContainer;", new Object[]{this});
    }

    @Override // com.taobao.weex.WXSDKInstance
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.destroy();
        } else {
            ipChange.ipc$dispatch("destroy.()V", new Object[]{this});
        }
    }

    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        IpChange ipChange = $ipChange;
        // Returns false unless the call is dispatched, so the key event is left for other
        // handlers.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? false : ((Boolean) ipChange.ipc$dispatch("onKeyDown.(ILandroid/view/KeyEvent;)Z", new Object[]{this, new Integer(i), keyEvent})).booleanValue();
    }

    // Lets a hot patch call the superclass implementation of an overridden method
    public static Object ipc$super(TBLiveWeexInstance tBLiveWeexInstance, String str, Object... objArr) throws InstantReloadException {
        // The method name is matched by its hashCode, and one case is defined. Any other name
        // throws InstantReloadException, reporting the name, its hash and this class path.
        switch (str.hashCode()) {
            case -1983604863:
                tBLiveWeexInstance.super$destroy();
                return null;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", str, Integer.valueOf(str.hashCode()), "com/taobao/taolive/room/ui/weex/TBLiveWeexInstance"));
        }
    }

    /**
     * Calls WXSDKInstance.destroy directly, bypassing this class's override, whose body would hand
     * the call to ipc$dispatch again.
     */
    private void super$destroy() {
        super.destroy();
    }
}

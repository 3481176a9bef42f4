/*
 * Adapts a Weex SDK instance to a DWContext video player so that Weex-side calls can drive the
 * player. Calls show or hide the attached DWComponent, push synced data to that component's
 * counterparts in other screen modes, and post like, unlike, danmaku-input and follow events
 * through the context. They also return tracking parameters and goods-list visibility flags.
 * Registered IDWWXLifecycle listeners receive prepare(), and both teardown paths empty the
 * listener list and set the destroyed flag. When $ipChange is set, every public method hands its
 * call to it instead of running its own body.
 */
package com.taobao.avplayer.component.weex;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.DWVideoScreenType;
import com.taobao.avplayer.core.component.DWComponent;
import com.taobao.avplayer.core.component.IDWComponentInstance;
import com.taobao.avplayer.event.DWEventCallback;
import com.taobao.avplayer.event.events.DWAddFollowEvent;
import com.taobao.avplayer.event.events.DWLikeEvent;
import com.taobao.avplayer.event.events.DWPopDanmakuInputEvent;
import com.taobao.avplayer.event.events.DWUnlikeEvent;
import com.taobao.avplayer.interactivelifecycle.display.logo.DWLogoWeexController;
import com.taobao.avplayer.playercontrol.hiv.HivCommonUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.weex.WXSDKInstance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the Weex instance and also as an IDWWXLifecycle, so its own prepare() fans out to the
 * listeners it holds.
 */
public class DWWXSDKInstance extends WXSDKInstance implements IDWWXLifecycle, IDWComponentInstance {
    /**
     * Set by destroy and onActivityDestroy and never cleared again, so a destroyed instance always
     * reports true from isDestroy.
     */
    private boolean mDestroy;
    /**
     * Ordered list of listeners with no duplicates, because addWXLifecycle checks contains first;
     * both teardown methods empty it.
     */
    private List<IDWWXLifecycle> mWXLifecycle;
    /**
     * Nothing in this class assigns it except onActivityDestroy, which sets it to null; while it
     * is null, gone, visible and syncData do nothing.
     */
    public DWComponent mComponent;
    public DWContext mDWContext;
    /**
     * close() delegates to this controller; when it is null, close is a no-op.
     */
    public DWLogoWeexController mDWLogoWeexController;
    /**
     * When non-null, each method passes a signature string and its arguments (this first) to
     * ipc$dispatch, returns any value cast to the method's type, and skips its own body.
     */
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1672758181);
        ReportUtil.addClassCallTime(-222551246);
        ReportUtil.addClassCallTime(563934243);
    }

    /**
     * dwContext must be non-null, since its activity is read before the field is stored; the
     * listener list starts empty.
     */
    public DWWXSDKInstance(DWContext dwContext) {
        super(dwContext.getActivity());
        mDWContext = dwContext;
        mWXLifecycle = new ArrayList<>();
    }

    /**
     * Membership uses equals, so adding the same listener twice keeps one entry and prepare
     * reaches it once.
     */
    public void addWXLifecycle(IDWWXLifecycle listener) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("addWXLifecycle.(Lcom/taobao/avplayer/component/weex/IDWWXLifecycle;)V", new Object[]{this, listener});
        } else if (!mWXLifecycle.contains(listener)) {
            this.mWXLifecycle.add(listener);
        }
    }

    /**
     * Removes the first equal entry; a listener that was never added leaves the list unchanged.
     */
    public void removeWXLifecycle(IDWWXLifecycle listener) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("removeWXLifecycle.(Lcom/taobao/avplayer/component/weex/IDWWXLifecycle;)V", new Object[]{this, listener});
            return;
        }
        mWXLifecycle.remove(listener);
    }

    public void gone() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("gone.()V", new Object[]{this});
        } else if (mComponent != null) {
            mComponent.hide(true);
        }
    }

    /**
     * The screen type passed to show comes from the context's current mode, not from the
     * component's own screenType.
     */
    public void visible() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("visible.()V", new Object[]{this});
        } else if (mComponent != null) {
            mComponent.show(true, mDWContext.screenType());
        }
    }

    public void close() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("close.()V", new Object[]{this});
            return;
        }
        DWLogoWeexController controller = mDWLogoWeexController;
        if (controller != null) {
            controller.close();
        }
    }

    /**
     * Refreshes the two counterparts of the attached component in the other screen modes, found
     * through the component manager by the same component instance, and does not refresh the
     * attached component itself. For example, a component in PORTRAIT_FULL_SCREEN refreshes its
     * PORTRAIT_FULL_SCREEN→NORMAL and PORTRAIT_FULL_SCREEN→LANDSCAPE_FULL_SCREEN counterparts with
     * the same data string.
     */
    public void syncData(String data) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("syncData.(Ljava/lang/String;)V", new Object[]{this, data});
        } else if (this.mComponent != null) {
            DWComponent component;
            DWComponent component2;
            switch (this.mComponent.screenType()) {
                case NORMAL:
                    component = this.mDWContext.getDWComponentManager().getComponent(this.mComponent.getDWComponentInstance(), DWVideoScreenType.NORMAL, DWVideoScreenType.PORTRAIT_FULL_SCREEN);
                    // A missing counterpart is skipped without stopping the second lookup.
                    if (component != null) {
                        component.refreshComponent(data);
                    }
                    component2 = this.mDWContext.getDWComponentManager().getComponent(this.mComponent.getDWComponentInstance(), DWVideoScreenType.NORMAL, DWVideoScreenType.LANDSCAPE_FULL_SCREEN);
                    if (component2 != null) {
                        component2.refreshComponent(data);
                        return;
                    }
                    return;
                case PORTRAIT_FULL_SCREEN:
                    component = this.mDWContext.getDWComponentManager().getComponent(this.mComponent.getDWComponentInstance(), DWVideoScreenType.PORTRAIT_FULL_SCREEN, DWVideoScreenType.NORMAL);
                    if (component != null) {
                        component.refreshComponent(data);
                    }
                    component2 = this.mDWContext.getDWComponentManager().getComponent(this.mComponent.getDWComponentInstance(), DWVideoScreenType.PORTRAIT_FULL_SCREEN, DWVideoScreenType.LANDSCAPE_FULL_SCREEN);
                    if (component2 != null) {
                        component2.refreshComponent(data);
                        return;
                    }
                    return;
                case LANDSCAPE_FULL_SCREEN:
                    component = this.mDWContext.getDWComponentManager().getComponent(this.mComponent.getDWComponentInstance(), DWVideoScreenType.LANDSCAPE_FULL_SCREEN, DWVideoScreenType.PORTRAIT_FULL_SCREEN);
                    if (component != null) {
                        component.refreshComponent(data);
                    }
                    component2 = this.mDWContext.getDWComponentManager().getComponent(this.mComponent.getDWComponentInstance(), DWVideoScreenType.LANDSCAPE_FULL_SCREEN, DWVideoScreenType.NORMAL);
                    if (component2 != null) {
                        component2.refreshComponent(data);
                        return;
                    }
                    return;
                // Any other screen type refreshes nothing.
                default:
                    return;
            }
        }
    }

    public boolean isDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isDestroy.()Z", new Object[]{this})).booleanValue();
        }
        return mDestroy;
    }

    /**
     * Reads mDWContext, so it must not run after onActivityDestroy has cleared that field.
     */
    public Map<String, String> getUTParams() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Map) ipChange.ipc$dispatch("getUTParams.()Ljava/util/Map;", new Object[]{this});
        }
        return mDWContext.getUTParams();
    }

    /**
     * Posts exactly one event through the context: DWLikeEvent when like is true, otherwise
     * DWUnlikeEvent. The callback is posted with it.
     */
    public void likeVideoOrNot(boolean like, DWEventCallback callback) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("likeVideoOrNot.(ZLcom/taobao/avplayer/event/DWEventCallback;)V", new Object[]{this, new Boolean(like), callback});
            return;
        }
        mDWContext.post(like ? new DWLikeEvent() : new DWUnlikeEvent(), callback);
    }

    /**
     * Posts a request to open the danmaku input, with the given callback.
     */
    public void sendDanma(DWEventCallback callback) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("sendDanma.(Lcom/taobao/avplayer/event/DWEventCallback;)V", new Object[]{this, callback});
        } else {
            mDWContext.post(new DWPopDanmakuInputEvent(), callback);
        }
    }

    public void addFollow(DWEventCallback callback) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("addFollow.(Lcom/taobao/avplayer/event/DWEventCallback;)V", new Object[]{this, callback});
        } else {
            mDWContext.post(new DWAddFollowEvent());
        }
    }

    /**
     * Returns a fresh map with exactly two keys whose values are the strings "true" or "false".
     * Both decisions pass the same orange goods-list flag as the third argument and differ only in
     * the second: the general show flag, or the full-screen one.
     */
    public Map<String, String> getInteractiveConfigs() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Map) ipChange.ipc$dispatch("getInteractiveConfigs.()Ljava/util/Map;", new Object[]{this});
        }
        Map hashMap = new HashMap();
        hashMap.put("goodsListShown", String.valueOf(HivCommonUtils.shouldShowBiz(mDWContext, mDWContext.getShowGoodsList(), mDWContext.getOrangeGoodsListShown())));
        hashMap.put("goodsListFullScreenShown", String.valueOf(HivCommonUtils.shouldShowBiz(mDWContext, mDWContext.getGoodsListFullScreenShown(), mDWContext.getOrangeGoodsListShown())));
        return hashMap;
    }

    /**
     * Calls prepare on each listener in registration order, with the count read once before the
     * loop; with no listeners it does nothing.
     */
    public void prepare() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("prepare.()V", new Object[]{this});
            return;
        }
        int size = mWXLifecycle.size();
        for (int i = 0; i < size; i++) {
            mWXLifecycle.get(i).prepare();
        }
    }

    /**
     * Runs the Weex teardown first, then drops the listeners and marks the instance destroyed.
     * Unlike onActivityDestroy, it keeps mComponent and mDWContext.
     */
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("destroy.()V", new Object[]{this});
            return;
        }
        super.destroy();
        mWXLifecycle.clear();
        mDestroy = true;
    }

    /**
     * Does the same cleanup as destroy after the superclass handling, and also clears mComponent
     * and mDWContext. Any later call that reads the context, such as visible, syncData or event
     * posting, belongs before this.
     */
    public void onActivityDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onActivityDestroy.()V", new Object[]{this});
            return;
        }
        super.onActivityDestroy();
        mWXLifecycle.clear();
        mDestroy = true;
        mComponent = null;
        mDWContext = null;
    }

    // Lets a hot patch call the superclass implementations by method-name hash.
    public static Object ipc$super(DWWXSDKInstance instance, String name, Object... args) throws InstantReloadException {
        // Each matched name returns null; any other name throws InstantReloadException carrying
        // the name, its hash and this class's path.
        switch (name.hashCode()) {
            case -1983604863:
                instance.super$destroy();
                break;
            case -17468269:
                instance.super$onActivityDestroy();
                break;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        name, Integer.valueOf(name.hashCode()), "com/taobao/avplayer/component/weex/DWWXSDKInstance"));
        }
        return null;
    }

    /**
     * A static method cannot use super, so this instance method gives ipc$super a way to reach
     * WXSDKInstance.destroy.
     */
    private void super$destroy() {
        super.destroy();
    }

    /**
     * Gives ipc$super access to WXSDKInstance.onActivityDestroy without running this class's
     * override.
     */
    private void super$onActivityDestroy() {
        super.onActivityDestroy();
    }
}

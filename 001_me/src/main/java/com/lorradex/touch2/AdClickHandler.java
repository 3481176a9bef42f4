/*
 * Handles a tap on an ad item view by running an interceptor chain built for the ad. The
 * constructor stores the ad, placement id and position, builds the chain, and pushes those values
 * into its ChainAction and ActionListenerKey components. The setters forward layout and view
 * values to the shared touch state. On each tap, unless the ad is click-blocked, the chain gets
 * the tapped view and touch state, any CloseNoiseTask for the ad is stopped when allowed, the
 * chain starts, and the ad is marked clicked.
 */
package com.lorradex.touch2;

import android.content.Context;
import android.view.View;

import com.lorradex.adsdk.AppContext2;
import com.lorradex.chain.InterceptorChain;
import com.lorradex.config4.ShopHeaderListener;
import com.lorradex.locator.ServiceLocator;
import com.lorradex.autotest.AdInfo;
import com.lorradex.autotest.AdMaterialLoader;
import com.lorradex.autotest.ItemViewState;
import com.lorradex.handler2.ChainAction;
import com.teldalix.interact.CloseNoiseTask;
import com.lorradex.ma.ActionListenerKey;
import com.lorradex.zs.VersionInfo;

/**
 * 广告点击响应链
 */
@VersionInfo(version = {0, 1, 603, 57})
public class AdClickHandler extends TouchHandler2 {
    public final AdInfo adModel;
    public final String placementId;
    public final int position;
    public InterceptorChain controller;
    
    // Layout mode, defaulting to 1; setDisplayMode also forwards it to the touch state.
    public int displayMode=1;



    public AdClickHandler(Context context, final AdInfo m, String token, int position) {
        super(context);
        this.adModel = m;
        this.placementId = token;
        this.position = position;

        // setup calls isDismissOnTap while still inside this constructor, so a subclass override
        // runs before that subclass's own fields are initialised and must not depend on them.
        setup();
    }

    /**
     * 构建组件拦截链，并把 placementId、position 注入相关组件。
     */
    private void setup() {
        // 通过组件注册中心根据入参构建拦截组件链。
        controller = componentRegistry.buildChain(adModel, context, this, isDismissOnTap());

        // 链的回调对象设为当前触摸状态。
        controller.setCallback(touchState);

        // 把 placementId 注入到各个组件。
        getComponent(ChainAction.class).setPlacementId(placementId);

        // ActionListenerKey receives the placement id, the position and, for dismiss-on-tap
        // handlers, the dismiss flag, while ChainAction only gets the placement id.
        getComponent(ActionListenerKey.class).setPlacementId(placementId);
        getComponent(ActionListenerKey.class).setPosition(position);
        if (isDismissOnTap()) {
            getComponent(ActionListenerKey.class).setDismissOnTap(true);
        }

    }

    public void setDisplayMode(int i){
        displayMode = i;
        // The mode is kept in displayMode even when no touch state exists yet.
        if(touchState!=null) {
            touchState.setLayoutMode(i);
        }
    }
    
    public void setTouchState(ItemViewState touchProcessor) {
        this.touchState = touchProcessor;
    }

    public ItemViewState getTouchState() {
        return touchState;
    }




    // This setter and the forwarding setters below dereference touchState without a null check, so
    // a touch state must be present before they are called.
    public void setTargetView(View nativeContainer) {
        touchState.setContainerView(nativeContainer);
    }

    public void clearTargetView(View nativeContainer) {
        touchState.setItemView(nativeContainer);
    }

    public void setSource(int source) {
        touchState.setScrollOffset(source);
    }

    public void setDeviceId(int deviceId) {
        touchState.setLastPosition(deviceId);
    }

    public void setToolType(int toolType) {
        touchState.setPosition(toolType);
    }



    @ Override
    public void onTap(View sender, ItemViewState touch) {
                if(AdInfo.isClickBlocked(adModel)){
            return;
        }
        // Copies the action info held by ChainAction into ActionListenerKey on every tap, so the
        // listener sees the current value when the chain runs.
        getComponent(ActionListenerKey.class).setActionInfo(getComponent(ChainAction.class).getActionInfo());
        // 1) 绑定承载视图
        controller.setView(sender);

        //    触摸状态可能为空，这里做容错。
        ItemViewState resolved = (touch != null) ? touch : new ItemViewState();

        // Runs before start(), so any CloseNoiseTask for this ad is stopped before the chain's
        // components act; the callback set next replaces the touch state set during setup.
        trackImpression();

        // 2) 设置组件链的回调对象
        controller.setCallback(resolved);

        // 3) 启动组件链
        controller.start();
        // Reached only after the chain has started, since a click-blocked ad returns at the top of
        // this method.
        AdInfo.markClicked(adModel);
    }

    // Stops the CloseNoiseTask registered under the ad's instance key, but only for a non-null,
    // interactive ad when the config is absent or enabled; any Throwable is swallowed so this step
    // cannot break the tap.
    private void trackImpression() {
        try {
            if (adModel == null) {
                return;
            }

            if (!AdMaterialLoader.isInteractive(adModel)) {
                return;
            }

            ShopHeaderListener config = AppContext2.getInstance().getConfig();
            // A null config counts as enabled; only a config that reports itself disabled skips
            // the stop.
            if (config != null && !config.isEnabled()) {
                return;
            }

            CloseNoiseTask closeNoiseTask =
                    ServiceLocator.get(adModel.getInstanceKey(), CloseNoiseTask.class);
            if (closeNoiseTask != null) {
                closeNoiseTask.stop();
            }
        } catch (Throwable t) {
            // ignore
        }
    }

    /**
     * 为 true 时在组件中开启点击后关闭的开关，默认 false，子类可覆写。
     */
    public boolean isDismissOnTap() {
        return false;
    }

}

/*
 * Bridges Unity rendering callbacks to the map renderer: one lazily created instance forwards
 * graphics-device setup to UnityGLRenderer's initAMap and each render event to its renderAMap,
 * ignoring the integer argument both times.
 */
package com.autonavi.base.custom;

import com.amap.api.maps.UnityGLRenderer;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class CustomRendererHelper implements IUnityCallback {
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Volatile so that threads skipping the lock in getInstance see a fully constructed object.
     */
    private static volatile CustomRendererHelper instance;

    public static CustomRendererHelper getInstance(){
        IpChange ipChange = $ipChange;
        // When the dispatcher supports this key, its result is returned instead and no instance is
        // created here.
        if (AndroidInstantRuntime.support(ipChange, "112031")) {
            return (CustomRendererHelper) ipChange.ipc$dispatch("112031", new Object[0]);
        }
        // The first check avoids locking once created; the second, under the lock, stops two
        // threads each creating one.
        if(instance ==null){
            synchronized (CustomRendererHelper.class){
                if(instance ==null){
                    instance = new CustomRendererHelper();
                }
            }
        }
        return instance;
    }

    @Override
    public void UnitySetGraphicsDevice(int i) {
        IpChange ipChange = $ipChange;
        // A supporting dispatcher takes over the call, so initAMap is skipped.
        if (AndroidInstantRuntime.support(ipChange, "112005")) {
            ipChange.ipc$dispatch("112005", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        UnityGLRenderer.getInstance().initAMap();
    }

    @Override
    public void UnityRenderEvent(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111990")) {
            ipChange.ipc$dispatch("111990", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        // Runs the map render on every event, whatever event number Unity passes.
        UnityGLRenderer.getInstance().renderAMap();
    }
}

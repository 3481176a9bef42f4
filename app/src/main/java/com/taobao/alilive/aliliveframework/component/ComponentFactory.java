package com.taobao.alilive.aliliveframework.component;

import android.content.Context;

import com.taobao.taolive.sdk.adapter.TLiveAdapter;

public class ComponentFactory {

    /**
     * Builds a component with the creator registered under type. Returns null when no creator is
     * registered or when creation throws, so callers must handle null.
     */
    public static IBaseComponent newInstance(String type, Context context, boolean isPortrait) {
        IComponentCreator creator = ComponentRegistry.getComponent(type);
        if (creator == null) {
            return null;
        }
        IBaseComponent component = null;
        try {
            TLiveAdapter.getInstance().getTLogAdapter().logd("TAO_LIVE", "ComponentRegistry: create Component name---" + type);
            component = creator.createInstance(context, isPortrait);
        } catch (Throwable e) {
            TLiveAdapter.getInstance().getTLogAdapter().loge("TAO_LIVE", "ComponentRegistry: create Component error---" + e.getMessage());
        }
        return component;
    }
}

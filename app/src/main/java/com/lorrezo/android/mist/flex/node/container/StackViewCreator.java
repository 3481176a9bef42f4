/*
 * Builds container views: each createView call returns a new MistContainerView for the given
 * context and does not read the properties map.
 */
package com.lorrezo.android.mist.flex.node.container;

import android.content.Context;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.node.pool.ViewInstanceFactory;

import java.util.Map;

/**
 *  组件构造接口
 */
public class StackViewCreator implements ViewInstanceFactory.ViewCreator {
    private static transient IpChange $ipChange;

    /**
     * One shared instance is enough, because the creator keeps no state between calls.
     */
    public static final ViewInstanceFactory.ViewCreator INSTANCE = new StackViewCreator();

    @Override
    public View createView(Context context, Map<String, Object> properties) {
        // The ipChange dispatch check is the same as in the container view.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79371")) {
            return (View) ipChange.ipc$dispatch("79371", new Object[]{this, context, properties});
        }
        return new MistContainerView(context);
    }
}

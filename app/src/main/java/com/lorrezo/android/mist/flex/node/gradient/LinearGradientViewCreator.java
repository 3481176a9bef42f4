/*
 * Supplies GradientView instances through one shared creator, and LinearGradientNode.createView
 * calls it through INSTANCE.
 */
package com.lorrezo.android.mist.flex.node.gradient;

import android.content.Context;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.node.pool.ViewInstanceFactory;

import java.util.Map;

public class LinearGradientViewCreator implements ViewInstanceFactory.ViewCreator {
    // hot-patch hook
    private static transient IpChange $ipChange;

    public static final ViewInstanceFactory.ViewCreator INSTANCE = new LinearGradientViewCreator();
    @Override
    public View createView(Context context, Map<String,Object> nodeInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80858")) {
            return (View) change.ipc$dispatch("80858", new Object[]{this, context, nodeInfo});
        }
        // nodeInfo is ignored, and every call builds a new view with no mounted state.
        return new GradientView(context);
    }
}

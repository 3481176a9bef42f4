/*
 * Supplies progress views through the ViewCreator interface, using the single shared INSTANCE that
 * DisplayProgressNode.createView calls.
 */
package com.lorrezo.android.mist.flex.node.progress;

import android.content.Context;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.node.pool.ViewInstanceFactory;

import java.util.Map;

public class ProgressViewCreator implements ViewInstanceFactory.ViewCreator {
    private static transient IpChange $ipChange;
    public static final ViewInstanceFactory.ViewCreator INSTANCE = new ProgressViewCreator();

    @Override
    public View createView(Context context, Map<String, Object> data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79554")) {
            return (View) change.ipc$dispatch("79554", new Object[]{this, context, data});
        }
        return new MistProgressView(context);
    }
}

/*
 * A stateless creator, shared through INSTANCE, that the view instance factory calls to build a
 * new, unconfigured MistTextAreaView for a context. The attribute map is not read here, so all
 * configuration happens after creation.
 */
package com.lorrezo.android.mist.flex.node.edit;

import android.content.Context;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.node.pool.ViewInstanceFactory;

import java.util.Map;

public class TextareaViewCreator implements ViewInstanceFactory.ViewCreator {
    private static transient IpChange $ipChange;
    public static final ViewInstanceFactory.ViewCreator INSTANCE = new TextareaViewCreator();

    @Override
    public View createView (Context context, Map<String, Object> attrs) {
        IpChange ipChange = $ipChange;
        // Falls back to a plain new view unless the runtime supplies a replacement.
        return AndroidInstantRuntime.support(ipChange, "80751") ? (View) ipChange.ipc$dispatch("80751", new Object[]{this, context, attrs}) : new MistTextAreaView(context);
    }
}

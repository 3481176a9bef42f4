/*
 * Base for resolvers with two hooks, prepareInMain and resolveInMain, that do nothing by default.
 * Each hook first asks AndroidInstantRuntime whether the static $ipChange handler supports its
 * key. If it does, the hook passes this and its arguments to ipc$dispatch instead.
 */
package com.lorrezo.android.mist.api;

import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public abstract class AsyncResolver implements IResolver {
    private static transient IpChange $ipChange;

    public void prepareInMain(View view, Object data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81156")) {
            change.ipc$dispatch("81156", new Object[] { this, view, data });
        }
    }

    public void resolveInMain(TemplateContext templateContext, ResolverHolder resolverHolder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81165")) {
            change.ipc$dispatch("81165", new Object[] { this, templateContext, resolverHolder });
        }
    }
}

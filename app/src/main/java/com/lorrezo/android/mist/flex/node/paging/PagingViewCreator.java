/*
 * A single shared, stateless factory that the view pool uses to build a new PagingView for each
 * request; the attribute map it receives is not read.
 */
package com.lorrezo.android.mist.flex.node.paging;

import android.content.Context;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.node.pool.ViewInstanceFactory;

import java.util.Map;

public class PagingViewCreator implements ViewInstanceFactory.ViewCreator {
    private static transient IpChange $ipChange;
    public static final ViewInstanceFactory.ViewCreator INSTANCE;

    static {
        INSTANCE = (ViewInstanceFactory.ViewCreator) new PagingViewCreator();
    }

    public View createView(final Context context, final Map<String, Object> map) {
        if (AndroidInstantRuntime.support($ipChange, "80020")) {
            return (View) $ipChange.ipc$dispatch("80020", new Object[]{this, context, map});
        }
        return (View) new PagingView(context);
    }
}

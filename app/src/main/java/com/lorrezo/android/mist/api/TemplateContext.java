/*
 * Holds the environment, template model, bound data and root view that layout and drawing work
 * from. Both constructors end in the delegate-based one.
 */
package com.lorrezo.android.mist.api;

import android.view.View;

import com.lorrezo.android.mist.delegate.ViewDelegate;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 布局和绘制上下文
 *
 *
 */
public class TemplateContext {

    public final Env env;

    public final Object data;

    public final View rootView;

    public final ViewDelegate rootViewDelegate;

    public final TemplateModel model;

    static {
        ReportUtil.addClassCallTime(-718555590);
    }

    public TemplateContext(Env env, TemplateModel model, Object data, View rootView) {
        this(env, model, data, ViewDelegate.from(rootView));
    }

    public TemplateContext(Env env, TemplateModel model, Object data, ViewDelegate rootViewDelegate) {
        this.env = env;
        this.model = model;
        this.data = data;
        // rootView is taken from the delegate rather than passed in, so the two root fields come
        // from one source; a null delegate throws here.
        this.rootView = rootViewDelegate.getTarget(View.class);
        this.rootViewDelegate = rootViewDelegate;
    }
}

package com.lorrezo.android.mist.core.bind.viewbind;

import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.TemplateContext;
import com.lorrezo.android.mist.core.Actor;
import com.lorrezo.android.mist.delegate.ViewDelegate;

import java.util.Map;

/** Applies a template node's attributes to its view. */
public interface IAttributesBind {
    void onBindData(Env env, TemplateContext tplCtx, ViewDelegate delegate, Map<String, Object> attributes, Actor actor);
}

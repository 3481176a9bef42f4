/*
 * Carries the per-execution state an ability reads: the engine, Android context, container, view
 * model, user context and a shared JSON store for a chain of abilities. The engine and Context are
 * held weakly, so this object does not keep them alive. Their getters return null if nothing was
 * set or the object was garbage collected.
 */
package com.taobao.android.abilitykit;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;

public class AKAbilityRuntimeContext {
    private WeakReference<AKAbilityEngine> abilityEngineWeakReference;
    private AKIViewModel viewModel;
    /**
     * 链路存储，首次获取时创建
     */
    private JSONObject chainStorage;

    /**
     * 上下文对象，用来存储一些上下文数据
     */
    private AKUserContext userContext;

    private AKIContainer container;

    private WeakReference<Context> contextWeakReference;

    public Context getContext() {
        // The null check covers the case where setContext was never called. A collected Context
        // also yields null.
        return contextWeakReference == null ? null : contextWeakReference.get();
    }

    public void setContext(Context context) {
        contextWeakReference = new WeakReference<>(context);
    }

    public AKIContainer getContainer() {
        return container;
    }

    public void setContainer(AKIContainer container) {
        this.container = container;
    }

    public AKIViewModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(AKIViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public JSONObject getChainStorage() {
        // Lazy creation means callers always get a non-null store, even after
        // setChainStorage(null), which makes the next get start a fresh empty one.
        if (chainStorage == null) {
            chainStorage = new JSONObject();
        }
        return chainStorage;
    }

    public void setChainStorage(JSONObject chainStorage) {
        this.chainStorage = chainStorage;
    }

    public AKAbilityEngine getAbilityEngine() {
        return abilityEngineWeakReference == null ? null : abilityEngineWeakReference.get();
    }

    public void setAbilityEngine(AKAbilityEngine abilityEngine) {
        abilityEngineWeakReference = new WeakReference<>(abilityEngine);
    }

    /**
     * The type parameter is chosen by the caller and is not checked here, because a raw
     * AKUserContext is returned as AKUserContext<T>.
     */
    public <T> AKUserContext<T> getUserContext() {
        return userContext;
    }

    public void setUserContext(AKUserContext userContext) {
        this.userContext = userContext;
    }
}

/*
 * Builds RecordBusinessLayer objects for a Dagger graph from five providers: a content View, a
 * Fragment, TaopaiParams, a RecorderModel and a MediaEditorSession. The graph calls create to get
 * a factory and then get on it, which resolves every provider and passes the values to the
 * constructor. newInstance takes values that are already resolved. Each method first asks
 * AndroidInstantRuntime whether a replacement exists for its key, and if so returns what
 * ipc$dispatch gives instead of running its own body.
 */
package com.taobao.taopai.custom.imp.defaultCustom.customizer.record.module.hub.layer;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.container.edit.MediaEditorSession;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RecordBusinessLayer_Factory implements Factory<RecordBusinessLayer> {
    /**
     * Shared by all three methods; each copies it into a local once, so the support check and the
     * dispatch use the same object.
     */
    private static transient IpChange $ipChange;

    /**
     * The providers are kept unresolved; nothing is fetched from them until get is called.
     */
    private final Provider<View> contentViewProvider;
    private final Provider<Fragment> fragmentProvider;
    private final Provider<TaopaiParams> paramsProvider;
    private final Provider<RecorderModel> recorderModelProvider;
    private final Provider<MediaEditorSession> editorSessionProvider;

    static {
        // Runs once when the class loads, registering two ids; the second id is the same one
        // RecordLayer_Factory registers.
        ReportUtil.addClassCallTime(858772070);
        ReportUtil.addClassCallTime(-1220739);
    }

    public RecordBusinessLayer_Factory(
            Provider<View> contentViewProvider,
            Provider<Fragment> fragmentProvider, Provider<TaopaiParams> paramsProvider,
            Provider<RecorderModel> recorderModelProvider,
            Provider<MediaEditorSession> editorSessionProvider) {
        this.contentViewProvider = contentViewProvider;
        this.fragmentProvider = fragmentProvider;
        this.paramsProvider = paramsProvider;
        this.recorderModelProvider = recorderModelProvider;
        this.editorSessionProvider = editorSessionProvider;
    }

    /**
     * Calls all five providers again on every call, in constructor-argument order, so each call
     * builds a new RecordBusinessLayer unless a provider itself returns a shared value.
     */
    @Override
    public RecordBusinessLayer get() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "140363")
                ? (RecordBusinessLayer) ipChange.ipc$dispatch("140363", new Object[]{this})
                : new RecordBusinessLayer(
                contentViewProvider.get(),
                fragmentProvider.get(),
                paramsProvider.get(),
                recorderModelProvider.get(),
                editorSessionProvider.get());
    }

    /**
     * Passes the providers straight to the constructor without calling any of them, so building
     * the factory creates no dependencies.
     */
    public static RecordBusinessLayer_Factory create(
            Provider<View> contentViewProvider,
            Provider<Fragment> fragmentProvider, Provider<TaopaiParams> paramsProvider,
            Provider<RecorderModel> recorderModelProvider,
            Provider<MediaEditorSession> editorSessionProvider) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "140357")
                ? (RecordBusinessLayer_Factory) ipChange.ipc$dispatch("140357", new Object[]{contentViewProvider, fragmentProvider, paramsProvider, recorderModelProvider, editorSessionProvider})
                : new RecordBusinessLayer_Factory(contentViewProvider, fragmentProvider, paramsProvider, recorderModelProvider, editorSessionProvider);
    }

    /**
     * Skips the providers entirely; the caller must supply values in the constructor's own order.
     */
    public static RecordBusinessLayer newInstance(
        View contentView, Fragment fragment, TaopaiParams params, RecorderModel recorderModel, MediaEditorSession mediaEditorSession) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "140366")
                ? (RecordBusinessLayer) ipChange.ipc$dispatch("140366", new Object[]{contentView, fragment, params, recorderModel, mediaEditorSession})
                : new RecordBusinessLayer(contentView, fragment, params, recorderModel, mediaEditorSession);
    }
}

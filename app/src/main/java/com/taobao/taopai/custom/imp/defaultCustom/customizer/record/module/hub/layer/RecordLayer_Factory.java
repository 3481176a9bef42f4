/*
 * Builds RecordLayer instances for Dagger from providers of a content View, a Fragment,
 * TaopaiParams, a RecorderModel and a MediaEditorSession, the same inputs that
 * RecordBusinessLayer_Factory takes. create wraps the providers in a factory, get resolves them on
 * demand, and newInstance takes ready values. Any of the three can be routed through ipc$dispatch
 * when AndroidInstantRuntime.support accepts its key, and then the normal construction is skipped.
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

public final class RecordLayer_Factory implements Factory<RecordLayer> {
    /**
     * Read once into a local by each method before the support check.
     */
    private static transient IpChange $ipChange;

    /**
     * Set once in the constructor; get is the only method that reads these fields.
     */
    private final Provider<View> contentViewProvider;
    private final Provider<Fragment> fragmentProvider;
    private final Provider<TaopaiParams> paramsProvider;
    private final Provider<RecorderModel> recorderModelProvider;
    private final Provider<MediaEditorSession> editorSessionProvider;

    static {
        // Registers this class's own id first and then the id shared with
        // RecordBusinessLayer_Factory, once per class load.
        ReportUtil.addClassCallTime(1484239942);
        ReportUtil.addClassCallTime(-1220739);
    }

    public RecordLayer_Factory(
            Provider<View> contentViewProvider,
            Provider<Fragment> fragmentProvider,
            Provider<TaopaiParams> paramsProvider,
            Provider<RecorderModel> recorderModelProvider,
            Provider<MediaEditorSession> editorSessionProvider) {
        this.contentViewProvider = contentViewProvider;
        this.fragmentProvider = fragmentProvider;
        this.paramsProvider = paramsProvider;
        this.recorderModelProvider = recorderModelProvider;
        this.editorSessionProvider = editorSessionProvider;
    }

    /**
     * Each call fetches fresh values from all five providers, left to right, and passes them to a
     * new RecordLayer, so the result is never cached here.
     */
    @Override
    public RecordLayer get() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "140328")
                ? (RecordLayer) ipChange.ipc$dispatch("140328", new Object[]{this})
                : new RecordLayer(
                contentViewProvider.get(),
                fragmentProvider.get(),
                paramsProvider.get(),
                recorderModelProvider.get(),
                editorSessionProvider.get());
    }

    /**
     * Only stores the providers, so no dependency is resolved until get runs.
     */
    public static RecordLayer_Factory create(
            Provider<View> contentViewProvider,
            Provider<Fragment> fragmentProvider,
            Provider<TaopaiParams> paramsProvider,
            Provider<RecorderModel> recorderModelProvider,
            Provider<MediaEditorSession> editorSessionProvider) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "140317")
                ? (RecordLayer_Factory) ipChange.ipc$dispatch("140317", new Object[]{contentViewProvider, fragmentProvider, paramsProvider, recorderModelProvider, editorSessionProvider})
                : new RecordLayer_Factory(contentViewProvider, fragmentProvider, paramsProvider, recorderModelProvider, editorSessionProvider);
    }

    /**
     * Builds a RecordLayer straight from resolved values, with no provider lookup, for callers
     * that already hold the five dependencies.
     */
    public static RecordLayer newInstance(
        View contentView,
        Fragment fragment,
        TaopaiParams params,
        RecorderModel recorderModel,
        MediaEditorSession editorSession) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "140334")
                ? (RecordLayer) ipChange.ipc$dispatch("140334", new Object[]{contentView, fragment, params, recorderModel, editorSession})
                : new RecordLayer(contentView, fragment, params, recorderModel, editorSession);
    }
}

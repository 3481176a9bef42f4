/*
 * Supplies BeautyFilterManager instances for Dagger. It holds four providers: the pane view, the
 * Taopai params, the recorder model and the filter manager. Each get() call pulls one value from
 * every provider and passes them to the BeautyFilterManager constructor. The static create builds
 * the factory from providers, while newInstance skips providers and builds the manager from values
 * already in hand. Each method first checks the $ipChange hook, and when AndroidInstantRuntime
 * supports it for the method's key, it returns the result of ipc$dispatch instead of running its
 * own body.
 */
package com.taobao.taopai.business.beautyfilter;

import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.record.RecorderModel;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * 美颜滤镜manager的工厂
 *
 */
public final class BeautyFilterManager_Factory implements Factory<BeautyFilterManager> {
    /**
     * Static hook read by each method here; paired with that method's string key, it decides
     * whether the call goes to ipc$dispatch with the receiver and arguments.
     */
    private static transient IpChange $ipChange;
    /**
     * Providers are read only inside get(), so each built manager receives whatever the providers
     * return at that moment, not values fixed when the factory is constructed.
     */
    private final Provider<View> paneProvider;
    private final Provider<TaopaiParams> paramsProvider;
    private final Provider<RecorderModel> modelProvider;
    private final Provider<FilterManager> filterManagerProvider;

    static {
        ReportUtil.addClassCallTime(-1017878926);
        ReportUtil.addClassCallTime(-1220739);
    }

    public BeautyFilterManager_Factory(
        Provider<View> paneProvider,
        Provider<TaopaiParams> paramsProvider,
        Provider<RecorderModel> modelProvider,
        Provider<FilterManager> filterManagerProvider) {
        this.paneProvider = paneProvider;
        this.paramsProvider = paramsProvider;
        this.modelProvider = modelProvider;
        this.filterManagerProvider = filterManagerProvider;
    }

    @Override
    public BeautyFilterManager get() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"132780")) {
            return (BeautyFilterManager)ipChange.ipc$dispatch("132780", new Object[]{this});
        }
        // Providers are queried in constructor-argument order: pane, params, model, then filter
        // manager. A new manager is created on every call, and nothing is cached here.
        return new BeautyFilterManager(paneProvider.get(), paramsProvider.get(), modelProvider.get(), filterManagerProvider.get());
    }

    public static com.taobao.taopai.business.beautyfilter.BeautyFilterManager_Factory create(
        Provider<View> paneProvider,
        Provider<TaopaiParams> paramsProvider,
        Provider<RecorderModel> modelProvider,
        Provider<FilterManager> filterManagerProvider) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"132772")) {
            return (com.taobao.taopai.business.beautyfilter.BeautyFilterManager_Factory)ipChange.ipc$dispatch("132772", new Object[]{paneProvider, paramsProvider, modelProvider, filterManagerProvider});
        }
        return new com.taobao.taopai.business.beautyfilter.BeautyFilterManager_Factory(paneProvider, paramsProvider, modelProvider, filterManagerProvider);
    }

    /**
     * Builds a manager directly from the four given values, for callers that already hold the
     * dependencies and need no providers.
     */
    public static BeautyFilterManager newInstance(
        View pane, TaopaiParams params, RecorderModel model, FilterManager filterManager) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"132784")) {
            return (BeautyFilterManager)ipChange.ipc$dispatch("132784", new Object[]{pane, params, model, filterManager});
        }
        return new BeautyFilterManager(pane, params, model, filterManager);
    }
}

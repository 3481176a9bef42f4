/*
 * Dagger factory that builds FaceTemplateManager from a Context provider. get asks the provider
 * for a Context on every call and constructs a new manager, whose constructor loads or creates the
 * saved beauty record.
 */
package com.taobao.taopai.business.beautyfilter;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FaceTemplateManager_Factory implements Factory<FaceTemplateManager> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(273122607);
        ReportUtil.addClassCallTime(-1220739);
    }

    /**
     * Asked for a Context once per get call.
     */
    private final Provider<Context> contextProvider;

    public FaceTemplateManager_Factory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public FaceTemplateManager get() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132762")) {
            return (FaceTemplateManager) change.ipc$dispatch("132762", new Object[]{this});
        }
        return new FaceTemplateManager(contextProvider.get());
    }

    /**
     * Only wraps the provider. No manager or Context is made until get is called.
     */
    public static FaceTemplateManager_Factory create(Provider<Context> contextProvider) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132755")) {
            return (FaceTemplateManager_Factory) change.ipc$dispatch("132755", new Object[]{contextProvider});
        }
        return new FaceTemplateManager_Factory(contextProvider);
    }

    public static FaceTemplateManager newInstance(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132767")) {
            return (FaceTemplateManager) change.ipc$dispatch("132767", new Object[]{context});
        }
        // Skips the provider and builds the manager directly from the given Context.
        return new FaceTemplateManager(context);
    }
}

/*
 * Supplies the capture page's customizer: it reports no custom plugins and no name, and builds a
 * HubModule only for the module name "customizer_hub". Initialization and page entry do nothing of
 * their own, and showing a module falls through to the base class. Each method first asks
 * AndroidInstantRuntime whether $ipChange handles its id; if so, the call is forwarded there and
 * its result is used instead.
 */
package com.taobao.taopai.custom.imp.defaultCustom.customizer.record;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.container.plugin.IPlugin;
import com.taobao.taopai.container.record.module.IMediaCaptureModule;
import com.taobao.taopai.custom.api.record.MediaCaptureCustomizer;
import com.taobao.taopai.custom.imp.defaultCustom.customizer.record.module.hub.HubModule;

import java.util.List;

/**
 * MediaCaptureCustomizer：录制界面及函数的入口类
 *
 */
public class DefaultMediaCapCustomizer extends MediaCaptureCustomizer {
    /**
     * Null unless the runtime installs a handler; every method in this class checks it before
     * running its own body.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1065842248);
    }

    @Override
    public List<IPlugin> getCustomPlugins() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "140469")) {
            return (List) ipChange2.ipc$dispatch("140469", new Object[]{this});
        }
        // A null list, not an empty one, stands for "no extra plugins", so callers must handle
        // null.
        return null;
    }

    @Override
    public String getName() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "140476")) {
            return (String) ipChange2.ipc$dispatch("140476", new Object[]{this});
        }
        return null;
    }

    @Override
    public IMediaCaptureModule onCreateModule(String str) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "140482")) {
            return (IMediaCaptureModule) ipChange2.ipc$dispatch("140482", new Object[]{this, str});
        }
        // c keeps the sentinel 65535 for any name except "customizer_hub"; a null str throws on
        // hashCode.
        char c = 65535;
        // The hash test only skips the equals call for most names; equals still decides the match.
        if (str.hashCode() == -672079547 && str.equals("customizer_hub")) {
            c = 0;
        }
        if (c != 0) {
            return null;
        }
        // Each call builds a new module from the taopaiParams, mRecorderModel and
        // mMediaEditorSession fields inherited from MediaCaptureCustomizer.
        return new HubModule(str, this.taopaiParams, this.mRecorderModel, this.mMediaEditorSession);
    }

    @Override
    protected void onInitialize() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "140489")) {
            ipChange2.ipc$dispatch("140489", new Object[]{this});
        }
    }

    @Override
    protected void onPageEnter() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "140493")) {
            ipChange2.ipc$dispatch("140493", new Object[]{this});
        }
    }

    @Override
    protected void onShowModule(IMediaCaptureModule iMediaCaptureModule) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "140496")) {
            ipChange2.ipc$dispatch("140496", new Object[]{this, iMediaCaptureModule});
            return;
        }
        // Without a handler, showing a module keeps the base behaviour unchanged.
        super.onShowModule(iMediaCaptureModule);
    }
}

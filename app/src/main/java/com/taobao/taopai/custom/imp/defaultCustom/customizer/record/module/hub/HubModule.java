/*
 * Wraps the hub screen as a capture module. The constructor passes its name, parameters, recorder
 * model and editor session straight to MediaCaptureModule. createHubFragment supplies the
 * fragment, and onDestroy defers to the base cleanup. Each override first forwards to $ipChange
 * when AndroidInstantRuntime reports a handler for its id.
 */
package com.taobao.taopai.custom.imp.defaultCustom.customizer.record.module.hub;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.container.edit.MediaEditorSession;
import com.taobao.taopai.container.record.module.MediaCaptureModule;
import com.taobao.taopai.container.record.module.MediaCaptureToolFragment;

/**
 * 调用HubFragment
 *
 */
public class HubModule extends MediaCaptureModule {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-701159270);
    }

    public HubModule(String str, TaopaiParams taopaiParams, RecorderModel recorderModel, MediaEditorSession mediaEditorSession) {
        super(str, taopaiParams, recorderModel, mediaEditorSession);
    }

    @Override
    protected MediaCaptureToolFragment createHubFragment() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "140455")) {
            return (MediaCaptureToolFragment) ipChange.ipc$dispatch("140455", new Object[]{this});
        }
        // A fresh fragment is made on every call; nothing here caches it.
        return new HubFragment();
    }

    @Override
    protected void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "140460")) {
            ipChange.ipc$dispatch("140460", new Object[]{this});
            // Returning here stops the base onDestroy from also running when a handler has taken
            // the call.
            return;
        }
        super.onDestroy();
    }
}

/*
 * Provides the fragment for the image editor hub: createFragment returns a new HubFragment, which
 * later reads its editor session back from this module through getModule().
 */
package com.taobao.taopai.custom.imp.defaultCustom.customizer.imageedit.module.hub;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.fragment.CustomFragment;

public class HubModule extends CustomModule {

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1709948266);
    }

    @Override
    protected CustomFragment createFragment() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "140531")) {
            return (CustomFragment) ipChange.ipc$dispatch("140531", new Object[]{this});

        }
        // Each call creates a fresh fragment unless the runtime hook above intercepts it.
        return new HubFragment();
    }
}

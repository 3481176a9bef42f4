/*
 * Custom module that builds a new HubFragment each time the base CustomModule asks it for its
 * fragment.
 */
package com.taobao.taopai.custom.imp.defaultCustom.customizer.videoedit.module.hub;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.fragment.CustomFragment;

public class HubModule extends CustomModule {
    static {
        ReportUtil.addClassCallTime(1877449590);
    }

    @Override
    protected CustomFragment createFragment() {
        return new HubFragment();
    }
}

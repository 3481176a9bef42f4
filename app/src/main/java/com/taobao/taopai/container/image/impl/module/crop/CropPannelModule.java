/*
 * Supplies the crop panel's fragment to the module framework. The fragment later reaches back
 * through getModule() for this module's editor session and params.
 */
package com.taobao.taopai.container.image.impl.module.crop;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.fragment.CustomFragment;

public class CropPannelModule extends CustomModule {

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(372338903);
    }

    @Override
    protected CustomFragment createFragment() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "138847")) {
            return (CustomFragment) change.ipc$dispatch("138847", new Object[]{this});
        }
        // A new fragment is built on every call; nothing is cached here.
        return new CropPannelFragment();
    }
}

/*
 * Resolves module names for the crop feature. The only name it answers is the panel name, and for
 * that name it builds one CropPannelModule on the first request and returns the same instance on
 * every later lookup.
 */
package com.taobao.taopai.container.image.impl.module.crop;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.CustomModuleGroup;

public class CropModuleGroup extends CustomModuleGroup {

    private static transient IpChange $ipChange;

    private static final String MODULE_NAME_PANEL = "Crop-panel";

    private CropPannelModule mCropPannelModule;

    static {
        ReportUtil.addClassCallTime(1247699104);
    }

    @Override
    protected CustomModule onCreateModule(String moduleName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "138854")) {
            return (CustomModule) change.ipc$dispatch("138854", new Object[]{this, moduleName});
        }
        // Calling equals on the constant means a null name cannot throw. Any name other than the
        // panel name, including null, gets null.
        if (MODULE_NAME_PANEL.equals(moduleName)) {
            if (mCropPannelModule == null) {
                mCropPannelModule = new CropPannelModule();
            }
            return mCropPannelModule;
        }
        return null;
    }
}

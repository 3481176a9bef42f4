/*
 * Connects the mosaic panel fragment to a MosaicModuleGroup. createFragment makes the fragment,
 * and the fragment reaches the group through getModuleGroup for stroke width, undo, reset and
 * locking. The group comes in from outside through setModuleGroup and has to be set before the
 * fragment's view is created, because onViewCreated calls into it at once. Each method can hand
 * its work to $ipChange when AndroidInstantRuntime supports its key.
 */
package com.taobao.taopai.container.image.impl.module.mosaic;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.fragment.CustomFragment;

public class MosaicPannelModule extends CustomModule {

    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Null until setModuleGroup is called. It is package-private, so classes in this package can
     * also read it directly.
     */
    MosaicModuleGroup mModuleGroup;

    static {
        ReportUtil.addClassCallTime(1061547479);
    }

    @Override
    protected CustomFragment createFragment() {
        IpChange ipChange = $ipChange;
        // Returns a new MosaicPannelFragment on each call; no instance is cached here.
        return AndroidInstantRuntime.support(ipChange, "138756") ? (CustomFragment) ipChange.ipc$dispatch("138756", new Object[]{this}) : new MosaicPannelFragment();
    }

    public MosaicModuleGroup getModuleGroup() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "138762") ? (MosaicModuleGroup) ipChange.ipc$dispatch("138762", new Object[]{this}) : mModuleGroup;
    }

    public void setModuleGroup(MosaicModuleGroup moduleGroup) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "138773")) {
            ipChange.ipc$dispatch("138773", new Object[]{this, moduleGroup});
            return;
        }
        this.mModuleGroup = moduleGroup;
    }
}

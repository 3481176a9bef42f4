/*
 * Supplies a PasterPanelFragment as this module's fragment and keeps a PasterModuleGroup reference
 * that is set from outside and handed back unchanged to any caller of getModuleGroup.
 */
package com.taobao.taopai.container.image.impl.module.paster;

import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.fragment.CustomFragment;

public class PasterPanelModule extends CustomModule{

    private PasterModuleGroup mModuleGroup;

    @Override
    protected CustomFragment createFragment() {
        return new PasterPanelFragment();
    }

    public void setModuleGroup( PasterModuleGroup moduleGroup) {
        this.mModuleGroup = moduleGroup;
    }

    public PasterModuleGroup getModuleGroup() {
        return  mModuleGroup;
    }

}

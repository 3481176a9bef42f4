/*
 * Creates the graffiti panel fragment and holds the GraffitiModuleGroup that the fragment drives.
 */
package com.taobao.taopai.container.image.impl.module.graffiti;

import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.fragment.CustomFragment;

public class GraffitiPannelModule extends CustomModule {

    /**
     * Must be set before the fragment's view is created, because onViewCreated and the listeners
     * call getModuleGroup() without a null check.
     */
    private GraffitiModuleGroup mModuleGroup;

    @Override
    protected CustomFragment createFragment() {
        return new GraffitiPannelFragment();
    }

    public void setModuleGroup(GraffitiModuleGroup moduleGroup){
        this.mModuleGroup = moduleGroup;
    }

    public  GraffitiModuleGroup getModuleGroup(){
        return mModuleGroup;
    }

}

/*
 * Supplies a TagPanelFragment and keeps the TagModuleGroup that created it, which exposes
 * addorUpdateTag for passing chosen tags on to the overlay.
 */
package com.taobao.taopai.container.image.impl.module.tag;

import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.fragment.CustomFragment;

public class TagPanelModule extends CustomModule{

    private TagModuleGroup mTagModuleGroup;

    @Override
    protected CustomFragment createFragment() {
        return new TagPanelFragment();
    }

    public TagModuleGroup getModuleGroup() {
        return mTagModuleGroup;
    }

    public void setModuleGroup(TagModuleGroup moduleGroup) {
        this.mTagModuleGroup = moduleGroup;
    }

}

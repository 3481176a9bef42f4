/*
 * Supplies a TagOverlayFragment and keeps the TagModuleGroup that created it, which the fragment
 * reads to register its overlay interface for tags coming from the panel.
 */
package com.taobao.taopai.container.image.impl.module.tag;

import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.fragment.CustomFragment;

public class TagOverlayModule extends CustomModule {

    private TagModuleGroup mTagModuleGroup;
    @Override
    protected CustomFragment createFragment() {
        return new TagOverlayFragment();
    }

    public TagModuleGroup getModuleGroup() {
        return mTagModuleGroup;
    }

    public void setModuleGroup(TagModuleGroup moduleGroup) {
        this.mTagModuleGroup = moduleGroup;
    }

}

/*
 * Creates the two tag modules by type name and passes tags chosen in the panel on to the overlay.
 * The overlay side registers an IOverlayInterface here, and addorUpdateTag forwards to it, doing
 * nothing until one has been registered. Each created module gets this group as its back reference
 * so both can reach the relay.
 */
package com.taobao.taopai.container.image.impl.module.tag;

import com.taobao.taopai.business.image.edit.tag.Tag;
import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.CustomModuleGroup;

public class TagModuleGroup extends CustomModuleGroup {


    private static final String MODULE_NAME_OVERLAY = "Tag-overlay";
    private static final String MODULE_NAME_PANEL = "Tag-panel";

    private TagOverlayModule mTagOverlayModule;
    private TagPanelModule mTagPanelModule;

    private IOverlayInterface mOverlayInterface;

    @Override
    protected CustomModule onCreateModule(String type) {
        // A new overlay module is built on every overlay request and replaces the stored one,
        // while the panel module below is created once and then reused.
        if (MODULE_NAME_OVERLAY.equals(type)){
            mTagOverlayModule = new TagOverlayModule();
            mTagOverlayModule.setModuleGroup(this);
            return mTagOverlayModule;
        }else if (MODULE_NAME_PANEL.equals(type)){

            if (mTagPanelModule == null){
                mTagPanelModule = new TagPanelModule();
                mTagPanelModule.setModuleGroup(this);
            }
            return mTagPanelModule;
        }
        // Any other type name yields null.
        return null;
    }

    /**
     * TagPanel中选择好Tag后，需要同步到TagOverlay
     * @param type  operate Type
     * @param tag  tag Item
     */
    public void addorUpdateTag(String type, Tag tag){
        if (mOverlayInterface != null){
            mOverlayInterface.addorUpdateTag(type, tag);
        }
    }

    /**
     * Overlay域注册更新/添加Tag接口，Panel域通过Group进行中转
     */
    public void registerOverlayInterface(IOverlayInterface overlayInterface){
        mOverlayInterface = overlayInterface;
    }

    public interface  IOverlayInterface{
        void addorUpdateTag(String type, Tag tag);
    }

}

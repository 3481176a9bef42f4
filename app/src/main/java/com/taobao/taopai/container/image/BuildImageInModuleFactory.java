/*
 * Maps seven fixed group names (Filter, Graffiti, Mosaic, Edit, Crop, Paster, Tag) to module
 * groups for image editing. A caller reads the supported set to learn which names this factory
 * answers for, then asks createModuleGroup for one of them; each call builds a new instance.
 */
package com.taobao.taopai.container.image;

import com.taobao.taopai.container.edit.impl.modules.filter.FilterModuleGroup;
import com.taobao.taopai.container.edit.module.IModuleFactory;
import com.taobao.taopai.container.image.impl.module.crop.CropModuleGroup;
import com.taobao.taopai.container.image.impl.module.edit.EditModuleGroup;
import com.taobao.taopai.container.image.impl.module.graffiti.GraffitiModuleGroup;
import com.taobao.taopai.container.image.impl.module.mosaic.MosaicModuleGroup;
import com.taobao.taopai.container.image.impl.module.paster.PasterModuleGroup;
import com.taobao.taopai.container.image.impl.module.tag.TagModuleGroup;
import com.taobao.taopai.container.module.CustomModuleGroup;

import java.util.HashSet;
import java.util.Set;

public class BuildImageInModuleFactory implements IModuleFactory {
    /**
     * Filled once in the constructor and handed out as-is by getSupportedModuleGroupNames, so
     * callers see this same set; each entry must match one string test in createModuleGroup, or
     * that name would be routed here and produce null.
     */
    private final HashSet<String> mSupportedModuleGroupNames = new HashSet<>();

    public BuildImageInModuleFactory() {
        mSupportedModuleGroupNames.add("Filter");
        mSupportedModuleGroupNames.add("Graffiti");
        mSupportedModuleGroupNames.add("Mosaic");
        mSupportedModuleGroupNames.add("Edit");
        mSupportedModuleGroupNames.add("Crop");
        mSupportedModuleGroupNames.add("Paster");
        mSupportedModuleGroupNames.add("Tag");
    }

    @Override
    public Set<String> getSupportedModuleGroupNames() {
        return mSupportedModuleGroupNames;
    }

    @Override
    public CustomModuleGroup createModuleGroup(String moduleGroupName) {
        // Matching is exact and case-sensitive, and the literal is the receiver of equals, so a
        // null name fails every test and falls through to null, as does any other name such as
        // "filter".
        if ("Filter".equals(moduleGroupName)) {
            return new FilterModuleGroup();
        } else if ("Graffiti".equals(moduleGroupName)) {
            return new GraffitiModuleGroup();
        } else if ("Mosaic".equals(moduleGroupName)) {
            return new MosaicModuleGroup();
        } else if ("Edit".equals(moduleGroupName)) {
            return new EditModuleGroup();
        } else if ("Crop".equals(moduleGroupName)) {
            return new CropModuleGroup();
        } else if ("Paster".equals(moduleGroupName)) {
            return new PasterModuleGroup();
        } else if ("Tag".equals(moduleGroupName)) {
            return new TagModuleGroup();
        }
        return null;
    }
}

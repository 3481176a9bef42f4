/*
 * Maps module group names to the built-in group objects the editing container can host.
 * getSupportedModuleGroupNames reports five names that are filled in once by the constructor, and
 * createModuleGroup builds a new group for a recognised name. Each call to createModuleGroup
 * returns a fresh instance and keeps no state.
 */
package com.taobao.taopai.container.edit.impl;

import com.taobao.taopai.container.edit.impl.modules.cut.CutModuleGroup;
import com.taobao.taopai.container.edit.impl.modules.effect.EffectModuleGroup;
import com.taobao.taopai.container.edit.impl.modules.filter.FilterModuleGroup;
import com.taobao.taopai.container.edit.impl.modules.textlabel.TextLabelModuleGroup;
import com.taobao.taopai.container.edit.module.IModuleFactory;
import com.taobao.taopai.container.module.CustomModuleGroup;

import java.util.HashSet;
import java.util.Set;

public final class BuildInModuleFactory implements IModuleFactory {

    private final HashSet<String> mSupportedModuleGroupNames = new HashSet<>();

    public BuildInModuleFactory() {
        mSupportedModuleGroupNames.add("Cut");
        mSupportedModuleGroupNames.add("Music");
        mSupportedModuleGroupNames.add("Label");
        mSupportedModuleGroupNames.add("Filter");
        mSupportedModuleGroupNames.add("Effect");
    }

    @Override
    public Set<String> getSupportedModuleGroupNames() {
        // Returns the field itself rather than a copy.
        return mSupportedModuleGroupNames;
    }

    @Override
    public CustomModuleGroup createModuleGroup(String groupName) {
        // Names are matched exactly and are case-sensitive; a null or unmatched name falls through
        // to null.
        if ("Cut".equals(groupName)) {
            return new CutModuleGroup();
        } else if ("Label".equals(groupName)) {
            return new TextLabelModuleGroup();
        } else if ("Filter".equals(groupName)) {
            return new FilterModuleGroup();
        } else if ("Effect".equals(groupName)) {
            return new EffectModuleGroup();
        }
        return null;
    }

}

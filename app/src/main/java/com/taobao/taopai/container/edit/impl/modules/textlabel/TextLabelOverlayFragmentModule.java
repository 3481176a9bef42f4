/*
 * Creates the caption overlay fragment and holds the module group it reads caption state from. The
 * group must be set before the fragment's view is created, since onViewCreated reads it straight
 * away.
 */
package com.taobao.taopai.container.edit.impl.modules.textlabel;

import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.taopai.container.plugin.IPlugin;

public final class TextLabelOverlayFragmentModule extends CustomModule {
    private TextLabelModuleGroup mModuleGroup;

    @Override
    protected CustomFragment createFragment() {
        CustomFragment overlayFragment = new TextLabelOverlayFragment();
        return overlayFragment;
    }

    @Override
    protected CustomFragment<TextLabelOverlayFragmentModule> createFragment(final IPlugin.PluginCallback pluginCallback) {
        TextLabelOverlayFragment fragment0 = new TextLabelOverlayFragment();
        fragment0.setPluginCallback(pluginCallback);
        return fragment0;
    }

    public void setModuleGroup(final TextLabelModuleGroup mModuleGroup) {
        this.mModuleGroup = mModuleGroup;
    }

    public TextLabelModuleGroup getModuleGroup() {
        return this.mModuleGroup;
    }
}

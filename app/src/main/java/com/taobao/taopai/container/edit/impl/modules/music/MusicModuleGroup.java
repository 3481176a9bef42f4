/*
 * Builds the music panel module by name, creating it once and handing back the same instance on
 * later requests.
 */
package com.taobao.taopai.container.edit.impl.modules.music;

import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.CustomModuleGroup;

public final class MusicModuleGroup extends CustomModuleGroup {
    private static final String MODULE_NAME_PANEL = "Music-panel";
    private MusicPanelFragmentModule mEditorModule;

    @Override
    public CustomModule onCreateModule(String moduleItem) {
        if (MODULE_NAME_PANEL.equals(moduleItem)) {
            if (mEditorModule == null) {
                mEditorModule = new MusicPanelFragmentModule();
            }
            return mEditorModule;
        }
        // Any name other than the panel name yields no module.
        return null;
    }
}

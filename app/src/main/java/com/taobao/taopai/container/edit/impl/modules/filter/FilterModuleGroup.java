/*
 * Hands out the filter panel editor module only for the name "Filter-panel", creating it on first
 * request and reusing that instance afterwards.
 */
package com.taobao.taopai.container.edit.impl.modules.filter;

import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.CustomModuleGroup;

public final class FilterModuleGroup extends CustomModuleGroup {
    private static final String MODULE_NAME_PANEL = "Filter-panel";

    private FilterPanelFragmentEditorModule mFilterEditorModule;

    @Override
    protected CustomModule onCreateModule(String name) {
        if (MODULE_NAME_PANEL.equals(name)) {
            if (mFilterEditorModule == null) {
                mFilterEditorModule = new FilterPanelFragmentEditorModule();
            }

            return mFilterEditorModule;
        }
        // Any other module name yields null, so this group supplies no other modules.
        return null;
    }
}

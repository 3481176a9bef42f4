/*
 * Supplies the modules of the cut group, building at most one cut panel module per group instance
 * and reusing it on later requests.
 */
package com.taobao.taopai.container.edit.impl.modules.cut;

import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.CustomModuleGroup;

public final class CutModuleGroup extends CustomModuleGroup {

    private static final String MODULE_NAME_PANEL = "Cut-panel";

    private CutPanelFragmentEditorModule mCutEditorModule;

    @Override
    protected CustomModule onCreateModule(String moduleName) {
        // Any other module name gets null.
        if (MODULE_NAME_PANEL.equals(moduleName)) {
            // Created lazily, so repeated requests share the same module and therefore the same
            // fragment owner.
            if (null == mCutEditorModule) {
                mCutEditorModule = new CutPanelFragmentEditorModule();
            }
            return mCutEditorModule;
        }
        return null;
    }


}

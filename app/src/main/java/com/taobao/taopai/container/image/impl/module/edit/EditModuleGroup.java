/*
 * Maps the module name "Edit-panel" to one lazily created EditPannelModule and returns null for
 * any other name, so repeated requests share that one panel instance.
 */
package com.taobao.taopai.container.image.impl.module.edit;

import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.CustomModuleGroup;

public class EditModuleGroup extends CustomModuleGroup {

    private static final String MODULE_NAME_PANEL = "Edit-panel";

    private EditPannelModule mEditPannelModule;


    @Override
    protected CustomModule onCreateModule(String s) {
        if (MODULE_NAME_PANEL.equals(s)) {
            if (mEditPannelModule == null) {
                mEditPannelModule = new EditPannelModule();
            }
            return mEditPannelModule;
        }
        return null;
    }


}

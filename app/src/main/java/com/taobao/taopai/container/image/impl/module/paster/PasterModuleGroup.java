/*
 * Creates the paster overlay and panel modules by name and relays pasters picked in the panel to
 * the single overlay that registered an IOverlayInterface. The panel module is built once and
 * reused, while every overlay request builds a fresh one. Both get this group set on them so they
 * can call back into it. addPaster is a no-op until registerOverlayInterface has been called.
 */
package com.taobao.taopai.container.image.impl.module.paster;

import com.taobao.taopai.business.image.edit.entities.Paster;
import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.CustomModuleGroup;

/**
 * 贴纸功能module group
 */

public class PasterModuleGroup extends CustomModuleGroup {

    private static final String MODULE_NAME_OVERLAY = "Paster-overlay";
    private static final String MODULE_NAME_PANEL = "Paster-panel";

    private PasterPanelModule mPasterPanelModule;

    private PasterOverlayModule mPasterOverlayModule;

    private PasterModuleGroup.IOverlayInterface mOverlayInterface;

    @Override
    protected CustomModule onCreateModule(String name) {
        if (MODULE_NAME_OVERLAY.equals(name)) {
            mPasterOverlayModule = new PasterOverlayModule();
            mPasterOverlayModule.setModuleGroup(this);
            return mPasterOverlayModule;
        } else if (MODULE_NAME_PANEL.equals(name)) {
            if (mPasterPanelModule == null) {
                mPasterPanelModule = new PasterPanelModule();
                mPasterPanelModule.setModuleGroup(this);
            }
            return mPasterPanelModule;
        }
        // Names other than the two constants yield no module.
        return null;
    }

    /**
     * 添加贴纸
     *
     * @param paster
     */
    public void addPaster(Paster paster) {
        if (mOverlayInterface != null) {
            mOverlayInterface.addPaster(paster);
        }
    }

    /**
     * Only one interface is held, so a later registration replaces the earlier one.
     */
    public void registerOverlayInterface(IOverlayInterface overlayInterface) {
        mOverlayInterface = overlayInterface;
    }

    public interface IOverlayInterface {
        void addPaster(Paster paster);
    }

}

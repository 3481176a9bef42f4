/*
 * Groups the text-label overlay and panel modules and passes calls between them. onCreateModule
 * creates at most one instance per module name and links it back to this group. The overlay and
 * the panel each register an interface, and the group forwards addFont and editFont to the overlay
 * side and fontEditable and removeFont to the panel side. A call made while the matching interface
 * is not registered does nothing. The font list and mCurrentModel sit here, where anything holding
 * the group can reach them.
 */
package com.taobao.taopai.container.edit.impl.modules.textlabel;

import androidx.annotation.NonNull;

import com.taobao.taopai.business.edit.font.model.FontViewModel;
import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.CustomModuleGroup;

import java.util.ArrayList;

public final class TextLabelModuleGroup extends CustomModuleGroup {

    private static final String MODULE_NAME_OVERLAY = "Label-overlay";
    private static final String MODULE_NAME_PANEL = "Label-panel";
    private TextLabelOverlayFragmentModule mOverlayEditorModule;
    private IOverlayInterface mOverlayInterface;
    private IPanelInterface mPanelInterface;
    private TextLabelPanelFragmentModule mPanelEditorModule;
    private ArrayList<FontViewModel> fontViewModels = new ArrayList<>();
    public FontViewModel mCurrentModel;

    /**
     * Repeated requests for the same name return the same instance, and any other name returns
     * null.
     */
    @Override
    protected CustomModule onCreateModule(String name) {
        if (MODULE_NAME_OVERLAY.equals(name)) {
            if (null == mOverlayEditorModule) {
                mOverlayEditorModule = new TextLabelOverlayFragmentModule();
                mOverlayEditorModule.setModuleGroup(this);
            }
            return mOverlayEditorModule;
        } else if (MODULE_NAME_PANEL.equals(name)) {
            if (null == mPanelEditorModule) {
                mPanelEditorModule = new TextLabelPanelFragmentModule();
                mPanelEditorModule.setModuleGroup(this);
            }
            return mPanelEditorModule;
        }

        return null;
    }

    /**
     * Returns the field's own list rather than a copy, so changes made by a caller are seen by
     * everyone who reads it.
     */
    public ArrayList<FontViewModel> getFontViewModels(){
        return fontViewModels;
    }

    /**
     * Commands the group forwards to whoever has registered on the overlay side.
     */
    public interface IOverlayInterface {
        void addFont();
        void editFont();
    }

    /**
     * Commands the group forwards to whoever has registered on the panel side.
     */
    public interface IPanelInterface {
        void fontEditable(FontViewModel model, boolean editable);
        void removeFont();
    }

    public void addFont() {
        if (mOverlayInterface != null)
            mOverlayInterface.addFont();
    }

    public void editFont() {
        if (mOverlayInterface != null)
            mOverlayInterface.editFont();
    }

    public void setFontEditable(@NonNull FontViewModel model, boolean editable) {
        if (mPanelInterface != null)
            mPanelInterface.fontEditable(model, editable);
    }

    public void removeFont() {
        if (mPanelInterface != null)
            mPanelInterface.removeFont();
    }

    /**
     * Only one overlay receiver is kept: registering again replaces it, and unregistering turns
     * later forwarded calls into no-ops.
     */
    public void registerOverlayInterface(IOverlayInterface overlayInterface) {
        mOverlayInterface = overlayInterface;
    }

    public void unRegisterOverlayInterface() {
        mOverlayInterface = null;
    }

    /**
     * Same rule for the panel side: a single receiver, replaced on each registration.
     */
    public void registerPanelInterface(IPanelInterface panelInterface) {
        mPanelInterface = panelInterface;
    }

    public void unRegisterPanelInterface() {
        mPanelInterface = null;
    }

}

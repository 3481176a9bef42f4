package com.taobao.android.weex_uikit.ui;

/**
 * Holds the root UINode of one node tree (a page, or a container's own content, header or footer)
 * and the tree's mount settings.
 */
public class MUSRenderManager {

    private UINode rootNode;
    private MUSView attachedView;
    private boolean incrementalMountEnabled;
    private boolean preciseExposeEnabled;

    public UINode getRootNode() {
        return rootNode;
    }

    public void setRootNode(UINode rootNode) {
        this.rootNode = rootNode;
    }

    /** The view the tree is mounted into; null until a view takes it. */
    public MUSView getAttachedView() {
        return attachedView;
    }

    void setAttachedView(MUSView attachedView) {
        this.attachedView = attachedView;
    }

    public boolean isIncrementalMountEnabled() {
        return incrementalMountEnabled;
    }

    public void setIncrementalMountEnabled(boolean incrementalMountEnabled) {
        this.incrementalMountEnabled = incrementalMountEnabled;
    }

    public boolean isPreciseExposeEnabled() {
        return preciseExposeEnabled;
    }

    public void setPreciseExposeEnabled(boolean preciseExposeEnabled) {
        this.preciseExposeEnabled = preciseExposeEnabled;
    }
}

package com.taobao.android.weex_uikit.ui;

import android.graphics.Rect;
import android.widget.FrameLayout;

import com.taobao.android.weex_framework.MUSDKInstance;

/*
 * Plain stand-in for the engine's core (the JS rendering engine is not rebuilt): the root view of
 * an instance, a plain ViewGroup that no engine draws into.
 */
public class MUSView extends FrameLayout {
    public int imageNodeCnt = 0;
    public int imageLoadedCnt = 0;

    /** The node tree mounted into this view; null until one is attached. */
    public MUSRenderManager uiNodeTree;

    private MUSDKInstance instance;
    private boolean root;
    private boolean scrollObserverEnabled;
    private final Rect previousMountVisibleRect = new Rect();

    public MUSView(MUSDKInstance instance) {
        super(instance.getUIContext());
        this.instance = instance;
    }

    /** Counts an image of this view that has finished loading. */
    /** Mounts the tree into this view; the tree then reports this view as its attached view. */
    public void setUiNodeTree(MUSRenderManager uiNodeTree) {
        if (this.uiNodeTree != null && this.uiNodeTree != uiNodeTree) {
            this.uiNodeTree.setAttachedView(null);
        }
        this.uiNodeTree = uiNodeTree;
        if (uiNodeTree != null) {
            uiNodeTree.setAttachedView(this);
        }
    }

    public void markImageLoaded() {
        imageLoadedCnt++;
    }

    public MUSDKInstance getInstance() {
        return instance;
    }

    public void setInstance(MUSDKInstance instance) {
        this.instance = instance;
    }

    public void setRoot(boolean root) {
        this.root = root;
    }

    public boolean isRoot() {
        return root;
    }

    public void setScrollObserverEnabled(boolean enabled) {
        this.scrollObserverEnabled = enabled;
    }

    public boolean isScrollObserverEnabled() {
        return scrollObserverEnabled;
    }

    public int getDrawTranslateX() {
        return 0;
    }

    public int getDrawTranslateY() {
        return 0;
    }

    public Rect getPreviousMountVisibleRectBounds() {
        return previousMountVisibleRect;
    }

    /** Drops the child views; with detach the view also leaves its parent. */
    public void release(boolean detach) {
        removeAllViews();
        if (detach && getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) getParent()).removeView(this);
        }
    }
}

/*
 * Holds a parent node's child list in two copies: a main copy and a background copy. The main
 * thread always reads and edits the main copy. Other threads edit the main copy until the parent's
 * instance reports its UI ready; after that they edit the background copy, which is first filled
 * from the main copy. commit() pushes background changes through a listener that applies them to
 * the main copy.
 */
package com.taobao.android.weex_uikit.ui;

import androidx.annotation.NonNull;

import com.taobao.android.weex_framework.util.MUSThreadUtil;

import java.util.List;

public class UIChildrenHolder {
    @NonNull
    private UINodeGroup parent;

    @NonNull
    private UINodeChildren main;

    @NonNull
    private UINodeChildren background;

    public UIChildrenHolder(@NonNull UINodeGroup parent) {
        this.parent = parent;
        main = new UINodeChildren(parent);
        background = new UINodeChildren(parent);

        // Whatever update data the background copy reports on commit is replayed onto the main
        // copy, which is how off-main-thread edits reach the main copy.
        background.setCommitListener(new IChildrenCommitListener() {
            @Override
            public void onCommit(UINodeChildren.UpdateData updateData) {
                main.apply(updateData);
            }
        });
    }

    int size() {
        return get().size();
    }

    void addChild(UINode child) {
        get().addChild(child);
    }

    void addChild(int index, UINode child) {
        get().addChild(index, child);
    }

    void removeChildAt(int index) {
        get().removeChild(index);
    }

    int indexOf(UINode child) {
        return get().indexOf(child);
    }

    void moveNode(int from, int to) {
        get().moveNode(from, to);
    }

    UINode getChildAt(int index) {
        return get().getChildAt(index);
    }

    private boolean copied = false;

    /**
     * Every list operation of the holder goes through here, so the calling thread and the UI-ready
     * state decide which copy is changed.
     */
    public UINodeChildren get() {
        if (MUSThreadUtil.isMainThread()) {
            return main;
        }
        if (parent.getInstance().isUIReady()) {
            // The clone runs at most once per holder, on the first off-main-thread call after the
            // UI is ready; later calls keep editing the same background copy.
            if (!copied) {
                main.cloneInto(background);
                copied = true;
            }
            return background;
        }

        return main;
    }

    /**
     * Runnables in pending are handed to the background copy's commit along with its changes.
     */
    public void commit(List<Runnable> pending) {
        background.commit(pending);
    }

    interface IChildVisitor {
        void onVisit(UINode child);
    }

    interface IChildrenCommitListener {
        void onCommit(UINodeChildren.UpdateData data);
    }
}

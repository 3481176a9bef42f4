package com.taobao.android.weex_uikit.ui;

public interface INodeContainer {

    /**
     * Positions from indexOf are the same ones used by addChild, removeChildAt and getChildAt.
     */
    int indexOf(UINode child);

    void addChild(UINode child);

    void addChild(int index,UINode child);

    void removeChildAt(int index);

    int getChildCount();
    UINode getChildAt(int i);

    void addViewNode();

    void removeViewNode();

    boolean hasViewChild();

    /**
     * Move a child from its current position to a new position.
     * @param fromPosition Current position of the child to be moved.
     * @param toPosition Desired final position for the child.
     */
    void moveNode(int fromPosition, int toPosition);
}

package com.taobao.tixel.dom;

import androidx.annotation.NonNull;

public interface Node {
    /**
     * Adds the node as the last child. DefaultNode first detaches it from any current parent, so
     * appending an attached node moves it.
     */
    void appendChild(@NonNull Node node);

    /**
     * The copy has no parent or siblings. When deep is set, children are copied recursively in
     * order.
     */
    Node cloneNode(boolean deep);

    /**
     * DefaultNode returns itself, so the list is live and reflects later changes.
     */
    NodeList<? extends Node> getChildNodes();

    /**
     * Null when there are no children; the same holds for getLastChild.
     */
    Node getFirstChild();

    Node getLastChild();

    /**
     * @return The node immediately preceding this node. If there
     * is no such node, this returns {@code null}.
     */
    Node getPreviousSibling();

    /**
     * @return The node immediately following this node. If there
     * is no such node, this returns {@code null}.
     */
    Node getNextSibling();

    /**
     * The parent of this node. If a node has just been created and
     * not yet added to the tree, or if it has been removed from the
     * tree, this is {@code null}.
     */
    Node getParentNode();

    /**
     * Returns whether this node has any child nodes.
     *
     * @return {@code true} if this node has any child nodes,
     * {@code false} otherwise.
     */
    boolean hasChildNodes();

    /**
     * Inserts the node {@code newChild} before the
     * existing child node {@code refChild}.
     *
     * @param newChild The node to insert.
     * @param refChild The reference node, i.e., the node before
     *                 which the new node must be inserted.
     * @return The inserted node.
     * @throws IllegalArgumentException Raised if {@code refChild} is not a child of this node.
     */
    Node insertBefore(Node newChild, Node refChild);

    /**
     * Removes the child node indicated by {@code oldChild} from the list of children.
     *
     * @param oldChild The child node that must be removed.
     * @throws IllegalArgumentException Raised if {@code oldChild} is
     *                                  not a child of this node.
     */
    void removeChild(@NonNull Node oldChild);

    /**
     * Replaces the child node {@code oldChild} with
     * {@code newChild} in the list of children, and returns the
     * {@code oldChild} node.
     *
     * @param newChild The replacement node.
     * @param oldChild The child node to be replaced.
     * @return The node replaced.
     * @throws IllegalArgumentException Raised if {@code oldChild} is not a child of this node.
     */
    Node replaceChild(@NonNull Node newChild, @NonNull Node oldChild);
}

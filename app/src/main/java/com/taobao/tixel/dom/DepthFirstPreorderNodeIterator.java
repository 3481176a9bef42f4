/*
 * Walks a Node tree in depth-first preorder. It holds only the node that next() will return and
 * works out the following node from child, sibling and parent links on each call.
 */
package com.taobao.tixel.dom;

import java.util.Iterator;

public class DepthFirstPreorderNodeIterator implements Iterator<Node> {
    private Node node;

    public DepthFirstPreorderNodeIterator(Node root) {
        this.node = root;
    }

    @Override
    public boolean hasNext() {
        return null != node;
    }

    @Override
    public Node next() {
        Node currentNode = node;
        node = getNext(node);
        return currentNode;
    }

    /**
     * Returns the first child if there is one; otherwise it climbs until a node or ancestor has a
     * next sibling. It does not stop at the starting root, so the root's later siblings are
     * visited too. A null node throws NullPointerException, so calling next() after the end fails.
     */
    static Node getNext(Node node) {
        Node next;
        next = node.getFirstChild();
        if (null != next) {
            return next;
        }
        do {
            next = node.getNextSibling();
            if (null != next) {
                return next;
            }
            next = node.getParentNode();
            if (null == next) {
                return null;
            }
            node = next;
        } while (next != null);
        return null;
    }
}

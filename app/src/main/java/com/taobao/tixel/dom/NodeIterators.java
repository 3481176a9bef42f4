package com.taobao.tixel.dom;

import java.util.Iterator;

public class NodeIterators {

    /**
     * Returns a depth-first preorder iterator starting at the given node.
     */
    public static Iterator<Node> newDepthFirstPreorder(Node root) {
        // A null root yields an iterator whose hasNext is false at once.
        return new DepthFirstPreorderNodeIterator(root);
    }
}

// Stand-in for the mini-app kernel's node API (com.alibaba.ariver.kernel.api.node): the kernel is not had here; it hands these in.
package com.alibaba.ariver.kernel.api.node;

/** An element of the kernel's tree of apps, pages and views. */
public interface Node {
    long getNodeId();

    /** This node or the nearest of its parents that is a {@code type}, else null. */
    <T> T bubbleFindNode(Class<T> type);
}

/*
 * Devtools hook for event chain nodes: startCollectEventChainNode builds a node from chain and
 * parent ids, and collectEventChainNode records data on an existing node.
 */
package com.lorrezo.android.mist.devtools;

public interface EventChainNodeResolver {
    void collectEventChainNode(EventChainNode eventChainNode, String type, String name, Object source, Object data, Object extra);

    EventChainNode startCollectEventChainNode(String type, String name, int eventChainId, int parentChainNodeId, String firstText, String secondText, Object source, Object data, Object extra);
}

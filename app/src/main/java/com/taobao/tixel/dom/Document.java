package com.taobao.tixel.dom;

/**
 * A document creates the nodes of its tree and hands out its factories.
 */
public interface Document {
    /**
     * The root element of the document's tree.
     */
    Element getDocumentElement();

    /**
     * A new node of the given interface type, or null when the document has none of that type.
     */
    <T extends Node> T createNode(Class<T> type);

    /**
     * The factory of the given type, or null when the document has none.
     */
    <T> T getFactory(Class<T> type);

    /**
     * Detaches the node from its parent so that it can be added to this document.
     */
    <T extends Node> T adoptNode(T node);
}

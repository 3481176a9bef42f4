package com.taobao.android.job.core.graph;

/** Receives the levels and nodes of a graph walk in order. */
public interface TraverserAction<T, R> {
    void onNewLevel(int level);

    void onNode(Node<T, R> node);
}

package com.taobao.taopai.mediafw;

import com.taobao.tixel.api.function.Supplier;

/**
 * The nodes of a pipeline and their links. A node is added with an id and found by it; ports
 * are linked by number.
 */
public interface MediaGraph {
    <N extends MediaNode> Supplier<N> addNode(int id, String name, MediaNodeFactory<N> factory) throws Throwable;

    <N extends MediaNode> Supplier<N> findNode(int id);

    void connect(Supplier<?> source, int sourcePort, Supplier<?> sink, int sinkPort);

    <N extends MediaNode> boolean isSourceConnected(Supplier<N> source, int sourcePort);
}

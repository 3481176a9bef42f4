package com.taobao.taopai.mediafw;

import com.taobao.tixel.api.function.Supplier;

import java.io.Closeable;

/**
 * Runs a graph of media nodes: start drives every node to EXECUTING, stop back to LOADED.
 */
public interface MediaPipeline extends Closeable {

    enum State {
        STOPPED,
        STARTING,
        STARTED,
        STOPPING
    }

    void start();

    void stop();

    boolean isStopped();

    /**
     * The id the node was added with.
     */
    int getNodeID(Supplier<?> node);

    int sendCommand(int nodeID, int command, int param1, int param2);

    @Override
    void close();
}

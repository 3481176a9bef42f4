package com.taobao.taopai.mediafw;

/**
 * Creates a node for the host that the pipeline made for it.
 */
public interface MediaNodeFactory<N extends MediaNode> {
    N newMediaNode(MediaNodeHost host) throws Throwable;
}

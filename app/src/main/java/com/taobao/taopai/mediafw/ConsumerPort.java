package com.taobao.taopai.mediafw;

/**
 * The input side of a link between two media nodes; a node hands it to the node upstream.
 */
public interface ConsumerPort {
}

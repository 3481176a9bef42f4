package com.taobao.taopai.mediafw;

/**
 * The output side of a link between two media nodes; a node hands it to the node downstream.
 */
public interface ProducerPort {
}

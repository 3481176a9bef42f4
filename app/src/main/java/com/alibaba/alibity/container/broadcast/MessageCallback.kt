/*
 * Abstract receiver of message maps, tagged with bizId, eventName and once.
 */
package com.alibaba.alibity.container.broadcast

abstract class MessageCallback(
    val bizId: String,
    val eventName: String,
    val once: Boolean
) {
    /**
     * The message map may be null.
     */
    abstract fun onMessage(message: Map<*, *>?)
}

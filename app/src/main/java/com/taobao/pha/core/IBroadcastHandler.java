package com.taobao.pha.core;

/**
 * The host's broadcast channel for PHA pages.
 */
public interface IBroadcastHandler {
}

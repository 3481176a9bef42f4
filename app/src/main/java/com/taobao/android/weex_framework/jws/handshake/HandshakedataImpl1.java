package com.taobao.android.weex_framework.jws.handshake;

/**
 * The data of one side of a WebSocket opening handshake.
 */
public class HandshakedataImpl1 {
}

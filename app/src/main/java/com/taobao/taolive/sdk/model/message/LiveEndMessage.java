package com.taobao.taolive.sdk.model.message;

/**
 * Tells the live room that the live show has ended; the room frames keep it to show the end state.
 */
public class LiveEndMessage {
}

package com.taobao.taolive.sdk.model.message;

/**
 * The live room's interactive message (1014, 1055): the id of the interaction and its data as JSON
 * text.
 */
public class LiveInteractiveMessage {
    public String messageId;
    public String data;
}

/*
 * Holds the message type shared by requests; getMessageType returns its string form and needs a
 * non-null type.
 */
package com.alibaba.ariver.tools.message;

public class BaseRequest {
    protected MessageType messageType;


    public String getMessageType() {
        return messageType.getType();
    }

    public BaseRequest(MessageType messageType) {
        this.messageType = messageType;
    }
}

/*
 * A typed handshake reply whose parsing is the same as BaseResponse's; parseFrom only wraps the
 * constructor.
 */
package com.alibaba.ariver.tools.message;

public class HandshakeResponse extends BaseResponse {

    public HandshakeResponse(String json) {
        super(json);
    }

    public static HandshakeResponse parseFrom(String json){
        return new HandshakeResponse(json);
    }
}

/*
 * Response type whose constructor passes its message string to BaseResponse unchanged.
 */
package com.alibaba.ariver.tools.message;

/**
 * 服务端主动断开链接
 */
public class ServerCloseConnectionResponse extends BaseResponse {
    public ServerCloseConnectionResponse(String msg) {
        super(msg);
    }
}

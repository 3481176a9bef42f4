// Stand-in for the mobile gateway RPC client's error (com.alipay.mobile.common.rpc.RpcException).
package com.alipay.mobile.common.rpc;

/** A failed gateway call, with the client's or the server's code. */
public class RpcException extends RuntimeException {
    /** The call could not reach the gateway: there is no network here. */
    public static final int CLIENT_NETWORK_UNAVAILABLE = 2;

    private final int code;
    private final String msg;

    public RpcException(Integer code, String msg) {
        super(code + ": " + msg);
        this.code = code == null ? 0 : code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}

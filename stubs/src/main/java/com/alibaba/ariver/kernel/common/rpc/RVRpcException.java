// Stand-in for the mini-app kernel's API (com.alibaba.ariver.kernel.common.rpc): the kernel is not had here.
package com.alibaba.ariver.kernel.common.rpc;

/** An RPC that failed, with the gateway's result code. */
public class RVRpcException extends RuntimeException {
    private final int code;

    public RVRpcException(Throwable cause, int code) {
        super(cause);
        this.code = code;
    }

    public RVRpcException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

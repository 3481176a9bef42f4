/*
 * Request id and operator context inherited by RPC request classes.
 */
package com.alibaba.lriver.pullpkg.rpc.request;

public class BaseRequest {
    public String requestId;
    public MappOperatorContext mappOperatorContext;
}

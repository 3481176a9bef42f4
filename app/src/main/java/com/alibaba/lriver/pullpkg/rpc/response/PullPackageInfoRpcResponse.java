/*
 * Adds RPC status fields to the app list; success stays false unless set.
 */
package com.alibaba.lriver.pullpkg.rpc.response;

public class PullPackageInfoRpcResponse extends PullPackageInfoResponse{
    public boolean success = false;
    public String errorCode;
    public String errorMessage;
    public String traceId;
    public String errorName;
}

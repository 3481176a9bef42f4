// Stand-in for the mini-app kernel's API (com.alibaba.ariver.kernel.common.rpc): the kernel is not had here.
package com.alibaba.ariver.kernel.common.rpc;

import com.alibaba.ariver.kernel.api.node.Node;
import java.util.Map;

public interface RVRpcProxy {

    <T> T getRpcProxy(Class<T> rpcProxyClass) throws RVRpcException;

    <T> T getPBRpcProxy(Class<T> rpcProxyClass) throws RVRpcException;

    <T> T getRpcProxy(Class<T> rpcProxyClass, RVRpcConfig config) throws RVRpcException;

    <T> T getPBRpcProxy(Class<T> rpcProxyClass, RVRpcConfig config) throws RVRpcException;

    RVRpcResponse sendSimpleRpc(Node requestNode, boolean isPBRPC, String operationType, RVRpcConfig config, Object params, Map<String, String> requestMap) throws RVRpcException;

    RVRpcResponse sendSimpleRpcJsapi(Node requestNode, boolean isPBRPC, String operationType, RVRpcConfig config, Object params, Map<String, String> requestMap) throws RVRpcException;
}

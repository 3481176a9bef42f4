package com.alibaba.ariver.commonability.map.sdk.api;

/**
 * An object that wraps a node of one map SDK.
 */
public interface IMapSDKNode<T> {
    T getSDKNode();
}

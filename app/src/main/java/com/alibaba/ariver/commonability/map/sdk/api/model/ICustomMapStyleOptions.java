package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;

/**
 * The map SDK interface of this object; each SDK implements it over its own type.
 */
public interface ICustomMapStyleOptions<T> extends IMapSDKNode<T>, MapSDKContext {
    boolean isEnable();
    ICustomMapStyleOptions<T> setEnable(boolean enable);
    ICustomMapStyleOptions<T> setStyleDataOverseaPath(String styleDataOverseaPath);
    ICustomMapStyleOptions<T> setStyleDataPath(String styleDataPath);
    ICustomMapStyleOptions<T> setStyleExtraPath(String styleExtraPath);
    ICustomMapStyleOptions<T> setStyleId(String styleId);
    ICustomMapStyleOptions<T> setStyleTexturePath(String styleTexturePath);
}

package com.alibaba.ariver.commonability.map.sdk.api;

/**
 * The map SDK interface of a map view drawn on a TextureView; each SDK implements it over its own type.
 */
public interface ITextureMapView<T> extends IMapView<T> {
}

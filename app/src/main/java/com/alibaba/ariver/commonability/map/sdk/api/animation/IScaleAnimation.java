package com.alibaba.ariver.commonability.map.sdk.api.animation;

/**
 * The map SDK interface of this animation; each SDK implements it over its own type.
 */
public interface IScaleAnimation<T> extends IAnimation<T> {
}

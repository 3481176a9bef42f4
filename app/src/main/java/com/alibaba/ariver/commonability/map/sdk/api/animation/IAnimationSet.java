package com.alibaba.ariver.commonability.map.sdk.api.animation;

/**
 * The map SDK interface of a set of animations; each SDK implements it over its own type.
 */
public interface IAnimationSet<T> extends IAnimation<T> {
    void addAnimation(IAnimation animation);
}

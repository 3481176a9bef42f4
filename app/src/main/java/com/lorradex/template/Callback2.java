package com.lorradex.template;

/**
 * The stages of a render, in the order a full render reports them.
 */
public interface Callback2 {

    void onPrepare();

    void onCreated();

    void onRefresh();

    void onTarget(AnimationTarget target);
}

package com.lorradex.animator;

/**
 * A view that draws the SDK's animated effects; each getter gives the current progress of one
 * effect.
 */
public interface EffectView {

    float getRipple();

    float getShine();

    float getStretch();

    float getRubIn();
}

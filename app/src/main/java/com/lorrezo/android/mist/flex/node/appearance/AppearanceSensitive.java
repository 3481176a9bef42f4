package com.lorrezo.android.mist.flex.node.appearance;

/**
 * A node that follows its own appearance only while activated, e.g. while its scroll parent shows
 * it.
 */
public interface AppearanceSensitive {

    void appearanceActivate();

    void appearanceDeactivate();
}

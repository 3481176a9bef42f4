package com.lorrezo.android.mist.flex.node.appearance;

/**
 * Told when a node comes into view (true) or leaves it (false).
 */
public interface AppearanceListener {

    void onAppearance(boolean appearance);
}

/*
 * Implemented by a view-side object that exposes its parent and can install or remove an Android
 * LayoutTransition.
 */
package com.lorrezo.android.mist.flex.node;

import android.animation.LayoutTransition;
import android.view.ViewParent;

public interface LayoutTransitionHost {

    ViewParent getParent();

    void setupLayoutTransition(LayoutTransition layoutTransition);

    void clearLayoutTransition();
}

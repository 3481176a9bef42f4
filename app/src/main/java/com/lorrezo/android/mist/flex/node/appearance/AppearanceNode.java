/*
 * Defines a delegate node type that supplies an appearance record on request.
 */
package com.lorrezo.android.mist.flex.node.appearance;

import androidx.annotation.NonNull;

import com.lorrezo.android.mist.flex.node.DelegateNode;

public interface AppearanceNode extends DelegateNode {

    /**
     * Implementations must never return null, as the NonNull annotation declares.
     */
    @NonNull
    AppearanceRecord getAppearanceRecord();
}

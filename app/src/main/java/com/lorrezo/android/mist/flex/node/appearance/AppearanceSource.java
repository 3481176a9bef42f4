/*
 * Declares a contract for objects that send a boolean appearance state to registered
 * AppearanceListener instances, each tagged with one of the integer type codes below.
 */
package com.lorrezo.android.mist.flex.node.appearance;

import androidx.annotation.NonNull;

public interface AppearanceSource {

    //<editor-fold desc="Constant">

    int TYPE_UNKNOWN = 0;

    int TYPE_ROOT = 1;

    int TYPE_SCROLLABLE = 2;

    int TYPE_SWITCHABLE = 3;

    //</editor-fold>

    int getAppearanceSourceType();

    boolean isAppearanceSource();

    void dispatchAppearance(boolean appearance);

    void addAppearanceListener(@NonNull AppearanceListener listener);

    void removeAppearanceListener(@NonNull AppearanceListener listener);

    void clearAppearanceListeners();
}

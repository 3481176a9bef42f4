// Stand-in for the ability framework's type of the same name (com.alibaba.ability.inject): the framework is not had here; the program's ELMDeviceInfoImpl implements it.
package com.alibaba.ability.inject;

import android.content.Context;

/** Device facts, as the host app gives them. */
public interface IDeviceInfo {
    /** "HIGH", "MEDIUM", "LOW" or "UNKNOWN". */
    String getDeviceLevel();

    float getROM();

    float getRAM();

    boolean isEmulator(Context appContext);

    String getScreenType(Context appContext);

    String getDeviceType(Context appContext);
}

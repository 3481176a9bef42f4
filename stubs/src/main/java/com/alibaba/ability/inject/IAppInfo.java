// Stand-in for the ability framework's type of the same name (com.alibaba.ability.inject): the framework is not had here; the program's ELMAppInfoImpl implements it.
package com.alibaba.ability.inject;

import android.content.Context;

/** The app's environment and identifiers, as the host app gives them. */
public interface IAppInfo {
    /** 0 production, 1 pre-release, 2 daily. */
    int getAppEnv();

    String getUTDID();

    String getTTID();

    boolean isForeground();

    boolean isDarkMode(Context context);
}

// Stand-in for the mini-app kernel's loading UI API (com.alibaba.ariver.app.api.ui.loading): the kernel is not had here.
package com.alibaba.ariver.app.api.ui.loading;

import android.os.Bundle;

/** Reads the splash options of an app's start params. */
public class SplashUtils {

    /** Whether the start params ask for the full-screen splash ("useSuperSplash"). */
    public static boolean useSuperSplash(Bundle startParams) {
        return startParams != null && startParams.getBoolean("useSuperSplash", false);
    }
}

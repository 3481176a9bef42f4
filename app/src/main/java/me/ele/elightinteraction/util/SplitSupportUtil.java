/*
 * Reports whether Jetpack WindowManager can split activities, returning false if getting the
 * SplitController or querying it throws.
 */
package me.ele.elightinteraction.util;

import androidx.window.embedding.SplitController;

public class SplitSupportUtil {

    public static boolean isSplitSupported2() {
        boolean isSplitSupported = false;
        try {
            final SplitController splitController = SplitController.getInstance();
            isSplitSupported = splitController.isSplitSupported();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return isSplitSupported;
    }

}

// Stand-in for Play Core's SplitCompat (com.google.android.play.core.splitcompat), which Maven Central does not serve:
// only the members that the program calls. No app store delivers modules here.
package com.google.android.play.core.splitcompat;

import android.content.Context;

/** Makes downloaded split modules usable in a context. */
public class SplitCompat {

    /**
     * No split module is ever downloaded here, so there is nothing to install into the activity
     * and false is returned.
     */
    public static boolean installActivity(Context context) {
        return false;
    }
}

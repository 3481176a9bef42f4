// Stand-in for Play Core's split install API (com.google.android.play.core.splitinstall), which Maven Central does not serve: no app store delivers modules here.
package com.google.android.play.core.splitinstall;

import android.content.Context;
import android.content.res.Resources;

/** Adds installed modules' resources to a context; with no module installed there is none to add. */
public class SplitInstallHelper {
    public static void loadResources(Context context, Resources resources) {
    }
}

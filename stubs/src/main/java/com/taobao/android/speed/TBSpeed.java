// Stand-in for the app framework's speed-edition switch (com.taobao.android.speed.TBSpeed): only the members that
// the program calls. The speed-edition experiment and its server are not here: no feature runs as speed edition.
package com.taobao.android.speed;

import android.content.Context;

public class TBSpeed {

    /** Whether the feature of this name runs as the speed edition; never here. */
    public static boolean isSpeedEdition(Context context, String feature) {
        return false;
    }
}

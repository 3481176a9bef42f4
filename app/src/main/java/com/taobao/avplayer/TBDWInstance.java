/*
 * Subclasses the player instance and its builder, passing each constructor argument unchanged to
 * the parent.
 */
package com.taobao.avplayer;

import android.app.Activity;

public class TBDWInstance extends DWInstance {

    /**
     * Package-private, so code outside this package cannot construct it directly.
     */
    TBDWInstance(DWInstanceParams dwInstanceParams) {
        super(dwInstanceParams);
    }

    public static class TBBuilder extends Builder {

        public TBBuilder(Activity activity) {
            super(activity);
        }

    }

}

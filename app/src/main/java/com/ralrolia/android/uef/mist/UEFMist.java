/*
 * Registers the observe, unobserve and send actions with the LMagex JS API registry; init must run
 * before pages call them.
 */
package com.ralrolia.android.uef.mist;

import me.ele.android.lmagex.LMagexInitializer;

public class UEFMist {
    public static void init() {
        LMagexInitializer.getJsApiRegistry().register(new ObserveUEFEvent());
        LMagexInitializer.getJsApiRegistry().register(new UnobserveUEFEvent());
        LMagexInitializer.getJsApiRegistry().register(new SendEvent());
    }
}

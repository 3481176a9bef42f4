package me.ele.newretail.mist.lmagex;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.newretail.mist.action.InsertCardRequestParamsAction;

/**
 * Registers the retail pages' LMagex actions that no other start-up step registers.
 */
public final class LmagexApiRegistry {

    private LmagexApiRegistry() {
    }

    public static void registerApis() {
        LMagexInitializer.getJsApiRegistry().registerAction(new InsertCardRequestParamsAction());
    }
}

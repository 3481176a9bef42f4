/*
 * Receives VaneController results; isReady decides whether loaded cards are delivered.
 */
package me.ele.foodchannel.emagex.vane;

import java.util.List;

public interface VaneCallback {

    void onCardsLoaded(boolean isVaneEnable, int currentPos, List cards);

    void onFailed(String code, String msg, boolean timeOut);

    boolean isReady();
}

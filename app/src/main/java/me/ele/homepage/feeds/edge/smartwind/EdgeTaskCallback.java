package me.ele.homepage.feeds.edge.smartwind;

import java.util.List;

import me.ele.android.lmagex.model.CardModel;

/**
 * Listener of one wind request: SmartWindBase asks it whether the wind may start, and hands it
 * the loaded cards or the failure.
 */
public interface EdgeTaskCallback {

    /**
     * True once the result this request belongs to is no longer usable; the wind is then refused.
     */
    boolean shouldCancel();

    void onResult(boolean isFromSmartWind, int currentIndex, List<CardModel> items);

    void onWindFailed(String errCode, String errMsg, boolean isFromSmartWind);
}

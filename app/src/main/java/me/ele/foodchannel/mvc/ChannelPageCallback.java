/*
 * Receives a page load's outcome: wrapped result data, or an integer error code.
 */
package me.ele.foodchannel.mvc;

import me.ele.shopping.viewmodels.LoadResultWrapper;

public interface ChannelPageCallback {

    void onDataLoaded(LoadResultWrapper resultWrapper);

    void onLoadError(int code);

}

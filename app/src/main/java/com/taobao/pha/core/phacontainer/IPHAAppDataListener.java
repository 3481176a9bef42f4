package com.taobao.pha.core.phacontainer;

/**
 * Receives the data model of a PHA container, built from its app data.
 */
public interface IPHAAppDataListener {

    void onGetDataModel(PHAContainerModel phaContainerModel);
}

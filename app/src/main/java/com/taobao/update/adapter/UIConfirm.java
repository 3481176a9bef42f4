package com.taobao.update.adapter;

/**
 * Asks the user whether to update; the app names its class in Config.uiConfirmClass.
 */
public interface UIConfirm {
    void alertForConfirm(String from, UserAction action);
}

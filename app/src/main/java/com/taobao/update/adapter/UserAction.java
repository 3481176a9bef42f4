package com.taobao.update.adapter;

/**
 * The choice offered by an update prompt: confirm or cancel. The cancel text tells a forced update
 * from an optional one.
 */
public interface UserAction {
    String getCancelText();

    void onConfirm();

    void onCancel();
}

package com.taobao.android.abilitykit.ability.view;

/**
 * Told whether the user confirmed (true) or dismissed (false) an alert.
 */
public interface IAlertResultListener {
    void onResult(boolean confirmed);
}

package com.alipay.mobile.columbus.adapter;

import android.app.Activity;

/**
 * Stands in for the questionnaire SDK's CommonAdapter interface, which the host implements and the
 * SDK finds by its class name in the meta-data.
 */
public interface CommonAdapter {

    Activity getTopActivity();
}

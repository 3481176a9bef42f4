package com.alipay.mobile.columbus.adapter;

import android.app.Activity;

/**
 * Stands in for the questionnaire SDK's tab-page adapter interface, which the host implements and
 * the SDK finds by its class name in the meta-data.
 */
public interface TabAdapter {

    boolean isTabActivity(Activity activity);

    String getTabTag();
}

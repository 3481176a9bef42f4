package com.alipay.mobile.columbus.adapter;

import android.app.Activity;
import android.view.View;

/**
 * Stands in for the questionnaire SDK's WidgetAdapter interface, which the host implements and the
 * SDK finds by its class name in the meta-data.
 */
public interface WidgetAdapter {

    View getTitlebarBackButton(Activity activity);
}

/*
 * Declares string keys for three tabs and a factory method that builds a FloatLogisticsProvider
 * from a context and a tab key.
 */
package me.ele.service.navigation.tab;

import android.content.Context;

import javax.inject.Singleton;

import me.ele.m.module.RegistryMarker;

@RegistryMarker
@Singleton
public interface TabProvider {
    String HOME_TAB = "HOME_PAGE";
    String ORDER_LIST_TAB = "ORDER_LIST";
    String PERSONAL_CENTER_TAB = "PERSONAL_CENTER";

    FloatLogisticsProvider createTab(Context context, String tabType);
}

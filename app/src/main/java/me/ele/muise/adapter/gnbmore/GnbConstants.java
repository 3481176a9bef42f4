/*
 * Log tag, color property name and click event names shared by both menu adapters.
 */
package me.ele.muise.adapter.gnbmore;

public interface GnbConstants {
    String TAG = "gnb-more";
    String COLOR_PROP = "color";
    String MENU_CLICK_EVENT = "gnbmenuclick";
    String BOX_MENU_CLICK_EVENT = "gnbboxmenuclick";
}

/*
 * Tab callbacks for selection and visibility changes.
 */
package me.ele.service.tab;

public interface TabListener {

    void onTabSelected();

    void onVisibilityChanged(boolean visible);

}

/*
 * Enumerates nine page areas, such as header, body, float and popup.
 */
package me.ele.android.lmagex.model;

public enum PageRegion {

    HEADER, BODY, FOOTER, FLOAT, BACKGROUND, POPUP, NAVIGATION_BAR, LOADING, ERROR

}

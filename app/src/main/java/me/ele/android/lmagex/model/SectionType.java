/*
 * Enumerates seven section kinds, from HEADER, BODY and FOOTER to POPUP and NAVIGATION_BAR.
 */
package me.ele.android.lmagex.model;

public enum SectionType {
    HEADER,
    BODY,
    FOOTER,
    FLOAT,
    BACKGROUND,
    POPUP,
    NAVIGATION_BAR
}

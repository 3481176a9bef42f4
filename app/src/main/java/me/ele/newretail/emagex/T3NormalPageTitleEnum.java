/*
 * Two title modes for a normal page: shown inside a tab, or as a standalone page.
 */
package me.ele.newretail.emagex;

public enum T3NormalPageTitleEnum {
    IN_TAB,
    SINGLE_PAGE,
}

/*
 * Three popup presentation choices: content, dialog or none.
 */
package me.ele.newretail.common;

public enum PopupStyle {
    CONTENT,
    DIALOG,
    NONE
}

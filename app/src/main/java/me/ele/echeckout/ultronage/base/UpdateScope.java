/*
 * The three scopes a build can target: the page, a dialog, or neither.
 */
package me.ele.echeckout.ultronage.base;

public enum UpdateScope {
    PAGE, DIALOG, NONE
}

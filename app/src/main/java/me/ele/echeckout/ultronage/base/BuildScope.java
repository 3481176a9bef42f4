/*
 * Lists the scopes a PageBuilder build can target: page, dialog or none.
 */
package me.ele.echeckout.ultronage.base;

public enum BuildScope {
    PAGE,
    DIALOG,
    NONE,
}

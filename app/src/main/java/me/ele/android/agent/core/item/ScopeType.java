/*
 * Four scope values held in StickyOption.scope; NONE is an explicit choice, not a missing value.
 */
package me.ele.android.agent.core.item;

public enum ScopeType {
    SELF,
    SECTION,
    MODULE,
    NONE
}

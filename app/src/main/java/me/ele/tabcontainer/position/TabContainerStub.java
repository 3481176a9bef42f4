/*
 * Empty class with no fields or methods; it carries no state.
 */
package me.ele.tabcontainer.position;

public class TabContainerStub {
}

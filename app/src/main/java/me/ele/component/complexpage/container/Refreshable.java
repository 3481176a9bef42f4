/*
 * Lets a container ask a page to reload its content.
 */
package me.ele.component.complexpage.container;

public interface Refreshable {

    void refresh();
}

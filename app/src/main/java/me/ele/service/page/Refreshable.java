/*
 * A single refresh hook.
 */
package me.ele.service.page;

public interface Refreshable {
    void refresh();
}

/*
 * Declares an empty interface with no methods in this package.
 */
package me.ele.component.magex.render;

public interface SyncCallback {
}

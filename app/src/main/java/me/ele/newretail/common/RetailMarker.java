/*
 * An empty marker interface with no methods or constants.
 */
package me.ele.newretail.common;

public interface RetailMarker {
}

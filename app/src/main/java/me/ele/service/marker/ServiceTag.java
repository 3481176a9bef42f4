/*
 * Declares an empty interface with no methods or constants.
 */
package me.ele.service.marker;

public interface ServiceTag {
}

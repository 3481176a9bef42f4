/*
 * Declares an empty interface with no methods, usable only as a type.
 */
package me.ele.service.marker;

public interface MarkerOne {
}

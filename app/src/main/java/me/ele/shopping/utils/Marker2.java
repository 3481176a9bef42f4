/*
 * Empty marker interface with no methods; Selectable extends it.
 */
package me.ele.shopping.utils;

public interface Marker2 {
}

/*
 * Contract for items that report through isAvailable whether they can be chosen; it also carries
 * the Marker2 type.
 */
package me.ele.shopping.utils;

public interface Selectable extends Marker2 {

    // 是否可选
    boolean isAvailable();
}

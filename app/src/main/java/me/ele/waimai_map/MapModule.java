/*
 * Declares an empty public class whose only member is the implicit no-argument constructor.
 */
package me.ele.waimai_map;

public class MapModule {
}

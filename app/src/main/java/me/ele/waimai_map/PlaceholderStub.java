/*
 * An empty public class with no fields or methods, so it adds no behavior.
 */
package me.ele.waimai_map;

public class PlaceholderStub {
}

/*
 * Declares an empty class with no fields or methods.
 */
package me.ele.base.annotation2;

public class EmptyMarker {
}

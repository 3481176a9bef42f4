/*
 * Declares an empty public class with no fields or methods.
 */
package me.ele.havana;

public class HavanaPlaceholder {
}

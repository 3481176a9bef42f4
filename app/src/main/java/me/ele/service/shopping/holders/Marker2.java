/*
 * Declares an empty public class with no fields or methods.
 */
package me.ele.service.shopping.holders;

public class Marker2 {
}

/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package me.ele.address;

public class AddressPlaceholder {
}

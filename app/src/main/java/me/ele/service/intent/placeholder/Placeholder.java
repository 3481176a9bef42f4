/*
 * Declares an empty public class with no fields or methods.
 */
package me.ele.service.intent.placeholder;

public class Placeholder {
}

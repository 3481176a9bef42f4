/*
 * Declares an empty public class with no fields or methods.
 */
package me.ele.warlock.o2olifecircle;

public class Provider {

}

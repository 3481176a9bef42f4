/*
 * Adds no members of its own; its edge values and setters come from Insets2, and ContentBox
 * extends it.
 */
package me.ele.android.lmagex.model;

public class Padding extends Insets2 {
}

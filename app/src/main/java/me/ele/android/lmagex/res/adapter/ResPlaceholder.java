/*
 * Declares an empty class with no fields or methods.
 */
package me.ele.android.lmagex.res.adapter;

public class ResPlaceholder {
}

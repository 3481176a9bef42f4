/*
 * Implementations supply the text substituted for one named placeholder.
 */
package me.ele.android.lmagex.expression;

public interface ValueProvider {
    String getValue();
}

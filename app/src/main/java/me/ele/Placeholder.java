/*
 * Empty class with only a public no-argument constructor and no state.
 */
package me.ele;

public class Placeholder {
    public Placeholder() {
    }
}

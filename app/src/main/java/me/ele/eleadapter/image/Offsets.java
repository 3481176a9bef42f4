/*
 * Three public int offsets; TouchAreaBuilder leaves extra at 0.
 */
package me.ele.eleadapter.image;

public class Offsets {
    public int horizontal;
    public int vertical;
    public int extra;

    public Offsets() {
    }
}

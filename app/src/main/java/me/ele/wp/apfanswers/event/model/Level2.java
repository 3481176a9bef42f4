/*
 * Event severity levels; setLevel stores each one's int under "level".
 */
package me.ele.wp.apfanswers.event.model;

public enum Level2 {

    Error(2),
    Warning(1),
    Info(0);

    public final int value;

    Level2(int value) {
        this.value = value;
    }
}

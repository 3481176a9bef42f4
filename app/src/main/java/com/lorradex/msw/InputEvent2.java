package com.lorradex.msw;

/**
 * A touch on the play area: its action (0 is a press) and its position.
 */
public class InputEvent2 {
    public int action;
    public double x;
    public double y;
}

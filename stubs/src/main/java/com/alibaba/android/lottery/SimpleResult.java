// Stand-in for the lottery-code decoder SDK: only the members that the program calls.
package com.alibaba.android.lottery;

/** A decoded lottery code: its code type and text. */
public class SimpleResult {
    private final int type;
    private final String text;

    public SimpleResult(int type, String text) {
        this.type = type;
        this.text = text;
    }

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }
}

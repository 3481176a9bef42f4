// Stand-in for the Taobao scancode SDK: only the members that the program calls.
package com.taobao.taobao.scancode.v2.result;

/** A decoded code: its type and text. */
public class MaResult {
    private final MaType type;
    private final String text;

    public MaResult(MaType type, String text) {
        this.type = type;
        this.text = text;
    }

    public MaType getType() {
        return type;
    }

    public String getText() {
        return text;
    }
}

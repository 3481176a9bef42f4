/*
 * Holds one int code set at construction; no method changes it.
 */
package me.ele.application.event;

public class EventCode {
    private int code;

    public EventCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

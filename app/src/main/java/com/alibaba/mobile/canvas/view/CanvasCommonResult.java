package com.alibaba.mobile.canvas.view;

/** The result that the native canvas sends with an event, as the text it sent. */
public class CanvasCommonResult {
    public final String nativeString;

    private CanvasCommonResult(String nativeString) {
        this.nativeString = nativeString;
    }

    public static CanvasCommonResult parseFromNativeString(String nativeString) {
        return new CanvasCommonResult(nativeString);
    }
}

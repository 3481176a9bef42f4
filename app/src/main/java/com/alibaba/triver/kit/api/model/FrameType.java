package com.alibaba.triver.kit.api.model;

import android.text.TextUtils;

/**
 * The frame template of a mini app ("frameTempType" in its info): a private app draws its own
 * title bar, a public (store) app the shared one, a tool app the tool bar.
 */
public class FrameType {

    public static final String PRI = "pri";
    public static final String PUB = "pub";
    public static final String TOOL = "tool";

    public static boolean isPri(String frameType) {
        return TextUtils.equals(PRI, frameType);
    }

    public static boolean isPub(String frameType) {
        return TextUtils.equals(PUB, frameType);
    }

    public static boolean isTool(String frameType) {
        return TextUtils.equals(TOOL, frameType);
    }
}

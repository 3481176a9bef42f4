/*
 * Flags devices that need camera workarounds by matching android.os.Build board and model against
 * DeviceMatcher constants. One board is reported as legacy-camera-only, and one model as having a
 * broken recording hint.
 */
package com.taobao.tixel.android.quirk;

import android.os.Build;

public class QuirkPolicy {

    public static boolean isCameraLegacyOnly() {
        String board = Build.BOARD;
        final int hashCode = board.hashCode();
        // The switch on the hash is only a cheap first filter, and equals confirms the match. A
        // different string with the same hash fails equals and falls through to default, returning
        // false.
        switch (hashCode) {
            case -980729009:
                if (board.equals(DeviceMatcher.BOARD_AILABS_S1)) {
                    return true;
                }
            default:
                return false;
        }
    }

    public static boolean isCameraRecordingHintBroken() {
        String model = Build.MODEL;
        final int hashCode = model.hashCode();
        // This uses the same hash-then-equals pattern; a model whose hash matches but whose text
        // differs falls through to false.
        switch (hashCode) {
            case -216577771:
                if (model.equals(DeviceMatcher.MODEL_HM_NOTE_1S)) {
                    return true;
                }
            default:
                return false;
        }
    }
}

/*
 * Holds one static MessageActionListener shared by all callers and starts
 * PushMessageGuideActivity, optionally storing a listener first.
 */
package me.ele.message.ui;

import android.content.Context;

public class PushGuideHelper {

    /**
     * Stays set until clearListener or a later setter replaces it.
     */
    private static MessageActionListener listener;

    public static void setListener(MessageActionListener listener) {
        PushGuideHelper.listener = listener;
    }

    public static void clearListener() {
        listener = null;
    }

    public static MessageActionListener getListener() {
        return listener;
    }

    public static void launchGuide(Context context, int type) {
        PushMessageGuideActivity.start(context, type);
    }

    public static void launchGuideWithListener(Context context, int type, String userId, MessageActionListener listener) {
        // A null listener skips both storing and launching, so no guide opens.
        if (listener == null) return;
        // Stored before the start call, replacing any earlier listener.
        PushGuideHelper.listener = listener;
        PushMessageGuideActivity.startWithPageName(context, type, userId);
    }

}

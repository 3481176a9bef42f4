/*
 * Keeps one static MessageActionListener shared across the process and opens
 * PushMessageGuideActivity. openGuideWithListener stores its listener before starting the
 * activity, so getListener returns it until clearListener or another set replaces it.
 */
package me.ele.message.ui;

import android.content.Context;

public class PushMsgGuideHelper {
    private static MessageActionListener listener;

    public static void setListener(MessageActionListener listener) {
        PushMsgGuideHelper.listener = listener;
    }

    public static void clearListener(){
        listener = null;
    }

    public static MessageActionListener getListener(){
        return listener;
    }

    public static void openGuide(Context context, int openType){
        PushMessageGuideActivity.start(context, openType);
    }

    public static void openGuideWithListener(Context context, int openType, String from, MessageActionListener listener){
        // A null listener cancels the launch: no guide opens and any stored listener stays.
        if (listener == null) {
            return;
        }
        PushMsgGuideHelper.listener = listener;
        PushMessageGuideActivity.startWithPageName(context, openType, from);
    }
}

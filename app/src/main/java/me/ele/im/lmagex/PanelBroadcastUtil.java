/*
 * Broadcasts input-panel changes (panel type and pixel height) within the app through
 * LimooBroadcastSender. A zero-height hide is dropped when it comes within 200 ms of the previous
 * broadcast that was sent. Also converts a pixel height into the remaining screen height in dp.
 */
package me.ele.im.lmagex;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

import me.ele.base.log.Logger2;
import me.ele.im.location.ScreenUtil2;

public class PanelBroadcastUtil {

    public static boolean panelShown = false;

    public static final String VOICE = "VOICE";
    public static final String EMOTION = "EMOTION";
    public static final String PHRASE = "PHRASE";
    public static final String EXTENSION = "EXTENTION";
    public static final String HIDDEN = "HIDDEN";

    /**
     * Set by every broadcast that is sent, of any panel type, so the 200 ms window starts from the
     * last sent broadcast and not only from the last hide.
     */
    private static long lastPanelBroadcastTime;

    public static void sendPanelBroadcast(Context context, String type, int height) {
        // skip repeated hide broadcasts that arrive within 200 ms
        if (type == HIDDEN && height == 0) {
            long now = System.currentTimeMillis();
            if (now - lastPanelBroadcastTime < 200) {
                return;
            }
        }
        Logger2.error("LmagexUtil", "sendPanelBroad: " + type + ",height:" + height
                + "");
        // This runs only after the check passes, so a skipped hide does not extend the window:
        // hides at 1000, 1150 and 1250 ms send the first and the third.
        lastPanelBroadcastTime = System.currentTimeMillis();
        Intent intent = new Intent(LimooBroadcastSender.INPUT_CLICK_MSG);
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("height", height + "");
        // Both values travel as strings in a HashMap extra under "params"; height 0 becomes "0".
        intent.putExtra("params", map);
        LimooBroadcastSender.sendBroadcastIntent(context, intent);
    }

    public static long getTimestampBefore(int height) {
        // Screen height minus the given pixel height, converted to dp; height 0 gives the full
        // screen height in dp.
        return ScreenUtil2.pxToDp(ScreenUtil2.getScreenHeight()-height);
    }
}

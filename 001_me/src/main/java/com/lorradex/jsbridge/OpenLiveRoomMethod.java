/*
 * Handles "openLiveRoom" by reading a room id from the params and asking LiveRoomLauncher to open
 * that room with the stored Context. It replies {"code": n}, where n is the launcher's own return
 * value. Code stays -1 when the id is not positive, the context is null, or an error is thrown;
 * errors are logged.
 */
package com.lorradex.jsbridge;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.euy.BridgeContext;
import com.lorradex.euy.JsApiHandler2;
import com.lorradex.euy.JsBridge2;
import com.lorradex.handler.AppLog;
import com.lorradex.live.LiveRoomLauncher;

import org.json.JSONObject;

@VersionInfo(values = {0, 1, 254, 752})
public class OpenLiveRoomMethod extends JsApiHandler2<JSONObject, JSONObject> {

    public final Context context;

    public OpenLiveRoomMethod(Context context) {
        this.context = context;
    }

    public static void register(JsBridge2 bridge, Context context) {
        bridge.registerHandler("openLiveRoom", new OpenLiveRoomMethod(context));
    }

    @Override
    public JSONObject handle(@NonNull final JSONObject params, @NonNull final BridgeContext bridgeContext) throws Exception {
        JSONObject result = new JSONObject();
        int code = -1;
        try {
            long roomId = parseRoomId(params);
            if (roomId > 0 && context != null) {
                code = LiveRoomLauncher.getInstance().openLiveRoom(context, roomId);
            }
        } catch (Throwable throwable) {
            AppLog.logError("OpenLiveRoomMethod", "method:" + throwable.getMessage());
        }
        result.put("code", code);
        return result;
    }

    private static long parseRoomId(@NonNull final JSONObject params) {
        long id = 0;
        // The id is read as a string and parsed. "123" gives 123, while a missing key, "abc" or
        // "12.5" all give 0, which handle treats as no room.
        String roomIdStr = params.optString("room_id", "0");
        try {
            id = Long.parseLong(roomIdStr);
        } catch (NumberFormatException e) {
            /* no-op */
        }
        return id;
    }

}

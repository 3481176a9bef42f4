/*
 * Keeps a single process-wide preload trace in static fields and reports it as one custom tracking
 * event when the trace ends. startTrace opens a trace for a shop id, first closing any trace still
 * open with the origin "start". setPrefetchIndex, updatePositionY, recordPosition and the
 * body-wait setters fill in counters while it runs. endTrace sends them once through reportPreload
 * and clears the shop id, so a second endTrace does nothing. reportPreSign and reportTraceError
 * send their own events without needing an open trace, and each report catches exceptions and
 * prints the stack trace.
 */
package me.ele.shopdetailv2.workers;

import android.text.TextUtils;

import java.util.HashMap;

import me.ele.android.wm_framework.utils.SlsTrackUtils;
import me.ele.wp.apfanswers.event.LogLevel2;

public class PreloadTracker {

    /**
     * An empty id means no trace is open; startTrace and endTrace test it with TextUtils.isEmpty,
     * so null also counts as closed.
     */
    private static String shopId = "";
    /**
     * Not reset by startTrace or setPrefetchIndex, so it carries over from one trace to the next.
     */
    private static int currentPosition;
    private static boolean lastEmpty;
    private static int lastPosition;
    private static int positionY;
    private static int bodyWaitingTime;
    private static int prefetchIndex;

    public static void startTrace(String shopId) {
        if (!TextUtils.isEmpty(PreloadTracker.shopId)) {
            // The new id is passed in, so the closed trace reports isCurrentShop true only when
            // the same shop is traced again.
            endTrace(shopId, "start");
        }
        PreloadTracker.shopId = shopId;
        prefetchIndex = 0;
        lastPosition = 0;
        lastEmpty = false;
        positionY = 0;
    }

    /**
     * Restarts the position counters for a new prefetch index but keeps shopId and
     * bodyWaitingTime.
     */
    public static void setPrefetchIndex(int index) {
        prefetchIndex = index;
        lastPosition = 0;
        lastEmpty = false;
        positionY = 0;
    }

    public static void updatePositionY(int positionY) {
        // Keeps the largest value seen: 120 then 80 leaves 120.
        if (PreloadTracker.positionY < positionY) {
            PreloadTracker.positionY = positionY;
        }
    }

    public static void setBodyWaitingTime(int bodyWaitingTime) {
        PreloadTracker.bodyWaitingTime = bodyWaitingTime;
    }

    /**
     * lastPosition always takes the argument; lastEmpty changes only for the current position or a
     * preload. With currentPosition 3: (3,false) sets lastEmpty false, (5,true) moves
     * currentPosition to 5 with lastEmpty true, and (6,false) leaves lastEmpty true.
     */
    public static void recordPosition(int position, boolean isPreload) {

        lastPosition = position;
        if (currentPosition == position) {
            lastEmpty = isPreload;
        }
        if (isPreload) {
            currentPosition = position;
            lastEmpty = isPreload;
        }
    }

    public static void endTrace(String shopId, String from) {
        if (TextUtils.isEmpty(PreloadTracker.shopId)) {
            return;
        }
        // Must run before the id is cleared, because reportPreload reads shopId; isCurrentShop is
        // true when the caller's id matches the traced one.
        reportPreload(from, PreloadTracker.shopId.equals(shopId));

        PreloadTracker.shopId = "";
    }

    public static void setBodyWaitDuration(int duration) {
        bodyWaitingTime = duration;
    }

    private static void reportPreload(String from, boolean isCurrentShop) {
        try {
            HashMap<String, Number> values = new HashMap<>();
            values.put("mPositionY", positionY);
            values.put("mLastPosition", lastPosition);
            values.put("mPrefetchLastIndex", prefetchIndex);
            values.put("mBodyWaitingTime", bodyWaitingTime);

            HashMap<String, String> fields = new HashMap<>();
            fields.put("isCurrentShop", String.valueOf(isCurrentShop));
            fields.put("mIsLastEmpty", String.valueOf(lastEmpty));
            fields.put("from", from);
            // Always sent as "true".
            fields.put("hasGap", "true");

            HashMap<String, Object> objects = new HashMap<>();
            objects.put("mShopId", shopId);
            SlsTrackUtils.reportCustomError("waimai", "newShopPreload", values, fields, objects, LogLevel2.Error);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportPreSign(String from, boolean isValid) {
        try {
            HashMap<String, Number> values = new HashMap<>();
            // Sends 1 or 0 to match isValid, together with whatever shopId is traced at the
            // moment, which may be empty.
            values.put("value", isValid ? 1 : 0);

            HashMap<String, String> fields = new HashMap<>();
            fields.put("from", from);
            fields.put("isValid", String.valueOf(isValid));

            HashMap<String, Object> objects = new HashMap<>();
            objects.put("mShopId", shopId);
            SlsTrackUtils.reportCustomError("waimai", "newShopPreSign", values, fields, objects, LogLevel2.Info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void reportTraceError(String from) {
        try {
            HashMap<String, Number> values = new HashMap<>();
            // Each call counts as one occurrence; no trace state is attached.
            values.put("count", 1);

            HashMap<String, String> fields = new HashMap<>();
            fields.put("from", from);

            HashMap<String, Object> objects = new HashMap<>();
            SlsTrackUtils.reportCustomError("waimai", "newShopTraceError", values, fields, objects, LogLevel2.Error);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void ignoreSign(String from) {
    }
}

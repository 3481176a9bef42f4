/*
 * Handles the "showToast" node action. The payload is either a plain string or a map with "msg",
 * "isCenter", "isEllipsize" and "duration" keys. The text and options are passed to NaiveToast
 * with a context taken from the event's item, or from the current activity when there is no item.
 * invoke stores the item before getContext reads it, so the item field decides which context is
 * used.
 */
package me.ele.component.mist.action;

import android.content.Context;
import android.text.TextUtils;

import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.Map;

import me.ele.base.ActivityTracker;
import me.ele.base.log.LogUtil2;
import me.ele.naivetoast.NaiveToast;

public class ShowToastAction implements NodeAction {
    public static final String NAME = "showToast";
    private String TAG = "ShowToastAction";
    private MistItem item;
    @Override
    public void invoke(NodeEvent event, String s, Object o) {
        LogUtil2.verbose(TAG," invoke");
        if (o == null) return;

        // Stored before any getContext call; each later invoke overwrites it with that event's
        // item.
        item = event.context.item;
        if (o instanceof Map) {
            String msg = (String)((Map)o).get("msg");
            if (TextUtils.isEmpty(msg)) return;

            // Both options keep their defaults, not centered and ellipsized, when the key is
            // missing or holds something other than a Boolean.
            boolean isCenter = false;
            Object centerO = ((Map)o).get("isCenter");
            if (centerO instanceof Boolean) {
                isCenter = (boolean) centerO;
            }

            boolean isEllipsize = true;
            Object ellipsizeO = ((Map)o).get("isEllipsize");
            if (ellipsizeO instanceof Boolean) {
                isEllipsize = (boolean) ellipsizeO;
            }

            // An Integer duration is used directly. Another Number such as 3.9 is truncated by
            // intValue to 3. A zero, negative or non-numeric duration falls through to the 2500
            // default.
            Object durationO = ((Map)o).get("duration");
            if (durationO instanceof Integer) {
                int duration = (int) durationO;
                if (duration > 0) {
                    NaiveToast.makeTextInternal(getContext(), msg, duration, isCenter, isEllipsize).cancel();
                    return;
                }
            } else if (durationO instanceof Number) {
                int d = ((Number) durationO).intValue();
                if (d > 0) {
                    NaiveToast.makeTextInternal(getContext(), msg, d, isCenter, isEllipsize).cancel();
                    return;
                }
            }
            NaiveToast.makeTextInternal(getContext(), msg, 2500, isCenter, isEllipsize).cancel();
        } else if (o instanceof String) {
            // A string payload gets the 2500 default and no centering or ellipsize options; a
            // payload of any other type is ignored.
            if (TextUtils.isEmpty((CharSequence) o)) return;
            NaiveToast.makeText(getContext(), (String) o, 2500).cancel();
        }

    }

    /**
     * Uses the Mist context of the last invoked item; otherwise uses whatever ActivityTracker
     * reports as the current activity.
     */
    private Context getContext() {
        if (item != null) {
            return item.getMistContext().context;
        }
        return  ActivityTracker.getInstance2().getCurrentActivity();
    }

    @Override
    public String name() {
        return "showToast";
    }
}

/*
 * Logs a popup-appearance event. invoke passes its object to trackPopupAppear, which builds a page
 * id from the spm_a and spm_b entries and a string-valued copy of bizParams, then sends both with
 * the page context's Context to UTTrackerUtil.popAppear. Input that is not a Map goes to the
 * callback's onError, while success returns null without calling the callback.
 */
package me.ele.android.wm_framework.dialog;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.Action3;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.UTTrackerUtil;

public class PopupAppearTracker implements Action3 {
    private static transient IpChange $ipChange;

    @Override
    public Object invoke(PageContext2 pageContext2, Object obj, Map map, Action3.ActionCallback actionCallback) {
        IpChange ipChange = $ipChange;
        // When the runtime supports a replacement for this id, the call is forwarded through
        // ipc$dispatch with the same arguments, and the body below is skipped.
        if (AndroidInstantRuntime.support(ipChange, "35503")) {
            return (Object) ipChange.ipc$dispatch("35503", new Object[]{this, pageContext2, obj, map, actionCallback});
        }
        trackPopupAppear(pageContext2, obj, actionCallback);
        return null;
    }

    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35492")) {
            return (String) ipChange.ipc$dispatch("35492", new Object[]{this});
        }
        return "waimai_popup_ut_page_appear";
    }

    private void trackPopupAppear(PageContext2 pageContext2, Object obj, Action3.ActionCallback actionCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35518")) {
            ipChange.ipc$dispatch("35518", new Object[]{this, pageContext2, obj, actionCallback});
        } else if (!(obj instanceof Map)) {
            actionCallback.onError(pageContext2, "ERROR_PARAMS", null);
        } else {
            Map map = (Map) obj;
            // String.valueOf turns a missing key into "null", so spm_a "a1" with no spm_b gives
            // "a1.null".
            String str = String.valueOf(map.get("spm_a")) + "." + String.valueOf(map.get("spm_b"));
            Map map2 = (Map) map.get("bizParams");
            HashMap hashMap = new HashMap();
            if (CollectionUtils2.isMapNotEmpty(map2)) {
                for (Map.Entry entry : (Set<Map.Entry>) map2.entrySet()) {
                    // Each value is stored in its String.valueOf form, so a null value becomes
                    // "null".
                    hashMap.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            UTTrackerUtil.popAppear(pageContext2.getContext(), str, hashMap);
        }
    }
}

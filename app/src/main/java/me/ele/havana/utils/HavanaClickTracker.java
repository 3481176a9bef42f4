/*
 * Records a login click as one "HavanaClick" event through APFAnswers, with the click kind in the
 * string parameters and the caller's type and source in the extras. Any exception while building
 * or sending the event is swallowed, so tracking cannot disrupt the caller.
 */
package me.ele.havana.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class HavanaClickTracker {
    private static transient IpChange $ipChange;

    public HavanaClickTracker() {
    }

    public static void trackLoginClick(String type, String from) {
        // If the runtime reports support for this method id, the arguments go to $ipChange and the
        // tracking body is skipped.
        if (AndroidInstantRuntime.support($ipChange, "56466")) {
            $ipChange.ipc$dispatch("56466", new Object[]{type, from});
        } else {
            try {
                HashMap<String, String> params = new HashMap<>();
                params.put("clickType", "loginClick");
                HashMap<String, Object> extras = new HashMap<>();
                extras.put("type", type);
                extras.put("source", from);
                APFAnswers.getInstance().recordTimingWithModifier("HavanaClick", 1L, extras, params, "Havana", LogLevel2.Info);
            } catch (Exception e) {
                // tracking failures are ignored
            }

        }
    }
}

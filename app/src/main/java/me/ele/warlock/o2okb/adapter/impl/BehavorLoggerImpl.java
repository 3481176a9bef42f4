/*
 * Sends a behavior to monitoring only through event; every other callback accepts a Behavor and
 * returns without doing anything. event copies a behavior's seed ID, extra parameters and up to
 * three single-value parameters into one MonitorLogWrap.reportEvent call.
 */
package me.ele.warlock.o2okb.adapter.impl;

import android.text.TextUtils;

import com.ralrolia.android.ltracker.utils.MonitorLogWrap;

import java.util.HashMap;
import java.util.Map;

import com.ralrolia.android.ltracker.behavor.Behavor;
import me.ele.warlock.o2okb.o2ocommon.log.BehavorLogger;

public class BehavorLoggerImpl implements BehavorLogger {
    @Override
    public void openPage(Behavor behavor) {
    }

    @Override
    public void click(Behavor behavor) {
    }

    @Override
    public void slide(Behavor behavor) {
    }

    @Override
    public void longClick(Behavor behavor) {
    }

    @Override
    public void autoOpenPage(Behavor behavor) {
    }

    @Override
    public void autoClick(Behavor behavor) {
    }

    @Override
    public void autoEvent(Behavor behavor) {
    }

    @Override
    public void submit(Behavor behavor) {
    }

    /**
     * The seed ID, not eventId, names the reported event, so two calls with different eventId but
     * the same seed ID report the same event.
     */
    @Override
    public void event(String eventId, Behavor behavor) {
        // A null behavior or an empty or null seed ID ends the call with nothing reported.
        if (behavor != null && !TextUtils.isEmpty(behavor.getSeedID())) {
            Map<String, String> extParams = behavor.getExtParams();

            // A null ext map is replaced by an empty HashMap, so the puts below always have a map
            // to write into.
            if (extParams == null) {
                extParams = new HashMap<>();
            }

            String param1 = behavor.getParam1();
            String param2 = behavor.getParam2();
            String param3 = behavor.getParam3();

            // Each parameter is added only when non-empty. For example, param1 "a", param2 "" and
            // param3 "c" give the keys params1 and params3 but no params2, which also leaves any
            // existing params2 entry in place.
            if (!TextUtils.isEmpty(param1)) {
                extParams.put("params1", param1);
            }
            if (!TextUtils.isEmpty(param2)) {
                extParams.put("params2", param2);
            }
            if (!TextUtils.isEmpty(param3)) {
                extParams.put("params3", param3);
            }

            // The map goes out holding every original ext entry plus the added paramsN keys, which
            // replace ext entries that use the same names.
            MonitorLogWrap.reportEvent(behavor.getSeedID(), extParams);
        }
    }
}

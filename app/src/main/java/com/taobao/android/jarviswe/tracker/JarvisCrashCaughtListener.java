/*
 * Attaches the list of active beta identifiers to crash reports. setBetaList stores the list and
 * immediately pushes it to the crash reporter as native header info, while onCrashCaught adds the
 * same joined string under the key jarvis_beta for Java crashes.
 */
package com.taobao.android.jarviswe.tracker;

import com.alibaba.motu.crashreporter.IUTCrashCaughtListener;
import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JarvisCrashCaughtListener implements IUTCrashCaughtListener {

    static {
        ReportUtil.addClassCallTime(-97255950);
        ReportUtil.addClassCallTime(1832381025);
    }

    private static final String JARVIS_BETA = "jarvis_beta";
    private static final String NO_BETA = "no_beta";

    private List<String> mBetaList = new ArrayList<>();

    /**
     * The list is kept by reference, so later changes by the caller show up in Java crash data but
     * not in the native header until this is called again.
     */
    public void setBetaList(List<String> betaList) {
        this.mBetaList = betaList;
        addHeaderInfo();
    }

    @Override
    public Map<String, Object> onCrashCaught(Thread thread, Throwable throwable) {
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            map.put(JARVIS_BETA, getBetaInfoString());
        } catch (Exception e) {
        }
        return map;
    }

    private void addHeaderInfo() {
        try {
            MotuCrashReporter.getInstance().addNativeHeaderInfo(JARVIS_BETA, getBetaInfoString());
        } catch (Throwable t) {
        }
    }

    /**
     * Joins entries with "&", e.g. [a, b, c] gives "a&b&c"; an empty list gives "no_beta".
     */
    private String getBetaInfoString() {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < mBetaList.size(); i++) {
            stringBuilder.append(mBetaList.get(i));
            if (i != mBetaList.size() - 1) {
                stringBuilder.append("&");
            }
        }
        if (stringBuilder.length() == 0) {
            stringBuilder.append(NO_BETA);
        }
        return stringBuilder.toString();
    }
}

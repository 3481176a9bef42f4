/*
 * Deprecated subclass of ELMLocation that adds no state and passes longitude, latitude, accuracy
 * and name straight to the parent.
 */
package me.ele.location;

import com.taobao.codetrack.sdk.util.ReportUtil;

@Deprecated
public class LegacyLocation extends ELMLocation {
    static {
        ReportUtil.addClassCallTime(-983093236);
    }

    public LegacyLocation(double longitude, double latitude, double accuracy, String name) {
        super(longitude, latitude, accuracy, name);
    }
}

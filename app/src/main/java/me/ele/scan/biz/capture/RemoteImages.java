/*
 * Holds one public image address constant; the class cannot be instantiated, and its constructor
 * throws even through reflection.
 */
package me.ele.scan.biz.capture;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class RemoteImages {

    public static final String url = "https://cdn.example" +
            "/imgextra/i2/sample-750-623.webp";

    static {
        ReportUtil.addClassCallTime(-1635739813);
    }

    // prohibit instantiation
    private RemoteImages() {
        throw new AssertionError("No RemoteImages instances for you!");
    }
}

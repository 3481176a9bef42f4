/*
 * Plain mutable data holder for a location, a shop id and a QR code size that starts at 80.
 */
package com.ali.user.mobile.url.model;

import com.ali.user.mobile.app.report.info.Location;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class QrRegModel {
    public static transient volatile IpChange $ipChange;
    public Location location;
    public int qrCodeSize = 80;
    /**
     * Boxed Long, so an unset shop id stays null rather than 0.
     */
    public Long shopId;

    static {
        ReportUtil.addClassCallTime(592376004);
    }
}

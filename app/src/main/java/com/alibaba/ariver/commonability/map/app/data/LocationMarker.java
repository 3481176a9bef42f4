/*
 * Marker subclass adding no fields; only its static block registers the class with ReportUtil.
 */
package com.alibaba.ariver.commonability.map.app.data;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class LocationMarker extends Marker {
    static {
        ReportUtil.addClassCallTime(-1336235008);
    }
}

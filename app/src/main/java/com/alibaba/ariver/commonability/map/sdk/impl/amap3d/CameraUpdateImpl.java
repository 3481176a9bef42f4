/*
 * Exposes an AMap CameraUpdate as an ICameraUpdate by storing it in an AMap3DSDKNode; the
 * constructor does nothing but hand the wrapped instance to the superclass.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d;

import com.alibaba.ariver.commonability.map.sdk.api.ICameraUpdate;
import com.amap.api.maps.CameraUpdate;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CameraUpdateImpl extends AMap3DSDKNode<CameraUpdate> implements ICameraUpdate<CameraUpdate> {

    static {
        ReportUtil.addClassCallTime(1869507261);
        ReportUtil.addClassCallTime(-1979071641);
    }

    public CameraUpdateImpl(CameraUpdate wrapped) {
        super(wrapped);
    }

}

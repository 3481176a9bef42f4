/*
 * Adapts the AMap distance helper to IAMapUtils by unwrapping both interface points to SDK LatLng
 * values before measuring.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d;

import com.alibaba.ariver.commonability.map.sdk.api.IAMapUtils;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

/**
 * @Description: 高德地图辅助类封装
 */
public class AMapUtilsImpl  extends AMap3DSDKNode<AMapUtils> implements IAMapUtils<AMapUtils> {
    public AMapUtilsImpl(AMapUtils amapUtils) {
        super(amapUtils);
    }

    /**
     * 计算两点之间的距离
     */
    @Override
    public float calculateLineDistance(ILatLng start, ILatLng end) {
        if (start != null && end != null) {
            Object objStart = start.getSDKNode();
            Object objEnd = end.getSDKNode();
            if (objStart instanceof LatLng && objEnd instanceof LatLng) {
                // Calls the static SDK method, so the wrapped AMapUtils instance is not used.
                return AMapUtils.calculateLineDistance((LatLng) objStart, (LatLng) objEnd);
            }
        }
        // A null point, or one that does not wrap an SDK LatLng, gives 0.
        return 0;
    }
}

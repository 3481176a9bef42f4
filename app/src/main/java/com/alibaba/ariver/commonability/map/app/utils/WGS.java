package com.alibaba.ariver.commonability.map.app.utils;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;

/** Turns platform (WGS-84) coordinates into the map's GCJ-02 ones, through the map SDK's converter. */
public class WGS {

    public static class LatLng {
        public final double latitude;
        public final double longitude;

        public LatLng(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }

    /** The GCJ-02 point of a WGS-84 one; null when it cannot be converted. */
    public static LatLng wgs84ToGcj02(LatLng wgs) {
        if (wgs == null) {
            return null;
        }
        try {
            DPoint gcj = new CoordinateConverter(null).from(CoordinateConverter.CoordType.GPS)
                    .coord(new DPoint(wgs.latitude, wgs.longitude)).convert();
            return gcj == null ? null : new LatLng(gcj.getLatitude(), gcj.getLongitude());
        } catch (Exception e) {
            RVLogger.e("WGS", "wgs84ToGcj02", e);
            return null;
        }
    }
}

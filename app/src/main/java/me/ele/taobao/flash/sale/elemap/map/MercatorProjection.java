/*
 * Converts between latitude/longitude and normalized Web Mercator points in [0,1] on both axes,
 * and computes a wrapped offset between two such points across zoom levels. latLngToPoint and
 * toTileOffset throw "projection unavailable", which MapUtils2.mapErrorCode maps to
 * PROJECTION_UNAVAILABLE.
 */
package me.ele.taobao.flash.sale.elemap.map;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public final class MercatorProjection {

    private static transient IpChange $ipChange;

    private MercatorProjection() {
    }

    /**
     * Shifts the base offset by the target's distance from the origin, scaled by 2^(targetZoom −
     * originZoom). The x distance is first wrapped into [−0.5, 0.5] with rint, and the final x is
     * wrapped into [0, 1) with floor; y is not wrapped and must land in [0, 1]. For example, at
     * equal zooms, origin x 0.9 and target x 0.1 give dx −0.8, which wraps to 0.2, so base 0.5
     * yields x 0.3.
     */
    static double[] toTileOffset(
            double originXNorm,
            double originYNorm,
            double targetXNorm,
            double targetYNorm,
            double baseOffsetX,
            double baseOffsetY,
            double targetZoom,
            double originZoom
    ) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "143091")) {
            return (double[]) ipChange.ipc$dispatch("143091", new Object[]{
                    Double.valueOf(originXNorm),
                    Double.valueOf(originYNorm),
                    Double.valueOf(targetXNorm),
                    Double.valueOf(targetYNorm),
                    Double.valueOf(baseOffsetX),
                    Double.valueOf(baseOffsetY),
                    Double.valueOf(targetZoom),
                    Double.valueOf(originZoom)
            });
        }
        double scaleFactor = Math.pow(2.0, targetZoom - originZoom);
        double worldDx = targetXNorm - originXNorm;
        worldDx -= Math.rint(worldDx);
        double offsetX = baseOffsetX - worldDx * scaleFactor;
        double offsetY = baseOffsetY - (targetYNorm - originYNorm) * scaleFactor;
        if (MapUtils2.parseFiniteDouble(Double.valueOf(offsetX)) == null
                || MapUtils2.parseFiniteDouble(Double.valueOf(offsetY)) == null
                || offsetY < 0
                || offsetY > 1) {
            throw new IllegalArgumentException("projection unavailable");
        }
        offsetX = offsetX - Math.floor(offsetX);
        return new double[] {offsetX, offsetY};
    }

    /**
     * Latitude is capped at ±85.0511287798066°, where this formula's y reaches 0 or 1. x runs from
     * 0 at −180° to 1 at 180°, and y grows southward; (0, 0) maps to (0.5, 0.5).
     */
    static double[] latLngToPoint(double latitude, double longitude) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "143104")) {
            return (double[]) ipChange.ipc$dispatch("143104", new Object[]{
                    Double.valueOf(latitude),
                    Double.valueOf(longitude)
            });
        }
        if (MapUtils2.parseFiniteDouble(Double.valueOf(latitude)) == null
                || MapUtils2.parseFiniteDouble(Double.valueOf(longitude)) == null
                || Math.abs(latitude) > 85.051_128_779_806_6
                || Math.abs(longitude) > 180) {
            throw new IllegalArgumentException("projection unavailable");
        }
        double x = (longitude + 180) / 360.0;
        double latitudeRad = Math.toRadians(latitude);
        double y = (1.0 - Math.log(Math.tan(latitudeRad / 2.0 + Math.PI / 4.0)) / Math.PI) / 2.0;
        return new double[] {x, y};
    }

    /**
     * Inverts latLngToPoint and returns {lat, lon}, but without any checks: an x outside [0, 1]
     * gives a longitude beyond ±180.
     */
    static double[] pointToLatLng(double[] point) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "143084")) {
            return (double[]) ipChange.ipc$dispatch("143084", new Object[]{point});
        }
        double lon = point[0] * 360.0 - 180.0;
        double latitudeRad = Math.atan(Math.sinh((1.0 - point[1] * 2.0) * Math.PI));
        double lat = Math.toDegrees(latitudeRad);
        return new double[] {lat, lon};
    }
}

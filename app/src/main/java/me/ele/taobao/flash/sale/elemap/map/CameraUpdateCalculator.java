/*
 * Turns string parameters for a map camera (center coordinates, zoom scale, points to include and
 * their padding) into one camera update of type NONE, ZOOM, CENTER or FIT. applyParams parses and
 * validates each key and stores the value with a has* flag; an invalid value is ignored and the
 * previous one stays in place. computeCameraUpdate then combines those flags, the stored points,
 * the caller's zoom limits and the view size to pick a single update. Each FIT attempt consumes
 * the pending padding, while the last accepted padding is kept in defaultPadding for later fits.
 * reset clears only the flags, not the stored values.
 */
package me.ele.taobao.flash.sale.elemap.map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class CameraUpdateCalculator {

    private static final double LATITUDE_MAX = 90.0;
    private static final double LONGITUDE_MAX = 180.0;

    /** 初始缩放等级。 */
    private static final float DEFAULT_ZOOM = 16f;

    private Double latitude;

    private Double longitude;

    /**
     * Starts at the default zoom with hasScale true, so a fresh instance already yields a ZOOM
     * update to 16, clamped into the zoom range, unless reset is called first.
     */
    private float scale = DEFAULT_ZOOM;

    private JSONArray includePoints;

    /**
     * Padding in dp from the latest include-padding, set back to null by every FIT attempt that
     * gets past the view and density check.
     */
    private double[] padding;

    /**
     * Padding of the last successful FIT, reused when no new padding is given; while it is null, a
     * fit uses 10 dp per side.
     */
    private double[] defaultPadding;

    private boolean hasLatitude;

    private boolean hasLongitude;

    private boolean hasScale = true;

    private boolean hasPoints;

    CameraUpdateCalculator() {
    }

    /**
     * 根据传入的参数更新本次相机推导输入。
     */
    void applyParams(Map<String, String> params) {
        if (params == null) {
            return;
        }

        if (params.containsKey("latitude")) {
            // A value outside ±90 or a non-numeric value is dropped, and the previous latitude
            // stays in force.
            Double latValue = parseBoundedDouble(params.get("latitude"), LATITUDE_MAX);
            if (latValue != null) {
                latitude = latValue;
                hasLatitude = true;
            }
        }

        if (params.containsKey("longitude")) {
            Double lngValue = parseBoundedDouble(params.get("longitude"), LONGITUDE_MAX);
            if (lngValue != null) {
                longitude = lngValue;
                hasLongitude = true;
            }
        }

        if (params.containsKey("scale")) {
            Double scaleValue = parseDouble(params.get("scale"));
            // Scale must be positive and fit in a float, so "0" or "-2" is ignored, while "25" is
            // stored and later clamped to maxZoom.
            if (scaleValue != null && scaleValue > 0 && scaleValue <= Float.MAX_VALUE) {
                scale = scaleValue.floatValue();
                hasScale = true;
            }
        }

        if (params.containsKey("include-points")) {
            JSONArray parsed = parseJsonArray(params.get("include-points"));
            if (parsed != null) {
                includePoints = parsed;
                // 只有能归一化为有效点位列表时，才认为拿到了可用的包含约束。
                hasPoints = !toPointList().isEmpty();
            }
        }

        if (params.containsKey("include-padding")) {
            JSONArray parsed = parseJsonArray(params.get("include-padding"));
            // Exactly four non-negative numbers are required; the first bad entry returns from
            // applyParams at once and leaves padding unchanged.
            if (parsed != null && parsed.size() == 4) {
                double[] parsedPadding = new double[4];
                for (int i = 0; i < 4; i++) {
                    Double value = parseDouble(parsed.get(i));
                    if (value == null || value < 0) {
                        return;
                    }
                    parsedPadding[i] = value;
                }
                padding = parsedPadding;
                // Valid padding also re-derives hasPoints from the stored points, which turns
                // fitting back on after reset while points are still held.
                hasPoints = !toPointList().isEmpty();
            }
        }
    }

    /**
     * 返回最近一次解析到的 include-points 数组。
     */
    JSONArray getIncludePoints() {
        return includePoints;
    }

    /**
     * 判断是否存在需要求值的相机约束。
     */
    boolean hasConstraints() {
        return hasLatitude || hasLongitude || hasScale || hasPoints;
    }

    /**
     * 判断当前约束中是否包含非空的点位框。
     */
    boolean hasPoints() {
        return !toPointList().isEmpty();
    }

    /**
     * Builds [lat, lng] pairs from include-points, skipping non-objects and entries whose latitude
     * or longitude is missing, non-numeric or out of range; returns an empty list when nothing was
     * parsed.
     */
    private List<double[]> toPointList() {
        List<double[]> pts = new ArrayList<>();
        if (includePoints == null) {
            return pts;
        }
        for (Object o : includePoints) {
            if (!(o instanceof JSONObject)) {
                continue;
            }
            JSONObject jo = (JSONObject) o;
            Double lat = parseBoundedDouble(jo.get("latitude"), LATITUDE_MAX);
            Double lng = parseBoundedDouble(jo.get("longitude"), LONGITUDE_MAX);
            if (lat != null && lng != null) {
                pts.add(new double[]{lat, lng});
            }
        }
        return pts;
    }

    CameraUpdate2 computeCameraUpdate(double currentLatitude, double currentLongitude, float fallbackZoom,
                                      float minZoom, float maxZoom, int viewHeight, int viewWidth,
                                      float density) {
        return computeCameraUpdate(currentLatitude, currentLongitude, fallbackZoom, minZoom, maxZoom,
                viewHeight, viewWidth, density, false);
    }

    /**
     * 计算当前推导器可表达的最终相机目标。
     *
     * @param preferZoom 是否希望让缩放比例优先于位移推导
     */
    CameraUpdate2 computeCameraUpdate(double currentLatitude, double currentLongitude, float fallbackZoom,
                                      float minZoom, float maxZoom, int viewHeight, int viewWidth, float density,
                                      boolean preferZoom) {
        // Invalid limits fall back to 3 and 20; a maxZoom below minZoom is replaced, not swapped.
        if (!isFinite(minZoom) || minZoom <= 0) {
            minZoom = 3f;
        }
        if (!isFinite(maxZoom) || maxZoom < minZoom) {
            maxZoom = 20f;
        }

        float effectiveZoom = fallbackZoom;
        if (hasScale) {
            // Clamps the requested scale, e.g. scale 25 with maxZoom 18 gives 18; fallbackZoom is
            // used only when no scale is set.
            effectiveZoom = Math.max(minZoom, Math.min(maxZoom, scale));
        }

        List<double[]> pts = toPointList();
        boolean hasCenter = hasLatitude || hasLongitude;

        if (!hasCenter && !hasScale && !hasPoints) {
            return createNoneUpdate();
        }

        if (preferZoom && hasScale && !hasCenter && !hasPoints) {
            return new CameraUpdate2("ZOOM", 0, 0, effectiveZoom, null, null);
        }

        // The branch depends on the parsed list, not on the hasPoints flag, so points kept from an
        // earlier applyParams still drive a fit once any flag passes the check above.
        if (!pts.isEmpty()) {
            // A single point centers the camera on it at the effective zoom and needs no view size
            // or padding.
            if (pts.size() == 1) {
                return new CameraUpdate2("CENTER",
                        pts.get(0)[0], pts.get(0)[1], effectiveZoom, null, null);
            }

            // Fitting needs a measured view and a positive, finite density; otherwise NONE is
            // returned and the pending padding is kept.
            if (viewHeight <= 0 || viewWidth <= 0 || !isFinite(density) || density <= 0) {
                return createNoneUpdate();
            }

            // 把 dp 边距换算为像素，未指定时沿用上一次的边距，默认为 10
            int[] pxPadding = new int[4];
            double[] usePadding = padding != null ? padding : defaultPadding;
            for (int i = 0; i < 4; i++) {
                double pad = usePadding != null ? usePadding[i] : 10.0;
                // Adding 0.5 before the int cast rounds to nearest: 10 dp at density 2.75 gives 28
                // px, and at 3.0 gives 30.5, truncated to 30.
                double scaledPad = pad * density + 0.5;
                if (!isFinite(scaledPad) || scaledPad > Integer.MAX_VALUE) {
                    padding = null;
                    return createNoneUpdate();
                }
                pxPadding[i] = (int) scaledPad;
            }

            // Indices 0 and 2 are summed against the width and 1 and 3 against the height, in long
            // so the sum cannot overflow; padding that leaves no room yields NONE.
            if ((long) pxPadding[0] + pxPadding[2] >= viewWidth
                    || (long) pxPadding[1] + pxPadding[3] >= viewHeight) {
                padding = null;
                return createNoneUpdate();
            }
            // Only a fit that passes every check remembers its padding for later calls.
            defaultPadding = usePadding != null ? usePadding : new double[]{10, 10, 10, 10};

            padding = null;
            return new CameraUpdate2("FIT", 0, 0, effectiveZoom, pts, pxPadding);
        }

        if (hasCenter) {
            // A coordinate that was not given comes from the caller's current position, which is
            // range-checked here because it has not been validated before.
            double lat = hasLatitude ? latitude : currentLatitude;
            double lng = hasLongitude ? longitude : currentLongitude;
            if (parseBoundedDouble(lat, LATITUDE_MAX) != null && parseBoundedDouble(lng, LONGITUDE_MAX) != null) {
                return new CameraUpdate2("CENTER", lat, lng, effectiveZoom, null, null);
            }
            return createNoneUpdate();
        }

        if (hasScale) {
            return new CameraUpdate2("ZOOM", 0, 0, effectiveZoom, null, null);
        }

        return createNoneUpdate();
    }

    /**
     * 清除各项约束标记。
     */
    void reset() {
        // Latitude, longitude, scale, points and padding stay stored, so later applyParams or
        // markPoints calls can turn them back on one at a time.
        hasLatitude = false;
        hasLongitude = false;
        hasScale = false;
        hasPoints = false;
    }

    /**
     * Raises hasPoints again after reset when the stored include-points still hold a valid point.
     */
    void markPoints() {
        // 仅当存在有效点位时才标记。
        if (!toPointList().isEmpty()) {
            hasPoints = true;
        }
    }

    private static CameraUpdate2 createNoneUpdate() {
        return new CameraUpdate2("NONE", 0, 0, 0, null, null);
    }

    static Double parseBoundedDouble(Object value, double bound) {
        Double parsed = parseDouble(value);
        if (parsed == null) {
            return null;
        }
        // Bounds are inclusive, so 90 and -180 pass while 90.0001 is rejected.
        return parsed >= -bound && parsed <= bound ? parsed : null;
    }

    private static Double parseDouble(Object value) {
        if (value == null) {
            return null;
        }
        try {
            // Works on any object through toString, so both JSON numbers and strings parse; NaN
            // and infinities are rejected.
            double parsed = Double.parseDouble(value.toString().trim());
            return isFinite(parsed) ? parsed : null;
        } catch (NumberFormatException ignored) {
            return null;
        }
    }

    private static boolean isFinite(double value) {
        return !Double.isNaN(value) && !Double.isInfinite(value);
    }

    private static JSONArray parseJsonArray(String json) {
        // Only text that starts with '[' after trimming is parsed, and any parse error gives null,
        // so the caller keeps its previous value.
        if (json == null || !json.trim().startsWith("[")) {
            return null;
        }
        try {
            return JSON.parseArray(json);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 单次地图操作使用的相机更新结果。
     */
    static final class CameraUpdate2 {

        final String type;

        final double latitude;

        final double longitude;

        final float zoom;

        /**
         * Points and padding are set only for FIT, with the padding in pixels in the order checked
         * against width, height, width, height.
         */
        final List<double[]> points;

        final int[] padding;

        CameraUpdate2(String type, double latitude, double longitude, float zoom,
                      List<double[]> points, int[] padding) {
            this.type = type;
            this.latitude = latitude;
            this.longitude = longitude;
            this.zoom = zoom;
            this.points = points;
            this.padding = padding;
        }
    }
}

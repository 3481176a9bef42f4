/*
 * Validates and converts the untyped maps and values used for map coordinates and camera moves,
 * and builds the result and event maps sent back. parseFiniteDouble underlies toLatLng and
 * parseCameraUpdate, which reject bad input with IllegalArgumentException messages starting with
 * "Invalid". mapErrorCode turns such messages into codes, and buildStatusResult and buildResultMap
 * put those codes into result maps with success, status, code and message keys. buildResultMap
 * deep-copies nested maps and lists into read-only views. StateVersion keeps a counter that rises
 * only when its tracked value changes.
 */
package me.ele.taobao.flash.sale.elemap.map;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MapUtils2 {

    /**
     * When this is set and AndroidInstantRuntime.support accepts a method's id, the method passes
     * its arguments to ipc$dispatch and returns that result instead of running its own body.
     */
    private static transient IpChange $ipChange;

    private MapUtils2() {
    }

    /**
     * Accepts only a Number or a String. Strings are trimmed and then parsed by
     * Double.parseDouble, so " 12.5 " gives 12.5. "abc", null, a Boolean, NaN, "Infinity" and
     * overflowing text such as "1e400" all give null.
     */
    public static Double parseFiniteDouble(Object value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "143167")) {
            return (Double) ipChange.ipc$dispatch("143167", new Object[]{value});
        }
        if (!(value instanceof Number) && !(value instanceof String)) {
            return null;
        }
        try {
            double number;
            if (value instanceof Number) {
                number = ((Number) value).doubleValue();
            } else {
                number = Double.parseDouble(((String) value).trim());
            }
            if (Double.isNaN(number) || Double.isInfinite(number)) {
                return null;
            }
            return number;
        } catch (NumberFormatException ignored) {
            return null;
        }
    }

    /**
     * Unlike parseFiniteDouble, this rejects numeric strings: "5" gives null, while Integer 5
     * gives 5.0. It is used where the input must already be a number.
     */
    private static Double toNumberOrNull(Object value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "143191")) {
            return (Double) ipChange.ipc$dispatch("143191", new Object[]{value});
        }
        return value instanceof Number ? parseFiniteDouble(value) : null;
    }

    /**
     * Reads "latitude" and "longitude" through parseFiniteDouble, so numeric strings are accepted
     * here. Returns {lat, lng}, or null when either value is missing, non-finite or out of range.
     * The bounds are inclusive: latitude 90 and longitude -180 pass, while 90.0001 fails.
     */
    public static double[] toLatLng(Map map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "143156")) {
            return (double[]) ipChange.ipc$dispatch("143156", new Object[]{map});
        }
        if (map == null) {
            return null;
        }
        Double latitude = parseFiniteDouble(map.get("latitude"));
        Double longitude = parseFiniteDouble(map.get("longitude"));
        if (latitude == null
                || longitude == null
                || Math.abs(latitude.doubleValue()) > 90.0
                || Math.abs(longitude.doubleValue()) > 180.0) {
            return null;
        }
        return new double[] {latitude.doubleValue(), longitude.doubleValue()};
    }

    /**
     * Looser than BooleanConverter.toBoolean. After trimming toString, it accepts "true"/"false"
     * in any case and "1"/"0"; anything else, including null, falls back to composite. Because
     * toString is used, Integer 1 gives true and Integer 2 gives composite.
     */
    public static boolean toBooleanOr(Object value, boolean composite) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "143141")) {
            return ((Boolean) ipChange.ipc$dispatch("143141", new Object[]{value, Boolean.valueOf(composite)}))
                    .booleanValue();
        }
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue();
        }
        if (value != null) {
            String text = value.toString().trim();
            if ("true".equalsIgnoreCase(text) || "1".equals(text)) {
                return true;
            }
            if ("false".equalsIgnoreCase(text) || "0".equals(text)) {
                return false;
            }
        }
        return composite;
    }

    /**
     * An accepted result gets code OK and status completed. Otherwise the message is mapped to a
     * code, and only the four codes in isCancelReason give status cancelled; every other code
     * gives error. For example, "timeout" becomes TIMEOUT with status error, and "superseded"
     * becomes SUPERSEDED with status cancelled.
     */
    public static Map<String, Object> buildStatusResult(boolean accepted, String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "143189")) {
            return (Map<String, Object>) ipChange.ipc$dispatch("143189", new Object[]{
                    Boolean.valueOf(accepted),
                    message
            });
        }
        String code = accepted ? "OK" : mapErrorCode(message);
        String status = accepted ? "completed" : isCancelReason(code) ? "cancelled" : "error";
        return buildResultMap(status, code, message, null, null);
    }

    /**
     * Matches exact, case-sensitive messages, except that any message starting with "Invalid" maps
     * to INVALID_ARGUMENT. Null and unknown messages map to SDK_ERROR. These strings must stay in
     * step with the messages produced elsewhere, such as "projection unavailable" from
     * MercatorProjection and "superseded" and "destroyed" from RequestTracker.
     */
    static String mapErrorCode(String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "143163")) {
            return (String) ipChange.ipc$dispatch("143163", new Object[]{message});
        }
        if ("superseded".equals(message)) {
            return "SUPERSEDED";
        }
        if ("interrupted by user".equals(message)) {
            return "GESTURE_INTERRUPTED";
        }
        if ("layout changed".equals(message)) {
            return "LAYOUT_CHANGED";
        }
        if ("destroyed".equals(message)) {
            return "DISPOSED";
        }
        if ("timeout".equals(message)) {
            return "TIMEOUT";
        }
        if ("Target not reached".equals(message)) {
            return "CAMERA_NOT_REACHED";
        }
        if ("MapView not available".equals(message)) {
            return "MAP_NOT_READY";
        }
        if (message != null && message.startsWith("Invalid")) {
            return "INVALID_ARGUMENT";
        }
        if ("projection unavailable".equals(message)) {
            return "PROJECTION_UNAVAILABLE";
        }
        return "SDK_ERROR";
    }

    /**
     * Only these four codes make buildStatusResult report cancelled instead of error.
     */
    private static boolean isCancelReason(String code) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "143147")) {
            return ((Boolean) ipChange.ipc$dispatch("143147", new Object[]{code})).booleanValue();
        }
        return "SUPERSEDED".equals(code)
                || "GESTURE_INTERRUPTED".equals(code)
                || "LAYOUT_CHANGED".equals(code)
                || "DISPOSED".equals(code);
    }

    /**
     * success is true only for status completed or noop. message is always present and is empty
     * when null. error is added only when the result is unsuccessful and has a non-null message;
     * requestId and state are added only when non-null. For example, ("error", "TIMEOUT",
     * "timeout", null, null) gives success false, status error, code TIMEOUT, and message and
     * error both "timeout".
     */
    public static Map<String, Object> buildResultMap(
            String status,
            String code,
            String message,
            String requestId,
            Map<String, Object> state
    ) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "143150")) {
            return (Map<String, Object>) ipChange.ipc$dispatch("143150", new Object[]{
                    status,
                    code,
                    message,
                    requestId,
                    state
            });
        }
        boolean success = "completed".equals(status) || "noop".equals(status);
        Map<String, Object> result = new HashMap<String, Object>();
        result.put("success", Boolean.valueOf(success));
        result.put("status", status);
        result.put("code", code);
        result.put("message", message != null ? message : "");
        if (!success && message != null) {
            result.put("error", message);
        }
        if (requestId != null) {
            result.put("requestId", requestId);
        }
        if (state != null) {
            result.put("state", state);
        }
        return unmodifiableCopy(result);
    }

    /**
     * Copies the entries into a new HashMap and wraps it as unmodifiable. Values go through
     * copyValue, so nested maps and lists are copied and wrapped too; any other value, including
     * an array, is shared rather than copied. A null source throws NullPointerException.
     */
    static Map<String, Object> unmodifiableCopy(Map<String, Object> source) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "143170")) {
            return (Map<String, Object>) ipChange.ipc$dispatch("143170", new Object[]{source});
        }
        Map<String, Object> copy = new HashMap<String, Object>();
        for (Map.Entry<String, Object> entry : source.entrySet()) {
            copy.put(entry.getKey(), copyValue(entry.getValue()));
        }
        return Collections.unmodifiableMap(copy);
    }

    /**
     * Any Map or List implementation comes back as a fresh HashMap or ArrayList behind an
     * unmodifiable wrapper, so callers get read-only views, not the originals.
     */
    private static Object copyValue(Object value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "143173")) {
            return ipChange.ipc$dispatch("143173", new Object[]{value});
        }
        if (value instanceof Map) {
            return unmodifiableCopy((Map<String, Object>) value);
        }
        if (value instanceof List) {
            List<Object> copy = new ArrayList<>();
            for (Object item : (List<?>) value) {
                copy.add(copyValue(item));
            }
            return Collections.unmodifiableList(copy);
        }
        return value;
    }

    /**
     * Unlike buildResultMap, this returns a plain mutable HashMap and applies no range checks. Its
     * keys match the ones toLatLng reads, so a map with in-range values round-trips through
     * toLatLng.
     */
    static Map<String, Object> buildLatLngMap(double latitude, double longitude) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "143160")) {
            return (Map<String, Object>) ipChange.ipc$dispatch("143160", new Object[]{
                    Double.valueOf(latitude),
                    Double.valueOf(longitude)
            });
        }
        Map<String, Object> result = new HashMap<String, Object>();
        result.put("latitude", Double.valueOf(latitude));
        result.put("longitude", Double.valueOf(longitude));
        return result;
    }

    /**
     * Null means no anchor and returns null. Any other non-Map input throws "Invalid
     * selection-anchor", as do x or y values that are not Numbers (strings included), negative or
     * non-finite. The container bound applies only when both dimensions are positive. In a 100×50
     * container, (100, 50) passes and (101, 10) fails; with width 0, any non-negative point
     * passes.
     */
    static double[] parseSelectionAnchor(Object value, double containerWidth, double containerHeight) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "143134")) {
            return (double[]) ipChange.ipc$dispatch("143134", new Object[]{
                    value,
                    Double.valueOf(containerWidth),
                    Double.valueOf(containerHeight)
            });
        }
        if (value == null) {
            return null;
        }
        if (!(value instanceof Map)) {
            throw new IllegalArgumentException("Invalid selection-anchor");
        }
        Map anchor = (Map) value;
        Double x = toNumberOrNull(anchor.get("x"));
        Double y = toNumberOrNull(anchor.get("y"));
        if (x == null
                || y == null
                || x.doubleValue() < 0
                || y.doubleValue() < 0
                || containerWidth > 0
                        && containerHeight > 0
                        && (x.doubleValue() > containerWidth || y.doubleValue() > containerHeight)) {
            throw new IllegalArgumentException("Invalid selection-anchor");
        }
        return new double[] {x.doubleValue(), y.doubleValue()};
    }

    /**
     * Checks run in a fixed order, so the first failing field decides the message: coordinate,
     * then alignTo, requestId and scale. A null args fails as "Invalid coordinate", because
     * toLatLng returns null for it.
     */
    static CameraUpdate2 parseCameraUpdate(
            Map args,
            float currentZoom,
            float cameraMinZoom,
            float cameraMaxZoom
    ) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "143180")) {
            return (CameraUpdate2) ipChange.ipc$dispatch("143180", new Object[]{
                    args,
                    Float.valueOf(currentZoom),
                    Float.valueOf(cameraMinZoom),
                    Float.valueOf(cameraMaxZoom)
            });
        }
        double[] latLng = toLatLng(args);
        if (latLng == null) {
            throw new IllegalArgumentException("Invalid coordinate");
        }
        String alignTo;
        // alignTo defaults to center and must be center or selectionAnchor. An explicit null
        // becomes the string "null" and fails.
        if (args.containsKey("alignTo")) {
            alignTo = String.valueOf(args.get("alignTo"));
        } else {
            alignTo = "center";
        }
        if (!"center".equals(alignTo) && !"selectionAnchor".equals(alignTo)) {
            throw new IllegalArgumentException("Invalid alignTo");
        }
        // requestId may be absent, but if the key is present its value must be a String; a null
        // value is rejected.
        if (args.containsKey("requestId") && !(args.get("requestId") instanceof String)) {
            throw new IllegalArgumentException("Invalid requestId");
        }
        // A missing scale keeps currentZoom, while a present scale must be a Number, so "15"
        // fails. For example, with min 3 and max 20, scale 20 passes, and 20.5 or a NaN
        // currentZoom throws "Invalid scale".
        Double scale;
        if (args.containsKey("scale")) {
            scale = toNumberOrNull(args.get("scale"));
        } else {
            scale = Double.valueOf(currentZoom);
        }
        if (parseFiniteDouble(scale) == null
                || parseFiniteDouble(Float.valueOf(cameraMinZoom)) == null
                || parseFiniteDouble(Float.valueOf(cameraMaxZoom)) == null
                || scale.doubleValue() < cameraMinZoom
                || scale.doubleValue() > cameraMaxZoom) {
            throw new IllegalArgumentException("Invalid scale");
        }
        // animated defaults to true unless it is given as a value toBooleanOr recognizes, so "no"
        // still animates.
        return new CameraUpdate2(
                latLng,
                scale.floatValue(),
                alignTo,
                (String) args.get("requestId"),
                toBooleanOr(args.get("animated"), true));
    }

    /**
     * Builds a mutable event map, unlike buildResultMap. typeCode is 0 for begin, 2 for end and 1
     * for any other type string, null included. kind is always 1, zoom is widened to a double, and
     * userGesture is stored as 1 or 0 rather than a boolean.
     */
    public static Map<String, Object> buildCameraEvent(
            String eventType,
            double latitude,
            double longitude,
            float zoom,
            boolean userGesture
    ) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "143186")) {
            return (Map<String, Object>) ipChange.ipc$dispatch("143186", new Object[]{
                    eventType,
                    Double.valueOf(latitude),
                    Double.valueOf(longitude),
                    Float.valueOf(zoom),
                    Boolean.valueOf(userGesture)
            });
        }
        Map<String, Object> event = new HashMap<String, Object>();
        event.put("kind", Integer.valueOf(1));
        event.put("type", eventType);
        int typeCode;
        if ("begin".equals(eventType)) {
            typeCode = 0;
        } else if ("end".equals(eventType)) {
            typeCode = 2;
        } else {
            typeCode = 1;
        }
        event.put("typeCode", Integer.valueOf(typeCode));
        event.put("centerLatitude", Double.valueOf(latitude));
        event.put("centerLongitude", Double.valueOf(longitude));
        event.put("scale", Double.valueOf(zoom));
        event.put("isUserAction", Integer.valueOf(userGesture ? 1 : 0));
        return event;
    }

    /**
     * Divides by pixelRatio, except that ratios at or below 0.5 leave the value unchanged, which
     * keeps zero and negative ratios from dividing. For example, 300 at ratio 3.0 gives 100, and
     * 300 at ratio 0 gives 300.
     */
    public static double scaleDown(double value, float pixelRatio) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "143183")) {
            return ((Double) ipChange.ipc$dispatch("143183", new Object[]{
                    Double.valueOf(value),
                    Float.valueOf(pixelRatio)
            })).doubleValue();
        }
        return pixelRatio <= 0.5f ? value : value / pixelRatio;
    }

    /**
     * Inverse of scaleDown with the same 0.5 cutoff, so scaleDown(scaleUp(v, r), r) returns v up
     * to rounding. For example, 100 at ratio 3.0 gives 300.
     */
    public static double scaleUp(double value, float pixelRatio) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "143176")) {
            return ((Double) ipChange.ipc$dispatch("143176", new Object[]{
                    Double.valueOf(value),
                    Float.valueOf(pixelRatio)
            })).doubleValue();
        }
        return pixelRatio <= 0.5f ? value : value * pixelRatio;
    }

    /**
     * Immutable output of parseCameraUpdate. The constructor reads latLng[0] as latitude and
     * latLng[1] as longitude, matching toLatLng's order, so the array must have at least two
     * elements.
     */
    static final class CameraUpdate2 {

        final double latitude;
        final double longitude;
        final float scale;
        final String alignTo;
        final String requestId;
        final boolean animated;

        CameraUpdate2(double[] latLng, float scale, String alignTo, String requestId, boolean animated) {
            this.latitude = latLng[0];
            this.longitude = latLng[1];
            this.scale = scale;
            this.alignTo = alignTo;
            this.requestId = requestId;
            this.animated = animated;
        }
    }

    /**
     * Tracks one value and a version that rises once per actual change, so equal successive
     * updates keep the same version. It starts at version 0 with no value.
     */
    public static final class StateVersion {

        private static transient IpChange $ipChange;

        private long version;
        private Object value;
        private boolean hasValue;

        StateVersion() {
        }

        /**
         * Compares with equals, so next must be non-null once a value is held. For example,
         * update("a") returns 1, update("a") again returns 1, and update("b") returns 2.
         */
        long update(Object next) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "143205")) {
                return ((Long) ipChange.ipc$dispatch("143205", new Object[]{this, next})).longValue();
            }
            if (!hasValue || !next.equals(value)) {
                incrementVersion();
                value = next;
                hasValue = true;
            }
            return version;
        }

        /**
         * Clears the value and bumps the version only if a value is held. After a reset, the next
         * update always counts as a change, even with the same value: update("a") gives 1, reset()
         * makes it 2, and update("a") gives 3.
         */
        void reset() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "143202")) {
                ipChange.ipc$dispatch("143202", new Object[]{this});
                return;
            }
            if (hasValue) {
                hasValue = false;
                value = null;
                incrementVersion();
            }
        }

        /**
         * The cap is 2^53 − 1, the largest integer a double holds exactly. Stopping there keeps
         * every version exact if it is read as a double.
         */
        private void incrementVersion() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "143199")) {
                ipChange.ipc$dispatch("143199", new Object[]{this});
                return;
            }
            if (version >= 9_007_199_254_740_991L) {
                throw new IllegalStateException("stateVersion exhausted");
            }
            version++;
        }
    }
}

/*
 * Holds one page's list of geographic points, parsed and validated from a revisioned map, and
 * turns them into a flat map of outputs through a caller-supplied Projector. updatePoints refuses
 * rollbacks and changed content at an unchanged revision, and replaces the list otherwise.
 * projectOutputs projects each cached index, keeps the last good x/y when a projection fails, and
 * writes x, y and valid entries prefixed by pageKey, plus revision and count. dispose empties the
 * points and the cache and makes later updates throw.
 */
package me.ele.taobao.flash.sale.elemap.map;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 页面级投影点集合与投影结果缓存。输入格式：
 * {@code revision: number, points: [{id: string, latitude: number, longitude: number}, ...]}。
 * id/latitude/longitude 必须显式给出，同一 id 不能重复。
 */
public final class PointProjection {
    private static transient /* synthetic */ IpChange $ipChange;
    // 与 JavaScript 的 Number.MAX_SAFE_INTEGER 相同
    private static final long MAX_SAFE_INTEGER = 9007199254740991L;
    /**
     * Replaced whole by updatePoints with an unmodifiable list; empty before the first accepted
     * update and after dispose.
     */
    private List<ProjectionPoint> points = Collections.emptyList();
    private long revision;
    /**
     * Until set, any valid revision is accepted, including 0.
     */
    private boolean initialized;
    private boolean disposed;
    // 按索引保存每个点最近一次有效的投影结果；只追加不缩减，dispose 时清空。
    private final List<double[]> projectedValues = new ArrayList<double[]>();

    /*package*/ PointProjection() {
    }

    /**
     * 解析 revision：仅接受 Number，且须为 0 到 MAX_SAFE_INTEGER 之间的精确整数；否则返回 null。
     */
    /*package*/
    static Long parseRevision(Object rawRevision) {
        // Works on the number's decimal string, so fractions are refused rather than truncated.
        // Example: 5.0 gives 5, 5.5 fails longValueExact and gives null, -1 gives null, and NaN's
        // string fails BigDecimal parsing and gives null.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "143101")) {
            return (Long) change.ipc$dispatch("143101", new Object[]{rawRevision});
        }
        if (!(rawRevision instanceof Number)) {
            return null;
        }
        try {
            BigDecimal decimal = new BigDecimal(rawRevision.toString());
            long asLong = decimal.longValueExact();
            return (asLong < 0L || asLong > MAX_SAFE_INTEGER) ? null : asLong;
        } catch (NumberFormatException | ArithmeticException ignored) {
            return null;
        }
    }

    /*package*/
    void updatePoints(Object rawPoints) {
        // Every point is checked before any field changes, so any throw leaves the previous
        // points, revision and cache untouched.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "143071")) {
            change.ipc$dispatch("143071", new Object[]{this, rawPoints});
            return;
        }
        if (disposed) {
            throw new IllegalArgumentException("Invalid disposed projection owner");
        }
        if (!(rawPoints instanceof Map)) {
            throw new IllegalArgumentException("Invalid projection-points");
        }
        Map<?, ?> data = (Map<?, ?>) rawPoints;
        Long nextRevision = parseRevision(data.get("revision"));
        if (nextRevision == null || !(data.get("points") instanceof List)) {
            throw new IllegalArgumentException("Invalid projection revision or points");
        }
        List<ProjectionPoint> next = new ArrayList<ProjectionPoint>();
        Set<String> ids = new HashSet<String>();
        for (Object object : (List<?>) data.get("points")) {
            if (!(object instanceof Map)) {
                throw new IllegalArgumentException("Invalid projection point");
            }
            Map<?, ?> map = (Map<?, ?>) object;
            Object rawId = map.get("id");
            // 经纬度只接受 Number，id 只接受非空 String。
            Double rawLatitude = map.get("latitude") instanceof Number
                    ? MapUtils2.parseFiniteDouble(map.get("latitude")) : null;
            Double rawLongitude = map.get("longitude") instanceof Number
                    ? MapUtils2.parseFiniteDouble(map.get("longitude")) : null;
            // ids.add returning false is how a repeated id is caught. trim is used only for the
            // emptiness test, so " a" and "a" count as different ids.
            if (!(rawId instanceof String) || ((String) rawId).trim().isEmpty()
                    || !ids.add((String) rawId) || rawLatitude == null || rawLongitude == null
                    || Math.abs(rawLatitude) > 90.0
                    || Math.abs(rawLongitude) > 180.0) {
                throw new IllegalArgumentException("Invalid projection point or duplicate id");
            }
            next.add(new ProjectionPoint((String) rawId, rawLatitude, rawLongitude));
        }
        // 更老的 revision 不能覆盖新投影；同 revision 仅在完全相同时幂等。
        if (initialized && nextRevision < revision) {
            throw new IllegalArgumentException("Invalid projection revision rollback");
        }
        // Example: revision 7 with [p,q] sent again is a silent no-op, while [q,p] or [p] at
        // revision 7 throws.
        if (initialized && nextRevision == revision) {
            if (next.size() != points.size()) {
                throw new IllegalArgumentException("Invalid changed projection at same revision");
            }
            for (int i = 0; i < next.size(); i++) {
                if (!next.get(i).isSamePoint(points.get(i))) {
                    throw new IllegalArgumentException("Invalid changed projection at same revision");
                }
            }
            return;
        }
        points = Collections.unmodifiableList(next);
        revision = nextRevision;
        initialized = true;
        // 新点集合更长时补齐槽位；多出的槽保留。
        while (projectedValues.size() < points.size()) {
            // New slots start at (0,0), which projectOutputs reports for x/y until a projection at
            // that index succeeds.
            projectedValues.add(new double[]{0.0, 0.0});
        }
    }

    /*package*/
    boolean isInitialized() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "143086")) {
            return (Boolean) change.ipc$dispatch("143086", new Object[]{this});
        }
        return initialized;
    }

    /*package*/
    long getRevision() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "143098")) {
            return (Long) change.ipc$dispatch("143098", new Object[]{this});
        }
        return revision;
    }

    /*package*/
    int getPointCount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "143078")) {
            return (Integer) change.ipc$dispatch("143078", new Object[]{this});
        }
        return points.size();
    }

    /*package*/
    Map<String, Double> projectOutputs(String pageKey, Projector projector) {
        // Loops over projectedValues, not points, so indexes left from a longer earlier list are
        // still written. Example: 3 points cut to 2 still emits x2/y2 with their old values and
        // valid2 = 0, while count reports 2.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "143090")) {
            return (Map<String, Double>) change.ipc$dispatch("143090", new Object[]{this, pageKey, projector});
        }
        // valid{i}=0 表示本轮投影无效（抛异常、返回 null/非有限值或没有对应的点），此时 x/y 保留上一次有效值。
        Map<String, Double> patch = new HashMap<String, Double>();
        for (int i = 0; i < projectedValues.size(); i++) {
            double[] projected = null;
            if (!disposed && projector != null && i < points.size()) {
                ProjectionPoint point = points.get(i);
                try {
                    projected = projector.project(point.latitude, point.longitude);
                } catch (Exception ignored) {
                    projected = null;
                }
            }
            boolean valid = projected != null
                    && projected.length == 2
                    && MapUtils2.parseFiniteDouble(projected[0]) != null
                    && MapUtils2.parseFiniteDouble(projected[1]) != null;
            if (valid) {
                // Stores a fresh array, so later changes to the array the projector returned
                // cannot reach the cache.
                projectedValues.set(i, new double[]{projected[0], projected[1]});
            }
            double[] current = projectedValues.get(i);
            patch.put(pageKey + "x" + i, current[0]);
            patch.put(pageKey + "y" + i, current[1]);
            patch.put(pageKey + "valid" + i, valid ? 1.0 : 0.0);
        }
        // Revision is written as a double; the MAX_SAFE_INTEGER bound in parseRevision keeps that
        // conversion exact.
        patch.put(pageKey + "revision", (double) revision);
        patch.put(pageKey + "count", (double) points.size());
        return Collections.unmodifiableMap(patch);
    }

    /*package*/
    void dispose() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "143081")) {
            change.ipc$dispatch("143081", new Object[]{this});
            return;
        }
        // After this, projectOutputs has no slots and emits only revision and count 0, and
        // updatePoints throws.
        disposed = true;
        points = Collections.emptyList();
        projectedValues.clear();
    }

    /*package*/
    interface Projector {
        /**
         * Must return exactly two values that pass MapUtils2.parseFiniteDouble; null, another
         * length or a thrown exception counts as invalid for that index.
         */
        double[] project(double latitude, double longitude);
    }

    public static final class ProjectionPoint {
        private static transient /* synthetic */ IpChange $ipChange;
        final String pointId;
        final double latitude;
        final double longitude;

        /*package*/ ProjectionPoint(String pointId, double latitude, double longitude) {
            this.pointId = pointId;
            this.latitude = latitude;
            this.longitude = longitude;
        }

        boolean isSamePoint(ProjectionPoint other) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "143110")) {
                return (Boolean) change.ipc$dispatch("143110", new Object[]{this, other});
            }
            // Exact match on id and both coordinates, used only by the same-revision check in
            // updatePoints.
            return pointId.equals(other.pointId) && latitude == other.latitude && longitude == other.longitude;
        }
    }
}

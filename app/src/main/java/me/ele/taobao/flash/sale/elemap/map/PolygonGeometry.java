/*
 * Validates untyped polygon data (lists and maps of numbers and strings) into immutable
 * PolygonSpec values, and cuts a projected polygon outline into dashed screen-space runs.
 * parsePolygons checks each polygon's id, coordinates, colours, opacity, width and dash pattern,
 * then orders the results by zIndex. dashSegments walks the closed ring edge by edge and clips
 * each edge to the viewport rectangle plus a margin. It emits the "on" slots of the dash pattern
 * as point lists. A DashBudget passed to several dashSegments calls caps their combined step
 * count.
 */
package me.ele.taobao.flash.sale.elemap.map;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PolygonGeometry {
    PolygonGeometry() {}

    /**
     * Any malformed entry throws IllegalArgumentException for the whole list, so no partial result
     * is returned. Ids must be non-blank and unique; a repeated id fails because ids.add returns
     * false, which the short-circuit reaches only for a non-blank string.
     */
    static List<PolygonSpec> parsePolygons(Object raw) {
        if (!(raw instanceof List)) throw new IllegalArgumentException("Invalid polygons list");
        List<PolygonSpec> polygons = new ArrayList<>();
        Set<String> ids = new HashSet<>();
        for (Object value : (List<?>) raw) {
            if (!(value instanceof Map)) throw new IllegalArgumentException("Invalid polygon");
            Map<?, ?> polygon = (Map<?, ?>) value;
            Object id = polygon.get("id");
            Object points = polygon.get("points");
            if (!(id instanceof String) || ((String) id).trim().isEmpty() || !ids.add((String) id) || !(points instanceof List)) {
                throw new IllegalArgumentException("Invalid polygon id or points");
            }
            List<double[]> ring = new ArrayList<>();
            Set<List<Double>> vertices = new HashSet<>();
            for (Object point : (List<?>) points) {
                if (!(point instanceof Map)) throw new IllegalArgumentException("Invalid polygon point");
                Map<?, ?> p = (Map<?, ?>) point;
                double latitude = parseNumber(p.get("latitude"));
                double longitude = parseNumber(p.get("longitude"));
                if (Math.abs(latitude) > 90.0 || Math.abs(longitude) > 180.0) {
                    throw new IllegalArgumentException("Invalid polygon coordinate");
                }
                ring.add(new double[] { latitude, longitude });
                // Normalize -0.0 so it counts as the same vertex as 0.0
                vertices.add(Arrays.asList(latitude == 0.0 ? 0.0 : latitude, longitude == 0.0 ? 0.0 : longitude));
            }
            // Distinct vertices are counted after folding -0.0 into 0.0, so a ring
            // (0,0),(1,0),(0,0),(1,0) has four points but only two vertices and is rejected.
            if (vertices.size() < 3) {
                throw new IllegalArgumentException("Polygon requires three different vertices");
            }
            // Trailing points equal to the first are dropped, so an explicitly closed ring A,B,C,A
            // is stored as A,B,C; dashSegments closes the ring itself by joining the last point
            // back to the first.
            while (ring.size() > 1 && samePoint(ring.get(0), ring.get(ring.size() - 1))) {
                ring.remove(ring.size() - 1);
            }
            // Missing keys fall back to full opacity, zero stroke width and zIndex 0; keys that
            // are present must still hold valid numbers.
            double fillOpacity = optDouble(polygon, "fillOpacity", 1.0);
            double strokeWidth = optDouble(polygon, "strokeWidth", 0.0);
            double zIndex = optDouble(polygon, "zIndex", 0.0);
            if (fillOpacity < 0.0 || fillOpacity > 1.0 || strokeWidth < 0.0) {
                throw new IllegalArgumentException("Invalid polygon opacity or width");
            }
            // A missing fill colour is fully transparent and a missing stroke colour is opaque
            // black, but the default width of 0 means that stroke is not drawn.
            int fillColor = parseColor(polygon.containsKey("fillColor") ? polygon.get("fillColor") : "#00000000");
            int strokeColor = parseColor(polygon.containsKey("strokeColor") ? polygon.get("strokeColor") : "#000000");
            // Scale the fill alpha by the requested opacity
            int fillAlpha = (int) Math.round((fillColor >>> 24) * fillOpacity);
            // Example: "#FF000080" (alpha 128) with fillOpacity 0.5 gives alpha round(64.0) = 64,
            // so fillColor becomes 0x40FF0000 with the RGB bits unchanged.
            fillColor = 0xffffff & fillColor | (fillAlpha << 24);
            double[] dashArray = parseDashArray(polygon.containsKey("strokeDasharray") ? polygon.get("strokeDasharray") : Collections.emptyList());
            polygons.add(new PolygonSpec(
                    (String) id,
                    ring,
                    fillColor,
                    strokeColor,
                    strokeWidth,
                    dashArray,
                    zIndex
            ));
        }
        // List.sort is stable, so polygons with equal zIndex keep their input order.
        polygons.sort(Comparator.comparingDouble(PolygonGeometry::getZIndex));
        return Collections.unmodifiableList(polygons);
    }

    private static double getZIndex(PolygonSpec polygon) {
        return polygon.zIndex;
    }

    private static double parseNumber(Object value) {
        // Only Number instances are accepted, so a numeric string such as "1.5" is rejected; a
        // null from MapNumbers.toFiniteDouble is also an error.
        Double number = value instanceof Number ? MapNumbers.toFiniteDouble(value) : null;
        if (number == null) throw new IllegalArgumentException("Invalid polygon number");
        return number;
    }

    private static double optDouble(Map<?, ?> value, String key, double fallback) {
        return value.containsKey(key) ? parseNumber(value.get(key)) : fallback;
    }

    // #RRGGBB is opaque; #RRGGBBAA has its alpha moved to the top byte (ARGB)
    private static int parseColor(Object value) {
        if (value instanceof String) {
            String color = (String) value;
            if (color.matches("#[0-9a-fA-F]{6}([0-9a-fA-F]{2})?")) {
                // The digits are parsed as a long because eight hex digits can exceed int range.
                // "#112233" gives 0xFF112233; "#11223380" moves the trailing 80 to the top byte,
                // giving 0x80112233.
                long hex = Long.parseLong(color.substring(1), 16);
                return (int) (color.length() == 7 ? hex | 0xff000000L : ((hex & 0xffL) << 24) | (hex >>> 8));
            }
        }
        throw new IllegalArgumentException("Invalid polygon color");
    }

    // An odd-length pattern is repeated once to make an even on/off cycle
    private static double[] parseDashArray(Object value) {
        if (!(value instanceof List)) throw new IllegalArgumentException("Invalid polygon dash");
        List<?> compact = (List<?>) value;
        // An empty list gives an empty array (0 is even), meaning a solid line. For [4, 2, 1] the
        // array has six slots read cyclically as 4, 2, 1, 4, 2, 1.
        double[] dash = new double[compact.size() * (compact.size() % 2 == 0 ? 1 : 2)];
        double cycle = 0.0;
        for (int i = 0; i < dash.length; i++) {
            double next = parseNumber(compact.get(i % compact.size()));
            // Zero or negative lengths are rejected because the dash walk must advance on every
            // slot.
            if (next <= 0.0) throw new IllegalArgumentException("Invalid polygon dash length");
            dash[i] = next;
            cycle += next;
        }
        // Every entry is finite, yet their sum can still overflow to infinity, which would break
        // the modulo phase arithmetic in dashSegments.
        if (MapNumbers.toFiniteDouble(cycle) == null) throw new IllegalArgumentException("Invalid polygon dash cycle");
        return dash;
    }

    static List<List<double[]>> dashSegments(List<double[]> projected, double[] pattern, double width, double height, double margin) {
        return dashSegments(projected, pattern, width, height, margin, new DashBudget());
    }

    /**
     * projected holds the screen points of one ring, and the edge from the last point back to the
     * first is included. Each returned run is a polyline to stroke. An exhausted budget throws
     * IllegalStateException.
     */
    static List<List<double[]>> dashSegments(List<double[]> projected, double[] pattern, double width, double height, double margin, DashBudget budget) {
        List<Object> rawPattern = new ArrayList<>();
        for (double value : pattern) rawPattern.add(value);
        // Running the pattern through parseDashArray again means an odd-length or invalid array
        // passed here is normalised or rejected just as in parsing.
        double[] dash = parseDashArray(rawPattern);
        double cycle = 0.0;
        for (double value : dash) cycle += value;
        List<List<double[]>> result = new ArrayList<>();
        List<double[]> current = null;
        double traveled = 0.0;
        for (int i = 0; i < projected.size(); i++) {
            double[] a = projected.get(i);
            double[] b = projected.get((i + 1) % projected.size());
            double length = Math.hypot(b[0] - a[0], b[1] - a[1]);
            if (MapNumbers.toFiniteDouble(length) == null) throw new IllegalArgumentException("Polygon projection is unavailable");
            // Skipping a zero-length edge leaves traveled unchanged, so repeated points do not
            // shift the dash phase.
            if (length == 0.0) continue;
            double[] clip = clipSegment(a, b, -margin, -margin, width + margin, height + margin);
            if (clip != null) {
                double clipStart = clip[0] * length;
                double clipEnd = clip[1] * length;
                // A visible part that starts after the edge's first point means the edge entered
                // from outside the rectangle, so it must not join the previous run.
                if (clip[0] > 0.0) current = null;
                if (dash.length == 0) {
                    current = appendSegment(result, current, lerp(a, b, clip[0]), lerp(a, b, clip[1]));
                } else {
                    // Checking before any step lets a very long edge with a short cycle fail at
                    // once rather than partway through.
                    budget.reserveSteps(clipEnd - clipStart, cycle, dash.length);
                    // traveled carries the phase from earlier edges, including their off-screen
                    // parts. Example: pattern [10, 5], traveled 0, clipStart 12: period 12 passes
                    // slot 0 (10) and leaves 2 in slot 1, so drawing begins inside a gap with 3
                    // units left.
                    double period = (traveled + clipStart) % cycle;
                    int index = 0;
                    // The index guard lets the last slot absorb any rounding leftover instead of
                    // stepping past the array.
                    while (index < dash.length - 1 && period >= dash[index]) {
                        period -= dash[index++];
                        budget.spendStep();
                    }
                    double remaining = dash[index] - period;
                    for (double cursor = clipStart; cursor < clipEnd;) {
                        budget.spendStep();
                        double next = Math.min(clipEnd, cursor + remaining);
                        // When cursor is so large that adding remaining no longer changes it in
                        // double precision, the loop could not advance, so it fails instead.
                        if (next <= cursor) throw new IllegalArgumentException("Polygon dash precision is unavailable");
                        // Even slots are dashes and odd slots are gaps; a gap closes the current
                        // run so the next dash starts a new one.
                        if (index % 2 == 0) {
                            current = appendSegment(result, current, lerp(a, b, cursor / length), lerp(a, b, next / length));
                        } else {
                            current = null;
                        }
                        // The slot advances only when it ends inside the visible part; the next
                        // edge recomputes its phase from traveled instead.
                        if (next < clipEnd) {
                            index = (index + 1) % dash.length;
                            remaining = dash[index];
                        }
                        cursor = next;
                    }
                }
                if (clip[1] < 1.0) current = null;
            } else {
                current = null;
            }
            // The whole edge length is added, not just its visible part. Example: pattern [10, 5]
            // over a fully visible 30-long edge draws 0-10 and 15-25, then traveled = 30 % 15 = 0.
            // The cycle guard keeps a solid line (cycle 0) from turning traveled into NaN.
            if (cycle > 0.0) traveled = (traveled + length) % cycle;
        }
        // Join the last run with the first when both meet at the ring's start point
        if (result.size() > 1) {
            List<double[]> first = result.get(0);
            List<double[]> last = result.get(result.size() - 1);
            // The merged run replaces the first run and the last is removed, with the first run's
            // duplicate start point dropped.
            if (samePoint(first.get(0), projected.get(0)) && samePoint(last.get(last.size() - 1), projected.get(0))) {
                List<double[]> merged = new ArrayList<>(last);
                merged.addAll(first.subList(1, first.size()));
                result.set(0, merged);
                result.remove(result.size() - 1);
            }
        }
        return result;
    }

    private static List<double[]> appendSegment(List<List<double[]>> result, List<double[]> current, double[] a, double[] b) {
        // A piece extends current only when it starts exactly where current ends; otherwise a new
        // run is added to result at once and later points are appended to that same list.
        if (samePoint(a, b)) return current;
        if (current == null || !samePoint(current.get(current.size() - 1), a)) {
            current = new ArrayList<>();
            current.add(a);
            result.add(current);
        }
        current.add(b);
        return current;
    }

    private static boolean samePoint(double[] a, double[] b) {
        return a[0] == b[0] && a[1] == b[1];
    }

    private static double[] lerp(double[] a, double[] b, double t) {
        // t of exactly 0 or 1 returns copies of the endpoints, so pieces at vertices match exactly
        // and appendSegment can chain them across edges.
        if (t == 0.0) return new double[] { a[0], a[1] };
        if (t == 1.0) return new double[] { b[0], b[1] };
        return new double[] { a[0] + (b[0] - a[0]) * t, a[1] + (b[1] - a[1]) * t };
    }

    // Clips segment a-b to the rectangle; returns the visible [start, end] fraction or null
    private static double[] clipSegment(
            double[] a, double[] b, double left, double top, double right, double bottom) {
        // Liang-Barsky clipping against left, right, top and bottom: a negative p enters and
        // raises start, a positive p leaves and lowers end. Example: a (-10, 5), b (10, 5) in a
        // 0..20 box gives start 0.5 from the left edge, so the result is [0.5, 1].
        double[] p = new double[] { a[0] - b[0], b[0] - a[0], a[1] - b[1], b[1] - a[1] };
        double[] q = new double[] { a[0] - left, right - a[0], a[1] - top, bottom - a[1] };
        double start = 0.0;
        double end = 1.0;
        for (int i = 0; i < 4; i++) {
            if (p[i] == 0.0) {
                if (q[i] < 0.0) return null;
            } else {
                double value = q[i] / p[i];
                if (p[i] < 0.0) start = Math.max(start, value);
                else end = Math.min(end, value);
                if (start > end) return null;
            }
        }
        // A segment that only touches the rectangle at one point counts as invisible.
        return start == end ? null : new double[] { start, end };
    }

    static final class PolygonSpec {
        final String polygonId;
        final List<double[]> points;
        final int fillColor;
        final int strokeColor;
        final double strokeWidth;
        final double[] dashArray;
        final double zIndex;

        PolygonSpec(
                String polygonId,
                List<double[]> points,
                int fillColor,
                int strokeColor,
                double strokeWidth,
                double[] dashArray,
                double zIndex) {
            this.polygonId = polygonId;
            // points is wrapped as a read-only view; dashArray is kept as passed.
            this.points = Collections.unmodifiableList(points);
            this.fillColor = fillColor;
            this.strokeColor = strokeColor;
            this.strokeWidth = strokeWidth;
            this.dashArray = dashArray;
            this.zIndex = zIndex;
        }
    }

    // Limits how many dash steps may be computed in one pass
    public static final class DashBudget {
        /**
         * The count is shared by every dashSegments call given this budget, so 16,384 steps cap a
         * whole pass, not one polygon.
         */
        private int remaining = 16_384;

        DashBudget() {}

        void reserveSteps(double length, double cycle, int dashSlots) {
            // Estimates full cycles beyond the first times slots per cycle, without spending them.
            // Example: visible length 1000, cycle 10, two slots gives (100 - 1) * 2 = 198 steps.
            double steps = Math.max(0.0, Math.floor(length / cycle) - 1.0) * dashSlots;
            if (steps > remaining) throw new IllegalStateException("Polygon dash work budget exceeded");
        }

        void spendStep() {
            if (remaining == 0) throw new IllegalStateException("Polygon dash work budget exceeded");
            remaining--;
        }
    }
}

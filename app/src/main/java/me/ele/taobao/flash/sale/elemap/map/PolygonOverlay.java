/*
 * Keeps overlay resources in step with a list of PolygonSpec values. setPolygons stages a new
 * list, and update also renders it. render with a viewport either builds a fresh layer set for a
 * staged list or adjusts existing layers for the committed list. Each polygon maps to a fill layer
 * and, for dashed outlines, one stroke layer per dash run, keyed by layer id and created through
 * the ResourceFactory. A failed build leaves the previous layers and the staged list in place so a
 * later render can retry; after destroy every entry point returns at once.
 */
package me.ele.taobao.flash.sale.elemap.map;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PolygonOverlay {
    private final ResourceFactory factory;
    /**
     * Layer id to live layer, kept in build order.
     */
    private Map<String, Layer> layers = new LinkedHashMap<>();
    /**
     * The list the current layers show; pendingPolygons below is a staged list not yet turned into
     * layers, null when none.
     */
    private List<PolygonGeometry.PolygonSpec> polygons = Collections.emptyList();
    private List<PolygonGeometry.PolygonSpec> pendingPolygons;
    /**
     * True from setPolygons until the staged list is committed.
     */
    private boolean updating;
    private boolean destroyed;

    PolygonOverlay(ResourceFactory factory) {
        this.factory = factory;
    }

    void update(Object value, Viewport viewport) {
        if (destroyed) return;
        setPolygons(PolygonGeometry.parsePolygons(value));
        render(viewport);
    }

    /**
     * When nothing in next can draw (every fill alpha zero and no stroke with positive width and
     * non-zero alpha), the list is committed at once and old layers released, since showing
     * nothing needs no viewport. An empty list takes this path. Otherwise the list waits in
     * pendingPolygons for render.
     */
    void setPolygons(List<PolygonGeometry.PolygonSpec> next) {
        if (destroyed) return;
        updating = true;
        pendingPolygons = next;
        boolean visibleOutput = false;
        for (PolygonGeometry.PolygonSpec polygon : next) {
            visibleOutput |= hasVisibleOutput(polygon);
        }
        if (!visibleOutput) {
            destroyLayers(layers);
            layers.clear();
            polygons = next;
            pendingPolygons = null;
            updating = false;
        }
    }

    boolean isIdle() {
        return !updating;
    }

    private static boolean hasVisibleOutput(PolygonGeometry.PolygonSpec polygon) {
        return (polygon.fillColor >>> 24) != 0
                || (polygon.strokeWidth > 0.0 && (polygon.strokeColor >>> 24) != 0);
    }

    boolean hasPendingUpdate() {
        // True while a render still has work: a staged list, or committed polygons whose layers
        // depend on the viewport.
        return !destroyed && (pendingPolygons != null || !polygons.isEmpty());
    }

    void render(Viewport viewport) {
        if (destroyed) return;
        // A missing viewport hides the active layers but keeps them and any staged list, so the
        // next render with a viewport brings them back.
        if (viewport == null) {
            hideLayers();
            return;
        }
        // Committed polygons are rebuilt on every render because projection, clipping and dash
        // runs all depend on the viewport.
        if (pendingPolygons != null) applyPolygons(pendingPolygons, viewport);
        else if (!polygons.isEmpty()) reconcileLayers(buildLayers(polygons, viewport));
    }

    private void applyPolygons(List<PolygonGeometry.PolygonSpec> next, Viewport viewport) {
        // All specs are built before any resource is created, so a viewport or budget failure
        // creates nothing.
        List<LayerSpec> specs = buildLayers(next, viewport);
        Map<String, Layer> nextLayers = new LinkedHashMap<>();
        try {
            for (LayerSpec spec : specs) nextLayers.put(spec.layerId, createLayer(spec));
            for (Layer layer : nextLayers.values()) {
                layer.resource.setVisible(true);
                layer.active = true;
            }
        } catch (RuntimeException error) {
            destroyLayers(nextLayers);
            throw error;
        }
        // The new layers are already visible before the previous ones are released, and
        // destroyLayers swallows release errors, so this commit cannot be undone by a failure.
        Map<String, Layer> previous = layers;
        layers = nextLayers;
        polygons = next;
        pendingPolygons = null;
        updating = false;
        destroyLayers(previous);
    }

    private Layer createLayer(LayerSpec spec) {
        OverlayResource resource = factory.create(spec);
        // A null resource is treated as failure so the callers' cleanup runs.
        if (resource == null) throw new IllegalStateException("SDK polygon resource unavailable");
        return new Layer(spec, resource);
    }

    // Updates existing layers in place; on failure restores their previous path and visibility
    private void reconcileLayers(List<LayerSpec> desired) {
        // Existing layers receive only setPath and setVisible calls here; their spec is replaced
        // only after every call succeeds.
        Map<String, Layer> created = new LinkedHashMap<>();
        Set<String> visible = new HashSet<>();
        Map<Layer, Boolean> previous = new LinkedHashMap<>();
        try {
            for (LayerSpec spec : desired) {
                // New ids appear when a viewport change alters the number of dash runs, for
                // example a third run "id/stroke/2".
                if (!layers.containsKey(spec.layerId)) created.put(spec.layerId, createLayer(spec));
            }
            for (Layer layer : layers.values()) {
                // The restore path below uses these flags together with layer.spec.points, which
                // still holds the old spec at that point.
                previous.put(layer, layer.active);
            }
            for (LayerSpec spec : desired) {
                Layer layer = layers.containsKey(spec.layerId) ? layers.get(spec.layerId) : created.get(spec.layerId);
                if (!samePath(layer.spec.points, spec.points)) layer.resource.setPath(spec.points);
                layer.resource.setVisible(true);
                visible.add(spec.layerId);
            }
            for (Layer layer : layers.values()) {
                // Unwanted layers are hidden, not released, and stay in layers to be reused if
                // their id returns.
                if (!visible.contains(layer.spec.layerId)) layer.resource.setVisible(false);
            }
        } catch (RuntimeException error) {
            for (Layer layer : previous.keySet()) {
                try {
                    layer.resource.setPath(layer.spec.points);
                    layer.resource.setVisible(previous.get(layer));
                } catch (RuntimeException ignored) {}
            }
            destroyLayers(created);
            throw error;
        }
        layers.putAll(created);
        for (Layer layer : layers.values()) {
            layer.active = visible.contains(layer.spec.layerId);
        }
        for (LayerSpec spec : desired) {
            layers.get(spec.layerId).spec = spec;
        }
    }

    private static boolean samePath(List<double[]> first, List<double[]> second) {
        // Exact comparison; any difference in count or coordinates makes the caller call setPath.
        if (first.size() != second.size()) return false;
        for (int i = 0; i < first.size(); i++) {
            if (first.get(i)[0] != second.get(i)[0] || first.get(i)[1] != second.get(i)[1]) return false;
        }
        return true;
    }

    // Each polygon gets a fill layer at an even z-index and dashed stroke layers just above it
    private static List<LayerSpec> buildLayers(List<PolygonGeometry.PolygonSpec> polygons, Viewport viewport) {
        if (viewport.width <= 0.0 || viewport.height <= 0.0 || viewport.projection == null) {
            throw new IllegalStateException("Polygon viewport unavailable");
        }
        List<LayerSpec> layers = new ArrayList<>();
        // One budget for the whole build, so all polygons' dash runs share the 16,384-step cap.
        PolygonGeometry.DashBudget dashBudget = new PolygonGeometry.DashBudget();
        int zIndex = 0;
        for (PolygonGeometry.PolygonSpec polygon : polygons) {
            // Layer z comes from list position; the spec's zIndex only set that order. Polygon n
            // gets fill 2n and stroke 2n + 1, so its stroke sits between its own fill and the next
            // polygon's fill.
            float fillZIndex = zIndex * 2.0f;
            float strokeZIndex = fillZIndex + 1.0f;
            zIndex++;
            // A float holds integers exactly only up to 2^24, so from fill 16,777,216 (polygon
            // 8,388,608) adding 1 no longer changes the value and the build fails instead of
            // stacking two layers at one z.
            if (strokeZIndex == fillZIndex) {
                throw new IllegalStateException("Polygon layer precision unavailable");
            }
            boolean dashed = polygon.dashArray.length > 0;
            // A solid outline is drawn by the fill layer itself, so a transparent fill still gets
            // a fill layer; with a dashed outline that layer gets width 0 and the separate stroke
            // layers draw the outline.
            if ((polygon.fillColor >>> 24) != 0 || !dashed && polygon.strokeWidth > 0.0 && (polygon.strokeColor >>> 24) != 0) {
                layers.add(new LayerSpec(
                        polygon.polygonId + "/fill",
                        true,
                        polygon.points,
                        polygon.fillColor,
                        polygon.strokeColor,
                        dashed ? 0.0 : polygon.strokeWidth,
                        fillZIndex
                ));
            }
            if (!dashed || polygon.strokeWidth == 0.0 || (polygon.strokeColor >>> 24) == 0) continue;
            List<double[]> projected = new ArrayList<>();
            for (double[] point : polygon.points) {
                // Ring points must come back from projectFill as finite pairs; dashing and
                // clipping then work in these coordinates against width and height.
                projected.add(projectPoint(viewport.projection.projectFill(point[0], point[1])));
            }
            int index = 0;
            for (List<double[]> segment : PolygonGeometry.dashSegments(
                    projected,
                    polygon.dashArray,
                    viewport.width,
                    viewport.height,
                    polygon.strokeWidth / 2.0 + 1.0,
                    dashBudget
            )) {
                List<double[]> mapped = new ArrayList<>();
                for (double[] point : segment) {
                    mapped.add(projectPoint(viewport.projection.projectStroke(point[0], point[1])));
                }
                layers.add(new LayerSpec(
                        polygon.polygonId + "/stroke/" + (index++),
                        false,
                        mapped,
                        0,
                        polygon.strokeColor,
                        polygon.strokeWidth,
                        strokeZIndex
                ));
            }
        }
        return layers;
    }

    private static double[] projectPoint(double[] point) {
        // Returns the same array once it is non-null, has two entries and
        // MapNumbers.toFiniteDouble accepts both.
        if (point == null || point.length != 2
                || MapNumbers.toFiniteDouble(point[0]) == null
                || MapNumbers.toFiniteDouble(point[1]) == null) {
            throw new IllegalStateException("Polygon projection unavailable");
        }
        return point;
    }

    private void hideLayers() {
        for (Layer layer : layers.values()) {
            // Only active layers are changed, and every layer stays allocated.
            if (layer.active) {
                layer.resource.setVisible(false);
                layer.active = false;
            }
        }
    }

    private static void destroyLayers(Map<String, Layer> layers) {
        for (Layer layer : layers.values()) {
            // Each release is attempted even if an earlier one throws.
            try { layer.resource.release(); } catch (RuntimeException ignored) {}
        }
    }

    void destroy() {
        // Repeated calls do nothing; afterwards update, setPolygons and render return at once.
        if (destroyed) return;
        destroyed = true;
        pendingPolygons = null;
        polygons = Collections.emptyList();
        destroyLayers(layers);
        layers.clear();
    }

    interface OverlayResource {
        void setPath(List<double[]> points);
        void setVisible(boolean visible);
        void release();
    }

    interface ScreenProjection {
        double[] projectFill(double latitude, double longitude);
        double[] projectStroke(double latitude, double longitude);
    }

    interface ResourceFactory {
        OverlayResource create(LayerSpec spec);
    }

    static final class Viewport {
        final double width;
        final double height;
        final ScreenProjection projection;

        Viewport(double width, double height, ScreenProjection projection) {
            this.width = width;
            this.height = height;
            this.projection = projection;
        }
    }

    static final class LayerSpec {
        final String layerId;
        final boolean fill;
        final List<double[]> points;
        final int fillColor;
        final int strokeColor;
        final double strokeWidth;
        final float zIndex;

        LayerSpec(
                String layerId,
                boolean fill,
                List<double[]> points,
                int fillColor,
                int strokeColor,
                double strokeWidth,
                float zIndex) {
            this.layerId = layerId;
            this.fill = fill;
            this.points = points;
            this.fillColor = fillColor;
            this.strokeColor = strokeColor;
            this.strokeWidth = strokeWidth;
            this.zIndex = zIndex;
        }
    }

    private static final class Layer {
        /**
         * Replaced by reconcileLayers with the latest desired spec, whose points become the path
         * restored after a later failure.
         */
        LayerSpec spec;
        final OverlayResource resource;
        /**
         * Whether the layer was last set visible; hideLayers and reconcileLayers keep it current.
         */
        boolean active;

        Layer(LayerSpec spec, OverlayResource resource) {
            this.spec = spec;
            this.resource = resource;
        }
    }
}

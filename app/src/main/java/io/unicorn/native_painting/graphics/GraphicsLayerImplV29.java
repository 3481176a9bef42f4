/*
 * Wraps one Android RenderNode as a drawable graphics layer: setGraphicsLayerProps copies bounds,
 * transform, ancestor clip, compositing mode and alpha from a GraphicsLayerProps onto the node,
 * and beginRecording/end fill the node's display list. drawInto then draws the node into a
 * hardware canvas, adding the pieces the node itself does not carry: a parent-space clip path, a
 * saveLayerAlpha group alpha and the flattened transform matrix. The parent offset, bounds and
 * these flags are shared state between the prop setters and drawInto. Compositing must be applied
 * before group alpha, because the alpha choice reads the compositing flag.
 */
package io.unicorn.native_painting.graphics;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RecordingCanvas;
import android.graphics.RectF;
import android.graphics.RenderEffect;
import android.graphics.RenderNode;
import android.os.Build;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.taobao.android.riverlogger.RVLLevel;

import io.unicorn.Log;
import io.unicorn.native_painting.dl.GraphicsLayerProps;

/**
 * API 29+ backend. Uses RenderNode directly.
 *
 * Alpha below 255 without a compositing layer is applied via saveLayerAlpha()
 * in {@link #drawInto}; otherwise it goes through {@code RenderNode.setAlpha()}.
 */
@RequiresApi(Build.VERSION_CODES.Q)
final class GraphicsLayerImplV29 implements GraphicsLayerImpl {

    /**
     * Holds the recorded display list and the position, alpha, outline and compositing properties;
     * drawInto draws this node.
     */
    final RenderNode renderNode;
    private final CompositingStrategy compositingStrategy;
    private final AncestorClipOutlineBuilder clipBuilder;
    /**
     * Reused output of clipBuilder, overwritten on each applyAncestorClipToOutline call.
     */
    private final AncestorClipOutlineBuilder.Result clipResult;
    /**
     * Reused for every outline update instead of allocating a new Outline each time.
     */
    private final Outline outlineCache;
    private final int mInstanceId;

    /**
     * Bounds as read from props.bounds in left, top, right, bottom order; syncPosition adds the
     * parent offset to them.
     */
    private float boundsLeft, boundsTop, boundsRight, boundsBottom;

    /** Parent offset for standalone frame support. */
    float parentOffsetX;
    float parentOffsetY;

    /** Cached layer paint, created on first use in obtainLayerPaint(). */
    @Nullable Paint layerPaint;

    /**
     * 2D flattening of props.transformM44, applied on the canvas in drawInto rather than on the
     * node; its contents matter only while hasTransform is true.
     */
    final Matrix transformMatrix = new Matrix();
    boolean hasTransform = false;

    /** Group alpha applied via saveLayerAlpha in drawInto when hasGroupAlpha is set. */
    int groupAlpha = 255;

    /** Whether drawInto wraps the node draw in saveLayerAlpha with groupAlpha. */
    boolean hasGroupAlpha = false;

    /**
     * Written by applyCompositingStrategy and read by applyGroupAlpha.
     */
    private boolean usesCompositingLayer = false;

    /** Path-based clip in parent coordinate space, drawn via canvas.clipPath() in drawInto. */
    final Path parentClipPath = new Path();

    /** Reusable RectF for rect and rrect-bounds conversion. */
    private final RectF parentClipRectF = new RectF();

    /**
     * True only for a CONVEX_PATH clip when outline path clipping is not native; drawInto then
     * clips with parentClipPath.
     */
    boolean hasParentClip = false;

    GraphicsLayerImplV29(CompositingStrategy compositingStrategy, int instanceId) {
        this.renderNode = new RenderNode("unicorn_np_layer");
        this.compositingStrategy = compositingStrategy;
        this.clipBuilder = new AncestorClipOutlineBuilder();
        this.clipResult = new AncestorClipOutlineBuilder.Result();
        this.outlineCache = new Outline();
        this.mInstanceId = instanceId;
        // Don't clip content to the node's bounds
        renderNode.setClipToBounds(false);
    }

    /**
     * Uses instance id 0, which only tags log events.
     */
    GraphicsLayerImplV29(CompositingStrategy compositingStrategy) {
        this(compositingStrategy, 0);
    }

    @Override
    public void setGraphicsLayerProps(GraphicsLayerProps props) {
        boundsLeft = props.bounds[0];
        boundsTop = props.bounds[1];
        boundsRight = props.bounds[2];
        boundsBottom = props.bounds[3];

        // Runs first so the node position reflects the bounds just read.
        syncPosition();
        applyTransform(props);
        applyAncestorClipToOutline(props);
        // Must run before applyGroupAlpha, which depends on the usesCompositingLayer value set
        // here.
        applyCompositingStrategy(props);
        applyGroupAlpha(props);
    }

    @Override
    public void applyParentOffset(float x, float y) {
        this.parentOffsetX = x;
        this.parentOffsetY = y;
        syncPosition();
    }

    private void syncPosition() {
        // The offset is added before rounding, so errors don't stack: offset 10.4 plus left 5.3
        // gives round(15.7) = 16, while rounding each first would give 10 + 5 = 15.
        renderNode.setPosition(
            Math.round(parentOffsetX + boundsLeft),
            Math.round(parentOffsetY + boundsTop),
            Math.round(parentOffsetX + boundsRight),
            Math.round(parentOffsetY + boundsBottom));
    }

    private void applyGroupAlpha(GraphicsLayerProps props) {
        // Alpha is on a 0–255 scale. For alpha 128 without a compositing layer, the node stays at
        // 1.0 and drawInto saves a 128 alpha layer; with a compositing layer, the node gets 128 /
        // 255 ≈ 0.502 directly.
        if (props.alpha < 255 && !usesCompositingLayer) {
            // Keep the node opaque and apply the actual value via saveLayerAlpha
            // in drawInto().
            renderNode.setAlpha(1.0f);
            groupAlpha = props.alpha;
            hasGroupAlpha = true;
        } else {
            renderNode.setAlpha(props.alpha / 255.0f);
            hasGroupAlpha = false;
        }
    }

    private void applyTransform(GraphicsLayerProps props) {
        // Pivot at the top-left, and all node-level transform properties are reset, so the only
        // transform applied is the canvas matrix in drawInto.
        renderNode.setPivotX(0f);
        renderNode.setPivotY(0f);
        resetTransformToIdentity();

        // A null or identity matrix clears hasTransform, letting drawInto skip the save, concat
        // and restore.
        if (props.transformM44 != null && !Matrix44Helper.isIdentity(props.transformM44)) {
            Matrix44Helper.flatten(props.transformM44, transformMatrix);
            hasTransform = true;
        } else {
            hasTransform = false;
        }
    }

    /**
     * Clears the node's translation, scale, rotation and camera distance.
     */
    private void resetTransformToIdentity() {
        renderNode.setTranslationX(0f);
        renderNode.setTranslationY(0f);
        renderNode.setTranslationZ(0f);
        renderNode.setScaleX(1f);
        renderNode.setScaleY(1f);
        renderNode.setRotationX(0f);
        renderNode.setRotationY(0f);
        renderNode.setRotationZ(0f);
        renderNode.setCameraDistance(0f);
    }

    /**
     * Applies the ancestor clip as the node's outline. Convex paths fall back to a
     * parent-space clip path in drawInto() when outline path clipping isn't available.
     */
    private void applyAncestorClipToOutline(GraphicsLayerProps props) {
        // When no clip can be built, clipping is turned off; an error is logged only if an
        // ancestor rect or rrect was supplied, i.e. a clip was asked for but not produced.
        if (!clipBuilder.build(props, clipResult)) {
            renderNode.setClipToOutline(false);
            hasParentClip = false;
            if (props.ancestorClipRect != null || props.ancestorClipRRectBounds != null) {
                Log.event(RVLLevel.Error, mInstanceId, "NP", "Layer.AncestorClipFailed")
                    .append("impl", "V29").done();
            }
            return;
        }
        switch (clipResult.kind) {
            case RECT:
                // Outline takes int coordinates; the casts truncate toward zero, so 10.9 becomes
                // 10.
                outlineCache.setRect(
                    (int) clipResult.rect[0], (int) clipResult.rect[1],
                    (int) clipResult.rect[2], (int) clipResult.rect[3]);
                renderNode.setOutline(outlineCache);
                renderNode.setClipToOutline(true);
                hasParentClip = false;
                break;
            case RRECT_SINGLE_RADIUS:
                // One radius is used for all four corners.
                outlineCache.setRoundRect(
                    (int) clipResult.rect[0], (int) clipResult.rect[1],
                    (int) clipResult.rect[2], (int) clipResult.rect[3],
                    clipResult.rrectRadius);
                renderNode.setOutline(outlineCache);
                renderNode.setClipToOutline(true);
                hasParentClip = false;
                break;
            case CONVEX_PATH:
                // Outline path clipping is used from API 33 on.
                if (OUTLINE_PATH_CLIPS_NATIVELY) {
                    OutlineApi30Helper.setPath(outlineCache, clipResult.path);
                    renderNode.setOutline(outlineCache);
                    renderNode.setClipToOutline(true);
                    hasParentClip = false;
                } else {
                    // Clip in parent space in drawInto() instead.
                    renderNode.setClipToOutline(false);
                    // Rebuilt from the props' ancestor clip fields, not from clipResult.path.
                    buildParentSpaceClipPath(props);
                    hasParentClip = true;
                }
                break;
            // Any other result kind leaves the layer unclipped.
            default:
                renderNode.setClipToOutline(false);
                hasParentClip = false;
                break;
        }
    }

    // =========================================================================
    // Parent-space clip path
    // =========================================================================

    private void buildParentSpaceClipPath(GraphicsLayerProps props) {
        // rewind empties the path but keeps its storage for reuse.
        parentClipPath.rewind();
        // An explicit ancestor path takes precedence over the rect and rrect fields.
        if (props.ancestorClipPath != null) {
            parentClipPath.set(props.ancestorClipPath);
            return;
        }
        boolean hasRect = props.ancestorClipRect != null;
        boolean hasRRect = props.ancestorClipRRectBounds != null;

        // With both clips present, the result is their intersection; two temporary paths are
        // allocated per call here.
        if (hasRect && hasRRect) {
            Path rectPath = new Path();
            rectPath.addRect(
                props.ancestorClipRect[0], props.ancestorClipRect[1],
                props.ancestorClipRect[2], props.ancestorClipRect[3],
                Path.Direction.CW);
            Path rrectPath = new Path();
            rrectPath.addRoundRect(
                props.ancestorClipRRectBounds[0], props.ancestorClipRRectBounds[1],
                props.ancestorClipRRectBounds[2], props.ancestorClipRRectBounds[3],
                props.ancestorClipRRectRadii,
                Path.Direction.CW);
            parentClipPath.op(rectPath, rrectPath, Path.Op.INTERSECT);
        } else if (hasRRect) {
            parentClipRectF.set(
                props.ancestorClipRRectBounds[0], props.ancestorClipRRectBounds[1],
                props.ancestorClipRRectBounds[2], props.ancestorClipRRectBounds[3]);
            parentClipPath.addRoundRect(
                parentClipRectF, props.ancestorClipRRectRadii,
                Path.Direction.CW);
        } else {
            parentClipRectF.set(
                props.ancestorClipRect[0], props.ancestorClipRect[1],
                props.ancestorClipRect[2], props.ancestorClipRect[3]);
            parentClipPath.addRect(parentClipRectF, Path.Direction.CW);
        }
    }

    // =========================================================================
    // Compositing strategy
    // =========================================================================

    private @Nullable RenderEffect lastImageFilter;
    private @Nullable ColorFilter lastColorFallback;
    private boolean compositingInitialized;

    private void applyCompositingStrategy(GraphicsLayerProps props) {
        // Filters are compared by reference, so a new but equal RenderEffect or ColorFilter
        // instance counts as a change; the first call always proceeds because
        // compositingInitialized starts false.
        boolean filterChanged = !compositingInitialized
            || props.imageFilter != lastImageFilter
            || props.imageFilterColorFallback != lastColorFallback;

        if (!filterChanged) return;

        lastImageFilter = props.imageFilter;
        lastColorFallback = props.imageFilterColorFallback;
        compositingInitialized = true;

        // Either an image filter or its color fallback requires a compositing layer in the
        // non-Offscreen strategies.
        boolean filteredInput = props.imageFilter != null || props.imageFilterColorFallback != null;
        boolean useCompositingLayer;
        boolean hasOverlappingRendering;

        switch (compositingStrategy) {
            // Offscreen always renders through a compositing layer.
            case Offscreen:
                useCompositingLayer = true;
                hasOverlappingRendering = true;
                break;
            // ModulateAlpha declares no overlapping rendering, so the renderer may apply alpha per
            // draw rather than through an offscreen buffer.
            case ModulateAlpha:
                useCompositingLayer = filteredInput;
                hasOverlappingRendering = false;
                break;
            default:
                useCompositingLayer = filteredInput;
                hasOverlappingRendering = true;
                break;
        }

        if (useCompositingLayer) {
            Paint paint = obtainLayerPaint();
            // The color fallback, possibly null, is applied when the layer is composited.
            paint.setColorFilter(props.imageFilterColorFallback);
            renderNode.setUseCompositingLayer(true, paint);
        } else {
            // Clears the cached paint's filter so a later reuse starts without a stale filter.
            if (layerPaint != null) layerPaint.setColorFilter(null);
            renderNode.setUseCompositingLayer(false, null);
        }

        // Read by applyGroupAlpha, which runs after this method.
        usesCompositingLayer = useCompositingLayer;
        renderNode.setHasOverlappingRendering(hasOverlappingRendering);

        // RenderEffect exists only from API 31; below that only the color fallback has an effect,
        // though an image filter still turns on the compositing layer.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            RenderNodeApi31Helper.setRenderEffect(renderNode, props.imageFilter);
        }
    }

    /**
     * Lazily create the layer paint. Only called when a compositing
     * layer is actually needed.
     */
    private Paint obtainLayerPaint() {
        if (layerPaint == null) {
            layerPaint = new Paint();
        }
        return layerPaint;
    }

    // =========================================================================
    // Recording
    // =========================================================================

    @Override
    public RecordingSession beginRecording(int width, int height) {
        // The caller draws on the session canvas and must call end() to finish the display list.
        RecordingCanvas canvas = renderNode.beginRecording(width, height);
        return new V29RecordingSession(renderNode, canvas);
    }

    @Override
    public void discardRecording() {
        renderNode.discardDisplayList();
    }

    @Override
    public void setStandalonePosition(int width, int height) {
        // Places the node at the origin, ignoring bounds and parent offset; a later syncPosition
        // overwrites this.
        renderNode.setPosition(0, 0, width, height);
    }

    @Override
    public boolean hasDisplayList() {
        return renderNode.hasDisplayList();
    }

    @Override
    public void drawInto(Canvas canvas) {
        // RenderNodes can be drawn only on hardware-accelerated canvases, so a software canvas is
        // logged and skipped.
        if (!canvas.isHardwareAccelerated()) {
            Log.event(RVLLevel.Warn, mInstanceId, "NP", "Layer.SoftwareCanvasSkipped")
                .append("impl", "V29")
                .done();
            return;
        }

        // Clip to the ancestor path in parent coordinate space.
        int parentClipSave = -1;
        if (hasParentClip) {
            // The clip path lives in parent space: translating by the offset, clipping, then
            // translating back shifts only the clip while the node draws under the original
            // matrix.
            parentClipSave = canvas.save();
            canvas.translate(parentOffsetX, parentOffsetY);
            canvas.clipPath(parentClipPath);
            canvas.translate(-parentOffsetX, -parentOffsetY);
        }

        // Apply group alpha via an offscreen layer. Restored via try-finally
        // to avoid leaking layers on exception.
        int groupAlphaSave = -1;
        try {
            if (hasGroupAlpha) {
                // Null bounds make the alpha layer cover the whole canvas clip.
                groupAlphaSave = canvas.saveLayerAlpha(null, groupAlpha);
            }

            if (hasTransform) {
                // The matrix is applied around the parent offset: with offset (100, 50) and scale
                // 2, a point at x = 110 maps to 100 + 2 × 10 = 120.
                int transformSave = canvas.save();
                canvas.translate(parentOffsetX, parentOffsetY);
                canvas.concat(transformMatrix);
                canvas.translate(-parentOffsetX, -parentOffsetY);
                canvas.drawRenderNode(renderNode);
                canvas.restoreToCount(transformSave);
            } else {
                canvas.drawRenderNode(renderNode);
            }
        } finally {
            // Restores in reverse order of saving: the alpha layer first, then the clip.
            if (groupAlphaSave != -1) {
                canvas.restoreToCount(groupAlphaSave);
            }
            if (parentClipSave != -1) canvas.restoreToCount(parentClipSave);
        }
    }

    @Override
    public void release() {
        // Only the display list is dropped; the node and cached state stay usable.
        discardRecording();
    }

    @Override
    public void onApplyWithoutDecode() {}

    /** Whether outline path clipping is used for convex paths (API 33+). */
    static final boolean OUTLINE_PATH_CLIPS_NATIVELY = Build.VERSION.SDK_INT >= 33;

    /** Wraps Outline.setPath(), available from API 30. */
    @RequiresApi(Build.VERSION_CODES.R)
    private static final class OutlineApi30Helper {
        /**
         * Called only when OUTLINE_PATH_CLIPS_NATIVELY holds, i.e. API 33+, which covers this
         * class's API 30 requirement.
         */
        @Keep
        static void setPath(Outline outline, Path path) {
            outline.setPath(path);
        }
    }

    /** Wraps RenderNode.setRenderEffect(), available from API 31. */
    @RequiresApi(Build.VERSION_CODES.S)
    private static final class RenderNodeApi31Helper {
        /**
         * Called only after an SDK_INT >= S check in applyCompositingStrategy.
         */
        @Keep
        static void setRenderEffect(RenderNode node, @Nullable RenderEffect effect) {
            node.setRenderEffect(effect);
        }
    }

    /**
     * Recording session that ends the RenderNode recording on end().
     */
    private static final class V29RecordingSession implements RecordingSession {
        private final RenderNode renderNode;
        private final Canvas canvas;

        V29RecordingSession(RenderNode renderNode, Canvas canvas) {
            this.renderNode = renderNode;
            this.canvas = canvas;
        }

        @Override
        public Canvas getCanvas() {
            return canvas;
        }

        @Override
        public void end() {
            // Finishes recording on the node; after this the node holds the recorded display list.
            renderNode.endRecording();
        }
    }
}

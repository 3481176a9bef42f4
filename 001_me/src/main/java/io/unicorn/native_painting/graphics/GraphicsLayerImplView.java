/*
 * Renders one graphics layer by inserting a child View into a host container and drawing it
 * through that container's child-draw path. setGraphicsLayerProps turns each props snapshot into a
 * laid-out position, a canvas-applied transform, an outline-based ancestor clip, a layer type with
 * an optional color filter, and a group alpha. drawInto then wraps the child draw in a parent
 * clip, a saveLayerAlpha and the transform, or replays a Picture or draws directly on software
 * canvases. Content comes either from an external View drawn by the dispatch-draw delegate, or
 * from the owning AndroidGraphicsLayer re-applying its commands while currentFrameworkCanvas is
 * set, which beginRecording hands back as a session.
 */
package io.unicorn.native_painting.graphics;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.taobao.android.riverlogger.RVLLevel;

import io.unicorn.Log;
import io.unicorn.native_painting.dl.GraphicsLayerProps;
import io.unicorn.native_painting.graphics.view.LockHardwareCanvasReflectionHelper;
import io.unicorn.native_painting.graphics.view.OutlineUtils;
import io.unicorn.native_painting.graphics.view.PlaceholderCanvas;
import io.unicorn.native_painting.graphics.view.ViewLayer;
import io.unicorn.native_painting.graphics.view.ViewLayerContainer;

/**
 * GraphicsLayerImplView — 基于 View API 的 {@link GraphicsLayerImpl} 实现。
 *
 * <p>内部持有一个 {@link ViewLayer}，作为真正的 View 插入容器。
 */
@Keep
public final class GraphicsLayerImplView implements ExternalViewRecorder, GraphicsLayerImpl {

    // -----------------------------------------------------------------------
    // Fields
    // -----------------------------------------------------------------------

    final ViewLayer viewLayer;

    /**
     * Host that owns viewLayer as a child; also supplies the window visibility check and
     * drawChildPublic used for every real draw.
     */
    private final ViewLayerContainer container;
    private final CompositingStrategy compositingStrategy;

    /**
     * When non-null, layer content is this view's own draw output, and the Picture fallback is
     * disabled.
     */
    @Nullable
    private final View externalView;

    private final int mInstanceId;

    /**
     * Allocated only for layers without an external view that may render in software;
     * beginRecording records into it and drawInto replays it on non-hardware canvases.
     */
    @Nullable
    final Picture picture;

    final boolean mayRenderInSoftware;

    @Nullable
    private AndroidGraphicsLayer ownerAgl;

    /**
     * Layer rectangle as left, top, right, bottom before parentOffset is added; syncPosition
     * combines the two.
     */
    private float boundsLeft, boundsTop, boundsRight, boundsBottom;

    /**
     * Offset added to the bounds for layout; drawInto also uses it as the origin of the transform
     * and to shift parentClipPath.
     */
    float parentOffsetX;
    float parentOffsetY;

    /**
     * Flattened 2D form of the props' 4x4 transform; read only while hasTransform is true.
     */
    final Matrix transformMatrix = new Matrix();
    boolean hasTransform = false;

    /**
     * Created lazily and reused; carries the color filter handed to the hardware layer.
     */
    @Nullable
    private Paint layerPaint;
    /**
     * Compared by reference in applyCompositingStrategy, so only a different filter instance
     * triggers a new setLayerType.
     */
    @Nullable
    private ColorFilter lastColorFallback;

    /**
     * Outline copied by the outline provider; it points at outlineCache when a clip is active, and
     * when null the provider leaves the framework's outline untouched.
     */
    @Nullable
    private android.graphics.Outline layerOutline;

    /**
     * Non-null only inside the delegate callback or the software branch of drawInto; while set,
     * beginRecording wraps it instead of recording elsewhere.
     */
    @Nullable
    private Canvas currentFrameworkCanvas;

    /**
     * Builder and result are reused on every applyAncestorClipToOutline call; clipResult is
     * overwritten by each build.
     */
    private final AncestorClipOutlineBuilder clipBuilder = new AncestorClipOutlineBuilder();
    private final AncestorClipOutlineBuilder.Result clipResult = new AncestorClipOutlineBuilder.Result();

    private final android.graphics.Outline outlineCache = new android.graphics.Outline();

    /**
     * Ancestor clip in parent coordinates, filled only for the CONVEX_PATH case; valid only while
     * hasParentClip is true.
     */
    final Path parentClipPath = new Path();
    private final RectF parentClipRectF = new RectF();

    boolean hasParentClip = false;

    /**
     * Makes the first applyCompositingStrategy call always set the layer type, even though a null
     * fallback equals the initial null lastColorFallback.
     */
    private boolean compositingInitialized = false;

    /**
     * Group alpha in 0..255 applied by drawInto: 255 adds no layer, 1..254 uses saveLayerAlpha,
     * and 0 skips drawing entirely.
     */
    private int pendingParentAlpha = 255;

    /**
     * Written by applyCompositingStrategy and read by applyGroupAlpha, so the compositing step
     * must run first.
     */
    private boolean usesCompositingLayer = false;

    // -----------------------------------------------------------------------
    // Construction
    // -----------------------------------------------------------------------

    /**
     * 创建 View-based GraphicsLayerImpl。
     * 当 externalView != null：外部 View 自身作为 delegate 被录制。
     * 当 externalView == null：由所属 {@link AndroidGraphicsLayer} 提供内容。
     *
     * @param container       宿主提供的 {@link ViewLayerContainer}
     * @param compositingStrategy 合成策略
     * @param externalView    外部 View 作为 content delegate；尺寸在 recordExternalView 中同步
     * @param mInstanceId     日志实例 ID
     */
    public GraphicsLayerImplView(@NonNull ViewLayerContainer container,
                                 @NonNull CompositingStrategy compositingStrategy,
                                 @Nullable View externalView,
                                 int mInstanceId) {
        this.container = container;
        this.compositingStrategy = compositingStrategy;
        this.externalView = externalView;
        this.mInstanceId = mInstanceId;

        // The child view is built from the container's context so it matches the host's resources
        // and theme.
        this.viewLayer = new ViewLayer(container.getContext());

        if (externalView != null) {
            viewLayer.setDispatchDrawDelegate(new ViewLayer.DispatchDrawDelegate() {
                @Override
                public void onDispatchDraw(Canvas canvas) {
                    // The external view paints itself into whatever canvas ViewLayer dispatches,
                    // including the placeholder canvas used by forceFrameworkRecord.
                    externalView.draw(canvas);
                }
            });
            // External views always draw through the framework, so no Picture fallback is prepared
            // for them.
            this.mayRenderInSoftware = false;
            this.picture = null;
        } else {
            viewLayer.setDispatchDrawDelegate(new ViewLayer.DispatchDrawDelegate() {
                @Override
                public void onDispatchDraw(Canvas canvas) {
                    // Non-external layers get their content from the owner via reapplyFromNative,
                    // with the dispatch canvas exposed to beginRecording.
                    onViewLayerDispatchDrawForNpLayer(canvas);
                }
            });
            this.mayRenderInSoftware = computeMayRenderInSoftware();
            this.picture = mayRenderInSoftware ? new Picture() : null;
        }
        // Added before the outline provider and layer type are configured, so the view is already
        // attached to its parent when they apply.
        container.addView(viewLayer);

        viewLayer.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, android.graphics.Outline outline) {
                // The outline is copied on each query, so layerOutline can later point at
                // outlineCache without aliasing the framework's Outline.
                if (layerOutline != null) {
                    outline.set(layerOutline);
                }
            }
        });

        // Runs with null props, so the fallback is null: Offscreen gets a hardware layer with no
        // filter, and any other strategy gets LAYER_TYPE_NONE.
        applyCompositingStrategy(null);
    }

    /**
     * 便捷构造器：显式传入 container，externalView=null，日志 ID 默认 0。
     */
    public GraphicsLayerImplView(@NonNull ViewLayerContainer container,
                                 @NonNull CompositingStrategy compositingStrategy) {
        this(container, compositingStrategy, null, 0);
    }

    /**
     * 便捷构造器：显式传入 container + externalView，日志 ID 默认 0。
     */
    public GraphicsLayerImplView(@NonNull ViewLayerContainer container,
                                 @NonNull CompositingStrategy compositingStrategy,
                                 @Nullable View externalView) {
        this(container, compositingStrategy, externalView, 0);
    }

    /**
     * 绑定到所属 {@link AndroidGraphicsLayer}。
     */
    public void setOwner(@NonNull AndroidGraphicsLayer agl) {
        // Required for content on non-external layers; until it is set, both reapplyFromNative
        // calls are skipped and nothing is drawn.
        this.ownerAgl = agl;
    }

    // -----------------------------------------------------------------------
    // GraphicsLayerImpl 核心实现
    // -----------------------------------------------------------------------

    @Override
    public void setGraphicsLayerProps(GraphicsLayerProps props) {
        // bounds is read as a four-element array ordered left, top, right, bottom.
        this.boundsLeft = props.bounds[0];
        this.boundsTop = props.bounds[1];
        this.boundsRight = props.bounds[2];
        this.boundsBottom = props.bounds[3];

        syncPosition();
        applyTransform(props);
        applyAncestorClipToOutline(props);
        // Must precede applyGroupAlpha, which chooses its alpha path from the usesCompositingLayer
        // value set here.
        applyCompositingStrategy(props);
        applyGroupAlpha(props);
    }

    @Override
    public void setStandalonePosition(int left, int top) {
        // no-op：位置由 syncPosition() 统一管理
    }

    @Override
    public void applyParentOffset(float offsetX, float offsetY) {
        // Only the offset changes here; the stored bounds are reused, and the view is laid out
        // again at the new position.
        this.parentOffsetX = offsetX;
        this.parentOffsetY = offsetY;
        syncPosition();
    }

    @Override
    public boolean hasDisplayList() {
        return true;
    }

    @Override
    @Nullable
    public GraphicsLayerImpl.RecordingSession beginRecording(int width, int height) {
        // dispatchDraw 上下文内：直接复用当前 framework Canvas。
        Canvas frameworkCanvas = currentFrameworkCanvas;
        if (frameworkCanvas != null) {
            // The session just exposes the canvas of the draw pass in progress, so commands land
            // directly in the framework's recording.
            return new FrameworkRecordingSession(frameworkCanvas);
        }

        // Re-adds the child if discardRecording removed it earlier, so later draws through the
        // container can reach it.
        if (viewLayer.getParent() == null) {
            container.addView(viewLayer);
        }

        // 软件渲染回退：录制到 Picture 缓存。
        android.graphics.Picture pic = picture;
        if (pic != null) {
            // Picture.beginRecording returns a canvas sized width by height; the matching
            // PictureRecordingSession.end closes it.
            Canvas pictureCanvas = pic.beginRecording(width, height);
            return new PictureRecordingSession(
                this, pic, pictureCanvas);
        }

        // Reached when there is neither a live framework canvas nor a Picture, for example a layer
        // without an external view on API 23+ called outside a draw pass; the caller gets no
        // session.
        return null;
    }

    @Override
    public void discardRecording() {
        // Clearing the delegate first means a late dispatchDraw cannot call back into this layer;
        // removeViewInLayout detaches without requesting a new layout.
        viewLayer.setDispatchDrawDelegate(null);
        container.removeViewInLayout(viewLayer);
    }

    // -----------------------------------------------------------------------
    // View 模式渲染生命周期
    // -----------------------------------------------------------------------

    @Override
    public void onApplyWithoutDecode() {
        forceFrameworkRecord();
    }

    @Override
    public void drawInto(Canvas canvas) {
        // A fully transparent group draws nothing, and no canvas state is saved.
        if (pendingParentAlpha == 0) return;

        int clipSaveCount = -1;
        if (hasParentClip) {
            // parentClipPath 位于 parent 坐标系，需先平移 parent offset 再裁剪。
            clipSaveCount = canvas.save();
            // The clip path is stored in parent coordinates; translating by the offset, clipping,
            // then translating back moves only the clip. Example: offset (10, 20) places a path
            // point at (0, 0) onto canvas (10, 20).
            canvas.translate(parentOffsetX, parentOffsetY);
            canvas.clipPath(parentClipPath);
            canvas.translate(-parentOffsetX, -parentOffsetY);
        }

        try {
            int alphaSaveCount = -1;
            if (pendingParentAlpha < 255) {
                // Null bounds make the alpha layer cover the whole current clip, so every draw of
                // the child is faded together.
                alphaSaveCount = canvas.saveLayerAlpha(null, pendingParentAlpha);
            }

            try {
                // transform：在 parent offset 处应用 layer 自身 transform
                int transformSaveCount = -1;
                if (hasTransform) {
                    transformSaveCount = canvas.save();
                    // Translate, concat and translate back make (parentOffsetX, parentOffsetY) the
                    // transform origin. With a 2x scale and offset (10, 0), a point at x = 15 maps
                    // to 10 + 2 × 5 = 20.
                    canvas.translate(parentOffsetX, parentOffsetY);
                    canvas.concat(transformMatrix);
                    canvas.translate(-parentOffsetX, -parentOffsetY);
                }

                try {
                    // 子 View 绘制
                    if (canvas.isHardwareAccelerated()) {
                        // On hardware canvases the container draws the child view, so the
                        // View-level layer type, alpha and outline clip also take effect.
                        container.drawChildPublic(canvas, viewLayer, viewLayer.getDrawingTime());
                    } else if (picture != null) {
                        // 软件 canvas：直接回放录制好的 Picture
                        canvas.drawPicture(picture);
                    } else {
                        // 软件 canvas 且无 Picture：让所属 layer 直接画到目标 canvas
                        currentFrameworkCanvas = canvas;
                        try {
                            if (ownerAgl != null) ownerAgl.reapplyFromNative();
                        } finally {
                            currentFrameworkCanvas = null;
                        }
                    }
                } finally {
                    // Each restoreToCount undoes one save made above, in reverse order: transform,
                    // then alpha, then clip.
                    if (transformSaveCount != -1) canvas.restoreToCount(transformSaveCount);
                }
            } finally {
                // restore alpha
                if (alphaSaveCount != -1) canvas.restoreToCount(alphaSaveCount);
            }
        } finally {
            // restore parent clip
            if (clipSaveCount != -1) canvas.restoreToCount(clipSaveCount);
        }
    }

    @Override
    public void release() {
        // Detaches the child and clears its delegate before the references are dropped.
        discardRecording();
        // Dropping the provider stops the framework from reading the cleared layerOutline.
        viewLayer.setOutlineProvider(null);
        ownerAgl = null;
        layerPaint = null;
        layerOutline = null;
        lastColorFallback = null;
    }

    @Override
    public void recordExternalView() {
        View view = externalView;
        if (view == null) {
            return;
        }
        int width = view.getWidth();
        int height = externalView.getHeight();
        // A zero or negative size skips both the layout and the recording. Otherwise the child is
        // laid out at the container origin at the external view's size.
        if (width > 0 && height > 0) {
            viewLayer.layout(0, 0, width, height);
            forceFrameworkRecord();
        }
    }

    // -----------------------------------------------------------------------
    // Internal helpers
    // -----------------------------------------------------------------------

    /** 由 {@link ViewLayer#setDispatchDrawDelegate} 在 dispatchDraw(Canvas) 中回调。 */
    private void onViewLayerDispatchDrawForNpLayer(Canvas canvas) {
        // The canvas is exposed only for the duration of the owner's re-apply; the finally block
        // clears it even if that throws, so a stale canvas is never reused.
        currentFrameworkCanvas = canvas;
        try {
            if (ownerAgl != null) ownerAgl.reapplyFromNative();
        } finally {
            currentFrameworkCanvas = null;
        }
    }

    /**
     * 判断是否可能走软件渲染（需要 {@link Picture} 缓存）。
     *
     * @return API 23+ 返回 {@code false}；API 22 在 {@link LockHardwareCanvasReflectionHelper} 不可用时返回 {@code true}；更低版本返回 {@code true}
     */
    private static boolean computeMayRenderInSoftware() {
        // Evaluated once in the constructor; the result decides whether a Picture exists for the
        // layer's whole life.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return false;
        }
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
            return !LockHardwareCanvasReflectionHelper.isAvailable();
        }
        return true;
    }

    private void applyCompositingStrategy(@Nullable GraphicsLayerProps props) {
        ColorFilter colorFallback = props != null
            ? props.imageFilterColorFallback
            : null;

        // 首次调用或颜色 fallback 变化时更新 viewLayer layerType
        if (compositingInitialized && colorFallback == lastColorFallback) return;
        lastColorFallback = colorFallback;
        compositingInitialized = true;

        boolean needsLayer;
        // Offscreen always composites through a hardware layer; any other strategy does so only
        // when a color filter must be applied.
        switch (compositingStrategy) {
            case Offscreen:
                needsLayer = true;
                break;
            default:
                needsLayer = colorFallback != null;
                break;
        }

        usesCompositingLayer = needsLayer;

        if (needsLayer) {
            Paint paint = obtainLayerPaint();
            paint.setColorFilter(colorFallback);
            // The paint's color filter is applied when the hardware layer is composited onto the
            // parent.
            viewLayer.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        } else {
            if (layerPaint != null) {
                // Clears the filter from the retained paint so it carries no stale filter into a
                // later reuse.
                layerPaint.setColorFilter(null);
            }
            viewLayer.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }

    @Keep
    private Paint obtainLayerPaint() {
        // One Paint instance is created on first use and returned on every later call.
        if (layerPaint == null) {
            layerPaint = new Paint();
        }
        return layerPaint;
    }

    @Nullable
    @VisibleForTesting
    Paint obtainLayerPaintForTest() {
        // Returns the current paint without creating one, so it is null until a compositing layer
        // has been needed.
        return layerPaint;
    }

    private void applyTransform(GraphicsLayerProps props) {
        // viewLayer 自身保持 identity，transform 在 drawInto 中通过 canvas 应用。
        resetViewLayerTransformToIdentity();
        if (props.transformM44 == null || Matrix44Helper.isIdentity(props.transformM44)) {
            hasTransform = false;
            return;
        }
        // The 4x4 matrix is reduced to the 3x3 Matrix that Canvas.concat takes.
        Matrix44Helper.flatten(props.transformM44, transformMatrix);
        hasTransform = true;
    }

    /** 将 viewLayer 的 View 级变换属性全部重置为 identity。 */
    private void resetViewLayerTransformToIdentity() {
        // Every View-level translation, scale, rotation, camera distance and pivot is reset on
        // each props update, overriding any value set on the view elsewhere.
        viewLayer.setTranslationX(0f);
        viewLayer.setTranslationY(0f);
        viewLayer.setTranslationZ(0f);
        viewLayer.setScaleX(1f);
        viewLayer.setScaleY(1f);
        viewLayer.setRotationX(0f);
        viewLayer.setRotationY(0f);
        viewLayer.setRotation(0f);
        viewLayer.setCameraDistance(0f);
        viewLayer.setPivotX(0f);
        viewLayer.setPivotY(0f);
    }

    private void applyGroupAlpha(GraphicsLayerProps props) {
        // 未使用合成层时，整层 alpha 在 drawInto 中通过 saveLayerAlpha 应用；
        // 使用合成层时直接交给 viewLayer.setAlpha。
        if (props.alpha < 255 && !usesCompositingLayer) {
            pendingParentAlpha = props.alpha;
            viewLayer.setAlpha(1f);
        } else {
            pendingParentAlpha = 255;
            viewLayer.setAlpha(props.alpha / 255f);
        }
    }

    /**
     * 将 layer bounds 加上 parent offset 后布局到 ViewLayer。
     */
    private void syncPosition() {
        // Each edge is rounded separately. Offset 10.4 plus left 5 gives round(15.4) = 15, and the
        // same offset plus right 20.2 gives round(30.6) = 31.
        viewLayer.layout(
            Math.round(parentOffsetX + boundsLeft),
            Math.round(parentOffsetY + boundsTop),
            Math.round(parentOffsetX + boundsRight),
            Math.round(parentOffsetY + boundsBottom));
    }

    /**
     * 将祖先 clip 写入内部 {@link android.graphics.Outline}，
     * 并设置 {@link ViewLayer#setClipToOutline(boolean)}。
     *
     * <p>无 clip 或无法构建 Outline 时显式置 {@code clipToOutline=false}。
     */
    private void applyAncestorClipToOutline(GraphicsLayerProps props) {
        // 每次 apply 前统一清 parent-space path
        hasParentClip = false;
        // The parent-space clip is cleared on every update, so a clip from an earlier update
        // cannot persist into drawInto.
        parentClipPath.rewind();
        // A failed build also removes any previous outline clip. The error event is logged only
        // when the props actually carried a rect or rrect clip that could not be expressed.
        if (!clipBuilder.build(props, clipResult)) {
            layerOutline = null;
            viewLayer.setClipToOutline(false);
            OutlineUtils.rebuildOrInvalidate(viewLayer);
            if (props.ancestorClipRect != null || props.ancestorClipRRectBounds != null) {
                Log.event(RVLLevel.Error, mInstanceId, "NP", "Layer.AncestorClipFailed")
                    .append("impl", "View").done();
            }
            return;
        }
        switch (clipResult.kind) {
            case RECT:
                // Casting to int truncates toward zero, so a clip edge at 10.7 becomes 10.
                outlineCache.setRect(
                    (int) clipResult.rect[0],
                    (int) clipResult.rect[1],
                    (int) clipResult.rect[2],
                    (int) clipResult.rect[3]);
                layerOutline = outlineCache;
                viewLayer.setClipToOutline(true);
                break;
            case RRECT_SINGLE_RADIUS: {
                outlineCache.setRoundRect(
                    (int) clipResult.rect[0],
                    (int) clipResult.rect[1],
                    (int) clipResult.rect[2],
                    (int) clipResult.rect[3],
                    clipResult.rrectRadius);
                layerOutline = outlineCache;
                viewLayer.setClipToOutline(true);
                break;
            }
            case CONVEX_PATH:
                // A convex path is applied twice: as the view outline, and as a parent-space path
                // that drawInto clips on the canvas.
                OutlineUtils.setOutlineConvexPath(outlineCache, clipResult.path);
                layerOutline = outlineCache;
                // 另外保留 parent-space path，在 drawInto 中由 canvas.clipPath 落实。
                viewLayer.setClipToOutline(true);
                hasParentClip = true;
                buildParentSpaceClipPath(props);
                break;
            default:
                // Any other result kind disables outline clipping instead of keeping the previous
                // outline.
                layerOutline = null;
                viewLayer.setClipToOutline(false);
                break;
        }
        // Called on every successful path after layerOutline and clipToOutline have been updated.
        OutlineUtils.rebuildOrInvalidate(viewLayer);
    }

    /**
     * 把祖先 clip（path / rect / rrect 或 rect 与 rrect 的交集）规范化成 parent-space path。
     */
    private void buildParentSpaceClipPath(GraphicsLayerProps props) {
        parentClipPath.rewind();
        // An explicit ancestor path takes precedence over any rect or rrect in the same props.
        if (props.ancestorClipPath != null) {
            parentClipPath.set(props.ancestorClipPath);
            return;
        }
        boolean hasRect = props.ancestorClipRect != null;
        boolean hasRRect = props.ancestorClipRRectBounds != null;
        if (hasRect && hasRRect) {
            Path rect = new Path();
            rect.addRect(
                props.ancestorClipRect[0], props.ancestorClipRect[1],
                props.ancestorClipRect[2], props.ancestorClipRect[3], Path.Direction.CW);
            Path rrect = new Path();
            rrect.addRoundRect(
                props.ancestorClipRRectBounds[0], props.ancestorClipRRectBounds[1],
                props.ancestorClipRRectBounds[2], props.ancestorClipRRectBounds[3],
                props.ancestorClipRRectRadii, Path.Direction.CW);
            // With both a rect and an rrect, the stored path is their intersection, built from two
            // temporary paths.
            parentClipPath.op(rect, rrect, Path.Op.INTERSECT);
        } else if (hasRRect) {
            parentClipRectF.set(
                props.ancestorClipRRectBounds[0], props.ancestorClipRRectBounds[1],
                props.ancestorClipRRectBounds[2], props.ancestorClipRRectBounds[3]);
            parentClipPath.addRoundRect(parentClipRectF, props.ancestorClipRRectRadii, Path.Direction.CW);
        } else {
            parentClipRectF.set(
                props.ancestorClipRect[0], props.ancestorClipRect[1],
                props.ancestorClipRect[2], props.ancestorClipRect[3]);
            // In this remaining branch only ancestorClipRect is read, as a plain clockwise
            // rectangle.
            parentClipPath.addRect(parentClipRectF, Path.Direction.CW);
        }
    }

    /**
     * 强制 ViewLayer 通过 framework 录制一次（dispatchDraw 到 {@link PlaceholderCanvas}）。
     * 窗口不可见（API 26 以下）或 viewLayer 未 attach 时跳过并记录诊断事件。
     */
    private void forceFrameworkRecord() {
        // Below API 26, the record is skipped while the container's window is not visible, and the
        // visibility value is logged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && container.getWindowVisibility() != View.VISIBLE) {
            Log.event(RVLLevel.Warn, mInstanceId, "NP", "Layer.ForceRecordSkipped.WindowNotVisible")
                .append("vis", String.valueOf(container.getWindowVisibility())).done();
            return;
        }

        // A detached child cannot be drawn through the container, so the record is skipped and
        // logged.
        if (!viewLayer.isAttachedToWindow()) {
            Log.event(RVLLevel.Warn, mInstanceId, "NP", "Layer.ForceRecordSkipped")
                .append("reason", "viewLayerDetached").done();
            return;
        }

        // The visibility is toggled off and back on before drawing, and the view always ends
        // VISIBLE.
        viewLayer.setVisibility(View.INVISIBLE);
        viewLayer.setVisibility(View.VISIBLE);
        try {
            // Drawing the child into the shared PlaceholderCanvas runs its dispatchDraw and
            // therefore the delegate. Any Throwable is logged and not rethrown to the caller.
            container.drawChildPublic(PlaceholderCanvas.getInstance(), viewLayer, viewLayer.getDrawingTime());
        } catch (Throwable t) {
            Log.w("GraphicsLayerImplView", "forceFrameworkRecord failed", t);
        }
    }

    // -----------------------------------------------------------------------
    // Inner types
    // -----------------------------------------------------------------------

    /** 录制 session：canvas 复用外部持有的 framework Canvas，end() 无副作用。 */
    static final class FrameworkRecordingSession implements GraphicsLayerImpl.RecordingSession {
        /**
         * The canvas belongs to the draw pass in progress, so the session neither saves, restores
         * nor finishes it.
         */
        private final Canvas frameworkCanvas;

        FrameworkRecordingSession(Canvas frameworkCanvas) {
            this.frameworkCanvas = frameworkCanvas;
        }

        @Override public Canvas getCanvas() { return frameworkCanvas; }
        @Override public void end() { /* no-op */ }
    }

    /** Picture 录制 session：canvas 为 {@link android.graphics.Picture} 录制的 Canvas；end 时结束录制并 forceFrameworkRecord。 */
    static final class PictureRecordingSession implements GraphicsLayerImpl.RecordingSession {
        private final GraphicsLayerImplView owner;
        private final android.graphics.Picture picture;
        private final Canvas canvas;

        PictureRecordingSession(
            GraphicsLayerImplView owner,
            android.graphics.Picture picture,
            Canvas canvas) {
            this.owner = owner;
            this.picture = picture;
            this.canvas = canvas;
        }

        @Override public Canvas getCanvas() { return canvas; }

        @Override
        public void end() {
            // The Picture is finished before the forced framework draw, so that draw sees the
            // complete recording. Each beginRecording that returned this session needs exactly one
            // end.
            picture.endRecording();
            owner.forceFrameworkRecord();
        }
    }
}

package io.unicorn.native_painting.graphics;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.view.DisplayListCanvas;
import android.view.RenderNode;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.VisibleForTesting;

import com.taobao.android.riverlogger.RVLLevel;

import io.unicorn.Log;
import io.unicorn.native_painting.dl.GraphicsLayerProps;

@RequiresApi(23)
final class GraphicsLayerImplV23 implements GraphicsLayerImpl {

  /**
   * Pixels by which the node bounds extend past the content on the left and top (API 24+), and
   * also on the right and bottom (API 28+).
   */
  private static final int BLEED_PAD = 256;
  /**
   * This is the largest signed 16-bit value, used as the recording canvas size on API 24+.
   */
  private static final int SAFE_RECORD_MAX = 32767;

  // API 24+: the node's left/top are moved out by the bleed pad; the recording canvas is
  // translated by the same amount so content still starts at (0,0).
  private static final boolean NEEDS_BLEED_PAD = Build.VERSION.SDK_INT >= 24;
  // API 28+: the bleed pad is also added on the right/bottom edges of the node.
  private static final boolean SKIA_PIPELINE = Build.VERSION.SDK_INT >= 28;
  // API 28+: a non-translate transform puts the layer on a hardware compositing layer.
  private static final boolean NEEDS_TRANSFORM_HW_LAYER = Build.VERSION.SDK_INT >= 28;

  /**
   * Cached result of {@link #probeAccess}: null until probed, then whether every RenderNode
   * method this class calls was reachable.
   */
  static volatile @Nullable Boolean sApiAvailable = null;

  /** Test hook: makes the next probe throw NoClassDefFoundError. */
  @VisibleForTesting
  static volatile boolean testFailApiAccess = false;

  @RequiresApi(23)
  static boolean isApiAvailable(@NonNull View softwareHost) {
    Boolean cached = sApiAvailable;
    // Double-checked locking: the volatile field is read once outside the lock and again inside
    // it, so only one thread runs the probe.
    if (cached != null) return cached;
    synchronized (GraphicsLayerImplV23.class) {
      cached = sApiAvailable;
      if (cached != null) return cached;
      boolean ok;
      try {
        probeAccess(softwareHost);
        ok = true;
      } catch (Throwable t) {
        // Catching Throwable is intentional: unreachable hidden APIs surface as LinkageErrors.
        ok = false;
        // A null exception message is logged as an empty string.
        Log.event(RVLLevel.Error, 0, "NP", "Layer.V23.ProbeFailed")
            .append("exception", t.getClass().getName())
            .append("cause", t.getMessage() != null ? t.getMessage() : "")
            .done();
      }
      // A failed probe is cached as well, so later calls return false without probing again.
      sApiAvailable = ok;
      return ok;
    }
  }

  /** Exercises every RenderNode method this class calls on a throwaway node. */
  private static void probeAccess(@NonNull View softwareHost) {
    if (testFailApiAccess) {
      throw new NoClassDefFoundError("forced fail for testing");
    }
    RenderNode probe = RenderNode.create("unicorn_np_v23_probe", softwareHost);
    probe.setAlpha(1.0f); probe.getAlpha();
    probe.setTranslationX(0f); probe.getTranslationX();
    probe.setTranslationY(0f); probe.getTranslationY();
    probe.setScaleX(1f); probe.getScaleX();
    probe.setScaleY(1f); probe.getScaleY();
    probe.setRotation(0f); probe.getRotation();
    probe.setRotationX(0f); probe.getRotationX();
    probe.setRotationY(0f); probe.getRotationY();
    probe.setPivotX(0f); probe.getPivotX();
    probe.setPivotY(0f); probe.getPivotY();
    probe.setCameraDistance(0f); probe.getCameraDistance();
    probe.setElevation(0f); probe.getElevation();
    probe.setLeftTopRightBottom(0, 0, 0, 0);
    probe.offsetLeftAndRight(0);
    probe.offsetTopAndBottom(0);
    probe.setClipToBounds(false);
    probe.setClipToOutline(false);
    probe.setOutline(null);
    probe.setLayerType(View.LAYER_TYPE_NONE);
    probe.setLayerPaint(null);
    probe.setHasOverlappingRendering(false); probe.hasOverlappingRendering();
    probe.isValid();
    probe.hasIdentityMatrix();
    DiscardHelper.discard(probe);
    probe.setStaticMatrix(IDENTITY_MATRIX);
  }

  private static final Matrix IDENTITY_MATRIX = new Matrix();

  final RenderNode renderNode;
  private final AncestorClipOutlineBuilder clipBuilder = new AncestorClipOutlineBuilder();
  private final AncestorClipOutlineBuilder.Result clipResult = new AncestorClipOutlineBuilder.Result();
  private final Outline outlineCache = new Outline();
  private final CompositingStrategy compositingStrategy;
  private final int mInstanceId;

  /** Pre-allocated parent-space clip Path; built in applyAncestorClipToOutline, read in drawInto. */
  final Path parentClipPath = new Path();
  /** Reused for addRect / addRoundRect calls to avoid per-update allocation. */
  private final RectF parentClipRectF = new RectF();
  /** Whether the ancestor clip is applied as canvas.clipPath (vs. RenderNode outline). */
  boolean hasParentClip = false;
  /**
   * Cached composite-layer state so {@link #applyCompositingStrategy} can skip its work on
   * calls where none of its inputs changed.
   */
  private @Nullable ColorFilter lastColorFallback;
  private @Nullable Paint layerPaint;
  private boolean compositingInitialized = false;
  private boolean usesCompositingLayer = false;
  private int pendingParentAlpha = 255;

  float parentOffsetX;
  float parentOffsetY;
  private float boundsLeft;
  private float boundsTop;
  private float boundsRight;
  private float boundsBottom;

  GraphicsLayerImplV23(
      @NonNull View softwareHost, @NonNull CompositingStrategy compositingStrategy, int instanceId) {
    this.compositingStrategy = compositingStrategy;
    this.mInstanceId = instanceId;
    this.renderNode = RenderNode.create("unicorn_np_layer", softwareHost);
    // Content may extend past the node bounds; clipping comes only from the outline or
    // parentClipPath.
    this.renderNode.setClipToBounds(false);
    // Record an empty display list so the node starts out with one.
    DisplayListCanvas canvas = renderNode.start(1, 1);
    renderNode.end(canvas);
    // Fail fast if setStaticMatrix is unreachable on this node.
    try {
      renderNode.setStaticMatrix(IDENTITY_MATRIX);
    } catch (Throwable t) {
      throw new IllegalStateException("V23 staticMatrix unreachable on actual RN despite probeAccess success", t);
    }
    // compositingInitialized is still false here, so this first call always sets the layer type,
    // layer paint and overlapping flag.
    applyCompositingStrategy(null);
  }

  GraphicsLayerImplV23(@NonNull View softwareHost, @NonNull CompositingStrategy compositingStrategy) {
    this(softwareHost, compositingStrategy, 0);
  }

  /**
   * Chooses between a hardware compositing layer and direct drawing. A color-filter fallback,
   * or a non-translate transform on API 28+, needs the layer; {@link CompositingStrategy#Offscreen}
   * always uses it, and {@link CompositingStrategy#ModulateAlpha} turns off overlapping rendering.
   */
  private void applyCompositingStrategy(@Nullable GraphicsLayerProps props) {
    ColorFilter colorFallback = props != null ? props.imageFilterColorFallback : null;
    // Skip when nothing compositing-affecting changed since the last apply.
    if (compositingInitialized
        && colorFallback == lastColorFallback
        && hasNonTranslateTransform == lastHasNonTranslateTransform) {
      return;
    }
    lastColorFallback = colorFallback;
    // hasNonTranslateTransform is never cleared in this class, so once a non-translate transform
    // has been seen, the API 28+ hardware layer stays on.
    lastHasNonTranslateTransform = hasNonTranslateTransform;
    compositingInitialized = true;
    boolean needsCompositing = colorFallback != null
        || (hasNonTranslateTransform && NEEDS_TRANSFORM_HW_LAYER);
    boolean overlappingRendering = true;
    switch (compositingStrategy) {
      case Offscreen:
        needsCompositing = true;
        break;
      case ModulateAlpha:
        overlappingRendering = false;
        break;
      default:
        break;
    }
    usesCompositingLayer = needsCompositing;
    if (needsCompositing) {
      Paint paint = obtainLayerPaint();
      paint.setColorFilter(colorFallback);
      renderNode.setLayerType(View.LAYER_TYPE_HARDWARE);
      renderNode.setLayerPaint(paint);
    } else {
      if (layerPaint != null) {
        // The paint is kept for reuse, but its filter is cleared so a later hardware layer does
        // not pick up a stale filter.
        layerPaint.setColorFilter(null);
      }
      renderNode.setLayerType(View.LAYER_TYPE_NONE);
      renderNode.setLayerPaint(null);
    }
    renderNode.setHasOverlappingRendering(overlappingRendering);
  }

  @Override
  public void setGraphicsLayerProps(GraphicsLayerProps props) {
    boundsLeft = props.bounds[0];
    boundsTop = props.bounds[1];
    boundsRight = props.bounds[2];
    boundsBottom = props.bounds[3];
    // Order matters here. Bounds are stored before syncPosition reads them, and applyTransform
    // sets hasNonTranslateTransform before applyCompositingStrategy reads it.
    // applyCompositingStrategy in turn sets usesCompositingLayer before applyGroupAlpha reads it.
    syncPosition();
    applyTransform(props);
    applyAncestorClipToOutline(props);
    applyCompositingStrategy(props);
    applyGroupAlpha(props);
  }

  @Override
  public void applyParentOffset(float parentOffsetX, float parentOffsetY) {
    this.parentOffsetX = parentOffsetX;
    this.parentOffsetY = parentOffsetY;
    syncPosition();
  }

  private void syncPosition() {
    int pad = NEEDS_BLEED_PAD ? BLEED_PAD : 0;
    int rightBottomPad = SKIA_PIPELINE ? BLEED_PAD : 0;
    // Example on API 28+: parentOffsetX 10.4 with bounds 5..105 gives left round(15.4)-256 = -241
    // and right round(115.4)+256 = 371. On API 24-27 right stays 115, and on API 23 left stays 15.
    renderNode.setLeftTopRightBottom(
        Math.round(parentOffsetX + boundsLeft) - pad,
        Math.round(parentOffsetY + boundsTop) - pad,
        Math.round(parentOffsetX + boundsRight) + rightBottomPad,
        Math.round(parentOffsetY + boundsBottom) + rightBottomPad);
  }

  /**
   * Applies alpha either on the RenderNode or, when neither a compositing layer nor an ancestor
   * clip on API 28+ is in play, deferred to a saveLayerAlpha in {@link #drawInto}.
   */
  private void applyGroupAlpha(GraphicsLayerProps props) {
    boolean hasClip = props.ancestorClipRect != null
        || props.ancestorClipRRectBounds != null
        || props.ancestorClipPath != null;
    boolean forceLayerForOverlap = SKIA_PIPELINE && hasClip;
    // Alpha ranges over 0-255. With alpha 128 and no compositing layer, the node stays opaque and
    // 128 is deferred to saveLayerAlpha in drawInto. With a layer, the node gets 128/255, about
    // 0.502. Alpha 0 deferred this way makes drawInto skip drawing entirely.
    boolean useGroupAlpha = props.alpha < 255 && !usesCompositingLayer && !forceLayerForOverlap;
    if (useGroupAlpha) {
      pendingParentAlpha = props.alpha;
      renderNode.setAlpha(1.0f);
    } else {
      pendingParentAlpha = 255;
      renderNode.setAlpha(props.alpha / 255f);
    }
  }

  private void applyAncestorClipToOutline(GraphicsLayerProps props) {
    if (!clipBuilder.build(props, clipResult)) {
      renderNode.setClipToOutline(false);
      hasParentClip = false;
      // Only rect and round-rect failures are logged; a path-only clip that fails the build is
      // dropped silently. Either way, no ancestor clip is applied.
      if (props.ancestorClipRect != null || props.ancestorClipRRectBounds != null) {
        Log.event(RVLLevel.Error, mInstanceId, "NP", "Layer.AncestorClipFailed")
            .append("impl", "V23").done();
      }
      return;
    }
    int bleedPad = NEEDS_BLEED_PAD ? BLEED_PAD : 0;
    switch (clipResult.kind) {
      case RECT:
        // Outline coordinates are node-local, and the node origin sits bleed-pad up and left of
        // the content, so the clip is shifted by the pad. The int cast truncates toward zero, so a
        // left of 10.7 becomes 10 + 256 = 266.
        outlineCache.setRect(
            (int) clipResult.rect[0] + bleedPad,
            (int) clipResult.rect[1] + bleedPad,
            (int) clipResult.rect[2] + bleedPad,
            (int) clipResult.rect[3] + bleedPad);
        renderNode.setOutline(outlineCache);
        renderNode.setClipToOutline(true);
        hasParentClip = false;
        break;
      case RRECT_SINGLE_RADIUS:
        outlineCache.setRoundRect(
            (int) clipResult.rect[0] + bleedPad,
            (int) clipResult.rect[1] + bleedPad,
            (int) clipResult.rect[2] + bleedPad,
            (int) clipResult.rect[3] + bleedPad,
            clipResult.rrectRadius);
        renderNode.setOutline(outlineCache);
        renderNode.setClipToOutline(true);
        hasParentClip = false;
        break;
      case CONVEX_PATH:
        // Not expressible as a rect / round-rect Outline: clip with a parent-space path in
        // drawInto instead.
        renderNode.setClipToOutline(false);
        buildParentSpaceClipPath(props);
        hasParentClip = true;
        break;
      default:
        renderNode.setClipToOutline(false);
        hasParentClip = false;
        break;
    }
  }

  private void buildParentSpaceClipPath(GraphicsLayerProps props) {
    // rewind keeps the path's storage for reuse.
    parentClipPath.rewind();
    // An ancestor path takes precedence, and the rect and round-rect inputs are then ignored.
    if (props.ancestorClipPath != null) {
      parentClipPath.set(props.ancestorClipPath);
      return;
    }
    boolean hasRect = props.ancestorClipRect != null;
    boolean hasRRect = props.ancestorClipRRectBounds != null;
    if (hasRect && hasRRect) {
      // This branch allocates two temporary Paths on every call.
      Path rectPath = new Path();
      rectPath.addRect(
          props.ancestorClipRect[0], props.ancestorClipRect[1],
          props.ancestorClipRect[2], props.ancestorClipRect[3],
          Path.Direction.CW);
      Path rrectPath = new Path();
      // addRoundRect needs at least 8 radii values, an x/y pair for each corner.
      rrectPath.addRoundRect(
          props.ancestorClipRRectBounds[0], props.ancestorClipRRectBounds[1],
          props.ancestorClipRRectBounds[2], props.ancestorClipRRectBounds[3],
          props.ancestorClipRRectRadii, Path.Direction.CW);
      parentClipPath.op(rectPath, rrectPath, Path.Op.INTERSECT);
    } else if (hasRRect) {
      parentClipRectF.set(
          props.ancestorClipRRectBounds[0], props.ancestorClipRRectBounds[1],
          props.ancestorClipRRectBounds[2], props.ancestorClipRRectBounds[3]);
      parentClipPath.addRoundRect(parentClipRectF, props.ancestorClipRRectRadii, Path.Direction.CW);
    } else {
      // This branch reads ancestorClipRect without a null check, so one of the three ancestor
      // inputs must be set whenever CONVEX_PATH is reported.
      parentClipRectF.set(
          props.ancestorClipRect[0], props.ancestorClipRect[1],
          props.ancestorClipRect[2], props.ancestorClipRect[3]);
      parentClipPath.addRect(parentClipRectF, Path.Direction.CW);
    }
  }

  boolean lastStaticWasIdentity = true;
  final Matrix staticMatrix = new Matrix();
  /** Set once a transform other than a pure translation has been applied. */
  boolean hasNonTranslateTransform = false;
  /** Cached so {@link #applyCompositingStrategy} can cheaply gate on transform-only changes. */
  boolean lastHasNonTranslateTransform = false;

  /** Applies the layer's 4x4 transform as the RenderNode's static matrix. */
  private void applyTransform(GraphicsLayerProps props) {
    // Keep the pivot at the node's origin.
    renderNode.setPivotX(0f);
    renderNode.setPivotY(0f);
    if (props.transformM44 != null && !Matrix44Helper.isIdentity(props.transformM44)) {
      if (!Matrix44Helper.isTranslateOnly(props.transformM44)) {
        hasNonTranslateTransform = true;
      }
      Matrix44Helper.flatten(props.transformM44, staticMatrix);
      // Content sits bleed-pad inside the node's origin, so apply the transform around that offset.
      if (NEEDS_BLEED_PAD) {
        // This wraps the transform in the bleed pad: subtract 256 from the node point, apply the
        // transform, then add 256 back. With a 2x scale, content point (10,10) is node point
        // (266,266) and maps to (276,276), which is content (20,20).
        staticMatrix.postTranslate(BLEED_PAD, BLEED_PAD);
        staticMatrix.preTranslate(-BLEED_PAD, -BLEED_PAD);
      }
      renderNode.setStaticMatrix(staticMatrix);
      lastStaticWasIdentity = false;
    } else if (!lastStaticWasIdentity) {
      renderNode.setStaticMatrix(IDENTITY_MATRIX);
      lastStaticWasIdentity = true;
    }
  }

  ////////////////////////////////////////////////////////////////////////////
  // GraphicsLayerImpl contract — recording, drawing + release
  ////////////////////////////////////////////////////////////////////////////

  @Override
  public void onApplyWithoutDecode() {
    // No-op.
  }

  @Override
  public GraphicsLayerImpl.RecordingSession beginRecording(int width, int height) {
    // With the bleed pad (API 24+), record into a canvas of SAFE_RECORD_MAX on each side,
    // translated by the pad so canvas (0,0) maps to the content origin set in syncPosition().
    DisplayListCanvas canvas;
    if (NEEDS_BLEED_PAD) {
      // On API 24+ the width and height arguments are ignored, and the canvas is always 32767 on
      // each side.
      canvas = renderNode.start(SAFE_RECORD_MAX, SAFE_RECORD_MAX);
      canvas.translate(BLEED_PAD, BLEED_PAD);
    } else {
      canvas = renderNode.start(width, height);
    }
    return new V23RecordingSession(renderNode, canvas);
  }

  @Override
  public void discardRecording() { DiscardHelper.discard(renderNode); }

  /**
   * Standalone: the node spans (-bleedPad, -bleedPad) to (right, bottom), so that with the bleed
   * pad the content origin stays at (0,0). Without padding it spans (0,0) to (right, bottom).
   */
  @Override
  public void setStandalonePosition(int right, int bottom) {
    int bleed = NEEDS_BLEED_PAD ? BLEED_PAD : 0;
    // Unlike syncPosition, no pad is added on the right or bottom at any API level.
    renderNode.setLeftTopRightBottom(-bleed, -bleed, right, bottom);
    lastStandaloneLeftForTest = -bleed;
    lastStandaloneTopForTest = -bleed;
    lastStandaloneRightForTest = right;
    lastStandaloneBottomForTest = bottom;
  }
  @VisibleForTesting int lastStandaloneLeftForTest;
  @VisibleForTesting int lastStandaloneTopForTest;
  @VisibleForTesting int lastStandaloneRightForTest;
  @VisibleForTesting int lastStandaloneBottomForTest;

  @Override
  public boolean hasDisplayList() { return renderNode.isValid(); }

  @Override
  public void drawInto(Canvas canvas) {
    if (!renderNode.isValid()) {
      Log.event(RVLLevel.Error, mInstanceId, "NP", "RenderNode#invalid")
          .append("impl", "V23").done();
      return;
    }
    // Fully transparent group: nothing to draw.
    if (pendingParentAlpha == 0) return;
    // A RenderNode can only be drawn on a hardware-accelerated canvas.
    if (!canvas.isHardwareAccelerated()) {
      Log.event(RVLLevel.Warn, mInstanceId, "NP", "Layer.SoftwareCanvasSkipped")
          .append("impl", "V23").done();
      return;
    }
    // Ancestor clip that couldn't be set as an outline: clip with the parent-space path.
    int ancestorSave = -1;
    if (hasParentClip) {
      ancestorSave = canvas.save();
      // The clip path is in parent space, so it is applied under the parent offset. Translating
      // back keeps the clip in place while the node draws at its own position.
      canvas.translate(parentOffsetX, parentOffsetY);
      canvas.clipPath(parentClipPath);
      canvas.translate(-parentOffsetX, -parentOffsetY);
    }
    try {
      int groupAlphaSave = -1;
      // Null bounds make the alpha layer cover the whole current clip.
      if (pendingParentAlpha < 255) {
        groupAlphaSave = canvas.saveLayerAlpha(null, pendingParentAlpha);
      }
      // The cast expects the hardware-accelerated canvas checked above to be a DisplayListCanvas;
      // any other canvas type throws ClassCastException.
      try {
        ((DisplayListCanvas) canvas).drawRenderNode(renderNode);
      } finally {
        if (groupAlphaSave != -1) canvas.restoreToCount(groupAlphaSave);
      }
    } finally {
      // Restores run in reverse order: the group-alpha layer first, then the ancestor clip.
      if (ancestorSave != -1) canvas.restoreToCount(ancestorSave);
    }
  }

  @Override
  public void release() { DiscardHelper.discard(renderNode); }

  /** Test-only accessor for the compositing-layer paint. */
  @VisibleForTesting
  Paint obtainLayerPaintForTest() {
    return obtainLayerPaint();
  }

  /** Lazily allocates the compositing-layer paint. */
  @Keep
  private Paint obtainLayerPaint() {
    if (layerPaint == null) layerPaint = new Paint();
    return layerPaint;
  }

  /**
   * Releases a RenderNode's display list: discardDisplayList on API 24+,
   * destroyDisplayListData on API 23.
   */
  private static final class DiscardHelper {
    static void discard(RenderNode renderNode) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Api24.discardDisplayList(renderNode);
      } else {
        Api23.destroyDisplayListData(renderNode);
      }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private static final class Api24 {
      @Keep
      static void discardDisplayList(RenderNode renderNode) {
        renderNode.discardDisplayList();
      }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private static final class Api23 {
      @Keep
      static void destroyDisplayListData(RenderNode renderNode) {
        renderNode.destroyDisplayListData();
      }
    }
  }

  /**
   * Owns the {@link DisplayListCanvas} obtained from {@link RenderNode#start} and returns it
   * via {@link RenderNode#end} on {@link #end()}.
   */
  private static final class V23RecordingSession implements GraphicsLayerImpl.RecordingSession {
    private final RenderNode renderNode;
    private final DisplayListCanvas canvas;

    V23RecordingSession(RenderNode renderNode, DisplayListCanvas canvas) {
      this.renderNode = renderNode;
      this.canvas = canvas;
    }

    @Override public android.graphics.Canvas getCanvas() { return canvas; }

    /**
     * Pairs with the start() call made in beginRecording.
     */
    @Override
    public void end() {
      renderNode.end(canvas);
    }
  }
}

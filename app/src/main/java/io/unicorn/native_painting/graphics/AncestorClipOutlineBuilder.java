package io.unicorn.native_painting.graphics;

import android.graphics.Matrix;
import android.graphics.Path;

import io.unicorn.native_painting.dl.GraphicsLayerProps;

import java.util.Arrays;

/**
 * Translates the ancestor clip state held on {@link GraphicsLayerProps}
 * ({@code ancestorClipRect} / {@code ancestorClipRRectBounds +
 * ancestorClipRRectRadii} / {@code ancestorClipPath}, plus the wrapping
 * {@code transformM44}) into a single {@link Result}.
 *
 * <p>Matrices and scratch paths are reused across calls.
 */
final class AncestorClipOutlineBuilder {

  /**
   * Result kinds.
   *
   * <ul>
   *   <li>{@code NONE}: no usable clip, or the transform is non-invertible.
   *   <li>{@code RECT}: {@link #rect} = {l, t, r, b}; transform is identity.
   *   <li>{@code RRECT_SINGLE_RADIUS}: {@link #rect} + {@link #rrectRadius}
   *       (corner radii equal within 1e-5).
   *   <li>{@code CONVEX_PATH}: {@link #path} in layer-local space.
   * </ul>
   */
  static final class Result {
    enum Kind {
      NONE,
      RECT,
      RRECT_SINGLE_RADIUS,
      CONVEX_PATH,
    }

    Kind kind = Kind.NONE;
    /** {l, t, r, b} in layer-local space; valid for RECT and RRECT_SINGLE_RADIUS. */
    final float[] rect = new float[4];
    /** Single uniform corner radius when {@link #kind} == RRECT_SINGLE_RADIUS. */
    float rrectRadius;
    /** Layer-local outline; valid when {@link #kind} == CONVEX_PATH. */
    final Path path = new Path();

    void reset() {
      kind = Kind.NONE;
      Arrays.fill(rect, 0f);
      rrectRadius = 0f;
      path.reset();
    }
  }

  /**
   * Shared scratch state: build() must not run on one builder from two threads at once.
   */
  private final Matrix forwardAffine = new Matrix();
  private final Matrix inverseAffine = new Matrix();

  private final Path scratchRectPath = new Path();
  private final Path scratchRRectPath = new Path();

  /**
   * Build the per-layer ancestor clip outline for {@code props}. Returns
   * {@code true} when the outline in {@code out} is valid; {@code false}
   * when there is no clip or the transform cannot be inverted.
   */
  boolean build(GraphicsLayerProps props, Result out) {
    out.reset();

    // 1. Explicit ancestor clip path: map it back into layer-local space
    //    through the inverse of the layer transform.
    if (props.ancestorClipPath != null) {
      out.kind = Result.Kind.CONVEX_PATH;
      out.path.set(props.ancestorClipPath);
      if (props.transformM44 != null && !Matrix44Helper.isIdentity(props.transformM44)) {
        Matrix44Helper.flatten(props.transformM44, forwardAffine);
        if (!forwardAffine.invert(inverseAffine)) {
          // This returns false with kind already CONVEX_PATH and the untransformed path in out.
          // Callers must go by the return value, not out.kind.
          return false;
        }
        out.path.transform(inverseAffine);
      }
      return true;
    }

    boolean hasRect = props.ancestorClipRect != null;
    // Rrect presence is keyed on the radii array; the decoder sets bounds and radii together under
    // one bit.
    boolean hasRRect = props.ancestorClipRRectRadii != null;
    if (!hasRect && !hasRRect) return false;

    // An identity matrix counts as no transform, so the cheap RECT and single-radius results stay
    // reachable.
    boolean hasXform = props.transformM44 != null && !Matrix44Helper.isIdentity(props.transformM44);
    if (!hasXform) {
      // 2. No wrapping transform: clip lives directly in layer-local
      //    coordinates. Cheap fast paths first.
      if (hasRect && !hasRRect) {
        System.arraycopy(props.ancestorClipRect, 0, out.rect, 0, 4);
        out.kind = Result.Kind.RECT;
        return true;
      }
      if (!hasRect && hasRRect) {
        System.arraycopy(props.ancestorClipRRectBounds, 0, out.rect, 0, 4);
        // All eight values are compared, so x and y radii must match too. For example, radii of 8
        // and 8.000005 count as uniform, and r[0] is used.
        if (isUniformRadius(props.ancestorClipRRectRadii)) {
          out.kind = Result.Kind.RRECT_SINGLE_RADIUS;
          out.rrectRadius = props.ancestorClipRRectRadii[0];
          return true;
        }
        out.kind = Result.Kind.CONVEX_PATH;
        // out.path was reset at the top, so the round rect is the only contour.
        addRRectToPath(out.path, props);
        return true;
      }
      // rect && rrect: build the intersection outline.
      buildIntersectionPath(out.path, props);
      out.kind = Result.Kind.CONVEX_PATH;
      return true;
    }

    // 3. Wrapping transform: clip is expressed in pre-transform units.
    //    Inverse-affine it back to layer-local before output.
    Matrix44Helper.flatten(props.transformM44, forwardAffine);
    if (!forwardAffine.invert(inverseAffine)) {
      return false; // singular (e.g. scale(0,0)).
    }
    out.kind = Result.Kind.CONVEX_PATH;
    if (hasRect && hasRRect) {
      buildIntersectionPath(out.path, props);
    } else if (hasRRect) {
      addRRectToPath(out.path, props);
    } else {
      addRectToPath(out.path, props);
    }
    out.path.transform(inverseAffine);
    return true;
  }

  private void buildIntersectionPath(Path target, GraphicsLayerProps props) {
    // rewind clears the contours but keeps allocated storage for reuse.
    scratchRectPath.rewind();
    scratchRRectPath.rewind();
    scratchRectPath.addRect(
        props.ancestorClipRect[0],
        props.ancestorClipRect[1],
        props.ancestorClipRect[2],
        props.ancestorClipRect[3],
        Path.Direction.CW);
    scratchRRectPath.addRoundRect(
        props.ancestorClipRRectBounds[0],
        props.ancestorClipRRectBounds[1],
        props.ancestorClipRRectBounds[2],
        props.ancestorClipRRectBounds[3],
        props.ancestorClipRRectRadii,
        Path.Direction.CW);
    target.rewind();
    // If the shapes do not overlap, the result is an empty path that is still reported as
    // CONVEX_PATH.
    target.op(scratchRectPath, scratchRRectPath, Path.Op.INTERSECT);
  }

  private static void addRRectToPath(Path target, GraphicsLayerProps props) {
    target.addRoundRect(
        props.ancestorClipRRectBounds[0],
        props.ancestorClipRRectBounds[1],
        props.ancestorClipRRectBounds[2],
        props.ancestorClipRRectBounds[3],
        props.ancestorClipRRectRadii,
        Path.Direction.CW);
  }

  private static void addRectToPath(Path target, GraphicsLayerProps props) {
    target.addRect(
        props.ancestorClipRect[0],
        props.ancestorClipRect[1],
        props.ancestorClipRect[2],
        props.ancestorClipRect[3],
        Path.Direction.CW);
  }

  /**
   * Expects exactly 8 entries; shorter arrays throw.
   */
  private static boolean isUniformRadius(float[] r) {
    float v = r[0];
    for (int i = 1; i < 8; i++) {
      if (Math.abs(r[i] - v) > 1e-5f) return false;
    }
    return true;
  }
}

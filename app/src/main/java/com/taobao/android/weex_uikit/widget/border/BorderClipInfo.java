/*
 * Builds and applies per-side canvas clips for border drawing. updateTransformPath stores paths
 * taken from BorderHelper. updateBoundPath builds a bound path for each side from the border
 * widths and the view size. clipBorder then intersects the canvas with whichever of those two
 * paths exist for the side, so it clips nothing until they have run. A side gets no bound path
 * when it and both neighbours share style 0, one opaque color and one width. copyFrom shares the
 * stored Path references with another instance.
 */
package com.taobao.android.weex_uikit.widget.border;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.weex_uikit.ui.NodeProperty;

// Holds the per-side clip paths used to draw borders.
// Side indices: 0 left, 1 top, 2 right, 3 bottom, 4 all sides.
public class BorderClipInfo extends NodeProperty<BorderClipInfo> {
    /**
     * Indexed by side 0 to 3; entries stay null until updateTransformPath runs, and clipBorder
     * skips null entries.
     */
    @NonNull
    private final Path[] transformPaths = new Path[4];
    /**
     * Indexed by side 0 to 3; null means no bound clip, either because none has been built yet or
     * because needBorderClip returned false for that side.
     */
    @NonNull
    private final Path[] boundPaths = new Path[4];
    private final BorderProp borderProp;

    public BorderClipInfo(BorderProp prop) {
        borderProp = prop;
    }

    /**
     * Each slot takes whatever BorderHelper returns for the current size, so this must run again
     * whenever the size or border properties change.
     */
    void updateTransformPath(int viewWidth, int viewHeight) {
        transformPaths[1] = BorderHelper.getTopTransformPath(borderProp, viewWidth, viewHeight);
        transformPaths[2] = BorderHelper.getRightTransformPath(borderProp, viewWidth, viewHeight);
        transformPaths[3] = BorderHelper.getBottomTransformPath(borderProp, viewWidth, viewHeight);
        transformPaths[0] = BorderHelper.getLeftTransformPath(borderProp, viewWidth, viewHeight);
    }

    /**
     * Each builder reads only borderProp and writes its own slot, so their order does not matter.
     */
    void updateBoundPath(int viewWidth, int viewHeight) {
        initLeftBorderClip(viewWidth, viewHeight);
        initTopBorderClip(viewWidth, viewHeight);
        initRightBorderClip(viewWidth, viewHeight);
        initBottomBorderClip(viewWidth, viewHeight);
    }

    private Path getTransformPath(int borderSide) {
        // Side 4 has no transform path; returning null makes clipBorder skip the transform clip.
        if (borderSide == 4) return null;
        return transformPaths[borderSide];
    }

    /**
     * Returns -1 when neither path exists and the canvas was not saved. Otherwise it returns the
     * value from the single save taken before the first clip, so one restoreToCount with it undoes
     * both clips. The bound clip intersects the transform clip.
     */
    int clipBorder(Canvas canvas, int borderSide) {
        int canvasSavedCount = -1;
        Path bound = getBorderClip(borderSide);
        Path transformPath = getTransformPath(borderSide);
        if (transformPath != null) {
            canvasSavedCount = canvas.save();
            canvas.clipPath(transformPath);
        }
        if (bound != null) {
            // Save only if the transform branch did not, so the returned count still covers both
            // clips.
            if (canvasSavedCount == -1) {
                canvasSavedCount = canvas.save();
            }
            canvas.clipPath(bound);
        }
        return canvasSavedCount;
    }

    /**
     * Whether the border sides need a clip; false only when all three sides are
     * style 0 with the same opaque color and the same width.
     */
    private boolean needBorderClip(int side, int side1, int side2) {
        // The middle argument is the side being clipped and the outer two are its neighbours. For
        // example, the left side is checked with (3, 0, 1).
        return borderProp.getBorderStyle(side) != borderProp.getBorderStyle(side1) ||
                borderProp.getBorderStyle(side2) != borderProp.getBorderStyle(side1) ||
                borderProp.getBorderStyle(side) != 0 ||
                borderProp.getBorderStyle(side1) != 0 ||
                borderProp.getBorderStyle(side2) != 0 ||

                borderProp.getBorderColor(side) != borderProp.getBorderColor(side1) ||
                borderProp.getBorderColor(side2) != borderProp.getBorderColor(side1) ||
                Color.alpha(borderProp.getBorderColor(side1)) < 255 ||

                borderProp.getBorderWidth(side) != borderProp.getBorderWidth(side1) ||
                borderProp.getBorderWidth(side2) != borderProp.getBorderWidth(side1);
    }

    // Left border clip: head at the top-left corner, tail at the bottom-left corner.
    private void initLeftBorderClip(int viewWidth, int viewHeight) {
        // When the left side and its neighbours are indistinguishable, no corner split is needed,
        // so the slot is cleared.
        if (!needBorderClip(3, 0, 1)) {
            setBorderClip(0, null);
            return;
        }
        float widthRight = borderProp.getBorderWidth(2);
        float widthLeft = borderProp.getBorderWidth(0);
        float widthTop = borderProp.getBorderWidth(1);
        float widthBottom = borderProp.getBorderWidth(3);
        // Sizes grow by a border width when a side has none. For example, viewHeight 60 with
        // bottom 0 and top 5 gives clipHeight 65.
        if (widthRight == 0) {
            viewWidth = (int) (viewWidth + widthLeft);
        }
        int clipHeight = viewHeight;
        if (widthBottom == 0) {
            clipHeight = (int) (viewHeight + widthTop);
        } else if (widthTop == 0) {
            clipHeight = (int) (viewHeight + widthBottom);
        }
        // With viewWidth 100 and clipHeight 60 this is 30, the side of the square each corner
        // split lies in.
        float halfShortSide = Math.min(viewWidth, clipHeight) / 2.0f;
        BorderClip borderClip = new BorderClip();
        borderClip.headStart(0, 0);
        // Both widths zero would divide 0 by 0, so the join falls back to the square's left edge.
        if (widthLeft == 0 && widthTop == 0) {
            borderClip.headJoin(0, halfShortSide);
        } else {
            // Dividing by the larger width keeps the ratio at most 1, so the join stays on the
            // square's edge and the line from the corner has slope top/left. With left 4, top 2
            // and halfShortSide 30, the else branch gives (30, 15).
            if (widthLeft <= widthTop) {
                borderClip.headJoin((float) widthLeft / widthTop * halfShortSide, halfShortSide);
            } else {
                borderClip.headJoin(halfShortSide, (float) widthTop / widthLeft * halfShortSide);
            }
        }
        borderClip.headEnd(halfShortSide, halfShortSide);
        // The tail mirrors the head at the bottom-left corner using the bottom width. With
        // viewHeight 60, bottom 2 and the numbers above, it joins at (30, 45) and ends at (30,
        // 30).
        borderClip.tailStart(0, viewHeight);
        if (widthLeft == 0 && widthBottom == 0) {
            borderClip.tailJoin(0, viewHeight - halfShortSide);
        } else {
            if (widthLeft <= widthBottom) {
                borderClip.tailJoin((float) widthLeft / widthBottom * halfShortSide, viewHeight - halfShortSide);
            } else {
                borderClip.tailJoin(halfShortSide, viewHeight - (float) widthBottom / widthLeft * halfShortSide);
            }
        }
        borderClip.tailEnd(halfShortSide, viewHeight - halfShortSide);
        setBorderClip(0, borderClip);
    }

    // Top border clip: head at the top-left corner, tail at the top-right corner.
    private void initTopBorderClip(int viewWidth, int viewHeight) {
        // Top repeats the left layout with the axes swapped. The height grows by the top width
        // when bottom has none. The clip width grows by the right width when left is zero,
        // otherwise by the left width when right is zero.
        if (!needBorderClip(0, 1, 2)) {
            setBorderClip(1, null);
            return;
        }
        float widthLeft = borderProp.getBorderWidth(0);
        float widthTop = borderProp.getBorderWidth(1);
        float widthRight = borderProp.getBorderWidth(2);
        float widthBottom = borderProp.getBorderWidth(3);

        if (widthBottom == 0) {
            viewHeight = (int) (viewHeight + widthTop);
        }
        int clipWidth = viewWidth;
        if (widthLeft == 0) {
            clipWidth = (int) (viewWidth + widthRight);
        } else if (widthRight == 0) {
            clipWidth = (int) (viewWidth + widthLeft);
        }
        float halfShortSide = Math.min(clipWidth, viewHeight) / 2.0f;
        BorderClip borderClip = new BorderClip();
        borderClip.headStart(0, 0);
        if (widthLeft == 0 && widthTop == 0) {
            borderClip.headJoin(halfShortSide, 0);
        } else {
            if (widthLeft <= widthTop) {
                borderClip.headJoin((float) widthLeft / widthTop * halfShortSide, halfShortSide);
            } else {
                borderClip.headJoin(halfShortSide, (float) widthTop / widthLeft * halfShortSide);
            }
        }
        borderClip.headEnd(halfShortSide, halfShortSide);
        // The tail keeps slope top/right from the top-right corner. For example, viewWidth 100,
        // halfShortSide 30, top 2 and right 4 give a join at (70, 15).
        borderClip.tailStart(viewWidth, 0);
        if (widthTop == 0 && widthRight == 0) {
            borderClip.tailJoin(viewWidth - halfShortSide, 0);
        } else {
            if (widthTop <= widthRight) {
                borderClip.tailJoin(viewWidth - halfShortSide, (float) widthTop / widthRight * halfShortSide);
            } else {
                borderClip.tailJoin(viewWidth - widthRight * halfShortSide / widthTop, halfShortSide);
            }
        }
        borderClip.tailEnd(viewWidth - halfShortSide, halfShortSide);
        setBorderClip(1, borderClip);
    }

    // Right border clip: head at the top-right corner, tail at the bottom-right corner.
    private void initRightBorderClip(int viewWidth, int viewHeight) {
        // The clip width grows by the right width only when left is zero; the height grows as in
        // the left clip.
        if (!needBorderClip(1, 2, 3)) {
            setBorderClip(2, null);
            return;
        }
        float widthBottom = borderProp.getBorderWidth(3);
        float widthTop = borderProp.getBorderWidth(1);
        float widthRight = borderProp.getBorderWidth(2);
        float widthLeft = borderProp.getBorderWidth(0);
        int clipWidth = viewWidth;
        if (widthLeft == 0) {
            clipWidth = (int) (viewWidth + widthRight);
        }
        int clipHeight = viewHeight;
        if (widthBottom == 0) {
            clipHeight = (int) (viewHeight + widthTop);
        } else if (widthTop == 0) {
            clipHeight = (int) (viewHeight + widthBottom);
        }
        float halfShortSide = Math.min(clipWidth, clipHeight) / 2.0f;
        BorderClip borderClip = new BorderClip();
        // The head join keeps slope top/right from the top-right corner, and the zero-width case
        // avoids 0/0.
        borderClip.headStart(viewWidth, 0);
        if (widthRight == 0 && widthTop == 0) {
            borderClip.headJoin(viewWidth, halfShortSide);
        } else {
            if (widthTop <= widthRight) {
                borderClip.headJoin(viewWidth - halfShortSide, (float) widthTop / widthRight * halfShortSide);
            } else {
                borderClip.headJoin(viewWidth - widthRight * halfShortSide / widthTop, halfShortSide);
            }
        }
        borderClip.headEnd(viewWidth - halfShortSide, halfShortSide);
        borderClip.tailStart(viewWidth, viewHeight);
        // With right 4, bottom 2, viewWidth 100, viewHeight 60 and halfShortSide 30, the else
        // branch joins at (70, 45).
        if (widthRight == 0 && widthBottom == 0) {
            borderClip.tailJoin(viewWidth, viewHeight - halfShortSide);
        } else if (widthRight <= widthBottom) {
            borderClip.tailJoin(viewWidth - widthRight / widthBottom * halfShortSide, viewHeight - halfShortSide);
        } else {
            borderClip.tailJoin(viewWidth - halfShortSide, viewHeight - (float) widthBottom / widthRight * halfShortSide);
        }
        borderClip.tailEnd(viewWidth - halfShortSide, viewHeight - halfShortSide);
        setBorderClip(2, borderClip);
    }

    // Bottom border clip: head at the bottom-right corner, tail at the bottom-left corner.
    private void initBottomBorderClip(int viewWidth, int viewHeight) {
        // The clip height grows by the bottom width only when top is zero; the width grows as in
        // the top clip.
        if (!needBorderClip(2, 3, 0)) {
            setBorderClip(3, null);
            return;
        }
        float widthBottom = borderProp.getBorderWidth(3);
        float widthLeft = borderProp.getBorderWidth(0);
        float widthRight = borderProp.getBorderWidth(2);
        float widthTop = borderProp.getBorderWidth(1);

        int clipHeight = viewHeight;
        if (widthTop == 0) {
            clipHeight = (int) (viewHeight + widthBottom);
        }
        int clipWidth = viewWidth;
        if (widthLeft == 0) {
            clipWidth = (int) (viewWidth + widthRight);
        } else if (widthRight == 0) {
            clipWidth = (int) (viewWidth + widthLeft);
        }
        float halfShortSide = Math.min(clipWidth, clipHeight) / 2.0f;
        BorderClip borderClip = new BorderClip();
        // The head starts at the bottom-right corner with slope bottom/right, and the tail starts
        // at the bottom-left corner with slope bottom/left.
        borderClip.headStart(viewWidth, viewHeight);
        if (widthRight == 0 && widthBottom == 0) {
            borderClip.headJoin(viewWidth - halfShortSide, viewHeight);
        } else {
            if (widthRight <= widthBottom) {
                borderClip.headJoin(viewWidth - widthRight / widthBottom * halfShortSide, viewHeight - halfShortSide);
            } else {
                borderClip.headJoin(viewWidth - halfShortSide, viewHeight - (float) widthBottom / widthRight * halfShortSide);
            }
        }

        borderClip.headEnd(viewWidth - halfShortSide, viewHeight - halfShortSide);
        borderClip.tailStart(0, viewHeight);
        if (widthLeft == 0 && widthBottom == 0) {
            borderClip.tailJoin(halfShortSide, viewHeight);
        } else {
            if (widthLeft <= widthBottom) {
                borderClip.tailJoin((float) widthLeft / widthBottom * halfShortSide, viewHeight - halfShortSide);
            } else {
                borderClip.tailJoin(halfShortSide, viewHeight - (float) widthBottom / widthLeft * halfShortSide);
            }
        }
        borderClip.tailEnd(halfShortSide, viewHeight - halfShortSide);
        setBorderClip(3, borderClip);
    }

    private void setBorderClip(int side, @Nullable BorderClip borderClip) {
        // Side 4 has no slot in the four-entry array, so it is ignored.
        if (side == 4) {
            return;
        }
        if (borderClip == null) {
            boundPaths[side] = null;
        } else {
            // A fresh Path is allocated rather than refilling the old one, so an instance that got
            // the previous path through copyFrom keeps its shape.
            boundPaths[side] = new Path();
            borderClip.fillPath(boundPaths[side]);
        }
    }

    Path getBorderClip(int side) {
        // A null result means no bound clip for that side, which clipBorder skips.
        return boundPaths[side];
    }

    @Override
    public void copyFrom(BorderClipInfo source) {
        // References are copied, not path contents, so both instances share the same Path objects
        // until either rebuilds a slot.
        for (int i = 0; i < 4; i++) {
            transformPaths[i] = source.transformPaths[i];
            boundPaths[i] = source.boundPaths[i];
        }
    }
}

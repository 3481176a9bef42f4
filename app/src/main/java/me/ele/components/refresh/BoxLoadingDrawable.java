/*
 * Draws a looping loading animation: a shadow and a box with two lids, from which six item bitmaps
 * fly out in batches along curved paths. onBoundsChange lays out every rectangle, builds three
 * quadratic paths per side and creates a ParticleAnimator over those paths. start() hands a
 * repeating Animation to the host view. The view ticks that Animation each frame, and its
 * getTransformation override advances both the box-squash animation and every live particle batch
 * on the same clock. draw() then renders the shared layout state those animations mutate. Lid
 * rotation is not animated here; it follows whatever value callers pass to setLidProgress.
 */
package me.ele.components.refresh;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.annotation.DrawableRes;
import androidx.core.content.res.ResourcesCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import me.ele.R;

/**
 * Animatable drawable whose layout fields are filled in onBoundsChange, so bounds must be set
 * before start() or draw() run. The lid, box and particle animations all mutate this object's
 * rectangles and scale in place.
 */
@SuppressWarnings({"PointlessArithmeticExpression", "unused"})
public class BoxLoadingDrawable extends Drawable implements Animatable {
    public static final float LID_WIDTH_RATIO = 0.625f;
    public static final float BOX_HEIGHT_RATIO = 0.678f;
    private static final boolean DEBUG_DRAW = false;
    // Fraction of the shadow's height by which the box bottom is raised above the bounds' bottom
    // edge.
    private static final float LAYOUT_GAP_RATIO = 0.33f;
    // Converted to pixels in the constructor and used as the lid spread distance on both axes.
    private static final float DEFAULT_SPACING_DP = 4.6f;
    private static final float DEFAULT_ALT_DP = 4.6f;
    // Period of the repeating main animation that the host view ticks.
    private static final int START_DURATION_MS = 2000;
    // Period of one squash-and-recover cycle of the box.
    private static final int LID_ANIM_DURATION_MS = 300;
    // Flight time of each particle; particles in a batch start PARTICLE_DELAY_STEP_MS (150 ms)
    // apart.
    private static final int PARTICLE_DURATION_MS = 600;
    private static final int PARTICLE_DELAY_STEP_MS = PARTICLE_DURATION_MS / 4;
    // Sorted in place by the constructor, and shared by every instance. pickBitmaps
    // binary-searches it and goodBitmaps is loaded in the same sorted order, so that order must
    // hold.
    @DrawableRes
    private static final int[] GOOD_DRAWABLES = {
            R.drawable.good_1,
            R.drawable.good_2,
            R.drawable.good_3,
            R.drawable.good_4,
            R.drawable.good_5,
            R.drawable.good_6,
    };
    // Forwards particle redraw and scheduling requests to this drawable, so ParticleAnimator never
    // needs a reference to the outer object.
    private final Drawable.Callback callback = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(Drawable who) {
            invalidateSelf();
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            scheduleSelf(what, when);
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            unscheduleSelf(what);
        }
    };
    // All orderings of GOOD_DRAWABLES (720 for six entries); each batch picks one at random so
    // every item appears once per batch in shuffled order.
    @DrawableRes
    private int[][] goodPermutations;
    private Bitmap boxBitmap;
    private Bitmap shadowBitmap;
    private Bitmap[] lidBitmaps;
    private Bitmap[] goodBitmaps;
    /** Intrinsic width of the drawable */
    private float intrinsicWidth;
    /** Intrinsic height of the drawable */
    private float intrinsicHeight;
    /** Host view that is animated */
    private View hostView;
    /** Bounds of the shadow */
    private RectF shadowBounds;
    /** Scale factor applied to the box height */
    private float boxScaleY;
    /** Bounds of the opaque box */
    private RectF boxBounds;
    /** Bounds of the opaque lids */
    private RectF[] lidBounds;
    // Unsquashed box rectangle; the squash animation always derives boxBounds from it, so the
    // squash never accumulates.
    private RectF boxBaseBounds;
    // Unsquashed lid rectangles, copied before any animation changes lidBounds.
    private RectF[] lidBaseBounds;
    // Two frames above the box, split at the box's centre x, that the particle paths are built
    // from.
    private RectF[] lidRects;
    // Pixel distance the lids slide inward and down at lidProgress 1.
    private float lidSpreadX;
    private float lidSpreadY;
    /** Main animation driving the box, lids and particles */
    private Animation mainAnimation;
    // Repeating squash of the box, driven from the main animation's getTransformation rather than
    // from the view.
    private Animation lidAnimation;
    // Lid opening state, nominally 0 to 1, set only through setLidProgress.
    private float lidProgress;
    /** Paths the particles fly along, per side */
    private PathSegment[][] particlePaths;
    // Null until the first bounds change; each bounds change replaces it, dropping any batches in
    // flight.
    private ParticleAnimator particleAnimator;
    // Shared by every draw helper; each resets it before building its transform.
    private Matrix matrix = new Matrix();
    private Paint paint = new Paint();
    private int goodCount;

    // Loads every bitmap through the host's theme, sorts the item ids, builds their permutations
    // and sizes the drawable. The main and lid animations are created last, after everything they
    // read is in place.
    public BoxLoadingDrawable(View hostView) {
        Context context = hostView.getContext();
        Resources res = context.getResources();
        Resources.Theme theme = context.getTheme();
        goodCount = GOOD_DRAWABLES.length;

        this.hostView = hostView;
        this.boxBitmap = loadBitmap(res, R.drawable.box, theme);
        this.shadowBitmap = loadBitmap(res, R.drawable.shadow, theme);
        this.lidBitmaps = new Bitmap[2];
        this.lidBitmaps[0] = loadBitmap(res, R.drawable.lid_l, theme);
        this.lidBitmaps[1] = loadBitmap(res, R.drawable.lid_r, theme);
        // Must run before the bitmaps are loaded, so that goodBitmaps[i] matches the sorted id at
        // index i that binarySearch later returns.
        Arrays.sort(GOOD_DRAWABLES);
        this.goodPermutations = permutations(GOOD_DRAWABLES);
        this.goodBitmaps = new Bitmap[goodCount];
        for (int i = 0; i < goodCount; i++) {
            this.goodBitmaps[i] = loadBitmap(res, GOOD_DRAWABLES[i], theme);
        }

        // Width leaves room for both lids beside the box plus four item widths for particles
        // flying sideways; height adds 1.3 item heights above the box.
        this.intrinsicWidth = lidBitmaps[0].getWidth() + boxBitmap.getWidth() + lidBitmaps[1].getWidth() + 4 * goodBitmaps[0].getWidth();
        this.intrinsicHeight = shadowBitmap.getHeight() + boxBitmap.getHeight() + 1.3f * goodBitmaps[0].getHeight();
        this.boxScaleY = 1.0f;

        this.lidProgress = 0.0f;
        // Converts dp to pixels; at density 3 this gives 13.8 px.
        this.lidSpreadX = DEFAULT_SPACING_DP * context.getResources().getDisplayMetrics().density;
        this.lidSpreadY = lidSpreadX;

        // Creates the lid animation first, because the main animation's overrides call into it.
        createMainAnimation();
    }

    // Assumes each resource is a BitmapDrawable; any other drawable type fails the cast.
    public Bitmap loadBitmap(Resources res, int id, Resources.Theme theme) {
        return  ((BitmapDrawable) ResourcesCompat.getDrawable(res, id, theme)).getBitmap();
    }

    // Derives all resting rectangles from the bounds. The shadow and the box are centred
    // horizontally, and the box bottom sits a third of the shadow's height above the bounds
    // bottom. The lid rectangles are centred on the box's top corners. The particle frames sit
    // above the box.
    private void layoutBoxes(Rect bounds) {
        // 1, Shadow
        RectF shadowBounds = new RectF();
        shadowBounds.left = bounds.left + (bounds.width() - shadowBitmap.getWidth()) / 2.0f;
        shadowBounds.top = bounds.bottom - shadowBitmap.getHeight();
        shadowBounds.right = shadowBounds.left + shadowBitmap.getWidth();
        shadowBounds.bottom = bounds.bottom;
        this.shadowBounds = shadowBounds;

        // 2, Opaque box
        RectF boxBounds = new RectF();
        // With a 30 px tall shadow the box bottom ends 9.9 px above the bounds bottom.
        final float boxY = shadowBounds.height() * LAYOUT_GAP_RATIO;
        boxBounds.left = bounds.left + (bounds.width() - boxBitmap.getWidth()) / 2.0f;
        boxBounds.top = bounds.bottom - boxBitmap.getHeight() - boxY;
        boxBounds.right = boxBounds.left + boxBitmap.getWidth();
        boxBounds.bottom = bounds.bottom - boxY;
        this.boxBounds = boxBounds;

        // 3, Lids
        this.boxBaseBounds = new RectF(boxBounds);

        // Each lid rectangle is a square twice the lid width, centred on a top corner of the box;
        // the width is also used for the vertical extent.
        RectF[] lidBounds = new RectF[2];
        lidBounds[0] = new RectF();
        lidBounds[0].left = boxBounds.left - lidBitmaps[0].getWidth();
        lidBounds[0].top = boxBounds.top - lidBitmaps[0].getWidth();
        lidBounds[0].right = boxBounds.left + lidBitmaps[0].getWidth();
        lidBounds[0].bottom = boxBounds.top + lidBitmaps[0].getWidth();

        lidBounds[1] = new RectF();
        lidBounds[1].left = boxBounds.right - lidBitmaps[1].getWidth();
        lidBounds[1].top = boxBounds.top - lidBitmaps[1].getWidth();
        lidBounds[1].right = boxBounds.right + lidBitmaps[1].getWidth();
        lidBounds[1].bottom = boxBounds.top + lidBitmaps[1].getWidth();

        this.lidBounds = lidBounds;
        this.lidBaseBounds = new RectF[2];
        this.lidBaseBounds[0] = new RectF(lidBounds[0]);
        this.lidBaseBounds[1] = new RectF(lidBounds[1]);

        RectF[] lidRects = new RectF[2];
        // Each frame reaches from the box centre to half the box width, half a lid square and
        // three quarters of an item width beyond it. Its height is the box height plus one item
        // height. Its bottom is a fifth of the box height above the box centre, so paths start
        // inside the box.
        final float horizontalGap = boxBounds.width() / 2 + lidBounds[0].width() / 2 + goodBitmaps[0].getWidth() * 0.75f;
        final float verticalGap = boxBounds.height() + goodBitmaps[0].getHeight();
        lidRects[0] = new RectF();
        lidRects[0].left = boxBounds.centerX() - horizontalGap;
        lidRects[0].bottom = boxBounds.centerY() - boxBounds.height() / 5.0f;
        lidRects[0].top = lidRects[0].bottom - verticalGap;
        lidRects[0].right = boxBounds.centerX();
        lidRects[1] = new RectF();
        lidRects[1].left = boxBounds.centerX();
        lidRects[1].bottom = boxBounds.centerY() - boxBounds.height() / 5.0f;
        lidRects[1].top = lidRects[1].bottom - verticalGap;
        lidRects[1].right = boxBounds.centerX() + horizontalGap;
        this.lidRects = lidRects;
    }

    // Builds three quadratic curves per side, all starting at the shared bottom-inner corner of a
    // frame. Each later curve gets a larger paddingY, which lowers both its control point and its
    // end and pulls its end inward. A frame 80 wide and 100 tall with its corner at (100, 200)
    // gives left curves with controls (60, 80), (60, 90), (60, 100) and ends (20, 168), (25, 178),
    // (30, 188).
    private void buildPaths() {
        PathSegment[][] particlePaths = new PathSegment[2][3];
        RectF[] lidRects = this.lidRects;
        Path[][] paths = new Path[2][3];
        PathMeasure[][] measures = new PathMeasure[2][3];
        float[][][] positions = new float[2][3][2];
        float x, y, cx, cy;
        // An int, so the compound additions below truncate each step and paddingY / 2 is integer
        // division.
        int paddingY = 0;
        Path path;

        float endX = lidRects[0].right;
        float endY = lidRects[0].bottom;
        // Left side: curves run from the frame's bottom-right corner out to the left.
        for (int i = 0; i < 3; i++) {
            cx = endX - lidRects[0].width() / 2.0f;
            cy = endY - lidRects[0].height() * 1.2f + paddingY;
            x = endX - lidRects[0].width() + paddingY / 2;
            y = endY - lidRects[0].width() / 5.0f * 2 + paddingY;
            path = new Path();
            path.moveTo(endX, endY);
            path.quadTo(cx, cy, x, y);
            paths[0][i] = path;
            measures[0][i] = new PathMeasure(path, false);
            positions[0][i][0] = cx;
            positions[0][i][1] = cy;
            // The control point is kept alongside the path; PathProgressInterpolator reads it.
            paddingY += lidRects[0].width() / 8f;
        }

        paddingY = 0;
        float startX = lidRects[1].left;
        float startY = lidRects[1].bottom;
        // Right side mirrors the left, running from the bottom-left corner out to the right; it
        // uses the left frame's width for y, and both frames are the same width.
        for (int i = 0; i < 3; i++) {
            cx = startX + lidRects[1].width() / 2.0f;
            cy = startY - lidRects[1].height() * 1.2f + paddingY;
            x = startX + lidRects[1].width() - paddingY / 2;
            y = startY - lidRects[0].width() / 5.0f * 2 + paddingY;
            path = new Path();
            path.moveTo(startX, startY);
            path.quadTo(cx, cy, x, y);
            paths[1][i] = path;
            measures[1][i] = new PathMeasure(path, false);
            positions[1][i][0] = cx;
            positions[1][i][1] = cy;
            paddingY += lidRects[1].width() / 8f;
        }

        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < 3; j++) {
                path = paths[i][j];
                PathMeasure pathMeasure = measures[i][j];
                float[] positions1 = positions[i][j];
                particlePaths[i][j] = new PathSegment(path, pathMeasure, positions1);
            }
        }

        this.particlePaths = particlePaths;
    }

    // Calling start() here, rather than relying on the view, is what runs the override that starts
    // the lid animation and the first particle batch.
    @Override
    public void start() {
        this.mainAnimation.start();
        this.mainAnimation.setDuration(START_DURATION_MS);
        this.hostView.startAnimation(mainAnimation);
    }

    // Stops particle batches and the box squash; the lid animation's reset restores boxBounds and
    // boxScaleY to their resting values.
    public void cancelAnimations() {
        if (particleAnimator != null) {
            particleAnimator.cancelAll();
        }
        lidAnimation.cancel();
        lidAnimation.reset();
    }

    // Clearing the host animation stops the per-frame ticks; the reset override then resets the
    // lid animation and every particle batch.
    @Override
    public void stop() {
        hostView.clearAnimation();
        mainAnimation.reset();
    }

    @Override
    public boolean isRunning() {
        // The main animation repeats without limit, so this stays true from the first tick until
        // stop() resets it.
        return mainAnimation.hasStarted() && !mainAnimation.hasEnded();
    }

    // Every rectangle and path depends on the bounds, so all are rebuilt, and a new
    // ParticleAnimator is made over the new paths.
    @Override
    protected void onBoundsChange(Rect bounds) {
        layoutBoxes(bounds);
        buildPaths();
        particleAnimator = new ParticleAnimator(callback, goodCount, goodBitmaps, goodPermutations, particlePaths);
    }

    // The box is drawn last so it covers particles at the start of their paths, which begin inside
    // it; the lids sit behind the particles.
    @Override
    public void draw(Canvas canvas) {
        drawShadow(canvas);
        drawLids(canvas);
        drawParticles(canvas);
        drawBox(canvas);
    }

    private void drawShadow(Canvas canvas) {
        RectF bounds = this.shadowBounds;
        float x = bounds.left;
        float y = bounds.top;
        matrix.reset();
        matrix.postTranslate(x, y);
        canvas.drawBitmap(shadowBitmap, matrix, null);
    }

    private void drawParticles(Canvas canvas) {
        particleAnimator.drawParticles(canvas);
    }

    // Rotates the left lid by -360 times lidProgress and the right lid by the opposite angle. Each
    // pivot slides inward and down by the spread distance. At lidProgress 0.25 the left lid turns
    // -90 degrees about a pivot a quarter of the spread inside the box's top-left corner.
    private void drawLids(Canvas canvas) {
        RectF bounds = boxBounds;
        float[] rotations = new float[2];
        float[][] pivots = new float[2][2];
        float[][] offsets = new float[2][2];

        // Both pivots and offsets follow boxBounds, so the lids also ride the box top as it
        // squashes.
        rotations[0] = -360 * lidProgress * 1;
        rotations[1] = -360 * lidProgress * -1;
        pivots[0][0] = bounds.left + lidSpreadX * lidProgress;
        pivots[0][1] = bounds.top + lidSpreadY * lidProgress;
        pivots[1][0] = bounds.right - lidSpreadX * lidProgress;
        pivots[1][1] = bounds.top + lidSpreadY * lidProgress;
        offsets[0][0] = bounds.left + lidSpreadX * lidProgress;
        offsets[0][1] = bounds.top + lidSpreadY * lidProgress;
        // Places the right lid's top-right corner at its pivot; this uses the left lid's width, so
        // it assumes both lids are equally wide.
        offsets[1][0] = bounds.right - lidBitmaps[0].getWidth() - lidSpreadX * lidProgress;
        offsets[1][1] = bounds.top + lidSpreadY * lidProgress;

        for (int i = 0; i < rotations.length; i++) {
            matrix.reset();
            // postRotate followed by preTranslate yields rotate(translate(point)), so the bitmap
            // is moved into place first and then turned about the pivot.
            matrix.postRotate(rotations[i], pivots[i][0], pivots[i][1]);
            matrix.preTranslate(offsets[i][0], offsets[i][1]);
            canvas.drawBitmap(lidBitmaps[i], matrix, null);
        }
    }

    // Places the bitmap at the squashed top-left of boxBounds, then scales it vertically by
    // boxScaleY about the centre of the unsquashed base bounds.
    private void drawBox(Canvas canvas) {
        RectF bounds = this.boxBounds;
        RectF baseBounds = this.boxBaseBounds;
        float pivotX = baseBounds.centerX();
        float pivotY = baseBounds.centerY();

        float offsetX = bounds.left;
        float offsetY = bounds.top;

        matrix.reset();
        matrix.postScale(1.0f, boxScaleY, pivotX, pivotY);
        matrix.preTranslate(offsetX, offsetY);
        canvas.drawBitmap(boxBitmap, matrix, null);
    }

    // Null-tolerant test for an animation that has had at least one tick and has not ended.
    private static boolean isAnimating(Animation animation) {
        return animation != null && animation.hasStarted() && !animation.hasEnded();
    }

    // Invalidates so the new lid angle and spread show on the next draw.
    public void setLidProgress(float value) {
        this.lidProgress = value;
        invalidateSelf();
    }

    public float getLidProgress() {
        return lidProgress;
    }

    /**
     * The box squashing animation, which moves the lids along with the box top.
     */
    private void createLidAnimation() {
        // Doubles the time so one period goes down and back. The box scale falls linearly from 1
        // to 0.85 in the first half and returns to 1 in the second half. The box top and both lid
        // tops move down by the lost height.
        Animation animation = new Animation() {
            private final RectF tmpBounds = new RectF();

            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // At an interpolated time of 0.25 the doubled value is 0.5 and the scale becomes
                // 0.925.
                interpolatedTime = 2 * interpolatedTime;
                if (interpolatedTime <= 1) {
                    BoxLoadingDrawable.this.boxScaleY = 1 - 0.15f * interpolatedTime;
                } else if (interpolatedTime <= 2) {
                    BoxLoadingDrawable.this.boxScaleY = 1 - 0.15f * (2 - interpolatedTime);
                }

                // With a 100 px base height and scale 0.85, the top moves down 15 px while the
                // bottom stays put.
                float boxHeight = BoxLoadingDrawable.this.boxBaseBounds.height();
                float y = boxHeight - boxHeight * boxScaleY;
                RectF bounds = tmpBounds;

                bounds.set(BoxLoadingDrawable.this.boxBaseBounds);
                bounds.top = BoxLoadingDrawable.this.boxBaseBounds.top + y;
                BoxLoadingDrawable.this.boxBounds.set(bounds);

                // Writes into the existing lidBounds rectangles, which keep the base left, right
                // and bottom edges.
                for (int i = lidBounds.length - 1; i >= 0; i--) {
                    bounds.set(BoxLoadingDrawable.this.lidBaseBounds[i]);
                    bounds.top += y;
                    lidBounds[i].set(bounds);
                }
                invalidateSelf();
            }

            // Reset can run before any layout exists, for example through stop() before the first
            // bounds change, so the base bounds are checked for null.
            @Override
            public void reset() {
                super.reset();
                if (boxBaseBounds != null) {
                    boxBounds = new RectF(BoxLoadingDrawable.this.boxBaseBounds);
                }
                boxScaleY = 1.0f;
            }
        };
        animation.setDuration(LID_ANIM_DURATION_MS);
        animation.setRepeatMode(Animation.RESTART);
        animation.setRepeatCount(Animation.INFINITE);
        lidAnimation = animation;
    }

    // The main animation applies no transform of its own; it exists so the view's per-frame ticks
    // reach the lid and particle animations. It repeats without limit.
    private void createMainAnimation() {
        createLidAnimation();
        Animation animation = new Animation() {
            @Override
            public boolean getTransformation(long currentTime, Transformation outTransformation) {
                // Forwarding the same currentTime keeps the squash and the particle batches in
                // step with the view's clock. This runs before the main animation's own
                // bookkeeping.
                lidAnimation.getTransformation(currentTime, null);
                particleAnimator.advance(currentTime, null);
                return super.getTransformation(currentTime, outTransformation);
            }

            // Starts the sub-animations together with this one; a ParticleAnimator exists only
            // once bounds are set.
            @Override
            public void start() {
                super.start();
                lidAnimation.start();
                if (particleAnimator != null) {
                    particleAnimator.startNext();
                }
            }

            // Resetting here is how stop() also rewinds the box squash and the particle batches.
            @Override
            public void reset() {
                super.reset();
                lidAnimation.reset();
                if (particleAnimator != null) {
                    particleAnimator.resetAnimations();
                }
            }
        };
        animation.setRepeatMode(Animation.RESTART);
        animation.setRepeatCount(Animation.INFINITE);
        this.mainAnimation = animation;
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) intrinsicWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) intrinsicHeight;
    }

    private static void swap(int[] array, int i, int k) {
        int tmp = array[i];
        array[i] = array[k];
        array[k] = tmp;
    }

    // Swap-based recursion that fixes position start, then recurses on the rest. Each leaf copies
    // the array, so later swaps don't alter stored results. Swapping back after every branch
    // leaves the input in its original order when done. For {a, b, c} it yields abc, acb, bac,
    // bca, cba, cab.
    private static void permute(int[] array, int start, int length, List<int[]> permutations) {
        if (start == length - 1) {
            int[] a = new int[length];
            System.arraycopy(array, 0, a, 0, length);
            permutations.add(a);
        } else {
            for (int i = start; i < length; i++) {
                swap(array, start, i);
                permute(array, start + 1, length, permutations);
                swap(array, start, i);
            }
        }
    }

    // Produces n! arrays for n entries; an empty input gives an empty result, and the caller's
    // array ends in its original order.
    public static int[][] permutations(int[] array) {
        List<int[]> permutations = new LinkedList<>();
        permute(array, 0, array.length, permutations);
        return permutations.toArray(new int[0][]);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }

    @Override
    public void setAlpha(int alpha) {
        // Not supported
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // Not supported
    }

    // Maps a time fraction to 0 until the path-side test passes in tryStart, then rescales the
    // remaining span to 0..1. With startFraction 0.2, an input of 0.6 becomes 0.5.
    public static class PathProgressInterpolator implements TimeInterpolator {
        private PathSegment path;
        private boolean started;
        private float startFraction;
        private ProgressChecker checker;

        public PathProgressInterpolator(PathSegment path) {
            this.path = path;

            final float[] start = path.getStartPosition();
            final float[] end = path.getEndPosition();
            // The direction is fixed from the end points' x; forward paths compare with less-than,
            // backward ones with greater-than.
            final boolean isForward = start[0] < end[0];
            if (isForward) {
                checker = new ProgressChecker() {
                    @Override
                    public boolean test(float pv, float cv) {
                        return pv < cv;
                    }
                };
            } else {
                checker = new ProgressChecker() {
                    @Override
                    public boolean test(float pv, float cv) {
                        return pv > cv;
                    }
                };
            }
        }

        /**
         * Once started, keeps returning true and ignores later calls. Otherwise it reads the x at
         * distance pv along the path and compares it with the control point's x, recording the
         * current fraction when the test passes.
         */
        public boolean tryStart(float fraction, float pv) {
            if (started) {
                return true;
            }

            float cv = path.getPositionAt(pv)[0];
            if (check(cv, path.getPositions()[0])) {
                startFraction = fraction;
                started = true;
                return true;
            }

            return false;
        }

        private boolean check(float pv, float cv) {
            return checker.test(pv, cv);
        }

        @Override
        public float getInterpolation(float y) {
            if (!started) {
                return 0.0f;
            }
            return (y - startFraction) / (1.0f - startFraction);
        }

        interface ProgressChecker {
            boolean test(float pv, float cv);
        }
    }

    // Holds a path, its measure and the path's control point, so positions can be looked up by
    // distance along the curve.
    public static class PathSegment {
        private float[] positions;
        private Path path;
        private PathMeasure measure;

        public PathSegment(Path path, PathMeasure measure, float[] positions) {
            this.path = path;
            this.measure = measure;
            this.positions = positions;
        }

        public Path getPath() {
            return path;
        }

        public PathMeasure getMeasure() {
            return measure;
        }

        public float getLength() {
            return measure.getLength();
        }

        public float[] getPositions() {
            return positions;
        }

        /**
         * progress is a distance in pixels along the path, not a fraction; getEndPosition passes
         * the full length.
         */
        public float[] getPositionAt(float progress) {
            float[] pos = new float[2];
            measure.getPosTan(progress, pos, null);
            return pos;
        }

        public float[] getStartPosition() {
            return getPositionAt(0);
        }

        public float[] getEndPosition() {
            return getPositionAt(getLength());
        }
    }

    // Recycles particles to avoid allocating one per particle per batch; obtain takes from the
    // free list first and allocates only when it is empty.
    public static class ParticlePool {
        private List<Particle> free;

        private ParticlePool() {
            this.free = new LinkedList<>();
        }

        public Particle[] obtain(int count) {
            Particle[] particles = new Particle[count];
            for (int i = count - 1; i >= 0; i--) {
                particles[i] = free.size() > 0 ? free.remove(0) : new Particle();
            }
            return particles;
        }

        /**
         * Clears the per-batch data before pooling; the particle's cached Animation is kept.
         */
        public void recycle(Particle[] particles) {
            Particle particle;
            for (int i = particles.length - 1; i >= 0; i--) {
                particle = particles[i];
                particle.setBitmap(null);
                particle.setProgress(0.0f);
                particle.setBounds(null);
                particle.setPath(null);
                free.add(particle);
            }
        }
    }

    // Runs overlapping batches of particles, one particle per item bitmap per batch, keyed by each
    // batch's Animation. Each batch asks for the next one when it nears its end, and readyForNext
    // allows only one request until an earlier batch finishes.
    public static class ParticleAnimator {
        private final Drawable.Callback callback;
        /** Number of particles bubbled out per each loop */
        private int particleCount;
        /** Bitmaps of the particle */
        private Bitmap[] bitmaps;
        private int[][] pathIndexes;
        private PathSegment[][] paths;
        private Random random;
        private ParticlePool pool;
        /**
         * Insertion-ordered once startNext creates it, so later batches draw over earlier ones;
         * null until the first startNext.
         */
        private Map<Animation, Particle[]> activeAnimations;
        /**
         * Set by cancelAll to block further batch requests; a batch's reset clears it.
         */
        private boolean stopped;
        private boolean readyForNext;
        /**
         * Receives batch end and next-batch events; both edit activeAnimations, which is why
         * advance iterates over a copy of the keys.
         */
        private ParticleListener listener = new ParticleListener() {

            @Override
            public void onFinished(Animation animation) {
                Map<Animation, Particle[]> active = activeAnimations;
                Particle[] particles = active.get(animation);
                ParticleAnimator.this.pool.recycle(particles);
                active.remove(animation);
                readyForNext = true;
            }

            // Builds and starts a fresh batch and clears readyForNext, so no other batch can
            // request until one finishes and onFinished sets it again.
            @Override
            public void requestNext() {
                Map<Animation, Particle[]> active = activeAnimations;
                Particle[] particles = createParticles();
                Animation animation = buildAnimation(particles, this);
                animation.start();
                active.put(animation, particles);
                readyForNext = false;
            }
        };

        public ParticleAnimator(Drawable.Callback callback, int particleCount, Bitmap[] bitmaps,
                                int[][] pathIndexes, PathSegment[][] paths) {
            this.random = new Random();
            this.pool = new ParticlePool();
            this.callback = callback;
            this.particleCount = particleCount;
            this.bitmaps = bitmaps;
            this.readyForNext = true;
            this.pathIndexes = pathIndexes;
            this.paths = paths;
        }

        /**
         * Removes and cancels only entries whose animation is not currently running, collecting
         * them first so the map is not modified while it is iterated; then it blocks further
         * requests.
         */
        public void cancelAll() {
            if (!hasActive()) {
                return;
            }
            Map<Animation, Particle[]> animations = activeAnimations;
            List<Animation> playing = new ArrayList<>();
            for (Map.Entry<Animation, Particle[]> entry : animations.entrySet()) {
                Animation key = entry.getKey();
                if (!isAnimating(key)) {
                    playing.add(key);
                }
            }
            for (Animation animation : playing) {
                animation.cancel();
                animations.remove(animation);
            }
            stopped = true;
        }

        /**
         * Chooses one random permutation and maps each id to its bitmap index by binary search;
         * this needs the sorted GOOD_DRAWABLES and a particleCount no larger than the permutation
         * length.
         */
        private Bitmap[] pickBitmaps() {
            // Randomly pick some good drawables
            final int N = pathIndexes.length;
            final int index = random.nextInt(N);
            final int[] goods = pathIndexes[index];
            Bitmap[] particleBitmaps = new Bitmap[particleCount];
            for (int i = 0; i < particleCount; i++) {
                int j = Arrays.binarySearch(GOOD_DRAWABLES, goods[i]);
                particleBitmaps[i] = bitmaps[j];
            }
            return particleBitmaps;
        }

        private PathSegment[] pickPaths() {
            PathSegment[] paths = new PathSegment[particleCount];
            for (int i = 0; i < paths.length; i++) {
                // Even-indexed particles take a random left curve and odd ones a random right
                // curve, so sides alternate within a batch.
                int j = random.nextInt(this.paths[i % 2].length);
                paths[i] = this.paths[i % 2][j];
            }
            return paths;
        }

        /**
         * Every setter must run before the particle's Animation is first created, because
         * getAnimation copies startDelay and duration only then.
         */
        private Particle[] createParticles() {
            Particle[] particles = pool.obtain(particleCount);
            Bitmap[] bitmaps = pickBitmaps();
            PathSegment[] paths = pickPaths();

            Particle particle;
            for (int i = 0; i < particleCount; i++) {
                particle = particles[i];
                particle.setFlipped(i % 2 == 0);
                // A fresh rectangle each time, because recycle nulls the bounds.
                particle.setBounds(new RectF());
                particle.setBitmap(bitmaps[i]);
                particle.setPath(paths[i]);
                particle.setDuration(PARTICLE_DURATION_MS);
                // Six particles start at 0, 150, 300, 450, 600 and 750 ms.
                particle.setStartDelay(i * PARTICLE_DELAY_STEP_MS);
            }
            return particles;
        }

        /**
         * A batch animation ticks its particles, invalidates the drawable, and lasts until its
         * latest particle lands. Its end listener recycles the batch.
         */
        private Animation buildAnimation(final Particle[] particles, final ParticleListener listener) {
            Animation animation = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    invalidate();
                }

                @Override
                public boolean getTransformation(long currentTime, Transformation t) {
                    for (Particle p : particles) {
                        p.getAnimation().getTransformation(currentTime, t);
                    }
                    // Request the next batch once less than 450 ms of this one remain
                    boolean needNext = getDuration() - (currentTime - getStartTime()) < 450L;
                    // hasStarted stays false until super.getTransformation has run once, so the
                    // first tick, while the start time is still unset, cannot trigger a request.
                    if (isAnimating(this)
                            && !stopped
                            && needNext
                            && readyForNext
                            && listener != null) {
                        listener.requestNext();
                    }
                    return super.getTransformation(currentTime, t);
                }

                @Override
                public void start() {
                    super.start();
                    for (Particle p : particles) {
                        p.getAnimation().start();
                    }
                }

                // Resetting a batch also lifts the stop flag set by cancelAll.
                @Override
                public void reset() {
                    super.reset();
                    for (Particle p : particles) {
                        p.getAnimation().reset();
                    }
                    stopped = false;
                }
            };
            // With six particles this is 750 + 600 = 1350 ms, so the next batch is requested at
            // 900 ms and batches overlap by about 450 ms.
            long longest = 0;
            for (Particle p : particles) {
                longest = Math.max(longest, p.getAnimation().getStartOffset() + p.getAnimation().getDuration());
            }
            animation.setDuration(longest);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) { /*Noop*/ }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (listener != null) {
                        listener.onFinished(animation);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) { /*Noop*/ }
            });
            return animation;
        }

        /**
         * Copies the keys because a batch's tick may add a batch through requestNext or remove one
         * through onFinished. Returns true while any batch has more to run.
         */
        public boolean advance(long currentTime, Transformation t) {
            Set<Animation> keySet = activeAnimations.keySet();
            Animation[] animations = keySet.toArray(new Animation[keySet.size()]);
            boolean result = false;
            for (Animation animation : animations) {
                // The call comes before the || so every batch is ticked even after result becomes
                // true.
                if (animation.getTransformation(currentTime, t) || result) {
                    result = true;
                }
            }
            return result;
        }

        public boolean hasActive() {
            return activeAnimations != null && activeAnimations.size() > 0;
        }

        /**
         * Draws batches in map order, skipping particles that are not in flight.
         */
        public void drawParticles(Canvas canvas) {
            if (!hasActive()) {
                return;
            }
            Map<Animation, Particle[]> animations = this.activeAnimations;
            Particle[] particles;
            for (Map.Entry<Animation, Particle[]> entry : animations.entrySet()) {
                particles = entry.getValue();
                for (Particle particle : particles) {
                    particle.draw2(canvas);
                }
            }
        }


        /**
         * Drops and recycles all current batches, then starts one new batch. On the first call it
         * creates the map, which must exist before advance runs.
         */
        public void startNext() {
            Map<Animation, Particle[]> animations = this.activeAnimations;
            if (hasActive()) {
                for (Map.Entry<Animation, Particle[]> entry : animations.entrySet()) {
                    Particle[] particles = entry.getValue();
                    this.pool.recycle(particles);
                }
                animations.clear();
            } else {
                animations = new LinkedHashMap<>();
            }

            Particle[] particles = createParticles();
            Animation animation = buildAnimation(particles, this.listener);
            animation.start();
            animations.put(animation, particles);

            this.activeAnimations = animations;
            // Lets the new batch request its successor once it nears its end.
            this.readyForNext = true;
        }

        /**
         * Rewinds each batch in place; the batches stay in the map.
         */
        public void resetAnimations() {
            if (!hasActive()) {
                return;
            }
            Map<Animation, Particle[]> animationSetMap = this.activeAnimations;
            Set<Animation> keySet = animationSetMap.keySet();
            for (Animation a : keySet) {
                a.reset();
            }
        }

        private void invalidate() {
            callback.invalidateDrawable(null);
        }

        interface ParticleListener {
            void onFinished(Animation animation);

            void requestNext();
        }
    }

    // A single flying item: its Animation moves bounds along the path, and draw2 paints the bitmap
    // only while it is between the path's ends.
    public static class Particle {
        private float progress;
        private Animation animation;
        private RectF bounds;
        private PathSegment path;
        private int width, height;
        private long startDelay;
        private long duration;
        private Bitmap bitmap;
        private boolean flipped;
        private final Matrix matrix = new Matrix();
        private final Paint paint = new Paint();
        private boolean moving;

        public Particle() {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1.0f);
            paint.setColor(Color.BLACK);
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            this.width = (bitmap != null ? bitmap.getWidth() : 0);
            this.height = (bitmap != null ? bitmap.getHeight() : 0);
        }

        public void setFlipped(boolean flipped) {
            this.flipped = flipped;
        }

        public void setProgress(float progress) {
            this.progress = progress;
        }

        public void setBounds(RectF bounds) {
            this.bounds = bounds;
        }

        public void setPath(PathSegment path) {
            this.path = path;
        }

        public void setStartDelay(long startDelay) {
            this.startDelay = startDelay;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public boolean isMoving() {
            return moving;
        }

        /**
         * Created lazily on first use and then reused, including after the particle is recycled,
         * so its start offset and duration stay those set before the first call.
         */
        public Animation getAnimation() {
            if (animation == null) {
                Animation a = new Animation() {
                    @Override
                    protected void applyTransformation(float interpolatedTime, Transformation t) {
                        // Converts the time fraction into a distance along the path, because
                        // getPositionAt expects a distance.
                        progress = path.getLength() * interpolatedTime;
                        float[] pos = path.getPositionAt(progress);
                        // Centres the bitmap on the path point; a 40 by 40 bitmap at (100, 50)
                        // gets bounds (80, 30, 120, 70).
                        float x = pos[0] - width / 2.0f;
                        float y = pos[1] - height / 2.0f;
                        bounds.set(x, y, x + Particle.this.width, y + Particle.this.height);
                        // False at distance 0, during the start delay, and at the full length, so
                        // a particle is hidden until it moves and once it lands.
                        moving = progress != 0.0f && progress != path.getLength();
                    }

                    @Override
                    public void reset() {
                        super.reset();
                        moving = false;
                    }
                };
                a.setStartOffset(startDelay);
                a.setDuration(duration);
                animation = a;
            }
            return animation;
        }

        /**
         * Draws the bitmap with its top-left at the bounds computed by the latest animation tick.
         */
        public void draw2(Canvas canvas) {
            if (!isMoving()) {
                return;
            }

            float left, top;
            top = bounds.top;
            left = bounds.left;

            matrix.reset();
            matrix.preTranslate(left, top);
            canvas.drawBitmap(bitmap, matrix, null);
        }
    }
}

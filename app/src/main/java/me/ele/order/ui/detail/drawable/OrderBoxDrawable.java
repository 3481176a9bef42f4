/*
 * Draws an animated box scene: a shadow, two lids, a box bitmap and small piece bitmaps that fly
 * out along curved paths. onBoundsChange lays out the shadow, box, lid and target rectangles,
 * builds six quadratic trajectories (three per side) and creates a fresh BoxAnimator over them.
 * One infinitely repeating main Animation, run by the host View, steps everything: each frame it
 * advances the lid squash animation and the piece animator, which invalidates this drawable
 * through a forwarding callback. The lids rotate from a progress value set from outside. Because
 * starting and stepping use the piece animator, bounds must be set before start() is called.
 */
package me.ele.order.ui.detail.drawable;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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
import android.support.annotation.DrawableRes;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import me.ele.order.R;

/**
 * Implements Animatable by handing start, stop and isRunning to the main animation attached to the
 * view given to the constructor.
 */
public class OrderBoxDrawable extends Drawable implements Animatable {

    /**
     * Values for setStyle; drawShadow picks the blue shadow only for STYLE_BLUE and draws the
     * white one for any other value.
     */
    public static final int STYLE_WHITE = 0;
    public static final int STYLE_BLUE = 1;

    /**
     * Retained only in source, so it has no effect at run time; it tags the style field and the
     * setStyle parameter.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceOnlyMarker {
    }

    private static final boolean DEBUG_BOUNDS = false;

    public static final float LID_WIDTH_RATIO = 0.625F;
    public static final float BOX_HEIGHT_RATIO = 0.678f;

    @SourceOnlyMarker
    private int style = STYLE_BLUE;

    /**
     * Intrinsic size, computed once in the constructor from bitmap sizes; later bounds changes do
     * not update it.
     */
    private float contentWidth;
    private float contentHeight;

    /**
     * Lid rotation amount set through setProgress; drawLids turns the left lid by progress * -360
     * degrees, the right one by the opposite angle, and moves both pivots inward by progress times
     * the spacing.
     */
    private float progress;
    /**
     * Spacing in pixels, from 4.6 dp; at density 2 each is 9.2 px, the distance a lid pivot moves
     * inward at progress 1.
     */
    private float spacingX;
    private float spacingY;
    /**
     * Vertical scale applied to the box about baseBoxRect's center; 1 at rest, falling to 0.85 at
     * the middle of each lid cycle.
     */
    private float boxScaleY;

    /**
     * Fraction of the shadow height by which the box is lifted above the bottom of the bounds, so
     * the box sits over the upper part of its shadow.
     */
    private static final float LID_OFFSET_RATIO = 0.33F;

    private static final float HORIZONTAL_SPACING_DP = 4.6F;

    private static final float VERTICAL_SPACING_DP = 4.6F;

    /**
     * Set on the main animation in start(); since that animation repeats forever, this is the
     * length of each repeat.
     */
    private static final int START_DURATION_MS = 2000;

    /**
     * One lid cycle: the box squashes during the first half and recovers during the second.
     */
    private static final int LID_DURATION_MS = 300;

    private static final int PIECE_DURATION_MS = 600;

    /**
     * Extra start offset per piece index, so piece i leaves i * 150 ms after piece 0; with 4
     * pieces the last leaves at 450 ms and a batch lasts 450 + 600 = 1050 ms.
     */
    private static final int STAGGER_DELAY_MS = 150;

    /**
     * Piece resource ids; the constructor sorts them so BoxAnimator can map a slot id back to its
     * bitmap index with binary search. Its length is the number of pieces per batch.
     */
    @DrawableRes
    private static final int[] PIECE_RES_IDS = new int[]{
    };

    private Bitmap boxBitmap;

    /**
     * Index 0 is the left lid and 1 the right lid; drawLids and layoutBounds rely on this order.
     */
    private Bitmap[] lidBitmaps;

    /**
     * Loaded after PIECE_RES_IDS is sorted, so index i holds the bitmap of sorted id i.
     */
    private Bitmap[] pieceBitmaps;

    private Bitmap shadowWhite;

    private Bitmap shadowBlue;

    /**
     * Where the shadow is drawn: centered horizontally on the bounds and resting on their bottom
     * edge, sized from the white shadow bitmap.
     */
    private RectF shadowBounds;

    // bounds when no scale is applied to the base box
    private RectF baseBoxRect;

    // currently effective base box bounds
    private RectF boxRect;

    // current lid bounds
    private RectF[] lidRects;

    // original lid bounds
    private RectF[] initialLidRects;

    // areas above the box the piece trajectories are laid out in
    private RectF[] lidTargetRects;

    // piece trajectories
    private PathSegment[][] trajectories;

    /**
     * Host that runs mainAnimation; the drawable has no timer of its own.
     */
    private View view;

    // all the piece bitmap slots
    @DrawableRes
    private int[][] pieceSlots;

    /**
     * Infinitely repeating animation started on the view; its getTransformation steps lidAnimation
     * and the piece animator.
     */
    private Animation mainAnimation;

    /**
     * Never attached to a view; mainAnimation steps it by hand with the same frame time.
     */
    private Animation lidAnimation;

    // current pieces animator
    private BoxAnimator pieces;

    /**
     * Pieces launched per batch, equal to the number of piece resource ids.
     */
    private int pieceCount;

    private Paint paint = new Paint();

    /**
     * Shared by the draw helpers; each resets it before building its transform, so it carries
     * nothing between draws.
     */
    private Matrix matrix = new Matrix();

    // forwards the pieces animator's requests to this drawable
    private final Drawable.Callback callback = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(Drawable who) {
            // BoxAnimator passes null as who; the argument is ignored and this drawable is always
            // invalidated.
            OrderBoxDrawable.this.invalidateSelf();
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            OrderBoxDrawable.this.scheduleSelf(what, when);
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            OrderBoxDrawable.this.unscheduleSelf(what);
        }
    };

    /**
     * Loads every bitmap up front and derives intrinsic size and pixel spacing; layout waits for
     * onBoundsChange because it depends on the bounds.
     */
    public OrderBoxDrawable(View view) {
        super();

        Context context = view.getContext();
        Resources resources = context.getResources();
        Resources.Theme theme = context.getTheme();

        pieceCount = PIECE_RES_IDS.length;

        this.view = view;

        boxBitmap = loadBitmap(resources, R.drawable.od_boxes, theme);
        shadowWhite = loadBitmap(resources, R.drawable.od_shadow_white, theme);
        shadowBlue = loadBitmap(resources, R.drawable.od_shadow_blue, theme);

        lidBitmaps = new Bitmap[2];
        lidBitmaps[0] = loadBitmap(resources, R.drawable.od_lid_l, theme);
        lidBitmaps[1] = loadBitmap(resources, R.drawable.od_lid_r, theme);

        // Must run before the bitmaps are loaded below and before any binarySearch in pickBitmaps,
        // so that index i in pieceBitmaps matches sorted id i. The array is static, so it is
        // sorted in place by every instance.
        Arrays.sort(PIECE_RES_IDS);

        pieceSlots =
                Permutations.permutations(PIECE_RES_IDS);

        pieceBitmaps = new Bitmap[pieceCount];
        for (int i = 0; i < pieceCount; i++) {
            pieceBitmaps[i] = loadBitmap(resources, PIECE_RES_IDS[i], theme);
        }

        // Leaves room for both lids beside the box plus four piece widths for the flights; lids of
        // 40 px, a 100 px box and 20 px pieces give 40 + 100 + 40 + 80 = 260.
        contentWidth =
                lidBitmaps[0].getWidth() +
                        boxBitmap.getWidth() +
                        lidBitmaps[1].getWidth() +
                        pieceBitmaps[0].getWidth() * 4;

        // Stacks the box, the shadow and 1.3 piece heights; 100 + 20 + 1.3 * 20 = 146 px.
        contentHeight =
                boxBitmap.getHeight() +
                        shadowWhite.getHeight() +
                        pieceBitmaps[0].getHeight() * 1.3F;

        boxScaleY = 1;
        progress = 0;

        // Converts dp to pixels; at density 3, 4.6 dp becomes 13.8 px.
        float density = context.getResources().getDisplayMetrics().density;
        spacingX = HORIZONTAL_SPACING_DP * density;
        spacingY = VERTICAL_SPACING_DP * density;

        // Also creates lidAnimation. pieces is still null here, so mainAnimation must not be
        // started until onBoundsChange has run.
        createMainAnimation();
    }

    /**
     * Each resource must resolve to a BitmapDrawable, otherwise the cast throws
     * ClassCastException.
     */
    public Bitmap loadBitmap(Resources res, int resId, Resources.Theme theme) {
        return ((BitmapDrawable) ResourcesCompat.getDrawable(res, resId, theme)).getBitmap();
    }

    /**
     * Computes every rectangle from the bounds and bitmap sizes in dependency order: shadow first,
     * then the box from the shadow height, the lids from the box, and the trajectory areas from
     * box and lids.
     */
    private void layoutBounds(Rect bounds) {
        RectF r;

        // shadow bounds
        r = new RectF();
        // Centers horizontally; bounds 300 px wide starting at 0 and a 200 px shadow give left 50
        // and right 250.
        r.left = bounds.left +
                (bounds.width() - shadowWhite.getWidth()) / 2.0F;
        r.top = bounds.bottom - shadowWhite.getHeight();
        r.right = r.left + shadowWhite.getWidth();
        r.bottom = bounds.bottom;
        shadowBounds = r;

        // box bounds
        r = new RectF();
        // Lifts the box by a third of the shadow height; a 30 px shadow lifts it 9.9 px.
        float translateY = shadowBounds.height() * LID_OFFSET_RATIO;
        r.left = bounds.left +
                (bounds.width() - boxBitmap.getWidth()) / 2.0F;
        r.top = bounds.bottom -
                boxBitmap.getHeight() - translateY;
        r.right = r.left + boxBitmap.getWidth();
        r.bottom = bounds.bottom - translateY;
        boxRect = r;
        // Unchanged copy that the lid animation squashes from and that reset restores.
        baseBoxRect = new RectF(boxRect);

        // lid bounds
        RectF[] lr = new RectF[2];
        // Square whose side is twice the lid bitmap width, centered on the box's top-left corner;
        // its width feeds offsetX below.
        lr[0] = new RectF();
        lr[0].left = boxRect.left - lidBitmaps[0].getWidth();
        lr[0].top = boxRect.top - lidBitmaps[0].getWidth();
        lr[0].right = boxRect.left + lidBitmaps[0].getWidth();
        lr[0].bottom = boxRect.top + lidBitmaps[0].getWidth();

        // Same square, centered on the box's top-right corner.
        lr[1] = new RectF();
        lr[1].left = boxRect.right - lidBitmaps[1].getWidth();
        lr[1].top = boxRect.top - lidBitmaps[1].getWidth();
        lr[1].right = boxRect.right + lidBitmaps[1].getWidth();
        lr[1].bottom = boxRect.top + lidBitmaps[1].getWidth();

        lidRects = lr;

        // Copies, so the lid animation can rebuild lidRects from the unshifted positions on every
        // frame.
        initialLidRects = new RectF[2];
        initialLidRects[0] = new RectF(lr[0]);
        initialLidRects[1] = new RectF(lr[1]);

        // trajectory areas
        RectF[] tr = new RectF[2];
        // Reach of each area from the box center: half the lid square, half the box and three
        // quarters of a piece; lid width 40 (square 80), box 100 and piece 20 give 40 + 50 + 15 =
        // 105 px.
        float offsetX = (lr[0].width() / 2.0F) +
                (boxRect.width() / 2.0F) +
                pieceBitmaps[0].getWidth() * 0.75F;
        // Area height is the box height plus one piece height.
        float targetHeight = boxRect.height() +
                pieceBitmaps[0].getHeight();

        tr[0] = new RectF();
        tr[0].left = boxRect.centerX() - offsetX;
        // Both areas end one fifth of the box height above its center, so flights start inside the
        // box, and the box drawn last covers their start.
        tr[0].bottom = boxRect.centerY() - boxRect.height() / 5.0F;
        tr[0].top = tr[0].bottom - targetHeight;
        tr[0].right = boxRect.centerX();

        // Mirror of the left area, reaching right from the box center.
        tr[1] = new RectF();
        tr[1].left = boxRect.centerX();
        tr[1].bottom = boxRect.centerY() - boxRect.height() / 5.0F;
        tr[1].top = tr[1].bottom - targetHeight;
        tr[1].right = boxRect.centerX() + offsetX;

        lidTargetRects = tr;
    }

    /**
     * Builds two rows of three quadratic curves, row 0 flying left and row 1 flying right, each
     * starting at the inner bottom corner of its area, and wraps each one in a PathSegment along
     * with its control point.
     */
    private void buildTrajectories() {
        // rebuild paths when bounds change
        PathSegment[][] ts = new PathSegment[2][3];

        RectF[] t = lidTargetRects;

        Path[][] paths = new Path[2][3];
        PathMeasure[][] measures = new PathMeasure[2][3];
        float[][][] points = new float[2][3][2];

        // left
        float startX = t[0].right;
        float startY = t[0].bottom;
        // dy is an int, so each width / 8 step is truncated when added; a 105 px width gives dy
        // values 0, 13 and 26, lowering the control and end points of the second and third curves.
        for (int i = 0, dy = 0; i < 3; i++, dy += t[0].width() / 8.0F) {
            // Control point at the middle of the area and 1.2 area heights above the start, which
            // pulls each arc upward.
            float cx = startX - t[0].width() / 2.0F;
            float cy = startY - (t[0].height() * 1.2F) + dy;
            // The end moves outward by the full area width, pulled back by half of dy, and sits
            // two fifths of the width above the start, lowered by dy.
            float endX = startX - t[0].width() + dy / 2;
            float endY = startY - (t[0].width() / 5.0F * 2.0F) + dy;

            Path path = new Path();
            path.moveTo(startX, startY);
            path.quadTo(cx, cy, endX, endY);

            paths[0][i] = path;
            // forceClosed is false, so length and positions follow only the open curve.
            measures[0][i] = new PathMeasure(path, false);
            points[0][i][0] = cx;
            points[0][i][1] = cy;
        }

        // right
        startX = t[1].left;
        startY = t[1].bottom;
        // Mirror of the left loop: control and end points move right instead of left.
        for (int i = 0, dy = 0; i < 3; i++, dy += t[1].width() / 8.0F) {
            float cx = startX + t[1].width() / 2.0F;
            float cy = startY - (t[1].height() * 1.2F) + dy;
            float endX = startX + t[1].width() - dy / 2;
            float endY = startY - (t[0].width() / 5.0F * 2.0F) + dy;

            Path path = new Path();
            path.moveTo(startX, startY);
            path.quadTo(cx, cy, endX, endY);

            paths[1][i] = path;
            measures[1][i] = new PathMeasure(path, false);
            points[1][i][0] = cx;
            points[1][i][1] = cy;
        }

        // Packs each path, its measure and its control point into one PathSegment.
        for (int j = 0; j < 2; j++) {
            for (int i = 0; i < 3; i++) {
                Path path = paths[j][i];
                PathMeasure pathMeasure = measures[j][i];
                float[] p = points[j][i];

                ts[j][i] = new PathSegment(path, pathMeasure, p);
            }
        }

        trajectories = ts;
    }

    /**
     * Starting mainAnimation also starts lidAnimation and a new piece batch through its start
     * override, so the bounds must already be set.
     */
    @Override
    public void start() {
        mainAnimation.start();
        mainAnimation.setDuration(START_DURATION_MS);
        view.startAnimation(mainAnimation);
    }

    /**
     * Cancels and removes the tracked batches whose animation is not running, then sets cancelled
     * so the running batch does not chain another one when it nears its end.
     */
    public void cancelPieces() {
        if (pieces != null) {
            pieces.cancelAll();
        }
    }

    /**
     * Detaches the main animation from the view and resets it, which also resets lidAnimation
     * (restoring the box) and every tracked piece batch.
     */
    @Override
    public void stop() {
        view.clearAnimation();
        mainAnimation.reset();
    }

    /**
     * True from the first frame on; with infinite repeat it stays true until stop() resets the
     * animation.
     */
    @Override
    public boolean isRunning() {
        return mainAnimation.hasStarted() && !mainAnimation.hasEnded();
    }

    /**
     * Rebuilds layout and trajectories and replaces the piece animator with one that has no
     * batches; its first batch is created by the next start.
     */
    @Override
    protected void onBoundsChange(Rect bounds) {
        layoutBounds(bounds);
        buildTrajectories();

        pieces = new BoxAnimator(
                callback,
                pieceCount, pieceBitmaps, pieceSlots, trajectories);
    }

    /**
     * The order sets the stacking: shadow at the bottom, then lids and pieces, with the box on top
     * so pieces appear to rise out of it.
     */
    @Override
    public void draw(Canvas canvas) {
        // draw shadow
        drawShadow(canvas);

        // draw lids
        drawLids(canvas);

        // draw pieces if in animation
        drawPieces(canvas);

        // draw box
        drawBox(canvas);
    }

    /**
     * Uses the top-left of shadowBounds as a plain offset; the bitmap keeps its own size.
     */
    private void drawShadow(Canvas canvas) {
        RectF bounds = shadowBounds;
        float dx = bounds.left;
        float dy = bounds.top;

        matrix.reset();
        matrix.postTranslate(dx, dy);
        canvas.drawBitmap(style == STYLE_BLUE ? shadowBlue : shadowWhite, matrix, null);
    }

    /**
     * Only changes which shadow bitmap is chosen; it does not invalidate, so the change shows on
     * the next draw.
     */
    public void setStyle(@SourceOnlyMarker int style) {
        this.style = style;
    }

    /**
     * Needs the piece animator created by onBoundsChange.
     */
    private void drawPieces(Canvas canvas) {
        pieces.draw(canvas);
    }

    /**
     * Rotates each lid about a pivot on a top corner of the box that moves inward with progress;
     * at progress 0.25 with 9.2 px spacing, the left lid turns -90 degrees about (left + 2.3, top
     * + 2.3) and the right lid turns +90 degrees about (right - 2.3, top + 2.3).
     */
    private void drawLids(Canvas canvas) {
        RectF b = boxRect;

        float[] angles = new float[2];
        float[][] pivotPoints = new float[2][2];
        float[][] translates = new float[2][2];

        angles[0] = progress * -360.0F;
        angles[1] = -progress * -360.0F;

        pivotPoints[0][0] = b.left + (spacingX * progress);
        pivotPoints[0][1] = b.top + (spacingY * progress);
        pivotPoints[1][0] = b.right - (spacingX * progress);
        pivotPoints[1][1] = b.top + (spacingY * progress);

        // The left lid's top-left sits on its pivot; the right lid is shifted left by one lid
        // width so its right edge lands near the right pivot.
        translates[0][0] = b.left + (spacingX * progress);
        translates[0][1] = b.top + (spacingY * progress);
        translates[1][0] = b.right - lidBitmaps[0].getWidth() - (spacingX * progress);
        translates[1][1] = b.top + (spacingY * progress);

        // preTranslate applies the translation first, so the bitmap is moved into place and then
        // rotated about the pivot.
        for (int i = 0; i < 2; i++) {
            matrix.reset();
            matrix.postRotate(angles[i], pivotPoints[i][0], pivotPoints[i][1]);
            matrix.preTranslate(translates[i][0], translates[i][1]);

            canvas.drawBitmap(lidBitmaps[i], matrix, null);
        }
    }

    /**
     * Scales about the center of baseBoxRect, not boxRect, and translates to boxRect's top-left,
     * which the lid animation lowers as the box squashes; a 100 px box at scale 0.85 has
     * boxRect.top 15 px lower and draws 85 px tall.
     */
    private void drawBox(Canvas canvas) {
        RectF b = boxRect;

        RectF r = baseBoxRect;
        float px = r.centerX();
        float py = r.centerY();

        float dx = b.left;
        float dy = b.top;

        matrix.reset();
        matrix.postScale(1.0F, boxScaleY, px, py);
        matrix.preTranslate(dx, dy);
        canvas.drawBitmap(boxBitmap, matrix, null);
    }

    /**
     * Truncates the float content size computed in the constructor.
     */
    @Override
    public int getIntrinsicWidth() {
        return (int) contentWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) contentHeight;
    }

    /**
     * Alpha and color filters are not applied; every bitmap is drawn with a null paint.
     */
    @Override
    public void setAlpha(int alpha) {
        // ignore
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // ignore
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    /**
     * Null-safe check that an animation has had its first frame and has not ended; BoxAnimator, a
     * static nested class, uses it as well.
     */
    private static boolean isAnimating(Animation animation) {
        return animation != null && animation.hasStarted() && !animation.hasEnded();
    }

    /**
     * Invalidates, so the lids follow each call; progress is not clamped, so values above 1 spin
     * the lids further.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidateSelf();
    }

    public float getProgress() {
        return progress;
    }

    /**
     * Squash and recover cycle: t from 0 to 0.5 takes boxScaleY from 1 down to 0.85, and t from
     * 0.5 to 1 brings it back, repeating forever. t = 0.25 gives ft 0.5 and scale 0.925; t = 0.75
     * gives ft 1.5, folded to 0.5, which is also 0.925.
     */
    private void createLidAnimation() {
        // Scratch rect reused on every frame, so no rect is allocated while animating.
        final RectF tmpRect = new RectF();

        Animation animation = new Animation() {

            @Override
            protected void applyTransformation(float t, Transformation tr) {
                float ft = t * 2.0F;
                if (ft <= 1.0F) {
                    boxScaleY = 1.0F - ft * 0.15F;
                } else if (ft <= 2.0F) {
                    ft = 2.0F - ft;
                    boxScaleY = 1.0F - ft * 0.15F;
                }

                float boxHeight = baseBoxRect.height();
                // How far the top edge drops while the bottom stays put; a 100 px box at scale 0.9
                // drops its top by 10 px.
                float translateY = boxHeight - boxHeight * boxScaleY;

                RectF tmpBoxRect = tmpRect;
                tmpBoxRect.set(baseBoxRect);
                tmpBoxRect.top = baseBoxRect.top + translateY;
                boxRect.set(tmpBoxRect);

                RectF[] ir = initialLidRects;
                RectF r;
                // Lids drop with the box top so they stay on it.
                for (int i = lidRects.length - 1; i >= 0; i--) {
                    r = tmpRect;
                    r.set(ir[i]);
                    r.top += translateY;
                    lidRects[i].set(r);
                }

                invalidateSelf();
            }

            // Restores the unscaled box; baseBoxRect is null until the first layout, hence the
            // check.
            @Override
            public void reset() {
                super.reset();
                if (baseBoxRect != null) {
                    boxRect = new RectF(baseBoxRect);
                }
                boxScaleY = 1.0F;
            }
        };

        animation.setDuration(LID_DURATION_MS);
        animation.setRepeatMode(Animation.RESTART);
        animation.setRepeatCount(Animation.INFINITE);

        lidAnimation = animation;
    }

    /**
     * The main animation applies no transformation of its own; it is stepped by the view each
     * frame and passes the frame time on to the lid animation and the piece animator.
     */
    private void createMainAnimation() {
        createLidAnimation();

        Animation animation = new Animation() {
            @Override
            public boolean getTransformation(long currentTime, Transformation outTransformation) {
                // Null transformation: the lid animation's applyTransformation never reads tr and
                // writes its state to fields.
                lidAnimation.getTransformation(currentTime, null);
                pieces.advance(currentTime, null);
                // The result reflects only the main animation, which repeats forever.
                return super.getTransformation(currentTime, outTransformation);
            }

            // Starts both children with the main animation so their start times line up on the
            // first frame.
            @Override
            public void start() {
                super.start();
                lidAnimation.start();
                pieces.start();
            }

            @Override
            public void reset() {
                super.reset();
                lidAnimation.reset();
                // pieces is null before the first bounds change.
                if (pieces != null) {
                    pieces.reset();
                }
            }
        };

        animation.setRepeatMode(Animation.RESTART);
        animation.setRepeatCount(Animation.INFINITE);

        mainAnimation = animation;
    }

    /**
     * Time interpolator that holds output at 0 until shouldStart latches a start time from a
     * trajectory position compared with the control point's x, then rescales the remaining input
     * to run from 0 to 1.
     */
    private static class PathProgressInterpolator implements TimeInterpolator {

        private PathSegment trajectory;
        private boolean started;
        private float startProgress;
        private ProgressComparator comparator;

        public PathProgressInterpolator(PathSegment trajectory) {
            this.trajectory = trajectory;

            float[] startPos = trajectory.getStartPosition();
            float[] endPos = trajectory.getEndPosition();
            // For a path ending to the right of its start, compare holds while x is left of the
            // control point; otherwise it holds while x is right of it.
            final boolean increasing = startPos[0] < endPos[0];

            if (increasing) {
                comparator = new ProgressComparator() {
                    @Override
                    public boolean compare(float progress, float point) {
                        return progress < point;
                    }
                };
            } else {
                comparator = new ProgressComparator() {
                    @Override
                    public boolean compare(float progress, float point) {
                        return progress > point;
                    }
                };
            }
        }

        /**
         * origProgress is a distance along the path. The first call where the comparison holds
         * records time as startProgress and latches started; every call after that returns true.
         */
        public boolean shouldStart(float time, float origProgress) {
            float progress = trajectory.getPosition(origProgress)[0];
            boolean comparison =
                    compareProgress(progress, trajectory.getPoints()[0]);
            if (!started) {
                if (comparison) {
                    startProgress = time;
                    started = true;
                    return true;
                }
                return false;
            }
            return true;
        }

        private boolean compareProgress(float progress, float point) {
            return comparator.compare(progress, point);
        }

        /**
         * Maps input from startProgress..1 onto 0..1; startProgress 0.2 and input 0.6 give 0.4 /
         * 0.8 = 0.5. Before starting it returns 0.
         */
        @Override
        public float getInterpolation(float input) {
            return !started ? 0.0F : (input - startProgress) / (1.0F - startProgress);
        }

        interface ProgressComparator {
            boolean compare(float progress, float point);
        }
    }

    /**
     * Runs batches of pieces, each batch one Animation mapped to its pieces. When a batch nears
     * its end it chains the next batch, so flights overlap, and a finished batch returns its
     * pieces to the pool. ready stops a second chained batch until a batch reports its end.
     */
    private static class BoxAnimator {

        interface AnimatorListener {
            void onFinished(Animation animation);

            void onRestart();
        }

        private int pieceCount;
        private Bitmap[] bitmaps;
        private int[][] slots;
        private PathSegment[][] trajectories;

        /**
         * Insertion-ordered map from each batch animation to its pieces; null until the first
         * start().
         */
        private Map<Animation, BoxPiece[]> activeAnimations;

        private Random random = new Random();

        /**
         * Set by cancelAll to stop chaining; cleared when a batch animation is reset.
         */
        private boolean cancelled;
        private boolean ready = true;

        private BoxPiecePool pool = new BoxPiecePool();

        private final Drawable.Callback callback;

        public BoxAnimator(Drawable.Callback callback, int pieceCount, Bitmap[] bitmaps,
                           @DrawableRes int[][] slots, PathSegment[][] trajectories) {
            this.callback = callback;

            this.pieceCount = pieceCount;
            this.bitmaps = bitmaps;
            this.slots = slots;
            this.trajectories = trajectories;
        }

        public void cancelAll() {
            if (hasAnimations()) {
                Map<Animation, BoxPiece[]> aa = activeAnimations;
                Animation animation;
                List<Animation> canceled = new ArrayList<>();
                for (Map.Entry<Animation, BoxPiece[]> entry : aa.entrySet()) {
                    animation = entry.getKey();
                    if (!isAnimating(animation)) {
                        canceled.add(animation);
                    }
                }
                for (Animation animation1 : canceled) {
                    animation1.cancel();
                    aa.remove(animation1);
                }
                cancelled = true;
            }
        }

        /**
         * Picks a random slot row and maps each of its first pieceCount ids to a bitmap by binary
         * search in the sorted PIECE_RES_IDS; sorted ids {a, b, c} and row {c, a, b} yield bitmaps
         * 2, 0 and 1.
         */
        private Bitmap[] pickBitmaps() {
            int sampleCount = slots.length;
            int index = random.nextInt(sampleCount);
            @DrawableRes int[] ids = slots[index];
            Bitmap[] bitmaps = new Bitmap[pieceCount];
            for (int i = 0; i < pieceCount; i++) {
                index = Arrays.binarySearch(PIECE_RES_IDS, ids[i]);
                bitmaps[i] = this.bitmaps[index];
            }
            return bitmaps;
        }

        /**
         * Even indices take a random left curve and odd indices a random right curve, so 4 pieces
         * go left, right, left, right.
         */
        private PathSegment[] pickTrajectories() {
            PathSegment[] ts = new PathSegment[pieceCount];
            for (int i = 0; i < pieceCount; i++) {
                int index = random.nextInt(trajectories[i % 2].length);
                ts[i] = trajectories[i % 2][index];
            }
            return ts;
        }

        /**
         * Reuses pooled pieces and sets them up fresh; even-index pieces are marked mirrored, and
         * piece i is delayed by i * 150 ms.
         */
        private BoxPiece[] createPieces() {
            BoxPiece[] pieces = pool.acquire(pieceCount);

            Bitmap[] bitmaps = pickBitmaps();
            PathSegment[] trajectories = pickTrajectories();

            for (int i = 0; i < pieceCount; i++) {
                BoxPiece piece = pieces[i];
                piece.setMirrored(i % 2 == 0);
                // A new rect is needed because release() sets bounds to null.
                piece.setBounds(new RectF());
                piece.setBitmap(bitmaps[i]);
                piece.setTrajectory(trajectories[i]);
                piece.setDuration(PIECE_DURATION_MS);
                piece.setStartDelay(i * STAGGER_DELAY_MS);
            }

            return pieces;
        }

        /**
         * Batch animation lasting until the latest piece ends; each frame it steps every piece's
         * own animation with the same time, then checks whether to chain the next batch.
         */
        private Animation createAnimation(final BoxPiece[] pieces,
                                          final AnimatorListener finishListener) {
            Animation animation = new Animation() {

                @Override
                protected void applyTransformation(float t, Transformation tr) {
                    invalidateOwner();
                }

                @Override
                public boolean getTransformation(long currentTime, Transformation outTransformation) {
                    for (BoxPiece piece : pieces) {
                        piece.getAnimation().getTransformation(currentTime, outTransformation);
                    }

                    // True in the last 450 ms of the batch; a 1050 ms batch enters this window at
                    // 600 ms elapsed.
                    boolean nearFinish = getDuration() -
                            (currentTime - getStartTime()) < 450L;

                    // ready keeps the frames inside that window from chaining more than once;
                    // onRestart clears it and onFinished sets it again.
                    boolean restart = isAnimating(
                            this) && !cancelled && nearFinish && ready;
                    if (restart && finishListener != null) {
                        finishListener.onRestart();
                    }

                    return super.getTransformation(currentTime, outTransformation);
                }

                @Override
                public void start() {
                    super.start();
                    for (BoxPiece piece : pieces) {
                        piece.getAnimation().start();
                    }
                }

                @Override
                public void reset() {
                    super.reset();
                    for (BoxPiece piece : pieces) {
                        piece.getAnimation().reset();
                    }
                    cancelled = false;
                }
            };

            // With 4 fresh pieces: max(0 + 600, 150 + 600, 300 + 600, 450 + 600) = 1050 ms.
            long maxDuration = 0;
            for (BoxPiece p : pieces) {
                maxDuration = Math.max(maxDuration,
                                       p.getAnimation().getStartOffset() + p.getAnimation().getDuration());
            }
            animation.setDuration(maxDuration);

            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // ignore
                }

                // Releases this batch's pieces and lets the next near-end window chain again.
                @Override
                public void onAnimationEnd(Animation animation) {
                    if (finishListener != null) {
                        finishListener.onFinished(animation);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    // ignore
                }
            });

            return animation;
        }

        /**
         * Copies the keys first because a batch's getTransformation can add a chained batch to the
         * map while looping; returns true if any batch is still running.
         */
        public boolean advance(long currentTime, Transformation outTransformation) {
            Set<Animation> keys = activeAnimations.keySet();
            Animation[] animations = keys.toArray(new Animation[keys.size()]);
            boolean changed = false;
            for (Animation animation : animations) {
                if (animation.getTransformation(currentTime, outTransformation) || changed) {
                    changed = true;
                }
            }
            return changed;
        }

        public boolean hasAnimations() {
            return activeAnimations != null && activeAnimations.size() > 0;
        }

        /**
         * Draws the pieces of every batch, older batches first, so newer pieces paint over them.
         */
        public void draw(Canvas canvas) {
            if (hasAnimations()) {
                for (Map.Entry<Animation, BoxPiece[]> entry : activeAnimations.entrySet()) {
                    for (BoxPiece p : entry.getValue()) {
                        p.draw(canvas);
                    }
                }
            }
        }

        /**
         * Returns any existing pieces to the pool, then launches one fresh batch; ready is set so
         * that batch may chain the next one.
         */
        public void start() {
            Map<Animation, BoxPiece[]> activeAnimations = this.activeAnimations;
            if (hasAnimations()) {
                for (Map.Entry<Animation, BoxPiece[]> entry : activeAnimations.entrySet()) {
                    BoxPiece[] pieces = entry.getValue();
                    pool.release(pieces);
                }
                activeAnimations.clear();
            } else {
                activeAnimations = new LinkedHashMap<>();
            }

            BoxPiece[] pieces = createPieces();
            Animation animation = createAnimation(pieces, listener);
            animation.start();
            activeAnimations.put(animation, pieces);
            // Assigned after the map is filled so the first start also sets the field.
            this.activeAnimations = activeAnimations;
            ready = true;
        }

        /**
         * Resets each batch animation, which resets its pieces and clears cancelled, but keeps the
         * batch in the map.
         */
        public void reset() {
            if (hasAnimations()) {
                for (Animation a : activeAnimations.keySet()) {
                    a.reset();
                }
            }
        }

        /**
         * The outer callback ignores the argument.
         */
        private void invalidateOwner() {
            callback.invalidateDrawable(null);
        }

        /**
         * Shared by every chained batch, since onRestart passes this listener on.
         */
        private AnimatorListener listener = new AnimatorListener() {
            @Override
            public void onFinished(Animation animation) {
                Map<Animation, BoxPiece[]> animations = activeAnimations;
                BoxPiece[] pieces = animations.get(animation);
                pool.release(pieces);
                animations.remove(animation);

                ready = true;
            }

            @Override
            public void onRestart() {
                // start next animation before the end of current one
                Map<Animation, BoxPiece[]> animations = activeAnimations;

                BoxPiece[] pieces = createPieces();
                Animation next = createAnimation(pieces, this);
                next.start();
                animations.put(next, pieces);

                // Blocks further chaining until some batch finishes.
                ready = false;
            }
        };
    }

    /**
     * One flying bitmap: its animation, built once, moves the bitmap's center along the trajectory
     * by distance and records whether the piece is mid-flight; draw paints it only then.
     */
    private static class BoxPiece {

        private Bitmap bitmap;
        private int bitmapWidth;
        private int bitmapHeight;

        private float progress;
        private long startDelay;
        private long duration;

        private boolean mirrored;
        private boolean inFlight;

        private RectF bounds;
        private PathSegment trajectory;

        private Animation animation;

        private final Matrix matrix = new Matrix();
        private final Paint paint = new Paint();

        public BoxPiece() {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1);
            paint.setColor(0xff000000);
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            // Sizes drop to 0 on release, when the bitmap is set to null.
            this.bitmapWidth = bitmap == null ? 0 : bitmap.getWidth();
            this.bitmapHeight = bitmap == null ? 0 : bitmap.getHeight();
        }

        public void setMirrored(boolean mirrored) {
            this.mirrored = mirrored;
        }

        public void setProgress(float progress) {
            this.progress = progress;
        }

        public void setBounds(RectF bounds) {
            this.bounds = bounds;
        }

        public void setTrajectory(PathSegment trajectory) {
            this.trajectory = trajectory;
        }

        public void setStartDelay(long delayMillis) {
            this.startDelay = delayMillis;
        }

        public void setDuration(long durationMillis) {
            this.duration = durationMillis;
        }

        public boolean isInFlight() {
            return this.inFlight;
        }

        /**
         * Built once per piece and cached, so the start offset and duration come from the values
         * set before the first call.
         */
        public Animation getAnimation() {
            if (animation != null) {
                return animation;
            }

            Animation animation = new Animation() {
                @Override
                protected void applyTransformation(float t, Transformation tr) {
                    // progress here is a distance: t times the path length; t 0.5 on a 200 px path
                    // gives the point 100 px along.
                    progress = trajectory.getLength() * t;
                    float[] pos = trajectory.getPosition(progress);
                    // Centers the bitmap on the path point.
                    float dx = pos[0] - bitmapWidth / 2.0F;
                    float dy = pos[1] - bitmapHeight / 2.0F;
                    bounds.set(dx, dy, dx + bitmapWidth, dy + bitmapHeight);
                    // Counts as out of flight at exactly the start or end distance, so the piece
                    // is hidden there.
                    inFlight = progress != 0 && progress != trajectory.getLength();
                }

                @Override
                public void reset() {
                    super.reset();
                    inFlight = false;
                }
            };
            animation.setStartOffset(startDelay);
            animation.setDuration(duration);

            this.animation = animation;
            return animation;
        }

        /**
         * Draws unscaled at the top-left of bounds, and only while in flight.
         */
        public void draw(Canvas canvas) {
            if (isInFlight()) {
                float dx = bounds.left;
                float dy = bounds.top;

                matrix.reset();
                matrix.preTranslate(dx, dy);

                canvas.drawBitmap(bitmap, matrix, null);
            }
        }
    }

    /**
     * Recycles BoxPiece objects; release clears bitmap, progress, bounds and trajectory but keeps
     * each piece's cached animation.
     */
    private static class BoxPiecePool {

        private List<BoxPiece> pool = new LinkedList<>();

        public BoxPiece[] acquire(int count) {
            BoxPiece[] pieces = new BoxPiece[count];
            for (int i = count - 1; i >= 0; i--) {
                // Takes pieces from the front of the list and creates new ones when the list is
                // empty.
                pieces[i] = pool.size() > 0 ? pool.remove(0) : new BoxPiece();
            }
            return pieces;
        }

        public void release(BoxPiece[] pieces) {
            BoxPiece p;
            for (int i = pieces.length - 1; i >= 0; i--) {
                p = pieces[i];
                p.setBitmap((Bitmap) null);
                p.setProgress(0);
                p.setBounds(null);
                p.setTrajectory(null);
                pool.add(p);
            }
        }
    }

    /**
     * A trajectory: the curve, a measure for its length and positions, and its control point as x
     * and y.
     */
    private static class PathSegment {

        private Path path;
        private PathMeasure measure;
        private float[] points;

        public PathSegment(Path path, PathMeasure measure, float[] points) {
            this.path = path;
            this.measure = measure;
            this.points = points;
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

        public float[] getPoints() {
            return points;
        }

        /**
         * progress is a distance along the path; PathMeasure pins it to 0..getLength(), and a new
         * array is returned on each call.
         */
        public float[] getPosition(float progress) {
            float[] pos = new float[2];
            measure.getPosTan(progress, pos, null);
            return pos;
        }

        public float[] getStartPosition() {
            return getPosition(0);
        }

        public float[] getEndPosition() {
            return getPosition(getLength());
        }
    }

}

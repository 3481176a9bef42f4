/*
 * Draws a horizontal progress track with a filled part, an optional round thumb at the fill end,
 * and optional evenly spaced milestone markers, and lets touches set the progress when the view is
 * interactive. Public setters store style values in fields that onDraw reads on each pass. Only
 * the progress, milestone and bitmap setters request a redraw themselves. Progress is kept in the
 * range 0 to 1 by clampProgress on both the setter and the touch path, and onDraw maps it linearly
 * onto the track between the two horizontal insets. Measure, layout, size, window attach and focus
 * callbacks are also passed on to layoutHelper when one is set.
 */
package com.lorradex.progress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.lorradex.widget.EditTextListener;
import com.lorradex.annotation.VersionInfo;

@VersionInfo(value = {0, 1, 378, 379})
public class UGProgressBarView extends View {
    // Fraction of the track that is filled, from 0 to 1. The setter clamps it, but the field is
    // public and can be written directly.
    public float progress;
    public int trackColor = 0xFFCCCCCC;
    public int fillColor = 0xFFFF0000;
    public float lineHeight;
    public float cornerRadius;
    public float thumbSize;
    public int thumbColor = 0xFFFFFFFF;
    public int thumbBorderColor = 0xFFFFFFFF;
    public float thumbBorderWidth;
    public float horizontalInset;
    public boolean interactive;
    public ProgressChangeListener progressChangeListener;
    public int milestoneCount;
    public float milestoneDotSize;
    public float milestoneOffset;
    // Each optional milestone value here is paired with a has-flag, so onDraw can tell an unset
    // value from a set zero. Unset values fall back to trackHeight for the radius, fillColor for
    // the dot color, and the dot color for the reached color.
    public float milestoneDotRadius;
    public boolean hasMilestoneDotRadius;
    public int milestoneDotColor;
    public boolean hasMilestoneDotColor;
    public int milestoneReachedColor;
    public boolean hasMilestoneReachedColor;
    // Marker images drawn above each milestone, chosen by whether progress has reached that
    // milestone. A null bitmap draws no image for that state.
    public Bitmap milestoneUnreachedBitmap;
    public Bitmap milestoneReachedBitmap;
    // These rectangles and the paint are reused on every draw instead of being allocated per
    // frame. Paint flag 1 is Paint.ANTI_ALIAS_FLAG. trackRect holds first the whole track and then
    // the filled part.
    public final Rect srcRect = new Rect();
    public final RectF dstRect = new RectF();
    public final Paint paint = new Paint(1);
    public final RectF trackRect = new RectF();
    public EditTextListener layoutHelper;

    public UGProgressBarView(Context context) {
        super(context);
    }

    public void setProgress(float progress) {
        // Out-of-range values are clamped, so 1.5 stores 1 and -0.2 stores 0.
        this.progress = clampProgress(progress);
        this.invalidate();
    }

    public float getProgress() {
        return this.progress;
    }

    // Like the other plain style setters below, this only stores the value and requests no redraw,
    // so the change appears the next time the view draws.
    public void setTrackColor(int trackColor) {
        this.trackColor = trackColor;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void setThumbSize(float thumbSize) {
        this.thumbSize = thumbSize;
    }

    public void setThumbColor(int thumbColor) {
        this.thumbColor = thumbColor;
    }

    public void setThumbBorderColor(int thumbBorderColor) {
        this.thumbBorderColor = thumbBorderColor;
    }

    public void setThumbBorderWidth(float thumbBorderWidth) {
        this.thumbBorderWidth = thumbBorderWidth;
    }

    public void setHorizontalInset(float horizontalInset) {
        this.horizontalInset = horizontalInset;
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    // A count of zero or a dot size of zero or less turns milestones off in onDraw, which then
    // also centers the track vertically.
    public void setMilestones(int milestoneCount, float milestoneDotSize, float milestoneOffset) {
        this.milestoneCount = milestoneCount;
        this.milestoneDotSize = milestoneDotSize;
        this.milestoneOffset = milestoneOffset;
        this.invalidate();
    }

    public void setMilestoneDotRadius(float milestoneDotRadius) {
        this.milestoneDotRadius = milestoneDotRadius;
        this.hasMilestoneDotRadius = true;
        this.invalidate();
    }

    public void setMilestoneDotColor(int milestoneDotColor) {
        this.milestoneDotColor = milestoneDotColor;
        this.hasMilestoneDotColor = true;
        this.invalidate();
    }

    public void setMilestoneDotReachedColor(int milestoneReachedColor) {
        this.milestoneReachedColor = milestoneReachedColor;
        this.hasMilestoneReachedColor = true;
        this.invalidate();
    }

    // Index 0 sets the unreached marker and 1 the reached marker. Any other index is ignored and
    // triggers no redraw.
    public void setMilestoneBitmap(int index, Bitmap bitmap) {
        switch (index) {
            case 0:
                this.milestoneUnreachedBitmap = bitmap;
                break;
            case 1:
                this.milestoneReachedBitmap = bitmap;
                break;
            default:
                return;
        }

        this.invalidate();
    }

    public void setOnProgressChangeListener(ProgressChangeListener progressChangeListener) {
        this.progressChangeListener = progressChangeListener;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = this.getWidth();
        int height = this.getHeight();
        // Nothing is drawn when the view has no area or when the insets leave no track width, for
        // example an inset of 60 on a width of 120.
        if (width > 0) {
            if (height > 0) {
                float horizontalInset = this.horizontalInset;
                float trackEnd = width - horizontalInset;
                if (trackEnd > horizontalInset) {
                    float trackHeight = this.lineHeight;
                    // A lineHeight that is zero, negative or NaN makes the track fill the whole
                    // view height.
                    if (!(trackHeight > 0.0F)) {
                        trackHeight = (float) height;
                    }

                    boolean hasMilestone = this.milestoneCount > 0 && this.milestoneDotSize > 0.0F;
                    float thumbRadius;
                    float cy;
                    float trackTop;
                    if (this.thumbSize > 0.0F) {
                        thumbRadius = this.thumbSize / 2.0F;
                    } else {
                        thumbRadius = 0.0F;
                    }

                    // With milestones the track sits near the bottom, leaving thumbRadius below it
                    // and room above for markers. For example, height 60, thumbSize 20 and
                    // lineHeight 8 give cy = 60 - 10 - 4 = 46 and trackTop 42.
                    if (hasMilestone) {
                        cy = (float) height - thumbRadius - trackHeight / 2.0F;
                    } else {
                        cy = (float) height / 2.0F;
                    }

                    trackTop = cy - trackHeight / 2.0F;
                    float trackBottom = cy + trackHeight / 2.0F;
                    float trackWidth = trackEnd - horizontalInset;
                    this.paint.setStyle(Paint.Style.FILL);
                    this.paint.setColor(this.trackColor);
                    this.trackRect.set(horizontalInset, trackTop, trackEnd, trackBottom);
                    canvas.drawRoundRect(this.trackRect, this.cornerRadius, this.cornerRadius, this.paint);
                    // With inset 10 and width 210, trackWidth is 190, so progress 0.5 puts fillEnd
                    // at 105. At progress 0 the fill is skipped, but the thumb is still drawn at
                    // the track start.
                    float fillEnd = horizontalInset + this.progress * trackWidth;
                    if (fillEnd > horizontalInset) {
                        this.paint.setColor(this.fillColor);
                        this.trackRect.set(horizontalInset, trackTop, fillEnd, trackBottom);
                        canvas.drawRoundRect(this.trackRect, this.cornerRadius, this.cornerRadius, this.paint);
                    }

                    if (this.thumbSize > 0.0F) {
                        // The border comes from drawing a full-size circle in the border color,
                        // then a circle smaller by thumbBorderWidth in the thumb color on top.
                        if (this.thumbBorderWidth > 0.0F) {
                            this.paint.setColor(this.thumbBorderColor);
                            canvas.drawCircle(fillEnd, cy, thumbRadius, this.paint);
                            this.paint.setColor(this.thumbColor);
                            canvas.drawCircle(fillEnd, cy, thumbRadius - this.thumbBorderWidth, this.paint);
                        } else {
                            this.paint.setColor(this.thumbColor);
                            canvas.drawCircle(fillEnd, cy, thumbRadius, this.paint);
                        }
                    }

                    if (!hasMilestone) {
                        return;
                    }

                    float milestoneDotSize = this.milestoneDotSize;
                    float milestoneDotRadius;
                    if (this.hasMilestoneDotRadius) {
                        milestoneDotRadius = this.milestoneDotRadius;
                    } else {
                        // Without an explicit radius, each dot's radius equals the whole
                        // trackHeight, so dots are twice as tall as the track.
                        milestoneDotRadius = trackHeight;
                    }

                    boolean drawDot = milestoneDotRadius > 0.0F;
                    int dotColor;
                    if (this.hasMilestoneDotColor) {
                        dotColor = this.milestoneDotColor;
                    } else {
                        dotColor = this.fillColor;
                    }

                    int reachedColor;
                    if (this.hasMilestoneReachedColor) {
                        reachedColor = this.milestoneReachedColor;
                    } else {
                        reachedColor = dotColor;
                    }

                    // Marker bitmaps sit above the track with their bottom edge at markerTop,
                    // since blockTop + halfSize equals markerTop. With trackTop 42, offset 4 and
                    // dot size 16, markerTop is 38, blockTop is 30, and the bitmap spans y 22 to
                    // 38.
                    float markerTop = trackTop - this.milestoneOffset;
                    float halfSize = milestoneDotSize / 2.0F;
                    float blockTop = markerTop - halfSize;

                    for (int i = 1; i <= this.milestoneCount; ++i) {
                        // Each marker is centered in the middle of its segment but counts as
                        // reached only at the segment's end. With 4 milestones, inset 10 and
                        // trackWidth 190, milestone 1 sits at x 33.75 and is reached once progress
                        // is at least 0.25 minus 0.0001, so a value just under 0.25 still counts.
                        float markerCenterX = horizontalInset + (float) (i - 0.5F) / (float) this.milestoneCount * trackWidth;
                        boolean reached = this.progress >= (float) i / (float) this.milestoneCount - 0.0001F;
                        if (drawDot) {
                            this.paint.setColor(reached ? reachedColor : dotColor);
                            // Dots are centered on the track line at cy and are drawn after the
                            // fill and thumb, so they paint over them.
                            canvas.drawCircle(markerCenterX, cy, milestoneDotRadius, this.paint);
                        }

                        Bitmap markerBitmap;
                        if (reached) {
                            markerBitmap = this.milestoneReachedBitmap;
                        } else {
                            markerBitmap = this.milestoneUnreachedBitmap;
                        }

                        if (markerBitmap != null) {
                            // The bitmap is scaled so its height equals milestoneDotSize and its
                            // width keeps its aspect ratio. A bitmap with zero height is drawn
                            // square.
                            float ratio = 1.0F;
                            if (markerBitmap.getHeight() > 0) {
                                ratio = (float) markerBitmap.getWidth() / (float) markerBitmap.getHeight();
                            }

                            float blockWidth = milestoneDotSize * ratio;
                            float blockHalf = blockWidth / 2.0F;
                            // keep the marker bitmap inside the view bounds
                            float centerX = markerCenterX;
                            // For example, a 2:1 bitmap with dot size 16 is 32 wide, so its center
                            // is held between 16 and width - 16.
                            if (markerCenterX < blockHalf) {
                                centerX = blockHalf;
                            } else if (markerCenterX > (float) width - blockHalf) {
                                centerX = (float) width - blockHalf;
                            }

                            // The whole bitmap is the source, scaled into dstRect.
                            this.srcRect.set(0, 0, markerBitmap.getWidth(), markerBitmap.getHeight());
                            this.dstRect.set(centerX - blockHalf, blockTop - halfSize, centerX + blockHalf, blockTop + halfSize);
                            canvas.drawBitmap(markerBitmap, this.srcRect, this.dstRect, this.paint);
                        }
                    }

                    return;
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!this.interactive) {
            return super.onTouchEvent(event);
        } else {
            int action = event.getAction();
            // Actions 0, 1 and 2 are MotionEvent.ACTION_DOWN, ACTION_UP and ACTION_MOVE. Other
            // actions, such as cancel, go to the default View handling.
            if (action != 0 && action != 1 && action != 2) {
                return super.onTouchEvent(event);
            } else {
                float trackEnd = (float) this.getWidth() - this.horizontalInset;
                if (trackEnd > this.horizontalInset) {
                    // The touch x is mapped back through the same linear track. With inset 10 and
                    // width 210, x 105 gives (105 - 10) / 190 = 0.5, and touches past either end
                    // clamp to 0 or 1.
                    this.progress = clampProgress((event.getX() - this.horizontalInset) / (trackEnd - this.horizontalInset));
                    this.invalidate();
                }

                // The event is consumed even when the track has no width and progress is left
                // unchanged, so later events of the gesture keep arriving here.
                return true;
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The helper sees the measure specs before the default measurement runs, and on layout it
        // is likewise called before super.
        if (this.layoutHelper != null) {
            this.layoutHelper.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (this.layoutHelper != null) {
            this.layoutHelper.onLayout(left, top, right, bottom);
        }

        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Unlike measure and layout, size changes reach the helper after the default handling.
        if (this.layoutHelper != null) {
            this.layoutHelper.onSizeChanged(w, h, oldw, oldh);
        }

    }

    public void setLayoutHelper(EditTextListener layoutHelper) {
        this.layoutHelper = layoutHelper;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.layoutHelper != null) {
            this.layoutHelper.onAttachedToWindow();
        }

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.layoutHelper != null) {
            this.layoutHelper.onDetachedFromWindow();
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (this.layoutHelper != null) {
            this.layoutHelper.onWindowFocusChanged(hasWindowFocus);
        }

    }

    // Values below 0 become 0 and values above 1 become 1. NaN is returned unchanged because both
    // comparisons are false for it.
    private static float clampProgress(float progress) {
        if (progress < 0.0F) {
            return 0.0F;
        } else {
            return progress > 1.0F ? 1.0F : progress;
        }
    }

    // Declares no methods. setOnProgressChangeListener only stores the instance.
    public interface ProgressChangeListener {
    }
}

/*
 * Loads a URL into the view through Phenix and clips the view to a circle or a rounded rectangle
 * via its outline. setImageUrl records the latest URL, and each load's callbacks compare against
 * it before touching the view or listener, so only the newest request shows. Setting the circle
 * processor clears the corner processor and the other way round. The processors here only supply
 * numbers: stroke ratio and colour, or radius, margin and corner type. applyShape's outline and,
 * for the circle, onDraw's ring read them.
 */
package com.gardelix.adapter.uikit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

/**
 * An ImageView that shows the image at a URL, loaded through the image library, optionally cut to
 * a circle (with a ring around it) or to rounded corners. The image is scaled down to the view's
 * size unless auto size is skipped.
 */
public class AliUrlImageView extends ImageView {
    /**
     * The latest requested URL; load callbacks compare against it to drop results of older
     * requests.
     */
    public String imageUrl;
    public boolean skipAutoSize;
    public int maxLoopCount = -1;
    public ImageLoadListener imageLoadListener;
    public TLiveCropCircleProcessor circleProcessor;
    public TLiveRoundedCornersProcessor cornersProcessor;
    /**
     * Made on the first ring draw and reused; its colour and width are reset on every draw.
     */
    public Paint strokePaint;

    public interface ImageLoadListener {
        void onSuccess(Drawable drawable);

        void onFailure(String url);
    }

    public AliUrlImageView(Context context) {
        super(context);
    }

    public AliUrlImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageLoadListener(ImageLoadListener listener) {
        this.imageLoadListener = listener;
    }

    public void setSkipAutoSize(boolean skip) {
        this.skipAutoSize = skip;
    }

    // How often an animated image repeats; -1 keeps the image's own setting.
    public void setMaxLoopCount(int count) {
        this.maxLoopCount = count;
    }

    /**
     * Ratio 0 makes onDraw skip the ring, leaving a plain circular clip.
     */
    public void setCircleView() {
        setCropCircleView(0f, 0);
    }

    // strokeRatio is the ring's width as a share of the diameter, drawn in strokeColor.
    public void setCropCircleView(float strokeRatio, int strokeColor) {
        this.circleProcessor = new TLiveCropCircleProcessor(strokeRatio, strokeColor);
        this.cornersProcessor = null;
        applyShape();
    }

    // cornerType is the ordinal of TLiveRoundedCornersProcessor.CornerType; 0 rounds every corner.
    public void setRoundeCornerView(int targetWidth, int targetHeight, int radius, int margin, int cornerType) {
        TLiveRoundedCornersProcessor.CornerType[] types = TLiveRoundedCornersProcessor.CornerType.values();
        // An out-of-range type falls back to the first constant instead of throwing: -1 or
        // values().length both give types[0].
        TLiveRoundedCornersProcessor.CornerType type = cornerType >= 0 && cornerType < types.length ? types[cornerType] : types[0];
        // applyShape reads back only the margin, radius and corner type.
        this.cornersProcessor = new TLiveRoundedCornersProcessor(targetWidth, targetHeight, radius, margin, type);
        this.circleProcessor = null;
        applyShape();
    }

    private void applyShape() {
        // The size is read on each getOutline call, not when the shape is set.
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                int w = view.getWidth();
                int h = view.getHeight();
                if (circleProcessor != null) {
                    // The circle is the largest one centred in the view: a 200x100 view gives d
                    // 100 and the oval (50, 0, 150, 100).
                    int d = Math.min(w, h);
                    outline.setOval((w - d) / 2, (h - d) / 2, (w + d) / 2, (h + d) / 2);
                } else if (cornersProcessor != null) {
                    int m = cornersProcessor.getMargin();
                    int r = cornersProcessor.getRadius();
                    // A side without rounded corners is pushed out by the radius, so the view's
                    // bounds cut its corners square.
                    int left = m, top = m, right = w - m, bottom = h - m;
                    TLiveRoundedCornersProcessor.CornerType type = cornersProcessor.getCornerType();
                    // For TOP with margin 0 and radius 20, a 100x100 view gives (0, 0, 100, 120);
                    // the bottom corners fall outside the view and are cut square.
                    if (type == TLiveRoundedCornersProcessor.CornerType.TOP) {
                        bottom += r;
                    } else if (type == TLiveRoundedCornersProcessor.CornerType.BOTTOM) {
                        top -= r;
                    } else if (type == TLiveRoundedCornersProcessor.CornerType.LEFT) {
                        right += r;
                    } else if (type == TLiveRoundedCornersProcessor.CornerType.RIGHT) {
                        left -= r;
                    }
                    outline.setRoundRect(left, top, right, bottom, r);
                } else {
                    outline.setRect(0, 0, w, h);
                }
            }
        });
        // Clipping to the outline is what cuts the drawn image to the shape; invalidating makes
        // the new outline and drawing take effect.
        setClipToOutline(true);
        invalidateOutline();
        invalidate();
    }

    public void setImageUrl(String url) {
        this.imageUrl = url;
        // A null or empty URL clears the image at once and starts no load. imageUrl is still
        // updated, so a load still running for an older URL is ignored when it arrives.
        if (TextUtils.isEmpty(url)) {
            setImageDrawable(null);
            return;
        }
        PhenixCreator creator = Phenix.instance().load(url);
        if (!skipAutoSize) {
            // The decode is bounded by this view's size; skipAutoSize must be set before this call
            // to take effect for this load.
            creator.limitSize(this);
        }
        // Captured per call, because imageUrl may change before the callbacks run.
        final String requested = url;
        creator.succListener(new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent event) {
                // A later setImageUrl wins over a load that finishes after it.
                if (!TextUtils.equals(requested, imageUrl)) {
                    return true;
                }
                Drawable drawable = event.getDrawable();
                // The loop count applies only on Android P and later, where AnimatedImageDrawable
                // exists; the drawable is started after its count is set.
                if (maxLoopCount >= 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                        && drawable instanceof AnimatedImageDrawable) {
                    ((AnimatedImageDrawable) drawable).setRepeatCount(maxLoopCount);
                    ((AnimatedImageDrawable) drawable).start();
                }
                setImageDrawable(drawable);
                if (imageLoadListener != null) {
                    imageLoadListener.onSuccess(drawable);
                }
                return true;
            }
        });
        creator.failListener(new IPhenixListener<FailPhenixEvent>() {
            @Override
            public boolean onHappen(FailPhenixEvent event) {
                // A failure for a URL that is no longer the latest is not reported.
                if (imageLoadListener != null && TextUtils.equals(requested, imageUrl)) {
                    imageLoadListener.onFailure(requested);
                }
                return true;
            }
        });
        // Starts the load; both listeners are attached before it, so no event is missed.
        creator.fetch();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // No ring is drawn without a circle shape, or when the ratio is 0 or less.
        if (circleProcessor == null || circleProcessor.getStrokeRatio() <= 0f) {
            return;
        }
        float d = Math.min(getWidth(), getHeight());
        // A 100 px smaller side with ratio 0.1 gives a 10 px stroke.
        float stroke = d * circleProcessor.getStrokeRatio();
        if (strokePaint == null) {
            strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            strokePaint.setStyle(Paint.Style.STROKE);
        }
        strokePaint.setColor(circleProcessor.getStrokeColor());
        strokePaint.setStrokeWidth(stroke);
        // A stroke straddles its path, so radius (d - stroke) / 2 keeps the whole ring inside.
        // With d 100 and stroke 10, the radius is 45 and the outer edge is at 50.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, (d - stroke) / 2f, strokePaint);
    }
}

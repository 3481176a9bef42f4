/*
 * Draws the delivery badge on an order detail screen: either a countdown ring around the expected
 * delivery time or, when no countdown applies, a clickable shop logo. bind chooses the mode and
 * seeds startTime and duration. updateCountdown then computes the remaining progress, animates the
 * ring on its first in-range run, and redraws it every minute through refreshTask posted on the
 * main handler; bind and detaching cancel that task. onDraw reads the ring fields, bottom sheet
 * slides move the view vertically, and createScrollListener shrinks and fades it as a list
 * scrolls.
 */
package me.ele.order.ui.detail;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.support.annotation.NonNull;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;

import me.ele.ClickTracker;
import me.ele.DeliveryTime;
import me.ele.DisplayUtils;
import me.ele.EventTracker;
import me.ele.MainHandler;
import me.ele.OrderInfo;
import me.ele.SchemeRouter;
import me.ele.ShopInfo;
import me.ele.ShopNavigator;
import me.ele.ShopStatus;
import me.ele.StringUtils;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.naivetoast.ToastBuilder;
import me.ele.order.R;
import me.ele.order.ui.detail.behavior.AdvanceBottomSheetBehavior;

public class DeliveryIndicator extends FrameLayout implements AdvanceBottomSheetBehavior.Callback {

    public final static int OFFSET_DP = 29;
    /**
     * Ring centre in dp within this view, converted to pixels wherever it is used.
     */
    private static final Point CENTER = new Point(43, 45);
    /**
     * Ring radius in dp: the bounds extend this far on each side of CENTER.
     */
    private static final int RING_SIZE_DP = 38;
    /**
     * Countdown refresh period of one minute in milliseconds.
     */
    private static final long REFRESH_INTERVAL = 60000;

    private SimpleDraweeView shopLogo;
    private TextView dateText;
    private TextView timeText;
    private TextView timeTitle;
    /**
     * ringHidden and expired both start true, so nothing is drawn until bind and an in-range
     * updateCountdown clear them.
     */
    private boolean ringHidden = true;
    private boolean expired = true;
    /**
     * Stays true until the first in-range updateCountdown, which animates the ring in; later
     * updates set the angle directly.
     */
    private boolean firstRun = true;
    /**
     * Set when countdown mode is chosen and not cleared anywhere in this class.
     */
    private boolean countdownShown;
    /**
     * Upward shift in pixels, reached in full at the end of the scroll listener's shrink phase.
     */
    private int translationOffset;
    private long startTime;
    private long duration;
    private RectF ringBounds;
    private Paint ringPaint;
    private Paint progressPaint;
    /**
     * Arc start and length in degrees, read by onDraw. The start is 270 minus the length, so the
     * arc ends at 270, the top of the circle.
     */
    private float sweepStart;
    private float sweepAngle;
    private SweepGradient gradient;
    private ValueAnimator animator;
    /**
     * Each run calls updateCountdown, which reposts this task while the delivery window is open,
     * forming a chain of one-minute refreshes.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            updateCountdown();
        }
    };

    public DeliveryIndicator(Context context) {
        this(context, null);
    }

    public DeliveryIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout skips onDraw by default, and this call enables the ring drawing.
        setWillNotDraw(false);
        translationOffset = -DisplayUtils.dp2px(12);

        float cX = DisplayUtils.dp2px(CENTER.x);
        float cY = DisplayUtils.dp2px(CENTER.y);
        float size = DisplayUtils.dp2px(RING_SIZE_DP);
        // These are square bounds centred on CENTER. For example, at density 2 the centre (86, 90)
        // px with half side 76 px gives (10, 14, 162, 166).
        ringBounds = new RectF(cX - size, cY - size, cX + size, cY + size);

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.parseColor("#f5f5f5"));
        ringPaint.setStrokeWidth(DisplayUtils.dp2px(4));

        // Copies the track paint's anti-alias, stroke style and width; the gradient shader set
        // later replaces its colour.
        progressPaint = new Paint(ringPaint);
        progressPaint.setStrokeCap(Paint.Cap.SQUARE);

        inflate(context, R.layout.od_view_delivery_indicator, this);
        shopLogo = (SimpleDraweeView) findViewById(R.id.shop_logo);
        dateText = (TextView) findViewById(R.id.date_text);
        timeText = (TextView) findViewById(R.id.time_text);
        timeTitle = (TextView) findViewById(R.id.time_title);
    }

    public void bind(@NonNull final OrderInfo info) {
        // Cancels any pending refresh first, so rebinding never leaves two refresh chains running.
        MainHandler.handler.removeCallbacks(refreshTask);
        DeliveryTime deliveryTime = info.getDeliveryTime();

        // Countdown mode needs the shop status to allow it and a positive duration; the positive
        // duration also keeps the division in updateCountdown away from zero.
        if (info.getShopStatus().canShowCountdown()
                && deliveryTime != null
                && deliveryTime.getDuration() > 0L) {
            ringHidden = false;
            countdownShown = true;
            shopLogo.setVisibility(GONE);
            // Clears the logo click listener left by an earlier bind in logo mode.
            shopLogo.setOnClickListener(null);
            timeText.setVisibility(VISIBLE);
            timeTitle.setVisibility(VISIBLE);

            String dateStr = deliveryTime.getDateText();
            if (StringUtils.isNotEmpty(dateStr)) {
                dateText.setVisibility(VISIBLE);
                dateText.setText(dateStr);
            } else {
                dateText.setVisibility(GONE);
            }

            timeText.setText(deliveryTime.getTimeText());
            // The title reads "booked delivery" for booked orders and "estimated delivery"
            // otherwise.
            timeTitle.setText(info.getShopInfo().isBooked() ? "预约送达" : "预计送达");
            startTime = deliveryTime.getStartTime();
            duration = deliveryTime.getDuration();
            updateCountdown();

        } else {
            // Logo mode hides only the ring. expired and startTime keep their old values, but
            // onDraw ignores them while ringHidden is true.
            ringHidden = true;
            shopLogo.setVisibility(VISIBLE);
            dateText.setVisibility(GONE);
            timeText.setVisibility(GONE);
            timeTitle.setVisibility(GONE);

            final ShopInfo shopInfo = info.getShopInfo();
            String logo = shopInfo.getLogo();
            if (StringUtils.isNotEmpty(logo)) {
                // Requests the logo through the image URL builder at size 80; with an empty logo
                // the previous image stays.
                shopLogo.setImageURI(ImageUrlBuilder.from(logo).size(80).build());
            }

            final String shopId = shopInfo.getId();
            shopLogo.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    ShopStatus shopStatus = info.getShopStatus();
                    // Reads the shop status at click time. A valid shop routes to its URL when one
                    // is present and otherwise opens the shop by id, while an invalid or missing
                    // status shows a toast instead.
                    if (shopStatus != null && shopStatus.isValid()) {
                        String url = shopInfo.getUrl();

                        if (StringUtils.isNotEmpty(url)) {
                            SchemeRouter.route(v.getContext(), url);
                        } else {
                            ShopNavigator.open(v.getContext(), shopId, shopInfo.getExtras());
                        }
                        EventTracker.track(v, 3485, "restaurant_id", shopId);
                    } else {
                        ToastBuilder.make(v.getContext(), v.getContext().getResources().getString(R.string.od_shop_invalid_toast), 2000).show();
                    }
                    try {
                        ClickTracker.trackClick(v, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Computes the fraction of the delivery window still remaining and turns it into an arc
     * length. Outside the window it marks the ring expired and returns without reposting, which
     * ends the refresh chain. For example, startTime 0, duration 1,800,000 and now 600,000 give
     * progress of about 0.667, so sweepAngle is 240 and sweepStart is 30.
     */
    private void updateCountdown() {
        long now = System.currentTimeMillis();
        if (now > startTime + duration || now < startTime) {
            expired = true;
            return;
        }

        expired = false;
        float progress = (float) (startTime + duration - now) / (float) duration;

        if (firstRun) {
            firstRun = false;
            // The first run animates from a full ring down to the current angle over 1000 ms,
            // after a 400 ms delay.
            animator = ValueAnimator.ofFloat(360.0f, 360.0f * progress);
            //逆时针旋转使进度条缺口角度居中
            final Matrix matrix = new Matrix();
            matrix.preRotate(272.5f, DisplayUtils.dp2px(CENTER.x), DisplayUtils.dp2px(CENTER.y));
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    sweepAngle = (float) animator.getAnimatedValue();
                    // Keeps the arc ending at the top while its length changes.
                    sweepStart = 270.0f - sweepAngle;
                    // The gradient starts at a colour interpolated by the missing fraction and
                    // ends at the final blue. For example, sweepAngle 240 gives f = 1/3.
                    gradient = new SweepGradient(DisplayUtils.dp2px(CENTER.x), DisplayUtils.dp2px(CENTER.y),
                            interpolateColor((360 - sweepAngle) / 360), Color.parseColor("#0085ff"));
                    gradient.setLocalMatrix(matrix);
                    progressPaint.setShader(gradient);
                    invalidate();
                }
            });
            animator.setInterpolator(PathInterpolatorCompat.create(0.17f, 0.00f, 0.33f, 1.00f));
            animator.setDuration(1000);
            animator.setStartDelay(400);
            animator.start();
        } else {
            // Later runs jump straight to the new angle, and progressPaint keeps the last shader
            // set during the animation.
            sweepAngle = 360.0f * progress;
            sweepStart = 270.0f - sweepAngle;
            invalidate();
        }

        // Reposts only while the window is open, giving one redraw per REFRESH_INTERVAL.
        MainHandler.handler.postDelayed(refreshTask, REFRESH_INTERVAL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // In countdown mode the grey track is drawn even after expiry, and the progress arc is
        // drawn only while the window is open.
        if (!ringHidden) {
            canvas.drawOval(ringBounds, ringPaint);
            if (!expired) {
                canvas.drawArc(ringBounds, sweepStart, sweepAngle, false, progressPaint);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the self-reposting task so the handler does not keep updating a detached view.
        MainHandler.handler.removeCallbacks(refreshTask);
        super.onDetachedFromWindow();
    }

    @Override
    public void onSlide(AdvanceBottomSheetBehavior bottomSheet, int offset, boolean fromInteract) {
        // Follows the bottom sheet by using its offset directly as the vertical translation.
        setTranslationY(offset);
    }

    @Override
    public void onStateChanged(AdvanceBottomSheetBehavior bottomSheet, int newState) {
        // NO-OP
    }

    /**
     * Returns a listener that shrinks and fades this view relative to a caller-supplied height.
     * From 0 to 5% of the height it scales from 1 to 0.6 and moves up to translationOffset; from
     * 5% to 7% it scales from 0.6 to 0 and fades out; beyond 7% it stays hidden. For example,
     * height 2000 and totalDy 50 give per 0.5 and scale 0.8.
     */
    public RecyclerView.OnScrollListener createScrollListener(final int height) {
        return new RecyclerView.OnScrollListener() {
            // Each returned listener keeps its own running sum of dy since it was created.
            private int totalDy = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                totalDy += dy;

                // Back exactly at the start position, the view returns to full size and opacity.
                if (totalDy == 0) {
                    setScaleX(1);
                    setScaleY(1);
                    setAlpha(1);
                    return;
                }

                if (totalDy <= height * 0.05 && totalDy > 0) {//开始缩小 alpha=1
                    float per = (float) (totalDy / (height * 0.05));
                    setScaleX(1 - 0.4f * per);
                    setScaleY(1 - 0.4f * per);
                    setAlpha(1);
                    setTranslationY(per * translationOffset);

                    return;
                }

                if (totalDy < height * 0.07 && totalDy > height * 0.05) { // alpha从1减到0
                    // For example, height 2000 and totalDy 120 give per 0.5, scale 0.3 and alpha
                    // 0.5.
                    float per = (float) ((totalDy - height * 0.05) / (height * 0.02));
                    setScaleX(0.6f - 0.6f * per);
                    setScaleY(0.6f - 0.6f * per);
                    setAlpha(1 - per);
                    return;
                }

                setScaleX(0);
                setScaleY(0);
                setAlpha(0f);

            }
        };
    }

    public boolean isCountdownShown() {
        return countdownShown;
    }

    /**
     * Blends each RGB channel linearly from the first colour at f = 0 to the second at f = 1,
     * truncating to int. Color.rgb sets full alpha.
     */
    private int interpolateColor(float f) {
        int color0 = Color.parseColor("#00daff");
        int color1 = Color.parseColor("#0085ff");

        int a0 = Color.red(color0);
        int b0 = Color.blue(color0);
        int g0 = Color.green(color0);

        int a1 = Color.red(color1);
        int b1 = Color.blue(color1);
        int g1 = Color.green(color1);

        return Color.rgb((int) (a0 + f * (a1 - a0)),
                (int) (g0 + f * (g1 - g0)),
                (int) (b0 + f * (b1 - b0)));
    }
}

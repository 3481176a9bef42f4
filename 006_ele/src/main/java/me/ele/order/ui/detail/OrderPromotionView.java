/*
 * Lays out a centered row of promotion buttons for an order, separated by thin gray dividers.
 * bindPromotions clears the row and adds one button for each offer the order has, in a fixed
 * order: rider share, hongbao, credit card, dice game, then floating link. It hides the row when
 * no visible button results. While measuring, if the buttons plus dividers and padding are wider
 * than the available size, the icons are stripped from every button so the text fits in one row.
 * The divider drawable reserves a wide slot but paints only a one-pixel line in its middle.
 */
package me.ele.order.ui.detail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.ele.ActivityRouter;
import me.ele.BookingScheme;
import me.ele.DisplayUtils;
import me.ele.ResourceUtils;
import me.ele.SafeClickListener;
import me.ele.StringUtils2;
import me.ele.TrackUtils;
import me.ele.UrlRouter;
import me.ele.UrlRouter3;
import me.ele.ViewUtils;
import me.ele.order.R;
import me.ele.order.biz.model.FloatingInfo;
import me.ele.order.biz.model.HongbaoInfo;
import me.ele.order.biz.model.OrderDetail2;
import me.ele.order.biz.model.OrderStatus;

public class OrderPromotionView extends LinearLayout {

    /**
     * One instance serves every gap in the row and also supplies the gap width for onMeasure.
     */
    private Drawable divider = new DividerDrawable();

    public OrderPromotionView(Context context) {
        this(context, null);
    }

    public OrderPromotionView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setDividerDrawable(divider);
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        // Dividers go only between buttons, not before the first or after the last.
        setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int totalWidth = 0;
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }

            // Each visible child is measured with no width limit to get its natural width, icon
            // included.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

            totalWidth += child.getMeasuredWidth();
            // Counts a divider after every child except the one at the last index, whatever the
            // visibility of later children. Example: buttons 200, 180 and 160 px wide with a 41 px
            // divider total 622 px before padding.
            if (i < childCount - 1) {
                totalWidth += divider.getIntrinsicWidth();
            }
        }
        totalWidth += getPaddingLeft() + getPaddingRight();
        // Only the size part of the spec is compared, whatever its mode.
        int size = MeasureSpec.getSize(widthMeasureSpec);
        // Drop the icons when the buttons do not fit in one row
        if (totalWidth > size) {
            for (int i = 0; i < childCount; i++) {
                final View child = getChildAt(i);
                if (child.getVisibility() == GONE) {
                    continue;
                }

                // Icons removed here stay removed until bindPromotions inflates fresh buttons.
                if (child instanceof TextView) {
                    TextView textView = (TextView) child;
                    textView.setCompoundDrawables(null, null, null, null);
                    textView.setCompoundDrawablePadding(0);
                }
            }
        }

        // The normal LinearLayout pass then measures the children again with the icons already
        // gone.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void bindPromotions(final OrderDetail2 orderDetail) {

        // Clearing first keeps repeated binds from stacking duplicate buttons.
        removeAllViews();

        final HongbaoInfo hongbao = orderDetail.getHongbao();
        // orderDetail and its content must not be null, even when no hongbao button is added.
        final String orderId = orderDetail.getContent().getOrderId();

        // Buttons are added in the order of these checks, which is their order in the row.
        if (orderDetail.canShowRiderShare()) {
            addPromotionButton(
                ResourceUtils.getDrawable(R.drawable.od_detail_icon_share_rider),
                ResourceUtils.getString(R.string.od_promotion_share_rider),
                new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        TrackUtils.trackEvent(v, 100941);
                        UrlRouter3.open(v.getContext(), orderDetail.getRiderShare().getUrl());
                    }
                });
        }

        if (null != hongbao && StringUtils2.isNotEmpty(hongbao.getUrl())) {
            addPromotionButton(
                ResourceUtils.getDrawable(R.drawable.od_detail_icon_hongbao),
                ResourceUtils.getString(R.string.od_promotion_hongbao),
                new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        ActivityRouter.route(v.getContext(), hongbao.getUrl())
                                .putParam("order_id", orderId).start();
                        TrackUtils.trackEvent(v, 1738);
                    }
                });
        }

        final OrderStatus orderStatus = orderDetail.getStatus();
        // Unlike the status in the menu popup, a null status is tolerated here.
        if (null != orderStatus && orderStatus.isCreditCardInfoValid()) {
            addPromotionButton(
                ResourceUtils.getDrawable(R.drawable.od_detail_icon_vip),
                orderStatus.getCreditCardInfo().getTitle(),
                new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        UrlRouter.route(v.getContext(), "eleme://web")
                                .putExtra("url", orderStatus.getCreditCardInfo().getUrl()).start();
                        TrackUtils.trackEvent(v, 101693);
                    }
                }
            );
        }

        if (null != orderStatus && orderStatus.isOperationRandomGame()) {
            addPromotionButton(
                ResourceUtils.getDrawable(R.drawable.od_detail_icon_dice),
                ResourceUtils.getString(R.string.od_promotion_take_food),
                new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        BookingScheme.WHO_TO_TAKE_FOOD.schemeBuilder(v.getContext()).start();
                        TrackUtils.trackEvent(v, 267);
                    }
                });
        }

        FloatingInfo floating = orderDetail.getFloating();
        if (null != floating && StringUtils2.isNotEmpty(floating.getUrl()) && StringUtils2.isNotEmpty(floating.getTitle())) {
            addPromotionButton(
                ResourceUtils.getDrawable(R.drawable.od_detail_icon_game),
                floating.getTitle(),
                new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        UrlRouter.route(v.getContext(), "eleme://web")
                                .putExtra("url", floating.getUrl()).start();
                        TrackUtils.trackEvent(v, 2219);
                    }
                }
            );
        }

        // Hidden entirely when nothing visible was added, so an order with no offers leaves no
        // empty row.
        setVisibility(getVisibleChildCount() > 0 ? VISIBLE : GONE);
    }

    /**
     * Counts only children whose visibility is exactly VISIBLE.
     */
    private int getVisibleChildCount() {
        int childCount = getChildCount();
        int visibleCount = 0;
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE) {
                visibleCount++;
            }
        }
        return visibleCount;
    }

    private void addPromotionButton(Drawable icon, String text, SafeClickListener listener) {

        // Inflated without attaching so the button can be configured before it is added.
        TextView button = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.od_view_detail_promotion_button, this, false);
        // The icon sits at the start at its intrinsic size; onMeasure may remove it later.
        button.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        button.setText(text);
        button.setOnClickListener(listener);
        // -2 is WRAP_CONTENT for both width and height, in place of the params from the inflated
        // layout.
        addView(button, new ViewGroup.LayoutParams(-2, -2));

        ViewUtils.setMargins(button, 10, 7, 10, 15);
    }

    static class DividerDrawable extends Drawable {

        /**
         * The painted rectangle, shrunk from the drawable's bounds in onBoundsChange.
         */
        private final Rect bounds = new Rect();
        private final Paint paint = new Paint();

        /**
         * Size of the last bounds given; 0 until bounds are first set, so the intrinsic size falls
         * back to the minimums.
         */
        private int boundsWidth;
        private int boundsHeight;

        private final int minWidth;
        private final int minHeight;

        DividerDrawable() {
            // Twice 10 dp plus one pixel, leaving room for the 1 px line with 10 dp of space on
            // each side.
            minWidth = DisplayUtils.dp2px(10f) * 2 + 1;
            minHeight = DisplayUtils.dp2px(8f);
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            // Alpha and color filter calls are ignored, so this color is what is drawn.
            paint.setColor(Color.parseColor("#cccccc"));
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            canvas.drawRect(bounds, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            // do nothing
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
            // do nothing
        }

        @Override
        public int getOpacity() {
            return PixelFormat.UNKNOWN;
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            boundsWidth = bounds.width();
            boundsHeight = bounds.height();

            // Shrink to a 1px wide line centered horizontally, at most minHeight tall
            int offsetX = (boundsWidth - 1) / 2;
            // Example: bounds 41 wide and 60 tall with minHeight 24 give offsets 20 and 18, a 1x24
            // px line centered in the slot. Bounds shorter than minHeight are not shrunk
            // vertically, and an even width such as 40 leaves a 2 px line.
            int offsetY = Math.max((boundsHeight - minHeight) / 2, 0);

            this.bounds.set(bounds);
            this.bounds.inset(offsetX, offsetY);
        }

        @Override
        public int getMinimumWidth() {
            return minWidth;
        }

        @Override
        public int getMinimumHeight() {
            return minHeight;
        }

        @Override
        public int getIntrinsicWidth() {
            // LinearLayout uses this as the divider slot width, so it never drops below minWidth.
            return Math.max(minWidth, boundsWidth);
        }

        @Override
        public int getIntrinsicHeight() {
            return Math.max(minHeight, boundsHeight);
        }
    }


}

/*
 * Shows a centred horizontal row of tappable order-detail entries, with a thin grey line drawn
 * between them. bindPromotions rebuilds the row from an OrderModel. It adds one text item for each
 * entry the model provides, in a fixed order, and each item opens a route and records a click. If
 * no item ends up visible, the whole row is hidden. onMeasure first sums the unconstrained widths
 * of the children plus the dividers, and if the row would not fit it removes every item icon
 * before the normal measurement. DividerDrawable works out its line from the bounds that
 * LinearLayout gives it.
 */
package me.ele.order.ui.detail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.ele.Destination;
import me.ele.DisplayUtils;
import me.ele.Navigator;
import me.ele.ResourceUtils;
import me.ele.RouteBuilder;
import me.ele.Router2;
import me.ele.StringUtils;
import me.ele.TrackUtils;
import me.ele.order.listener.ViewClickListener;
import me.ele.ViewUtils;
import me.ele.order.biz.model.OrderModel;
import me.ele.order.biz.model.OrderPromotion;
import me.ele.order.biz.model.OrderService;
import me.ele.order.biz.model.ShopInfo;

public class OrderPromotionView extends LinearLayout {
    /**
     * The same drawable instance draws the dividers and supplies the divider width that onMeasure
     * adds into its estimate.
     */
    private Drawable divider;

    public OrderPromotionView(Context context) {
        this(context, null);
    }

    public OrderPromotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.divider = new DividerDrawable();
        setDividerDrawable(this.divider);
        // 17 is Gravity.CENTER, orientation 0 is horizontal, and divider mode 2 draws dividers
        // only between children.
        setGravity(17);
        setOrientation(0);
        setShowDividers(2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean needToUsersSmallerDrawablePadding;
        int childCount = getChildCount();
        int width = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != 8) {
                // A spec of size 0 in mode 0 (UNSPECIFIED) lets each child report its natural
                // width, icon included.
                child.measure(MeasureSpec.makeMeasureSpec(0, 0), MeasureSpec.makeMeasureSpec(0, 0));
                width += child.getMeasuredWidth();
                // For example, items 120 and 150 px wide with a 21 px divider give a total width
                // of 291.
                if (i < childCount - 1) {
                    width += this.divider.getIntrinsicWidth();
                }
            }
        }
        // Continuing the example, 291 plus 32 px of padding is 323, which exceeds an available
        // width of 300, so the icons are stripped.
        if (width + (getPaddingLeft() + getPaddingRight()) > MeasureSpec.getSize(widthMeasureSpec)) {
            needToUsersSmallerDrawablePadding = true;
        } else {
            needToUsersSmallerDrawablePadding = false;
        }
        // Too wide to fit: drop the item icons
        if (needToUsersSmallerDrawablePadding) {
            for (int i2 = 0; i2 < childCount; i2++) {
                View child2 = getChildAt(i2);
                if (child2.getVisibility() != 8 && (child2 instanceof TextView)) {
                    TextView textView = (TextView) child2;
                    // The icons stay removed and only come back when bindPromotions inflates new
                    // items.
                    textView.setCompoundDrawables(null, null, null, null);
                    textView.setCompoundDrawablePadding(0);
                }
            }
        }
        // The real measurement runs with the caller's specs, after the children may have narrowed.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The order of the checks below sets the left-to-right order of the items.
     * model.getOrderInfo() is dereferenced directly, so it must not be null.
     */
    public void bindPromotions(final OrderModel model) {
        // Clearing first stops repeated binds from piling up duplicate items.
        removeAllViews();
        final ShopInfo shopInfo = model.getShopInfo();
        final String orderId = model.getOrderInfo().getOrderId();
        if (model.hasPromotionLink()) {
            addPromotionItem(ResourceUtils.getDrawable(2130838211), ResourceUtils.getString(2131362443), new ViewClickListener() {
                @Override // me.ele.ViewClickListener
                public void onViewClick(View view) {
                    TrackUtils.trackClick(view, 100941);
                    Navigator.open(view.getContext(), model.getPromotionLink().getUrl());
                }
            });
        }
        if (shopInfo != null && StringUtils.isNotEmpty(shopInfo.getSchemeUrl())) {
            addPromotionItem(ResourceUtils.getDrawable(2130838210), ResourceUtils.getString(2131362442), new ViewClickListener() {
                @Override // me.ele.ViewClickListener
                public void onViewClick(View view) {
                    RouteBuilder.from(view.getContext(), shopInfo.getSchemeUrl()).appendParam("order_id", orderId).open();
                    TrackUtils.trackClick(view, 1738);
                }
            });
        }
        final OrderService orderService = model.getOrderService();
        if (orderService != null && orderService.hasServiceTip()) {
            addPromotionItem(ResourceUtils.getDrawable(2130838213), orderService.getServiceTip().getText(), new ViewClickListener() {
                @Override // me.ele.ViewClickListener
                public void onViewClick(View view) {
                    Router2.with(view.getContext(), "eleme://web").withParam("url", orderService.getServiceTip().getUrl()).open();
                    TrackUtils.trackClick(view, 101693);
                }
            });
        }
        if (orderService != null && orderService.isWhoToTakeFoodEnabled()) {
            addPromotionItem(ResourceUtils.getDrawable(2130838208), ResourceUtils.getString(2131362444), new ViewClickListener() {
                @Override // me.ele.ViewClickListener
                public void onViewClick(View view) {
                    Destination.WHO_TO_TAKE_FOOD.schemeBuilder(view.getContext()).open();
                    TrackUtils.trackClick(view, 267);
                }
            });
        }
        final OrderPromotion orderPromotion = model.getOrderPromotion();
        // This item is added only when the promotion has both a non-empty URL and a non-empty
        // title.
        if (orderPromotion != null && StringUtils.isNotEmpty(orderPromotion.getUrl()) && StringUtils.isNotEmpty(orderPromotion.getTitle())) {
            addPromotionItem(ResourceUtils.getDrawable(2130838209), orderPromotion.getTitle(), new ViewClickListener() {
                @Override // me.ele.ViewClickListener
                public void onViewClick(View view) {
                    Router2.with(view.getContext(), "eleme://web").withParam("url", orderPromotion.getUrl()).open();
                    TrackUtils.trackClick(view, 2219);
                }
            });
        }
        // Visibility 0 is VISIBLE and 8 is GONE, so a row with no visible items takes no space.
        setVisibility(getVisibleChildCount() > 0 ? 0 : 8);
    }

    private int getVisibleChildCount() {
        int count = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getVisibility() == 0) {
                count++;
            }
        }
        return count;
    }

    private void addPromotionItem(Drawable icon, String text, ViewClickListener clickListener) {
        // Inflating with attachToRoot set to false returns the TextView itself, which is then
        // added below with its own layout params.
        TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(2130969090, this, false);
        textView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        textView.setText(text);
        textView.setOnClickListener(clickListener);
        // -2 is WRAP_CONTENT for both width and height.
        addView(textView, new ViewGroup.LayoutParams(-2, -2));
        // The tap area is enlarged beyond the text bounds, and more below the item than above it.
        ViewUtils.expandTouchArea(textView, 10, 7, 10, 15);
    }

    /** Thin vertical line drawn between promotion items. */
    static class DividerDrawable extends Drawable {
        /**
         * These fields hold the latest bounds size and stay 0 until bounds are first set.
         */
        private int intrinsicHeight;
        private int intrinsicWidth;
        private final int minHeight = DisplayUtils.dp2px(8.0f);
        /**
         * The minimum width is 10 dp of space on each side plus a 1 px line.
         */
        private final int minWidth = DisplayUtils.dp2px(10.0f) * 2 + 1;
        private final Paint paint = new Paint();
        private final Rect rect = new Rect();

        DividerDrawable() {
            this.paint.setAntiAlias(true);
            this.paint.setStyle(Paint.Style.FILL);
            this.paint.setColor(Color.parseColor("#cccccc"));
        }

        @Override
        public void draw(Canvas canvas) {
            canvas.drawRect(this.rect, this.paint);
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
        }

        @Override
        public int getOpacity() {
            return 0;
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            this.intrinsicWidth = bounds.width();
            this.intrinsicHeight = bounds.height();
            // For example, bounds of 21×30 with minHeight 8 give insets of 10 and 11, leaving a
            // 1×8 line centred in the bounds.
            int padding = (this.intrinsicWidth - 1) / 2;
            // The max with 0 stops the inset from going negative when the bounds are shorter than
            // minHeight.
            int padding2 = Math.max((this.intrinsicHeight - this.minHeight) / 2, 0);
            this.rect.set(bounds);
            this.rect.inset(padding, padding2);
        }

        @Override
        public int getMinimumWidth() {
            return this.minWidth;
        }

        @Override
        public int getMinimumHeight() {
            return this.minHeight;
        }

        @Override
        public int getIntrinsicWidth() {
            // Before any bounds are set this returns minWidth, which is the value onMeasure uses
            // for its estimate.
            return Math.max(this.minWidth, this.intrinsicWidth);
        }

        @Override
        public int getIntrinsicHeight() {
            return Math.max(this.minHeight, this.intrinsicHeight);
        }
    }
}

/*
 * Shows the current restaurant's cart discounts as one line of text and draws a thin divider along
 * its top edge. refresh rebuilds the text from the cart found by the restaurant's id and switches
 * visibility. It starts a show task or posts a hide event only when visibility actually changes.
 * The event bus is set when the view attaches to a window and is used for the hide event, so
 * refresh should run while attached.
 */
package me.ele.shopping.ui.cart;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import java.util.LinkedList;
import java.util.List;

import me.ele.cart.CartManager;
import me.ele.CollectionUtils;
import me.ele.R;
import me.ele.ResUtils;
import me.ele.shopping.biz.model.Restaurant;
import me.ele.base.utils.UiHandler;
import me.ele.base.EventBus;
import me.ele.base.ViewBinder;

public class CartDiscountView extends LinearLayout {
    private Paint dividerPaint;
    private Restaurant restaurant;
    @InjectView(R.id.des)
    protected TextView desView;
    EventBus eventBus;

    public CartDiscountView(Context context) {
        this(context, null);
    }

    public CartDiscountView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CartDiscountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The layout must be inflated before binding so the des view exists to be found.
        inflate(context, R.layout.cart_discount, this);
        ViewBinder.bind(this, this);
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(ResUtils.getColor(R.color.color_ddd));
        // A stroke width of 1 gives a one-pixel line.
        dividerPaint.setStrokeWidth(1);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        eventBus = EventBus.getDefault();
        eventBus.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        eventBus.unregister(this);
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children so the divider sits on top, along y = 0 across the full
        // measured width.
        super.dispatchDraw(canvas);

        canvas.drawLine(0, 0, getMeasuredWidth(), 0, dividerPaint);
    }

    public void setRestaurant(Restaurant restaurant) {
        this.restaurant = restaurant;
    }

    public void refresh() {
        // With no restaurant set, refresh leaves the view as it is.
        if (restaurant != null) {
            String text = buildDiscountText();
            if (TextUtils.isEmpty(text)) {
                // Animates only a change from visible to gone; a view that is already gone just
                // stays gone.
                if (getVisibility() == VISIBLE) {
                    animateHide();
                }
                setVisibility(GONE);
            } else {
                desView.setText(text);
                // Only GONE counts as hidden here, so a view that was INVISIBLE becomes visible
                // without the show task.
                if (getVisibility() == GONE) {
                    animateShow();
                }
                setVisibility(VISIBLE);
            }
        }
    }

    private String buildDiscountText() {
        String des = ResUtils.getString(R.string.cart_popup_discount_des);
        List<String> discounts = CartManager.getInstance().getCart(restaurant.getRestaurantID()).getDiscounts();
        // A missing or empty list yields "", which refresh treats as nothing to show.
        if (CollectionUtils.isEmpty(discounts)) {
            return "";
        } else {
            List<String> list = new LinkedList<>();
            for (String discount : discounts) {
                // Skips null and empty entries. For discounts "A", "" and "B" the result is the
                // prefix string followed by "A, B", and if every entry is empty the result is "".
                if (!TextUtils.isEmpty(discount)) {
                    list.add(discount);
                }
            }
            if (!CollectionUtils.isEmpty(list)) {
                return des + TextUtils.join(", ", list);
            }
        }
        return "";
    }

    private void animateShow() {
        UiHandler.handler.post(new ShowDiscountTask(this));
    }

    private void animateHide() {
        // Sends the current height with false; the context must be an Activity or the cast throws.
        eventBus.post(new me.ele.shopping.ui.food.DiscountPopupEvent(getHeight(), false, (Activity) getContext()));
    }

    public void onEvent(String event) {
    }
}

/*
 * Shows a compact delivery-address bar with a one-pixel rule along its top edge, filled from a
 * CheckoutInfo, and slides it in or out as a ScrollView scrolls. After construction,
 * attachScrollListener supplies the anchor and scroll views. Each scroll event then compares the
 * scroll offset with the anchor's height, and detaching from the window unregisters the listener.
 */
package me.ele.booking.ui.checkout.address;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.InjectView;

import javax.inject.Inject;

import me.ele.AddressPresenter;
import me.ele.CheckoutInfo;
import me.ele.service.booking.model.DeliverAddress;
import me.ele.R;
import me.ele.ResUtils;
import me.ele.base.ViewBinder;

public class CheckoutDeliverAddressHintView extends LinearLayout implements ViewTreeObserver.OnScrollChangedListener {
    private static final int ANIMATION_DURATION = 100;
    private ScrollView scrollView;
    private View anchorView;
    private Paint paint;

    @InjectView(R.id.title)
    protected TextView titleView;

    @InjectView(R.id.content)
    protected TextView contentView;

    @Inject
    protected AddressPresenter addressPresenter;

    public CheckoutDeliverAddressHintView(Context context) {
        this(context, null);
    }

    public CheckoutDeliverAddressHintView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckoutDeliverAddressHintView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Inflation must come before view injection so that the title and content children exist
        // when they are looked up.
        inflate(context, R.layout.checkout_deliver_address_hint, this);
        ViewBinder.inject(this);
        ViewBinder.injectViews(this, this);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(ResUtils.getColor(R.color.color_ccc));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // Thin separator line along the top edge.
        float y = 0;
        canvas.drawLine(0, y, getMeasuredWidth(), y + 1, paint);
    }

    public void attachScrollListener(View anchorView, ScrollView scrollView) {
        this.anchorView = anchorView;
        this.scrollView = scrollView;

        // Registers this view on the scroll view's tree observer. onScrollChanged reads both
        // anchorView and scrollView, and onDetachedFromWindow dereferences scrollView without a
        // check, so this call must come before any scroll event and before the view is detached.
        this.scrollView.getViewTreeObserver().addOnScrollChangedListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        this.scrollView.getViewTreeObserver().removeOnScrollChangedListener(this);
        super.onDetachedFromWindow();
    }

    public void bindCheckoutInfo(CheckoutInfo checkoutInfo) {
        DeliverAddress deliverAddress = checkoutInfo.getDeliverAddress();

        // With an address, the title acts as a label and the content shows the full address;
        // without one, the title alone prompts in orange and the content row is removed from the
        // layout.
        if (deliverAddress != null) {
            titleView.setText("送至: ");
            titleView.setTextColor(ResUtils.getColor(R.color.color_3));
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(deliverAddress.getFullAddress());
        } else {
            titleView.setText("未填写地址");
            titleView.setTextColor(ResUtils.getColor(R.color.orange));
            contentView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onScrollChanged() {
        // Slide the hint in once the anchor view has scrolled out of sight, otherwise slide it away.
        int anchorViewHeight = this.anchorView.getMeasuredHeight();
        int scrollY = this.scrollView.getScrollY();
        // Example: with a 300 px anchor, scrollY 320 gives translationY 0 and alpha 1, so the bar
        // shows; scrollY 120 moves the bar down by its own layout height and fades it to 0 over
        // 100 ms.
        if (scrollY >= anchorViewHeight) {
            animate().translationY(0).alpha(1).setDuration(ANIMATION_DURATION).start();
        } else {
            int params = getLayoutParams().height;
            animate().translationY(params).alpha(0).setDuration(ANIMATION_DURATION).start();
        }
    }
}

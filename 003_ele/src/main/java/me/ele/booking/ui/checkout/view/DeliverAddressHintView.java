/*
 * A compact delivery-address bar slides in once a given anchor view has scrolled out of a
 * NestedScrollView, and slides back out when the anchor returns. bindScrollAnchor registers the
 * scroll listener, and detaching from the window unregisters it from that same scroll view.
 * bindDeliverAddress fills the bar with either the full address or a missing-address prompt.
 */
package me.ele.booking.ui.checkout.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import javax.inject.Inject;

import me.ele.ResourceUtils;
import me.ele.base.ViewInjector;
import me.ele.booking.R;
import me.ele.booking.biz.CheckoutManager;
import me.ele.booking.biz.model.CheckoutInfo;
import me.ele.service.booking.model.DeliverAddress;

public class DeliverAddressHintView extends LinearLayout implements ViewTreeObserver.OnScrollChangedListener {
    @Inject
    protected CheckoutManager checkoutService;
    @BindView(R.id.text2)
    protected TextView titleView;
    @BindView(R.id.currency_symbol)
    protected TextView contentView;
    private static final int ANIMATION_DURATION = 100;
    private Paint dividerPaint;
    private View anchorView;
    private NestedScrollView scrollView;

    public DeliverAddressHintView(Context context) {
        this(context, null);
    }

    public DeliverAddressHintView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeliverAddressHintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.bk_checkout_deliver_address_hint, this);
        ViewInjector.inject(this);
        ViewInjector.bind(this, this);
        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setColor(ResourceUtils.getColor(R.color.color_ccc));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children, so the one-pixel top divider stays on top of them.
        canvas.drawLine(0, 0, getMeasuredWidth(), 1, dividerPaint);
    }

    public void bindScrollAnchor(View anchorView, NestedScrollView scrollView) {
        this.anchorView = anchorView;
        this.scrollView = scrollView;
        // The view tree observer reports scrolls anywhere in the window's tree, and
        // onScrollChanged rereads this scroll view's own position on each call.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        scrollView.getViewTreeObserver().removeOnScrollChangedListener(this);
        super.onDetachedFromWindow();
    }

    public void bindDeliverAddress(CheckoutInfo checkoutInfo) {
        DeliverAddress deliverAddress = checkoutInfo.getDeliverAddress();
        // With an address, the prefix is dark and the content row shows the full address; without
        // one, the title becomes an orange prompt and the content row is removed.
        if (deliverAddress != null) {
            titleView.setText("送至: ");
            titleView.setTextColor(ResourceUtils.getColor(R.color.color_3));
            contentView.setVisibility(VISIBLE);
            contentView.setText(deliverAddress.getFullAddress());
        } else {
            titleView.setText("未填写地址");
            titleView.setTextColor(ResourceUtils.getColor(R.color.orange));
            contentView.setVisibility(GONE);
        }
    }

    @Override
    public void onScrollChanged() {
        // show the hint once the anchor view has scrolled out of sight
        int top = anchorView.getMeasuredHeight();
        if (scrollView.getScrollY() >= top) {
            animate().translationY(0).alpha(1).setDuration(ANIMATION_DURATION).start();
        } else {
            int height = getLayoutParams().height;
            animate().translationY(height).alpha(0).setDuration(ANIMATION_DURATION).start();
        }
    }
}

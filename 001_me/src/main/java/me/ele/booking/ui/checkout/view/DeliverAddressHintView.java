/*
 * A bar that shows the delivery address, or an orange prompt when there is none, and slides and
 * fades in once a bound NestedScrollView has scrolled past the height of an anchor view, sliding
 * out again otherwise. It draws a one-pixel divider along its top edge over its children.
 * onScrollChanged and onDetachedFromWindow read anchorView and scrollView, so bindScrollView has
 * to be called before scrolling starts or the view leaves the window. showAddress sets the text
 * from the checkout info each time it is called.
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

import me.ele.ResourceUtils2;
import me.ele.base.ViewInjector;
import me.ele.booking.R;
import me.ele.booking.biz.CheckoutManager;
import me.ele.booking.biz.model.CheckoutInfo;
import me.ele.service.booking.model.DeliverAddress;

public class DeliverAddressHintView extends LinearLayout implements ViewTreeObserver.OnScrollChangedListener {

    /**
     * Duration in milliseconds for each show or hide animation.
     */
    private static final int ANIMATION_DURATION = 100;

    @Inject
    protected CheckoutManager checkoutManager;

    @BindView(R.id.title)
    protected TextView titleView;

    @BindView(R.id.content)
    protected TextView contentView;

    /**
     * Grey paint for the top divider line drawn in dispatchDraw.
     */
    private Paint dividerPaint;

    /**
     * Its measured height is the scroll distance at which the bar appears.
     */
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

        // The layout is inflated into this view before binding, because binding looks up titleView
        // and contentView among the inflated children.
        inflate(context, R.layout.bk_checkout_deliver_address_hint, this);
        ViewInjector.inject((Object) this);
        ViewInjector.bind(this, this);

        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setColor(ResourceUtils2.getColor(R.color.color_ccc));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after super.dispatchDraw so the line sits above the children; it runs from the
        // top-left corner to the right edge at y = 1.
        canvas.drawLine(0, 0, getMeasuredWidth(), 1, dividerPaint);
    }

    public void bindScrollView(View anchorView, NestedScrollView scrollView) {
        this.anchorView = anchorView;
        this.scrollView = scrollView;
        // Registers on the scroll view's tree observer, so every scroll change there calls
        // onScrollChanged.
        this.scrollView.getViewTreeObserver().addOnScrollChangedListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        scrollView.getViewTreeObserver().removeOnScrollChangedListener(this);
        super.onDetachedFromWindow();
    }

    /**
     * checkoutInfo must not be null; a missing address shows the prompt and hides the content
     * line.
     */
    public void showAddress(CheckoutInfo checkoutInfo) {
        // 检查是否有地址返回
        DeliverAddress deliverAddress = checkoutInfo.getDeliverAddress();
        if (deliverAddress != null) {
            titleView.setText("送至: ");
            titleView.setTextColor(ResourceUtils2.getColor(R.color.color_3));

            contentView.setVisibility(View.VISIBLE);
            contentView.setText(deliverAddress.getFullAddress());
        } else {
            titleView.setText("未填写地址");
            titleView.setTextColor(ResourceUtils2.getColor(R.color.orange));
            contentView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onScrollChanged() {
        // For example, with an anchor 300 px high, scrollY 300 shows the bar and scrollY 299 hides
        // it.
        final int threshold = anchorView.getMeasuredHeight();

        if (scrollView.getScrollY() >= threshold) {
            animate().translationY(0).alpha(1)
                    .setDuration(ANIMATION_DURATION)
                    .start();
        } else {
            // The hide offset uses the height from the layout params, not the measured height.
            int height = getLayoutParams().height;
            animate().translationY(height).alpha(0)
                    .setDuration(ANIMATION_DURATION)
                    .start();
        }
    }
}

/*
 * Toolbar that inflates its own content, binds an intro text view and a back button, and, as an
 * AppBarLayout offset listener, slides and fades that text as the bar collapses. The address
 * stored by setCheckoutInfo sets how far the text moves, and back clicks go to the registered
 * ToolbarListener, if one is set.
 */
package me.ele.booking.ui.checkout;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import me.ele.DisplayUtils;
import me.ele.base.ViewInjector;
import me.ele.booking.R;
import me.ele.booking.biz.model.CheckoutInfo;
import me.ele.service.booking.model.DeliverAddress;

public class DeliverAddressToolbar extends Toolbar implements AppBarLayout.OnOffsetChangedListener {

    @BindView(R.id.toolbar_intro)
    protected TextView introView;

    private DeliverAddress deliverAddress;
    private ToolbarListener listener;

    public DeliverAddressToolbar(Context context) {
        this(context, null);
    }

    public DeliverAddressToolbar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeliverAddressToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // The layout is inflated without attaching so addView adds it once; binding must come
        // after, because the bound views live in this layout.
        this.addView(LayoutInflater.from(context).inflate(R.layout.bk_checkout_delivery_address_toolbar, this, false));
        ViewInjector.bind(this);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (verticalOffset >= 0 || verticalOffset <= DisplayUtils.dp2px(56F)) {
            // While collapsing the offset is negative; with an address set the text moves two
            // thirds of it, so an offset of -84 gives -56, and without one it follows the offset
            // fully.
            introView.setTranslationY(deliverAddress == null ? verticalOffset : 2F * verticalOffset / 3F);
            // Fades linearly over 56dp: offset 0 gives alpha 1, and minus half of 56dp in pixels
            // gives 0.5.
            introView.setAlpha(1.0f + ((float) verticalOffset) / DisplayUtils.dp2px(56F));
        }
    }

    @OnClick(R.id.toolbar_back_press)
    public void onClick(View view) {
        if (listener != null) {
            listener.onBackClick();
        }
    }

    public void setCheckoutInfo(CheckoutInfo checkoutInfo) {
        // checkoutInfo must not be null; a null address makes the text track the offset one to
        // one.
        deliverAddress = checkoutInfo.getDeliverAddress();
    }

    public void setToolbarListener(ToolbarListener listener) {
        this.listener = listener;
    }

    public interface ToolbarListener {
        void onBackClick();
    }

}

/*
 * Shows a bar with either a self-pickup store tip or an address title and subtitle, but only after
 * the page's scroll view has scrolled past the threshold in CheckoutHeader. update stores the tip
 * data and the scroll view, fills in whichever content applies and sets the starting visibility. A
 * single scroll listener, created lazily, then shows or hides the bar as the user scrolls. The
 * listener reads the same fields at each callback, so a later update call changes its decisions
 * without re-creating it.
 */
package me.ele.booking.ui.checkout.dynamic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import me.ele.R;
import me.ele.base.utils.StringUtils2;
import me.ele.booking.ui.checkout.dynamic.CheckoutHeader;
import me.ele.booking.ui.checkout.dynamic.model.CheckoutCommentModel;
import me.ele.booking.ui.checkout.dynamic.model.nativepage.AddressTip;
import me.ele.component.widget.NumTextView;

/**
 * 备注：自取时显示自取门店信息，否则显示地址信息
 */
public class BottomAddressTipView extends FrameLayout {

    /**
     * update calls isSelfTake on this model without a null check, so the model passed in must not
     * be null.
     */
    private CheckoutCommentModel mCheckoutCommentModel;

    private NumTextView mPickupTip;

    private ViewGroup mAddressTipContainer;

    private NumTextView mTitle, mSubtitle;

    private AddressTip mAddressTip;

    private String mPickupTipString;

    private View mScrollView;

    public BottomAddressTipView(Context context) {
        this(context, null);
    }

    public BottomAddressTipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomAddressTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this view as root attaches the layout's children directly under this
        // FrameLayout, so the lookups below find them.
        inflate(context, R.layout.bk_checkout_address_tip, this);
        mPickupTip = (NumTextView) findViewById(R.id.pickup_tip);
        mAddressTipContainer = (ViewGroup) findViewById(R.id.address_tip_container);
        mTitle = (NumTextView) findViewById(R.id.address_tip_title);
        mSubtitle = (NumTextView) findViewById(R.id.address_tip_subtitle);
    }

    /**
     * 主动触发刷新
     */
    public void update(View scrollView, AddressTip addressTip, String pickupTip, CheckoutCommentModel checkoutCommentModel) {
        this.mCheckoutCommentModel = checkoutCommentModel;
        this.mAddressTip = addressTip;
        this.mScrollView = scrollView;
        this.mPickupTipString = pickupTip;
        // The listener is built once and reused, so removing it before adding it keeps a single
        // registration on the same scroll view across repeated update calls.
        if (listener == null) {
            listener = new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    //scroll changed
                    if (mScrollView.getScrollY() < CheckoutHeader.DEFAULT_SCROLL_HEIGHT) {
                        animateHide();
                    } else if (mCheckoutCommentModel.isSelfTake()) {
                        if (hasPickupTip()) {
                            animateShow();
                        }
                    } else if (hasAddress()) {
                        animateShow();
                    }
                }
            };
        }
        mScrollView.getViewTreeObserver().removeOnScrollChangedListener(listener);
        mScrollView.getViewTreeObserver().addOnScrollChangedListener(listener);
        // The bar starts hidden, so empty content or a scroll position at or below the threshold
        // leaves it gone.
        setVisibility(GONE); //default hide
        if (mCheckoutCommentModel.isSelfTake()) {
            if (hasPickupTip()) {
                mPickupTip.setText(mPickupTipString);
                mPickupTip.setVisibility(VISIBLE);
                mAddressTipContainer.setVisibility(GONE);
                if (shouldShow()) {
                    setVisibility(VISIBLE);
                }
            }
        } else if (hasAddress()) {
            mTitle.setText(mAddressTip.getTitle());
            mSubtitle.setText(mAddressTip.getSubTitle());
            mAddressTipContainer.setVisibility(VISIBLE);
            // Title and subtitle are joined with no separator, so "A" and "B" give "AB".
            mAddressTipContainer.setContentDescription(mAddressTip.getTitle() + mAddressTip.getSubTitle());
            mPickupTip.setVisibility(GONE);
            if (shouldShow()) {
                setVisibility(VISIBLE);
            }
        }
    }

    private ViewTreeObserver.OnScrollChangedListener listener;

    private boolean hasPickupTip() {
        return StringUtils2.isNotEmpty(mPickupTipString);
    }

    /**
     * An address counts as present only when the tip exists and its subtitle is non-empty; the
     * title is not checked.
     */
    public boolean hasAddress() {
        return mAddressTip != null && StringUtils2.isNotEmpty(mAddressTip.getSubTitle());
    }

    /**
     * The check is strictly greater than the threshold, and it returns false until a scroll view
     * has been set.
     */
    public boolean shouldShow() {
        return mScrollView != null && mScrollView.getScrollY() > CheckoutHeader.DEFAULT_SCROLL_HEIGHT;
    }

    public void animateShow() {
        setVisibility(VISIBLE);
    }

    public void animateHide() {
        setVisibility(GONE);
    }
}

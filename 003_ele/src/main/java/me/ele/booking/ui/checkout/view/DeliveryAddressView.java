/*
 * Shows the checkout's delivery contact and address, and collapses that block as an AppBarLayout
 * scrolls. bindCheckoutInfo fills the rows and resets the cached collapse geometry.
 * onOffsetChanged measures that geometry once, then maps the bar offset to a 0..1 ratio that
 * scales and moves the content container toward the collapsed bar, fades the tag and contact rows
 * and dims the arrow. Tapping opens the address list when the user has addresses, otherwise the
 * address editor.
 */
package me.ele.booking.ui.checkout.view;

import android.animation.ObjectAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.design.widget.AppBarLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import javax.inject.Inject;

import me.ele.DisplayUtils;
import me.ele.ResourceUtils;
import me.ele.StringUtils2;
import me.ele.TrackUtils;
import me.ele.UserService;
import me.ele.base.ViewInjector;
import me.ele.booking.R;
import me.ele.booking.biz.model.CheckoutInfo;
import me.ele.booking.ui.checkout.address.CheckoutDeliverAddressEditActivity;
import me.ele.booking.ui.checkout.address.CheckoutDeliverAddressListActivity;
import me.ele.booking.ui.checkout.widget.SilentScrollView;
import me.ele.service.booking.model.DeliverAddress;

public class DeliveryAddressView extends RelativeLayout implements AppBarLayout.OnOffsetChangedListener {
    /**
     * Height in pixels of the collapsed bar; the collapse range is the view's height minus this
     * value.
     */
    private final static float COLLAPSED_HEIGHT = DisplayUtils.dp2pxSize(56.0f);
    private static final float MAX_TEXT_SIZE = DisplayUtils.sp2px(22.0f);
    private static final float MIN_TEXT_SIZE = DisplayUtils.sp2px(16.0f);
    /**
     * Animation time per character of the horizontal address scroll, so a 40-character address
     * scrolls over 1400ms.
     */
    private static final long SCROLL_MS_PER_CHAR = 35;
    private static final int HORIZONTAL_PADDING = DisplayUtils.dp2pxSize(16.0f);

    @BindView(R.id.cart_drag_view)
    protected ViewGroup contentContainer;
    @Inject
    protected UserService addressService;
    @BindView(R.id.cart_error_retry)
    protected TextView contactView;
    @BindView(R.id.cart_title_view)
    protected View tagLayout;
    @BindView(R.id.cart_error_container)
    protected TextView addressDetailView;
    @BindView(R.id.cart_loading_container)
    protected TextView tagView;
    @BindView(R.id.cart_list_view)
    protected View labelView;
    @BindView(R.id.cart_loading_view)
    protected SilentScrollView addressScrollView;
    private CheckoutInfo checkoutInfo;
    private DeliverAddress deliverAddress;
    // Integer.MIN_VALUE marks "not measured yet"
    private int lastOffset = Integer.MIN_VALUE;
    /**
     * Screen width less 16dp of padding on each side, the width the content can use at full scale.
     */
    float availableWidth = DisplayUtils.getScreenWidth() - HORIZONTAL_PADDING * 2;
    /**
     * Scale of the content when fully collapsed: the small text size divided by the large one.
     */
    final float minScale = MIN_TEXT_SIZE / MAX_TEXT_SIZE;
    /**
     * The same sentinel as lastOffset, stored as a float; it marks the collapse geometry as not
     * yet measured.
     */
    float verticalOffset = -0x80000000;
    float horizontalOffset;

    public DeliveryAddressView(Context context) {
        this(context, null);
    }

    public DeliveryAddressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeliveryAddressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.bk_checkout_deliver_address, this);
        ViewInjector.bind(this, this);
        ViewInjector.inject(this);
    }

    public void bindCheckoutInfo(CheckoutInfo checkoutInfo) {
        this.checkoutInfo = checkoutInfo;
        DeliverAddress deliverAddress = checkoutInfo.getDeliverAddress();
        this.deliverAddress = deliverAddress;
        if (deliverAddress == null) {
            addressDetailView.setVisibility(VISIBLE);
            tagLayout.setVisibility(VISIBLE);
            tagView.setVisibility(GONE);
            contactView.setVisibility(GONE);
            // Without a bound address, the prompt text depends on whether the user has any saved
            // address.
            addressDetailView.setText(checkoutInfo.haveAddress() ? "选择收货地址" : "新增收货地址");
        } else {
            addressDetailView.setVisibility(VISIBLE);
            tagLayout.setVisibility(VISIBLE);
            tagView.setVisibility(VISIBLE);
            contactView.setVisibility(VISIBLE);
            contactView.setText(ResourceUtils.getString(R.string.bk_checkout_delivery_contact_info,
                    new Object[] {formatName(deliverAddress), formatGender(deliverAddress),
                    formatPhone(deliverAddress)}));
            bindAddressDetail(deliverAddress);
            // The 500ms delay lets the address text lay out before widths are compared; delta is
            // how far the text overflows the scroll view, and only a positive overflow is
            // animated.
            addressScrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // scroll a long address horizontally so its end becomes visible
                    int delta = addressDetailView.getMeasuredWidth() -
                            addressScrollView.getMeasuredWidth();
                    if (delta > 0) {
                        ObjectAnimator.ofInt(addressScrollView, "scrollX", delta)
                                .setDuration(SCROLL_MS_PER_CHAR * addressDetailView.getText().length())
                                .start();
                    }
                }
            }, 500);
        }
        setVisibility(VISIBLE);
    }

    /**
     * Both the container and the tag row open the same flow.
     */
    @OnClick({R.id.cart_drag_view, R.id.cart_title_view})
    public void onClickDeliveryAddress() {
        if (checkoutInfo.haveAddress()) {
            openAddressList();
        } else {
            openAddressEdit();
        }
    }

    private void openAddressList() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(getContext(), CheckoutDeliverAddressListActivity.class));
        getContext().startActivity(intent);
        TrackUtils.track(this, 206, "restaurant_id", checkoutInfo.getShopId());
    }

    private void openAddressEdit() {
        Intent intent = new Intent(getContext(), CheckoutDeliverAddressEditActivity.class);
        intent.putExtra("shop_id", checkoutInfo.getShopId());
        intent.putExtra("from_add_address", true);
        getContext().startActivity(intent);
    }

    private String formatName(DeliverAddress deliverAddress) {
        String name = "";
        if (!TextUtils.isEmpty(deliverAddress.getName())) {
            name = deliverAddress.getName();
        }
        return name;
    }

    /**
     * Each formatter returns an empty string instead of null; the gender description is wrapped as
     * "(desc) " with a trailing space that separates it from the phone.
     */
    private String formatGender(DeliverAddress deliverAddress) {
        String gender = "";
        DeliverAddress.Gender genderType = deliverAddress.getGender();
        if (genderType != null && !TextUtils.isEmpty(genderType.getDes())) {
            gender = "(" + genderType.getDes() + ") ";
        }
        return gender;
    }

    private String formatPhone(DeliverAddress deliverAddress) {
        String phone = "";
        if (!TextUtils.isEmpty(deliverAddress.getPhone())) {
            phone = deliverAddress.getPhone();
        }
        return phone;
    }

    private void bindAddressDetail(DeliverAddress deliverAddress) {
        String tagName = deliverAddress.getTagName();
        if (StringUtils2.isEmpty(tagName)) {
            tagView.setVisibility(GONE);
        } else {
            tagView.setVisibility(VISIBLE);
            tagView.setText(tagName);
        }
        this.addressDetailView.setText(this.deliverAddress.getFullAddress());

        // Resetting the sentinels makes the next offset callback re-measure positions for the new
        // address.
        resetOffsetState();
    }

    private void resetOffsetState() {
        lastOffset = Integer.MIN_VALUE;
        verticalOffset = -0x80000000;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Repeated identical offsets are skipped.
        if (lastOffset == verticalOffset) {
            return;
        }

        lastOffset = verticalOffset;

        int height = getMeasuredHeight();
        int appBarExpand = -verticalOffset;
        // Once the bar has moved past the collapse range, the last applied transform is left in
        // place.
        if (appBarExpand > height - COLLAPSED_HEIGHT) {
            return;
        }

        // measure the collapsed target position once per bound address
        if (this.verticalOffset == -0x80000000) {
            int[] deliveryLoc = new int[2];
            int[] addressLoc = new int[2];
            contentContainer.getLocationOnScreen(deliveryLoc);
            addressDetailView.getLocationOnScreen(addressLoc);

            MarginLayoutParams lp = (MarginLayoutParams) getLayoutParams();
            // deltaY is the address row's distance below the container's top. The target moves the
            // row up by the top margin, plus that distance, plus half of the collapsed height and
            // the address height combined.
            int deltaY = addressLoc[1] - deliveryLoc[1];
            this.verticalOffset = -(lp.topMargin + deltaY + (COLLAPSED_HEIGHT + addressDetailView.getHeight()) / 2f);

            // Half of the width freed by shrinking, scaled by minScale, becomes the full
            // horizontal shift.
            horizontalOffset =
                    (availableWidth - addressScrollView.getWidth()) * minScale / 2;

            // The pivot sits at the vertical centre of the address row, so scaling keeps that
            // row's centre line fixed.
            contentContainer.setPivotY(addressLoc[1] + addressDetailView.getHeight() / 2f - deliveryLoc[1]);
        }

        // Take a 200px view with a 56px collapsed height: the range is 144px. An expansion of 72
        // gives a ratio of 0.5, and with a minScale of 0.7 the scale is 1 - 0.3*0.5 = 0.85.
        float scrollRatio = appBarExpand / (height - COLLAPSED_HEIGHT);
        float s = 1 - (1 - minScale) * scrollRatio;

        float translationX = horizontalOffset * scrollRatio;
        float translationY = this.verticalOffset * scrollRatio;

        contentContainer.setScaleX(s);
        contentContainer.setScaleY(s);
        contentContainer.setTranslationX(translationX);
        contentContainer.setTranslationY(translationY);

        // The tag and contact rows fade twice as fast as the ratio and reach zero alpha at half
        // the range.
        tagLayout.setAlpha(1 - 2 * scrollRatio);
        contactView.setAlpha(1 - 2 * scrollRatio);

        Drawable d = ResourceUtils.getDrawable(R.drawable.bk_checkout_address_view_arrow_right);
        // The arrow starts at alpha 204 of 255 and fades with the ratio only when an address is
        // bound, reaching 102 at a ratio of 0.5; without an address it stays at 204.
        if (deliverAddress != null) {
            d.setAlpha((int) ((1 - scrollRatio) * 204));
        } else {
            d.setAlpha(204);
        }
        addressDetailView.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);
    }
}

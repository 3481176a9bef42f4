/*
 * Shows the checkout delivery address card and opens the address screens when it is tapped.
 * bindCheckoutInfo fills either a "select address" hint or the contact line, tag and full address,
 * and it starts a delayed horizontal scroll when the address is too wide for its row. The stored
 * deliverAddress and checkoutInfo are then read by the click handler and by onOffsetChanged.
 * onOffsetChanged fades and shifts parts of the card as the app bar collapses.
 */
package me.ele.booking.ui.checkout.view;

import android.animation.ObjectAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import javax.inject.Inject;

import me.ele.DisplayUtils;
import me.ele.EventTracker;
import me.ele.ResourceUtils2;
import me.ele.StringUtils;
import me.ele.UserService;
import me.ele.ViewUtils3;
import me.ele.base.ViewInjector;
import me.ele.booking.R;
import me.ele.booking.biz.model.CheckoutInfo;
import me.ele.booking.ui.checkout.address.CheckoutDeliverAddressEditActivity;
import me.ele.booking.ui.checkout.address.CheckoutDeliverAddressListActivity;
import me.ele.muise.utils.TemplateUtils;
import me.ele.service.booking.model.DeliverAddress;

public class DeliverAddressView extends FrameLayout implements AppBarLayout.OnOffsetChangedListener {

    /**
     * Filled by ViewInjector.inject in the constructor; its login check decides which address
     * screen a tap opens.
     */
    @Inject
    protected UserService userManager;

    @BindView(R.id.address_scroll_view)
    protected HorizontalScrollView addressScrollView;

    @BindView(R.id.toolbar_address_hint)
    protected TextView toolbarAddressHintView;

    @BindView(R.id.scroll_view_content)
    protected ViewGroup scrollViewContent;

    @BindView(R.id.select_address_hint)
    protected TextView addressHintView;

    @BindView(R.id.address_detail)
    protected TextView addressView;

    @BindView(R.id.address_body)
    protected View addressBodyView;

    @BindView(R.id.contact_view)
    protected TextView contactView;

    @BindView(R.id.right_icon)
    protected View rightIcon;

    @BindView(R.id.tag)
    protected TextView tagView;

    /**
     * Null means no address is bound. Both the click handler and onOffsetChanged branch on this
     * value.
     */
    private DeliverAddress deliverAddress;
    private CheckoutInfo checkoutInfo;

    /**
     * Multiplied by the address text length, so a 20-character address scrolls over 700 ms.
     */
    private final long animationDuration = 35L; // 耗时

    public DeliverAddressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated before ViewInjector.bind, or the @BindView fields would find
        // no views.
        inflate(context, R.layout.bk_checkout_deliver_address, this);
        ViewInjector.bind(this, this);
        ViewInjector.inject((Object) this);
    }

    public DeliverAddressView(Context context) {
        this(context, null);
    }

    public DeliverAddressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void bindCheckoutInfo(CheckoutInfo checkoutInfo) {
        this.checkoutInfo = checkoutInfo;

        // A null address switches the card to hint mode; otherwise every address sub-view is
        // filled.
        DeliverAddress deliverCopy = checkoutInfo.getDeliverAddress();
        if (deliverCopy == null) {
            deliverAddress = null;
            addressBodyView.setVisibility(GONE);
            addressHintView.setVisibility(VISIBLE);
            addressHintView.setText(R.string.bk_click_to_select_deliver_address);
            // INVISIBLE rather than GONE keeps the toolbar hint's space; onOffsetChanged makes it
            // visible again while collapsing.
            toolbarAddressHintView.setVisibility(INVISIBLE);
        } else {
            deliverAddress = deliverCopy;
            addressHintView.setVisibility(GONE);
            addressBodyView.setVisibility(VISIBLE);
            toolbarAddressHintView.setVisibility(GONE);

            // 联系信息
            contactView.setText(ResourceUtils2.getString(R.string.bk_checkout_delivery_contact_info,
                    getReceiverName(deliverCopy), getGenderText(deliverCopy), getPhoneText(deliverCopy)));

            // 标签
            bindTag(deliverCopy);

            // 动画
            addressScrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The overflow width is the scroll target. For content 900 px wide in a 600 px
                    // view, it scrolls to scrollX 300; if the content fits, nothing animates.
                    int diff = scrollViewContent.getMeasuredWidth() - addressScrollView.getMeasuredWidth();
                    if (diff > 0) {
                        ObjectAnimator.ofInt(addressScrollView, "scrollX", diff)
                                .setDuration(animationDuration * addressView.getText().length())
                                .start();
                    }
                }
            }, 500L);
        }
        setVisibility(VISIBLE);
    }

    /**
     * Reads checkoutInfo, so bindCheckoutInfo must have run before any of these views is tapped.
     */
    @OnClick({R.id.address_detail, R.id.toolbar_address_hint, R.id.contact_view})
    public void onClickDeliveryAddress() {
        boolean loginOrNot = userManager.isLogin();
        Intent intent = new Intent();
        // A logged-in user goes to the edit screen with the current address, which may be null.
        // Everyone else goes to the address list.
        if (loginOrNot) {
            intent.setComponent(new ComponentName(getContext(), CheckoutDeliverAddressEditActivity.class));
            intent.putExtra("deliver_address", deliverAddress)
                    .putExtra("need_set_cart_address", true);
            intent.putExtra("shop_id", checkoutInfo.getShopId());
            if (deliverAddress == null) {
                // Added only when there is no address yet, so the edit screen opens in add mode.
                intent.putExtra("from_add_address", true);
            }
        } else {
            intent.setComponent(new ComponentName(getContext(), CheckoutDeliverAddressListActivity.class));
        }
        getContext().startActivity(intent);
        EventTracker.trackEvent(this, 206, "restaurant_id", checkoutInfo.getShopId());
    }

    /**
     * Null or empty values become "", so the contact format string never receives a null.
     */
    private String getReceiverName(DeliverAddress deliverAddress) {
        return TextUtils.isEmpty(deliverAddress.getName()) ? "" : deliverAddress.getName();
    }

    private String getGenderText(DeliverAddress deliverAddress) {
        DeliverAddress.Gender gender = deliverAddress.getGender();
        // Returns the description in parentheses with a trailing space, e.g. "(X) ", or "" when
        // the gender or its description is missing.
        return gender == null || TextUtils.isEmpty(gender.getDes()) ? "" : "(" + gender.getDes() + ") ";
    }

    private String getPhoneText(DeliverAddress deliverAddress) {
        return TextUtils.isEmpty(deliverAddress.getPhone()) ? "" : deliverAddress.getPhone();
    }

    /**
     * Shows the tag with a white rounded background only when a tag name exists, then sets the
     * full address text in either case.
     */
    private void bindTag(DeliverAddress deliverAddress) {
        String tagName = deliverAddress.getTagName();
        if (StringUtils.isEmpty(tagName)) {
            tagView.setVisibility(GONE);
        } else {
            tagView.setVisibility(VISIBLE);
            tagView.setText(tagName);
            ViewUtils3.setBackground(tagView, TemplateUtils.createRoundedDrawable(ResourceUtils2.getColor(R.color.white),
                    ResourceUtils2.getDimension(me.ele.component.R.dimen.corner_radius_zie)));
        }

        addressView.setText(deliverAddress.getFullAddress());
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (verticalOffset >= 0 || verticalOffset <= DisplayUtils.dp2px(56)) {
            // 收起中，随着滑动，部分view的alpha跟着渐变
            if (deliverAddress == null) {
                toolbarAddressHintView.setVisibility(VISIBLE);
                // Fades the toolbar hint in while the card hint fades out. If dp2px(56) is 168 and
                // the offset is -84, both alphas are 0.5.
                toolbarAddressHintView.setAlpha(-(float) verticalOffset / DisplayUtils.dp2px(56));
                addressHintView.setAlpha((float)verticalOffset / DisplayUtils.dp2px(56) + 1);
                setTranslationY(verticalOffset);
            } else {
                contactView.setAlpha((float)verticalOffset / DisplayUtils.dp2px(56) + 1);
                rightIcon.setAlpha((float)verticalOffset / DisplayUtils.dp2px(56) + 1);
                // Moves the card by two thirds of the offset, minus 3 dp. At offset -30 it moves
                // by -20 px minus dp2px(3).
                setTranslationY((float)verticalOffset / 3 * 2 - DisplayUtils.dp2px(3));
            }
        }
    }

}

/*
 * Builds the checkout page's header bar: a back button, a delivery-or-pickup label, an address
 * line with an optional tag, a store-close countdown and store opening times. A caller passes a
 * CheckoutInfo to update, which stores it, records single or multi receiving mode and fills the
 * views. The address click handler later reads that stored info to choose between picking an
 * existing address and adding a new one. As the page scrolls, onScroll fades in the brand
 * background and cross-fades the title against the delivery label and address, using the timing
 * that matches the recorded mode. Back taps go to the ToolbarListener given to setToolbarListener.
 */
package me.ele.booking.ui.checkout;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.ViewInjector;
import me.ele.base.utils.ContextUtils;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.SpmTracker;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.TrackUtils2;
import me.ele.booking.R;
import me.ele.booking.biz.model.CheckoutInfo;
import me.ele.booking.ui.address.AddressPrompt;
import me.ele.booking.ui.checkout.address.CheckoutDeliverAddressEditActivity;
import me.ele.booking.ui.checkout.address.CheckoutDeliverAddressListActivity;
import me.ele.service.booking.model.DeliverAddress;

public class HeaderInfoToolbar extends LinearLayout {
    /**
     * Scroll distance in pixels over which the background becomes fully opaque. It is computed
     * once, when the class loads. At a density of 2 it is 200px, which makes HALF_SCROLL_HEIGHT
     * 100px.
     */
    public static final int DEFAULT_SCROLL_HEIGHT = DensityUtils.dp2px(100.0f);
    public static final int HALF_SCROLL_HEIGHT = (DEFAULT_SCROLL_HEIGHT / 2);
    /**
     * Shared between the constructor, which installs it as the background at alpha 0, and
     * onScroll, which raises its alpha as the page scrolls.
     */
    public Drawable brandBgDrawable;
    @BindView(2131493438)
    public TextView deliverType;
    @BindView(2131494592)
    public ImageView toolbarBackView;
    @BindView(2131494590)
    public LinearLayout addressContainer;
    @BindView(2131493357)
    public StoreCloseCountDownView countDownView;
    @BindView(2131493008)
    public TextView addressDesc;
    @BindView(2131494742)
    public TextView typeTitle;
    @BindView(2131494493)
    public TextView tagView;
    @BindView(2131494445)
    public StoreOpenTimeView storeOpenTimeView;
    /**
     * Set by update and read by the address click handlers, so update must run before the address
     * line can be tapped.
     */
    public CheckoutInfo checkoutInfo;
    /**
     * True unless the info reports single receiving mode. It decides whether typeTitle is shown
     * and which fade curve onScroll uses.
     */
    public boolean isMultiReceivingMode;
    public ToolbarListener mToolbarListener;

    public HeaderInfoToolbar(Context context) {
        this(context, null);
        InstantFixClassMap.get(15393, 78125);
    }

    public HeaderInfoToolbar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        InstantFixClassMap.get(15393, 78126);
        // Registering a listener makes the toolbar clickable, so taps on its empty area stop here
        // instead of reaching views behind it. The three-argument constructor alone does not do
        // this.
        setOnClickListener(new OnClickListener() {
            {
                InstantFixClassMap.get(15390, 78118);
            }

            @Override
            public void onClick(View v) {
                IncrementalChange incrementalChange = InstantFixClassMap.get(15390, 78119);
                if (incrementalChange != null) {
                    incrementalChange._access$dispatch(78119, this, v);
                }
            }
        });
    }

    public HeaderInfoToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        InstantFixClassMap.get(15393, 78127);
        // Inflates the layout into this view before ViewInjector binds the annotated fields, so
        // the bound views exist when they are looked up.
        inflate(context, R.layout.bk_checkout_delivery_address_toolbar, this);
        ViewInjector.inject(this);
        // mutate gives this view its own drawable state, so the alpha changes made later do not
        // alter other users of the same resource.
        this.brandBgDrawable = ResourceUtils.getDrawable(R.drawable.brand_eleme).mutate();
        ViewCompat.setBackground(this, this.brandBgDrawable);
        // Starts fully transparent; onScroll makes it opaque.
        this.brandBgDrawable.setAlpha(0);
    }

    @OnClick({2131494592})
    public void onClickBack() {
        // When InstantFixClassMap returns a non-null IncrementalChange, the call goes to its
        // _access$dispatch and the normal body is skipped. The other non-constructor methods open
        // with the same check.
        IncrementalChange incrementalChange = InstantFixClassMap.get(15393, 78128);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(78128, this);
        } else if (this.mToolbarListener != null) {
            this.mToolbarListener.onBack();
        }
    }

    @OnClick({2131493008})
    public void onClickAddressDesc() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(15393, 78129);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(78129, this);
        } else if (this.checkoutInfo.getBusinessType() != 1 && !(this.addressContainer.getAlpha() < 1.0f)) {
            if (this.checkoutInfo.haveAddress()) {
                onSelectDeliveryAddress();
            } else {
                onAddDeliveryAddress();
            }
        }
    }

    /**
     * Hides typeTitle (GONE) in multi receiving mode and shows it otherwise. For business type 0
     * it shows the delivery label, the chosen address with its tag, or a select/add prompt,
     * followed by a right arrow. Any other type shows the shop address with the pickup label and
     * no arrow or tag.
     */
    public void update(CheckoutInfo checkoutInfo) {
        boolean z = true;
        IncrementalChange incrementalChange = InstantFixClassMap.get(15393, 78130);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(78130, this, checkoutInfo);
            return;
        }
        this.checkoutInfo = checkoutInfo;
        // z starts true, so the mode is multi unless the info says single.
        if (checkoutInfo.isSingleReceivingMode()) {
            z = false;
        }
        this.isMultiReceivingMode = z;
        if (!this.isMultiReceivingMode) {
            this.typeTitle.setVisibility(0);
        } else {
            this.typeTitle.setVisibility(8);
        }
        // Only type 0 is treated as delivery; every other value falls to the pickup branch.
        if (checkoutInfo.getBusinessType() == 0) {
            this.deliverType.setText("外卖配送");
            DeliverAddress deliverAddress = checkoutInfo.getDeliverAddress();
            if (deliverAddress == null) {
                // With no chosen address, the prompt asks the user to select one if any exist and
                // to add one otherwise, matching the choice made in onClickAddressDesc.
                this.addressDesc.setText(checkoutInfo.haveAddress() ? "选择收货地址" : "新增收货地址");
                this.tagView.setVisibility(8);
            } else {
                String addressTag = deliverAddress.getTagName();
                if (StringUtils2.isNotEmpty(addressTag)) {
                    this.tagView.setVisibility(0);
                    this.tagView.setText(addressTag);
                } else {
                    this.tagView.setVisibility(8);
                }
                this.addressDesc.setText(deliverAddress.getFullAddress());
            }
            Drawable arrow = ResourceUtils.getDrawable(R.drawable.bk_checkout_address_view_arrow_right);
            arrow.setBounds(0, 0, DensityUtils.dp2px(3.0f), DensityUtils.dp2px(5.0f));
            this.addressDesc.setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null);
        } else {
            this.addressDesc.setText(checkoutInfo.getShopAddress());
            this.deliverType.setText("到店自取");
            this.addressDesc.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            this.tagView.setVisibility(8);
        }
        // Both child views get the same info on every update.
        this.countDownView.update(checkoutInfo);
        this.storeOpenTimeView.update(checkoutInfo);
    }

    /**
     * Forwards the callback to the countdown view; the toolbar does not keep it.
     */
    public void setOnTimeoutCallback(StoreCloseCountDownView.OnTimeoutCallback callback) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(15393, 78131);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(78131, this, callback);
        } else {
            this.countDownView.setOnTimeoutCallback(callback);
        }
    }

    /**
     * range is the current scroll offset. Background opacity follows range divided by the smaller
     * of DEFAULT_SCROLL_HEIGHT and measuredHeight, capped at 1. With a 200px default,
     * measuredHeight 300 and range 50, factor is 0.25 and alpha is 63. Single mode hands the view
     * fades to animationTakoutHeader. Multi mode fades the label and address in by the same factor
     * and the title out by its complement.
     */
    public void onScroll(int range, int measuredHeight) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(15393, 78132);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(78132, this, new Integer(range), new Integer(measuredHeight));
            return;
        }
        float factor = Math.min(((float) range) * 1.0f / ((float) Math.min(DEFAULT_SCROLL_HEIGHT, measuredHeight)), 1.0f);
        this.brandBgDrawable.setAlpha((int) (255.0f * factor));
        // The background alpha was set above, so the single-mode path returns with it already
        // applied.
        if (!this.isMultiReceivingMode) {
            animationTakoutHeader(range, measuredHeight);
            return;
        }
        this.deliverType.setAlpha(factor);
        this.addressContainer.setAlpha(factor);
        this.brandBgDrawable.setAlpha((int) (255.0f * factor));
        this.typeTitle.setAlpha(1.0f - factor);
    }

    /**
     * Splits the fade into two halves. Before scrollRange, the title fades out while the label and
     * address stay hidden; after it, the label and address fade in. With HALF_SCROLL_HEIGHT 100
     * and measuredHeight 300: range 50 gives a title alpha of 0.5, and range 150 gives a title
     * alpha of 0 and an address alpha of (150-100)/100 = 0.5.
     */
    private void animationTakoutHeader(int range, int measuredHeight) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(15393, 78133);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(78133, this, new Integer(range), new Integer(measuredHeight));
            return;
        }
        // The half-height is capped at the view height, so a short view finishes its fades sooner.
        int scrollRange = Math.min(HALF_SCROLL_HEIGHT, measuredHeight);
        if (range < scrollRange) {
            float factorTop = Math.min(((float) range) * 1.0f / ((float) scrollRange), 1.0f);
            this.typeTitle.setAlpha(1.0f - factorTop);
            this.deliverType.setAlpha(0.0f);
            this.addressContainer.setAlpha(0.0f);
            return;
        }
        this.typeTitle.setAlpha(0.0f);
        // The second half is measured from HALF_SCROLL_HEIGHT, and the result is capped at 1 so
        // further scrolling keeps the address fully visible.
        float factorBottom = Math.min(((float) (range - HALF_SCROLL_HEIGHT)) * 1.0f / ((float) scrollRange), 1.0f);
        this.deliverType.setAlpha(factorBottom);
        this.addressContainer.setAlpha(factorBottom);
    }

    private void onSelectDeliveryAddress() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(15393, 78134);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(78134, this);
            return;
        }
        // Opens the address list by explicit component, then logs the tap. The shop id goes to
        // both trackers.
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(getContext(), CheckoutDeliverAddressListActivity.class));
        getContext().startActivity(intent);
        TrackUtils2.trackEvent(this, 206, "restaurant_id", this.checkoutInfo.getShopId());
        Map<String, String> pageProperties = new HashMap<>(3);
        pageProperties.put("restaurant_id", this.checkoutInfo.getShopId());
        // The business type is reported one higher, so delivery (0) is sent as "1".
        pageProperties.put("biz_type", String.valueOf(this.checkoutInfo.getBusinessType() + 1));
        SpmTracker.trackClick("Button-adress", pageProperties, new SpmTracker.SpmProvider() {
            {
                InstantFixClassMap.get(15391, 78120);
            }

            @Override
            public String getSpmc() {
                IncrementalChange incrementalChange = InstantFixClassMap.get(15391, 78121);
                return incrementalChange != null ? (String) incrementalChange._access$dispatch(78121, this) : "adress";
            }

            @Override
            public String getSpmd() {
                IncrementalChange incrementalChange = InstantFixClassMap.get(15391, 78122);
                return incrementalChange != null ? (String) incrementalChange._access$dispatch(78122, this) : "1";
            }
        });
    }

    /**
     * Asks the user to confirm before opening the edit screen. Nothing opens unless onConfirm is
     * called.
     */
    private void onAddDeliveryAddress() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(15393, 78135);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(78135, this);
        } else {
            AddressPrompt.show(ContextUtils.getActivity(this), new AddressPrompt.AddressPromptListener() {
                {
                    InstantFixClassMap.get(15392, 78123);
                }

                @Override
                public void onConfirm() {
                    IncrementalChange incrementalChange = InstantFixClassMap.get(15392, 78124);
                    if (incrementalChange != null) {
                        incrementalChange._access$dispatch(78124, this);
                        return;
                    }
                    // Passes the shop id and a from_add_address flag of true to the address edit
                    // screen.
                    Intent intent = new Intent(HeaderInfoToolbar.this.getContext(), CheckoutDeliverAddressEditActivity.class);
                    intent.putExtra("shop_id", HeaderInfoToolbar.this.checkoutInfo.getShopId());
                    intent.putExtra("from_add_address", true);
                    HeaderInfoToolbar.this.getContext().startActivity(intent);
                }
            });
        }
    }

    /**
     * Replaces any earlier listener; null makes back taps do nothing.
     */
    public void setToolbarListener(ToolbarListener mToolbarListener) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(15393, 78136);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(78136, this, mToolbarListener);
        } else {
            this.mToolbarListener = mToolbarListener;
        }
    }

    public interface ToolbarListener {
        void onBack();
    }
}

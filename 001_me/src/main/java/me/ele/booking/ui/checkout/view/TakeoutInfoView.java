/*
 * Renders the checkout's takeout panel: an announcement banner, the delivery address row with its
 * contact line and optional tag label, and child views that render their own parts of the same
 * CheckoutInfo. update stores the info and pushes it to every child before laying out the address
 * row. The stored info is read later by the address-row click handler, so update must run before
 * the row can be clicked. animateIn and animateOut compute a clip rectangle that dispatchDraw
 * applies while an animated (non-fast) transition is running, hiding a bottom strip whose height
 * follows alpha.
 */
package me.ele.booking.ui.checkout.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.ViewInjector;
import me.ele.base.utils.ContextUtils;
import me.ele.base.utils.ColorUtils;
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
import me.ele.component.widget.LabelView;
import me.ele.component.widget.TagStyle;
import me.ele.service.booking.model.DeliverAddress;

public class TakeoutInfoView extends LinearLayout {

    @BindView(R.id.takeout_announcement)
    TextView announcementView;

    @BindView(R.id.tk_address_label)
    LabelView addressTagLable;

    @BindView(R.id.tk_address_label_space)
    TextView addressTagLableSpace;

    @BindView(R.id.address_detail)
    TextView addressDetailView;

    @BindView(R.id.deliver_time)
    DeliveryTimeView deliverTimeView;

    @BindView(R.id.contact_view)
    TextView contactView;

    @BindView(R.id.pay_method)
    PayMethodView payMethodView;

    @BindView(R.id.eat_chant)
    EatChantView eatChantView;

    @BindView(R.id.giver_phone)
    GiverPhoneView giverPhoneView;

    @BindView(R.id.greeting)
    GreetingsView greetingView;

    /**
     * Set by update and read by the click handlers, so it must be assigned before the address row
     * is tapped.
     */
    private CheckoutInfo checkoutInfo;
    /**
     * True only when the last animate call was not fast; dispatchDraw clips only while this is
     * true.
     */
    private boolean isAnimating;
    /**
     * Created lazily by the first animate call with a positive top height and then reused; while
     * null, drawing is never clipped.
     */
    private Rect visibleRect;

    public TakeoutInfoView(@NonNull Context context) {
        this(context, null);
    }

    public TakeoutInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TakeoutInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Children must be inflated into this layout before injection, otherwise the bound IDs
        // cannot be found.
        inflate(context, R.layout.bk_view_takeout_info_layout, this);
        ViewInjector.inject(this);
    }

    public void update(CheckoutInfo info) {
        this.checkoutInfo = info;

        greetingView.update(info);
        payMethodView.update(info);
        eatChantView.update(info);
        giverPhoneView.update(info);
        deliverTimeView.update(info);

        // A null, empty or whitespace-only announcement hides the banner instead of showing an
        // empty strip.
        if (StringUtils2.isNotBlank(info.getAnnouncement())) {
            announcementView.setText(info.getAnnouncement());
            announcementView.setVisibility(VISIBLE);
        } else {
            announcementView.setVisibility(GONE);
        }

        // Stays null when there is no address, so the tag branch below hides the label.
        DeliverAddress.AddressTag tag = null;

        DeliverAddress address = info.getDeliverAddress();
        if (address == null) {
            contactView.setVisibility(GONE);
            // Without a selected address, one prompt string is used when saved addresses exist and
            // another when none do; only the second case gets a 20dp leading icon.
            addressDetailView.setText(info.haveAddress() ? "选择收货地址" : " 新增收货地址");
            addressDetailView.setTextColor(ColorUtils.parseColor("#00A6FF"));
            if (!info.haveAddress()) {
                Drawable drawable = ResourceUtils.getDrawable(R.drawable.bk_address_icon_reserve);
                drawable.setBounds(0, 0, DensityUtils.dp2px(20), DensityUtils.dp2px(20));
                addressDetailView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            } else {
                // Clears an icon left by an earlier update, since the same view is refreshed on
                // every call.
                addressDetailView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        } else {
            contactView.setVisibility(VISIBLE);
            // Each helper returns an empty string for a missing part, so the formatted line never
            // contains "null".
            contactView.setText(ResourceUtils.getString(R.string.bk_checkout_delivery_contact_info, getName(address), getGender(address), getPhone(address)));

            addressDetailView.setText(address.getFullAddress());
            addressDetailView.setTextColor(ResourceUtils.getColor(R.color.color_3));
            addressDetailView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

            tag = address.getTag();
        }

        // An UNKNOWN tag is treated the same as having no tag.
        if (tag != null && tag != DeliverAddress.AddressTag.UNKNOWN) {
            addressTagLable.setVisibility(VISIBLE);
            String name = tag.getName();
            LabelView.Builder labelBuilder = new LabelView.Builder()
                    .text(name)
                    .textSize(11)
                    .textColor(ResourceUtils.getColor(TagStyle.textColorRes(name)))
                    .backgroundColor(ResourceUtils.getColor(TagStyle.backgroundColorRes(name)))
                    .borderColor(ResourceUtils.getColor(TagStyle.borderColorRes(name)))
                    .borderWidth(DensityUtils.dp2pxFloat(0.5f))
                    .cornerRadius(DensityUtils.dp2px(1))
                    .horizontalPadding(DensityUtils.dp2px(2))
                    .verticalPadding(DensityUtils.dp2px(2));

            addressTagLable.update(labelBuilder);
            addressTagLableSpace.setText(name);

            // Transparent prefix keeps room for the tag label drawn over the address
            String prefix = name + "#";
            // Must run after the address text is set above, because the prefix is prepended to the
            // current text; e.g. tag "Home" gives prefix "Home#" of length 5, so both spans cover
            // characters 0 to 4.
            SpannableStringBuilder span = new SpannableStringBuilder(prefix + addressDetailView.getText());
            // Colour 0 is fully transparent ARGB, so the prefix takes up space without being
            // visible.
            span.setSpan(new ForegroundColorSpan(0), 0, prefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The size is in dip (second argument true) and matches the label's text size of 11.
            span.setSpan(new AbsoluteSizeSpan(11, true), 0, prefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            addressDetailView.setText(span);
        } else {
            addressTagLable.setVisibility(GONE);
        }
    }

    /**
     * Visible height is height minus topHeight times (1 - alpha); e.g. height 300, topHeight 100,
     * alpha 0.25 gives 300 - 75 = 225, and alpha 1 shows the full 300. A top height of zero or
     * less leaves the rectangle and the drawing unchanged.
     */
    public void animateIn(float alpha, int addressTopViewHeight, boolean fast) {
        isAnimating = !fast;
        if (addressTopViewHeight > 0) {
            if (visibleRect == null) {
                visibleRect = new Rect();
            }
            // The float result is truncated toward zero by the int cast.
            visibleRect.set(0, 0, getWidth(), (int) (getHeight() - addressTopViewHeight * (1 - alpha)));
            invalidate();
        }
    }

    /**
     * Here the hidden strip grows with alpha: height 300, topHeight 100, alpha 0.25 gives 275, and
     * alpha 1 gives 200.
     */
    public void animateOut(float alpha, int addressTopViewHeight, boolean fast) {
        isAnimating = !fast;
        if (addressTopViewHeight > 0) {
            if (visibleRect == null) {
                visibleRect = new Rect();
            }
            visibleRect.set(0, 0, getWidth(), (int) (getHeight() - addressTopViewHeight * alpha));
            invalidate();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // A fast call clears isAnimating, so the next draw is unclipped even though the last
        // rectangle is kept.
        if (visibleRect != null && isAnimating) {
            // save and restore keep the clip from leaking into drawing that follows this view's
            // children.
            canvas.save();
            canvas.clipRect(visibleRect);
            super.dispatchDraw(canvas);
            canvas.restore();
        } else {
            super.dispatchDraw(canvas);
        }
    }

    /**
     * Returning false lets the framework apply this view's alpha directly to each draw instead of
     * using an offscreen layer during the fade.
     */
    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }

    private String getName(DeliverAddress address) {
        return TextUtils.isEmpty(address.getName()) ? "" : address.getName();
    }

    private String getGender(DeliverAddress address) {
        DeliverAddress.Gender g = address.getGender();
        // Produces "(description) " with a trailing space so it reads cleanly before the phone
        // number, or an empty string when gender or its description is missing.
        return (g == null || TextUtils.isEmpty(g.getDes())) ? "" : ("(" + g.getDes() + ") ");
    }

    private String getPhone(DeliverAddress address) {
        return TextUtils.isEmpty(address.getPhone()) ? "" : address.getPhone();
    }

    /**
     * Opens the address list when the user has saved addresses, otherwise runs the add-address
     * flow.
     */
    @OnClick(R.id.tk_address_container)
    void onClickDeliveryAddress() {
        if (checkoutInfo.haveAddress()) {
            onSelectDeliveryAddress();
        } else {
            onAddDeliveryAddress();
        }
    }

    private void onSelectDeliveryAddress() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(getContext(), CheckoutDeliverAddressListActivity.class));
        getContext().startActivity(intent);

        // Tracking is sent after the list activity has been started, with the shop id attached to
        // both events.
        TrackUtils2.trackEvent(TakeoutInfoView.this, 206, "restaurant_id", checkoutInfo.getShopId());
        Map<String, String> data = new HashMap<>(3);
        data.put("restaurant_id", checkoutInfo.getShopId());
        // The business type is sent shifted by one, so a type of 0 is reported as "1".
        data.put("biz_type", String.valueOf(checkoutInfo.getBusinessType() + 1));

        // The provider returns fixed C and D segments that identify this click.
        SpmTracker.trackClick("Button-adress", data, new SpmTracker.SpmProvider() {

            @Override
            public String getSpmc() {
                return "adress";
            }

            @Override
            public String getSpmd() {
                return "1";
            }

        });
    }

    private void onAddDeliveryAddress() {
        // The edit screen opens only if the user confirms the prompt; dismissing it does nothing.
        AddressPrompt.show(ContextUtils.getActivity(this), new AddressPrompt.AddressPromptListener() {
            @Override
            public void onConfirm() {
                Intent intent = new Intent(getContext(), CheckoutDeliverAddressEditActivity.class);
                // Read at confirm time, so it carries the shop id from the most recent update.
                intent.putExtra("shop_id", checkoutInfo.getShopId());
                intent.putExtra("from_add_address", true);
                getContext().startActivity(intent);
            }
        });
    }

}

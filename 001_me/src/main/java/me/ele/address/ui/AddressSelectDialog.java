/*
 * Shows a popup listing the delivery addresses of a LocationResult, plus one extra row for another
 * address, and applies whichever row the user taps. render inflates the layout, fills the list and
 * the extra row, then shows a LocationPopupDialog through DialogDisplayer. Each list row is tagged
 * with its index and the extra row with -1. The shared onClick reads that tag, dismisses the
 * popup, and either applies and selects the chosen address or opens the change-address page, then
 * records analytics. The three @Inject fields are filled by HomeAddressDialogComponent.inject and
 * are used only in selectAddress.
 */
package me.ele.address.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.R;
import me.ele.base.ObjectWatcherUtils;
import me.ele.base.utils.AnalyticsTracker;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.PageInfo2;
import me.ele.base.utils.ResourceUtil;
import me.ele.base.utils.ScreenUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.widget.AddressTagStyle;
import me.ele.component.widget.LabelView;
import me.ele.router.scheme.SchemeRequest;
import me.ele.service.address.AddressManager;
import me.ele.service.booking.BookingService;
import me.ele.service.booking.model.DeliverAddress;
import me.ele.service.echeckout.AddressCache;
import me.ele.service.location.model.LocationResult;

public class AddressSelectDialog implements View.OnClickListener {
    private Activity activity;
    private List<DeliverAddress> addresses;
    private DeliverAddress otherAddress;
    @Inject
    protected BookingService bookingService;
    @Inject
    protected AddressCache echeckoutService;
    @Inject
    protected AddressManager addressService;

    private LocationPopupDialog popupDialog;

    private AddressSelectDialog(Activity activity, List<DeliverAddress> addresses, DeliverAddress otherAddress) {
        this.activity = activity;
        this.addresses = addresses;
        this.otherAddress = otherAddress;
        ObjectWatcherUtils.watchObject(this);
    }

    /**
     * Returns without showing anything for a null result; otherwise a new instance is built and
     * rendered on each call.
     */
    public static void show(Activity activity, LocationResult result) {
        if (result == null) {
            return;
        }
        new AddressSelectDialog(activity, result.getAddresses(), result.getOtherAddress()).render();
    }

    private void render() {
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.ad_select_address_layout, null);

        TextView titleTextView = (TextView) dialogView.findViewById(R.id.address_hint_title);
        LinearLayout addressContainer = (LinearLayout) dialogView.findViewById(R.id.deliver_address_container);
        LinearLayout poiAddressContainer = (LinearLayout) dialogView.findViewById(R.id.poi_address_container);
        ImageView closeView = (ImageView) dialogView.findViewById(R.id.close_button);

        titleTextView.setText(R.string.choose_deliver_address);
        fillAddresses(addresses, addressContainer);
        fillOtherAddress(otherAddress, poiAddressContainer);

        // popupDialog is assigned here before any close or row listener can fire, since both of
        // them dismiss the popup through this field.
        popupDialog = new LocationPopupDialog(activity, dialogView);
        DialogDisplayer.showDialog(popupDialog);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogDisplayer.dismissDialog(popupDialog);
            }
        });
        AnalyticsTracker.trackEvent(activity, 1188);
    }

    private void fillAddresses(List<DeliverAddress> addresses, LinearLayout addressContainer) {

        if (CollectionUtils2.isEmpty(addresses)) {
            return;
        }
        // Rows go in at index i * 2 and dividers at i * 2 + 1, so dividers sit only between rows.
        // For three addresses the order is row0, divider, row1, divider, row2 at indices 0 to 4,
        // and any views already in the container come after them.
        int count = addresses.size();
        for (int i = 0; i < count; i++) {
            // The tag holds the list index that onClick uses to look the address up again.
            LinearLayout addressLayout = createAddressRow(i);
            addressLayout.setOnClickListener(this);

            TextView addressTextView = createAddressText();
            addressTextView.setText(addresses.get(i).getAddress());
            addressLayout.addView(addressTextView);

            // The weighted spacer takes the leftover width, which pushes any tag label to the
            // right end of the row.
            Space spacer = createSpacer();
            addressLayout.addView(spacer);

            int tagCode = addresses.get(i).getTagCode();
            // Only tag codes 1, 2 and 3 get a label; a row with any other code shows the address
            // alone.
            if (tagCode == 1 || tagCode == 2 || tagCode == 3) {
                LabelView labelView = createTagLabel(addresses.get(i).getTagName());
                addressLayout.addView(labelView);
            }

            addressContainer.addView(addressLayout, i * 2);
            if (i != count - 1) {
                View divider = createDivider(activity);
                addressContainer.addView(divider, i * 2 + 1);
            }
        }
    }

    private void fillOtherAddress(DeliverAddress otherAddress, LinearLayout poiAddressLayout) {
        // -1 tells onClick that this is the extra address row and not a list index.
        poiAddressLayout.setTag(-1);
        poiAddressLayout.setOnClickListener(this);
        // When there is no extra address, a placeholder with fixed text is created and stored in
        // the field, so onClick can read its geohash without a null check.
        if (otherAddress == null) {
            otherAddress = new DeliverAddress();
            otherAddress.setAddress("其他位置");
            this.otherAddress = otherAddress;
        }
        TextView addressText = (TextView) poiAddressLayout.findViewById(R.id.poi_address_text);
        TextView addressTitle = (TextView) poiAddressLayout.findViewById(R.id.poi_address_title);
        ImageView arrow = (ImageView) poiAddressLayout.findViewById(R.id.arrow);
        addressText.setText(otherAddress.getAddress());

        // An address without a geohash is shown as a plain grey entry with an arrow: the title and
        // icons are hidden and the left margin is removed. onClick then opens the change-address
        // page for it. With a geohash, only the arrow is hidden.
        if (StringUtils2.isEmpty(otherAddress.getGeoHash())) {
            addressTitle.setVisibility(View.GONE);
            addressText.setTextColor(Color.parseColor("#666666"));
            addressText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            arrow.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) addressText.getLayoutParams();
            layoutParams.leftMargin = 0;
            addressText.setLayoutParams(layoutParams);
        } else {
            arrow.setVisibility(View.GONE);
        }
    }

    private TextView createAddressText() {
        TextView addressTextView = new TextView(activity);
        // The fixed 245dp width and a single line ellipsized at the end leave room for the tag
        // label. The 20dp left margin matches the divider inset.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtils2.dp2px(245.0F), LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = ScreenUtils2.dp2px(16.0F);
        layoutParams.topMargin = ScreenUtils2.dp2px(16.0F);
        layoutParams.leftMargin = ScreenUtils2.dp2px(20.0F);
        layoutParams.gravity = Gravity.CENTER;
        addressTextView.setLayoutParams(layoutParams);
        addressTextView.setTextSize(16);
        addressTextView.setGravity(Gravity.LEFT);
        addressTextView.setTextColor(ColorUtils2.parseColor("#2395FF"));
        addressTextView.setMaxLines(1);
        addressTextView.setEllipsize(TextUtils.TruncateAt.END);
        return addressTextView;
    }

    private Space createSpacer() {
        Space sapcer = new Space(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        sapcer.setLayoutParams(params);
        return sapcer;
    }

    private LabelView createTagLabel(String tagName) {
        LabelView labelView = new LabelView(activity);
        // The tag's text, background and border colours are all chosen by tag name through
        // AddressTagStyle.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils2.dp2px(30.0F), ScreenUtils2.dp2px(15.0F));
        params.rightMargin = ScreenUtils2.dp2px(14.0F);
        params.gravity = Gravity.CENTER;
        labelView.setLayoutParams(params);
        labelView.update(new LabelView.LabelViewBuilder()
                .text(tagName)
                .textSize(11)
                .textColor(ResourceUtil.getColor(AddressTagStyle.textColorRes(tagName)))
                .backgroundColor(ResourceUtil.getColor(AddressTagStyle.backgroundColorRes(tagName)))
                .borderColor(ResourceUtil.getColor(AddressTagStyle.borderColorRes(tagName)))
                .borderWidth(ScreenUtils2.dp2px(0.5f))
                .cornerRadius(ScreenUtils2.dp2px(1.0F))
                .paddingLeft(ScreenUtils2.dp2px(2.0F))
                .paddingRight(ScreenUtils2.dp2px(2.0F)));
        return labelView;
    }

    private LinearLayout createAddressRow(int tag) {
        LinearLayout addressLayout = new LinearLayout(activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addressLayout.setLayoutParams(layoutParams);
        addressLayout.setTag(tag);
        return addressLayout;
    }

    private View createDivider(Activity activity) {
        View dividerView = new View(activity);
        // Half a dp tall, rounded to whole pixels, and inset 20dp on the left like the address
        // text.
        LinearLayout.LayoutParams dividerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils2.dp2pxRounded(0.5f));
        dividerLayoutParams.leftMargin = ScreenUtils2.dp2px(20.0F);
        dividerView.setBackgroundColor(Color.parseColor("#eeeeee"));
        dividerView.setLayoutParams(dividerLayoutParams);
        return dividerView;
    }

    @Override
    public void onClick(View v) {
        // The popup is dismissed first on every tap, whichever branch follows.
        DialogDisplayer.dismissDialog(this.popupDialog);
        // Tags are set only by createAddressRow and fillOtherAddress, so the cast to Integer holds
        // for every view wired to this listener.
        int position = (Integer) v.getTag();
        if (position == -1) {
            // Without a geohash the extra address is not applied and the change-address page opens
            // instead. This branch applies the address before selecting it, while the list branch
            // selects before applying.
            if (StringUtils2.isEmpty(otherAddress.getGeoHash())) {
                SchemeRequest.newBuilder(activity, "eleme://change_address").open();
            } else {
                me.ele.address.address.AddressManager.getInstance().applyDeliverAddress(otherAddress);
                selectAddress(otherAddress);
            }
            // Click type 2 is sent for the extra row and type 1 for list rows, each with its own
            // AnalyticsTracker event id. List clicks also pass the row index.
            trackAddressClick(v, "2");
            AnalyticsTracker.trackEvent(activity, 1190);

        } else {
            DeliverAddress selectedAddress = addresses.get(position);
            selectAddress(selectedAddress);
            me.ele.address.address.AddressManager.getInstance().applyDeliverAddress(selectedAddress);
            trackAddressClick(v, "1");
            AnalyticsTracker.trackEvent(activity, 1189, "index", position);
        }
    }

    /**
     * Clears the booking cache, flags the checkout address cache as selected, and makes the
     * address current. The injected services must already be set, or this throws.
     */
    private void selectAddress(DeliverAddress address) {
        bookingService.clearCache();
        echeckoutService.markAddressSelected();
        addressService.selectDeliverAddress(address, false);
    }

    private void trackAddressClick(View view, String type) {
        Map<String, String> trackParams = new ArrayMap<>();
        trackParams.put("type", type);
        UTTrackerUtil.trackClick(view, "Button-Click_LocationPopupWindow", trackParams, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "locationPopupWindow";
            }

            @Override
            public String getSpmd() {
                return String.valueOf(1);
            }
        });
    }

    /**
     * Dialog that hosts the popup view. The back key and outside touches do not cancel it, so the
     * close button and row taps in this file are what dismiss it. The window matches the parent's
     * width and wraps its content's height. It supplies a page name and spmb for tracking, and
     * reports appear and disappear as it is attached to and detached from its window.
     */
    public class LocationPopupDialog extends Dialog implements PageInfo2 {

        public LocationPopupDialog(@NonNull Context context, View view) {
            super(context);
            setContentView(view);
            setCancelable(false);
            getWindow().setLayout(-1, -2);
        }

        @Override
        public String getPageName() {
            return "Page_HomePopupWindow";
        }

        @Override
        public String getSpmb() {
            return "12024185";
        }

        @Override
        public void onAttachedToWindow() {
            super.onAttachedToWindow();
            UTTrackerUtil.dialogAppear(this);
        }

        @Override
        public void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            UTTrackerUtil.dialogDisappear(this);
        }
    }
}

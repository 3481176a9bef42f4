/*
 * Shows a non-cancelable dialog that lists the delivery addresses from a LocateResult plus one
 * "other address" entry, then applies the user's pick. show builds the popup, and createDialog
 * inflates the layout, fills it through fillAddresses and fillOtherAddress and displays it. Each
 * address row and the other-address container use this popup as click listener and carry an
 * Integer tag, either the list index or -1, which onClick reads back to find the chosen address. A
 * chosen address goes to AddressManager and, through selectAddress, to the injected booking, batch
 * order and address services; the display and each choice are reported to the trackers.
 */
package me.ele.address.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.R;
import me.ele.address.address.AddressManager;
import me.ele.base.LeakWatcher;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.EventTracker2;
import me.ele.base.utils.PageInfo2;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.widget.LabelView;
import me.ele.component.widget.ShapeUtils;
import me.ele.router.scheme.ActivitySchemeRequest;
import me.ele.service.address.AddressService;
import me.ele.service.booking.BookingSession;
import me.ele.service.booking.model.DeliverAddress;
import me.ele.service.echeckout.BatchOrderStore;
import me.ele.service.location.model.LocateResult;

public class AddressSelectPopup implements View.OnClickListener {
    private static transient IpChange $ipChange = null;
    private Activity activity;
    /**
     * Position i in this list matches tag i on the rows built by fillAddresses, and onClick uses
     * that tag to look the address back up.
     */
    private List<DeliverAddress> addresses;
    @Inject
    protected AddressService addressService;
    @Inject
    protected BookingSession bookingService;
    @Inject
    protected BatchOrderStore echeckoutService;
    private AddressDialog dialog;
    /**
     * When null, fillOtherAddress replaces it with a placeholder, so once the dialog is built
     * onClick can read it without a null check.
     */
    private DeliverAddress otherAddress;

    /**
     * Dialog that reports its appearance and disappearance to UTTrackerUtil under the fixed page
     * name and spmb returned below.
     */
    public class AddressDialog extends Dialog implements PageInfo2 {
        private static transient IpChange $ipChange = null;

        public AddressDialog(@NonNull Context context, View view) {
            super(context);
            setContentView(view);
            // Not cancelable, so the back key cannot close it; it goes away only through the close
            // button or a tap on an entry, both of which dismiss it.
            setCancelable(false);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full-width window with height fitted to
            // the content, applied after the content view is set.
            getWindow().setLayout(-1, -2);
        }

        @Override
        public void onAttachedToWindow() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "89758")) {
                ipChange.ipc$dispatch("89758", new Object[]{this});
                return;
            }
            super.onAttachedToWindow();
            UTTrackerUtil.dialogAppear(this);
        }

        @Override
        public void onDetachedFromWindow() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "89764")) {
                ipChange.ipc$dispatch("89764", new Object[]{this});
                return;
            }
            super.onDetachedFromWindow();
            UTTrackerUtil.dialogDisappear(this);
        }

        @Override
        public String getPageName() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "89752")) {
                return (String) ipChange.ipc$dispatch("89752", new Object[]{this});
            }
            return "Page_HomePopupWindow";
        }

        @Override
        public String getSpmb() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "89754")) {
                return (String) ipChange.ipc$dispatch("89754", new Object[]{this});
            }
            return "12024185";
        }
    }

    private AddressSelectPopup(Activity activity, List<DeliverAddress> addresses, DeliverAddress otherAddress) {
        this.activity = activity;
        this.addresses = addresses;
        this.otherAddress = otherAddress;
        LeakWatcher.watchObject(this);
    }

    public static void show(Activity activity, LocateResult locateResult) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89888")) {
            ipChange.ipc$dispatch("89888", new Object[]{activity, locateResult});
        } else if (locateResult != null) {
            new AddressSelectPopup(activity, locateResult.getAddresses(), locateResult.getOtherAddress()).createDialog();
        }
    }

    private void createDialog() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89860")) {
            ipChange.ipc$dispatch("89860", new Object[]{this});
            return;
        }
        final View view = LayoutInflater.from(this.activity).inflate(R.layout.ad_select_address_layout, null);
        TextView hint = (TextView) view.findViewById(R.id.address_hint_title);
        LinearLayout deliverContainer = (LinearLayout) view.findViewById(R.id.deliver_address_container);
        LinearLayout poiContainer = (LinearLayout) view.findViewById(R.id.poi_address_container);
        ImageView closeBtn = (ImageView) view.findViewById(R.id.close_button);
        hint.setText(R.string.choose_deliver_address);
        // Both containers are filled before the dialog is created and shown, so the dialog never
        // appears without its rows.
        fillAddresses(this.addresses, deliverContainer);
        fillOtherAddress(this.otherAddress, poiContainer);
        this.dialog = new AddressDialog(this.activity, view);
        DialogDisplayer.showDialog(this.dialog);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "89786")) {
                    ipChange.ipc$dispatch("89786", new Object[]{this, view});
                    return;
                }
                DialogDisplayer.dismissDialog(AddressSelectPopup.this.dialog);
            }
        });
        // Page event reported once per creation of the dialog.
        EventTracker2.trackPageEvent(this.activity, 1188);
    }

    private void fillAddresses(List<DeliverAddress> addresses, LinearLayout container) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89871")) {
            ipChange.ipc$dispatch("89871", new Object[]{this, addresses, container});
        } else if (!CollectionUtils2.isCollectionEmpty(addresses)) {
            int size = addresses.size();
            for (int i = 0; i < size; i++) {
                LinearLayout addressRow = createAddressRow(i);
                addressRow.setOnClickListener(this);
                TextView addressTextView = createAddressText();
                addressTextView.setText(((DeliverAddress) addresses.get(i)).getAddress());
                addressRow.addView(addressTextView);
                addressRow.addView(createSpacer());
                int tagCode = ((DeliverAddress) addresses.get(i)).getTagCode();
                boolean hasRightTag = false;
                // The non-short-circuit | evaluates both comparisons. Together with the check
                // below, a tag label is added for codes 1, 2 and 3; code 0, for example, gets no
                // label.
                if (tagCode == 1 | tagCode == 2) {
                    hasRightTag = true;
                }
                if (hasRightTag | tagCode == 3) {
                    addressRow.addView(createTagLabel(((DeliverAddress) addresses.get(i)).getTagName()));
                }
                // rows and dividers alternate, so row i sits at index i * 2
                container.addView(addressRow, i * 2);
                // Dividers go only between rows: with three addresses, rows land at 0, 2 and 4 and
                // dividers at 1 and 3, with none after the last row.
                if (i != size - 1) {
                    container.addView(createDivider(this.activity), (i * 2) + 1);
                }
            }
        }
    }

    private void fillOtherAddress(DeliverAddress otherAddress, LinearLayout container) {
        LinearLayout ll = container;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89882")) {
            ipChange.ipc$dispatch("89882", new Object[]{this, otherAddress, ll});
            return;
        }
        DeliverAddress other = otherAddress;
        // Tag -1 tells onClick that the other-address entry was tapped rather than a list row.
        ll.setTag(Integer.valueOf(-1));
        ll.setOnClickListener(this);
        // The placeholder has only its display text set and is stored back into the field, so
        // onClick sees this same object.
        if (other == null) {
            other = new DeliverAddress();
            other.setAddress("其他位置");
            this.otherAddress = other;
        }
        TextView address = (TextView) ll.findViewById(R.id.poi_address_text);
        TextView title = (TextView) ll.findViewById(R.id.poi_address_title);
        ImageView arrow = (ImageView) ll.findViewById(R.id.arrow);
        address.setText(other.getAddress());
        // Without a geohash the entry acts as a link to choose another place: the title is hidden
        // (8 is GONE), the text turns grey with no drawables, the arrow is shown (0 is VISIBLE)
        // and the text's left margin is removed. With a geohash the layout's own styling stays and
        // only the arrow is hidden.
        if (StringUtils2.isEmpty(other.getGeoHash())) {
            title.setVisibility(8);
            address.setTextColor(Color.parseColor("#50607A"));
            address.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            arrow.setVisibility(0);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) address.getLayoutParams();
            lp.leftMargin = 0;
            address.setLayoutParams(lp);
            return;
        }
        arrow.setVisibility(8);
    }

    private TextView createAddressText() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89816")) {
            return (TextView) ipChange.ipc$dispatch("89816", new Object[]{this});
        }
        TextView textView = new TextView(this.activity);
        // Fixed 245dp width with wrapped height; layout gravity 17 is CENTER within the row, and
        // text gravity 3 below is LEFT. Long addresses are cut to one line with an ellipsis at the
        // end.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ScreenUtil2.dpToPx(245.0f), -2);
        lp.bottomMargin = ScreenUtil2.dpToPx(16.0f);
        lp.topMargin = ScreenUtil2.dpToPx(16.0f);
        lp.leftMargin = ScreenUtil2.dpToPx(20.0f);
        lp.gravity = 17;
        textView.setLayoutParams(lp);
        textView.setTextSize(16.0f);
        textView.setGravity(3);
        textView.setTextColor(ColorUtils2.parseColor("#2395FF"));
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }

    private Space createSpacer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89822")) {
            return (Space) ipChange.ipc$dispatch("89822", new Object[]{this});
        }
        Space space = new Space(this.activity);
        // Zero width with weight 1 takes all leftover row width, which pushes the tag label to the
        // row's right end.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, -2);
        lp.weight = 1.0f;
        space.setLayoutParams(lp);
        return space;
    }

    private LabelView createTagLabel(String tagName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89830")) {
            return (LabelView) ipChange.ipc$dispatch("89830", new Object[]{this, tagName});
        }
        LabelView tag = new LabelView(this.activity);
        // A fixed 30 by 15dp label whose text, fill and stroke colours are chosen by ShapeUtils
        // from the tag name and resolved through ResourceHelper.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ScreenUtil2.dpToPx(30.0f), ScreenUtil2.dpToPx(15.0f));
        lp.rightMargin = ScreenUtil2.dpToPx(14.0f);
        lp.gravity = 17;
        tag.setLayoutParams(lp);
        tag.update(new LabelView.LabelBuilder().setText(tagName).setTextSize(11).setTextColor(ResourceHelper.getColor(ShapeUtils.getAddressTagTextColor(tagName))).setGradientColor(ResourceHelper.getColor(ShapeUtils.getAddressTagColor(tagName))).setStrokeColor(ResourceHelper.getColor(ShapeUtils.getAddressTagStrokeColor(tagName))).setStrokeWidth(ScreenUtil2.dpToPx(0.5f)).setCornerRadius(ScreenUtil2.dpToPx(1.0f)).setPaddingLeft(ScreenUtil2.dpToPx(2.0f)).setPaddingRight(ScreenUtil2.dpToPx(2.0f)));
        return tag;
    }

    private LinearLayout createAddressRow(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89800")) {
            return (LinearLayout) ipChange.ipc$dispatch("89800", new Object[]{this, Integer.valueOf(i)});
        }
        LinearLayout ll = new LinearLayout(this.activity);
        ll.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        // The tag is the address's position in the list, read back by onClick.
        ll.setTag(Integer.valueOf(i));
        return ll;
    }

    private View createDivider(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89808")) {
            return (View) ipChange.ipc$dispatch("89808", new Object[]{this, activity});
        }
        View v = new View(activity);
        // A half-dp line indented 20dp on the left, the same inset as the address text's left
        // margin.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, ScreenUtil2.dpToPxRounded(0.5f));
        lp.leftMargin = ScreenUtil2.dpToPx(20.0f);
        v.setBackgroundColor(Color.parseColor("#eeeeee"));
        v.setLayoutParams(lp);
        return v;
    }

    @Override
    public void onClick(View view) {
        DeliverAddress deliverAddress;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89852")) {
            ipChange.ipc$dispatch("89852", new Object[]{this, view});
            return;
        }
        View view2 = view;
        // Every tap dismisses the dialog first, whichever entry it was.
        DialogDisplayer.dismissDialog(this.dialog);
        // The tag comes from createAddressRow or fillOtherAddress; -1 means the other-address
        // entry.
        int index = ((Integer) view2.getTag()).intValue();
        if (index == -1) {
            // With no geohash, as with the placeholder, the change_address scheme is opened and
            // nothing is saved. With a geohash the address is saved, with AddressManager updated
            // before selectAddress, the reverse of the list-row order below.
            if (StringUtils2.isEmpty(this.otherAddress.getGeoHash())) {
                ActivitySchemeRequest.createFromString(this.activity, "eleme://change_address").start();
            } else {
                AddressManager.getInstance().updateDeliverAddress(this.otherAddress);
                selectAddress(this.otherAddress);
            }
            trackClick(view2, "2");
            EventTracker2.trackPageEvent(this.activity, 1190);
            return;
        }
        // The index is the row's list position, so it always matches an entry of addresses.
        deliverAddress = (DeliverAddress) this.addresses.get(index);
        selectAddress(deliverAddress);
        AddressManager.getInstance().updateDeliverAddress(deliverAddress);
        trackClick(view2, "1");
        // The row's position travels with the click event.
        EventTracker2.trackPageEventWithValue(this.activity, 1189, "index", Integer.valueOf(index));
    }

    private void selectAddress(DeliverAddress address) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89842")) {
            ipChange.ipc$dispatch("89842", new Object[]{this, address});
            return;
        }
        // Resets the booking session, flags the batch order store that the user picked the
        // address, then saves it through the address service with a false flag.
        this.bookingService.reset();
        this.echeckoutService.markAddressSelectedByUser();
        this.addressService.saveDeliverAddress(address, false);
    }

    private void trackClick(View view, String address) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89897")) {
            ipChange.ipc$dispatch("89897", new Object[]{this, view, address});
            return;
        }
        final View spmView = view;
        Map<String, String> map = new ArrayMap();
        // "type" is "1" for a list row and "2" for the other-address entry, as passed by onClick.
        map.put("type", address);
        UTTrackerUtil.trackClick(spmView, "Button-Click_LocationPopupWindow", map, new UTTrackerUtil.SpmSource() {
            private static transient IpChange $ipChange;

            @Override
            public String getSpmc() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "89723")) {
                    return (String) ipChange.ipc$dispatch("89723", new Object[]{this});
                }
                return "locationPopupWindow";
            }

            @Override
            public String getSpmd() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "89726")) {
                    return (String) ipChange.ipc$dispatch("89726", new Object[]{this});
                }
                // The spmd value is the same for both kinds of click.
                return String.valueOf(1);
            }
        });
    }
}

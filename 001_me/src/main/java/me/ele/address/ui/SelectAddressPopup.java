/*
 * Builds and shows a non-cancelable dialog that lets the user pick a delivery address from a list,
 * plus one extra "other address" row. show creates a popup from an AddressResult, and showDialog
 * inflates the layout, fills the list rows and the extra row, then displays the dialog. Each row
 * carries an Integer tag: its list index, or -1 for the extra row. onClick reads that tag to
 * choose the address, closes the dialog, applies the choice through the injected booking, checkout
 * and address services and AddressManager, then records tracking events. Most methods first ask
 * AndroidInstantRuntime whether their key is supported; if so they hand the call to ipc$dispatch
 * and skip their own body.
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
import android.view.ViewGroup;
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
import me.ele.base.LifecycleUtils;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.EventTracker2;
import me.ele.base.utils.PageTrackable;
import me.ele.base.utils.ResourceUtil;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.widget.AddressTagStyles;
import me.ele.component.widget.LabelView;
import me.ele.router2.ActivityRouteBuilder;
import me.ele.service.address.AddressService;
import me.ele.service.booking.BookingService;
import me.ele.service.booking.model.DeliverAddress;
import me.ele.service.echeckout.OrderCache2;
import me.ele.service.location.model.AddressResult;

/**
 * 首页的地址选择弹框
 */
public class SelectAddressPopup implements View.OnClickListener {

    /**
     * Checked at the top of each method; when AndroidInstantRuntime supports the method's key, the
     * method's own body is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    // 首页地址弹框
    private HomePopupDialog addressDialog;
    /**
     * Used as the context for every view created here and as the page passed to the trackers and
     * router.
     */
    private Activity activity;

    /**
     * Injected rather than set here; applySelection uses it directly, so it must be set before any
     * row is tapped.
     */
    @Inject
    protected BookingService bookingService;

    @Inject
    protected OrderCache2 checkoutService;

    @Inject
    protected AddressService addressService;

    /**
     * The same list passed in by show, not a copy; onClick maps a row's tag back to an entry by
     * index, so the list must not shrink while the dialog is open.
     */
    private List<DeliverAddress> addresses;
    // poi获取的地址
    private DeliverAddress otherAddress;

    /**
     * Private so popups are only made through show; each call to show builds a fresh instance.
     */
    private SelectAddressPopup(Activity activity, List<DeliverAddress> addresses, DeliverAddress otherAddress) {
        this.activity = activity;
        this.addresses = addresses;
        this.otherAddress = otherAddress;
        // Registers the popup with LifecycleUtils right away, before the dialog exists.
        LifecycleUtils.watch(this);
    }

    /**
     * 触发显示弹框
     *
     * @param activity      页面的activity
     * @param addressResult 数据
     */
    public static void show(Activity activity, AddressResult addressResult) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "118129")) {
            ipChange.ipc$dispatch("118129", new Object[]{activity, addressResult});
        } else if (addressResult != null) {
            // A null result shows nothing; otherwise the popup is built and shown at once.
            new SelectAddressPopup(activity, addressResult.getAddresses(), addressResult.getOtherAddress()).showDialog();
        }
    }

    private void showDialog() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "118126")) {
            ipChange.ipc$dispatch("118126", new Object[]{this});
            return;
        }
        // Inflated with a null parent; the dialog becomes its only host when setContentView is
        // called.
        View rootView = LayoutInflater.from(activity).inflate(R.layout.ad_select_address_layout, null);
        TextView tvSelectTitle = (TextView) rootView.findViewById(R.id.address_hint_title);
        LinearLayout addressContainerLayout = (LinearLayout) rootView.findViewById(R.id.deliver_address_container);
        LinearLayout posAddContainerLayout = (LinearLayout) rootView.findViewById(R.id.poi_address_container);
        ImageView ivCloseButton = (ImageView) rootView.findViewById(R.id.close_button);

        tvSelectTitle.setText(R.string.choose_deliver_address);
        // The list is filled before the dialog is created, so the views are complete when it first
        // appears.
        addAddressViews(addresses, addressContainerLayout);
        // May replace a null otherAddress with a placeholder, which onClick relies on when the
        // extra row is tapped.
        bindOtherAddress(otherAddress, posAddContainerLayout);
        addressDialog = new HomePopupDialog(activity, rootView);
        DialogDisplayer.showDialog(addressDialog);
        // The close button only dismisses; unlike a row tap it applies no address and records no
        // click event.
        ivCloseButton.setOnClickListener(new View.OnClickListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "118049")) {
                    ipChange.ipc$dispatch("118049", new Object[]{this, v});
                    return;
                }
                DialogDisplayer.dismissDialog(addressDialog);
            }
        });
        EventTracker2.trackPageEvent(activity, 1188);
    }

    /**
     * Builds one row per address with a divider between rows; a null or empty list adds nothing,
     * and the dialog then shows only the extra row.
     */
    private void addAddressViews(List<DeliverAddress> addresses, LinearLayout container) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "118127")) {
            ipChange.ipc$dispatch("118127", new Object[]{this, addresses, container});
        } else if (!CollectionUtils2.isEmpty(addresses)) {
            int size = addresses.size();
            for (int i = 0; i < size; i++) {
                //地址子项布局
                LinearLayout layout = createAddressItem(i);
                // Every row shares this popup as its listener; the tag set in createAddressItem
                // tells the rows apart.
                layout.setOnClickListener(this);
                //地址
                TextView addressTextView = createAddressTextView();
                addressTextView.setText(addresses.get(i).getAddress());
                layout.addView(addressTextView);
                // The weighted spacer takes all width left after the fixed 245dp text, so a tag
                // label sits at the right edge.
                layout.addView(createSpacer());

                int tagCode = addresses.get(i).getTagCode();
                // Only tag codes 1, 2 and 3 get a label; any other code leaves the row without
                // one.
                if (tagCode == 1 | tagCode == 2 | tagCode == 3)
                    layout.addView(createTagLabel(addresses.get(i).getTagName()));
                //写地址
                container.addView(layout, i * 2);
                //分割线
                if (i != size - 1) {
                    View view = createDividerView(activity);
                    // Rows go to even positions and dividers to odd ones, and the last row gets no
                    // divider: with 3 addresses, rows land at 0, 2 and 4 and dividers at 1 and 3.
                    // Children already in the inflated container are pushed after these.
                    container.addView(view, (i * 2) + 1);
                }
            }
        }
    }

    /**
     * Sets up the extra row; its tag of -1 can never clash with a list index, because indexes
     * start at 0.
     */
    private void bindOtherAddress(DeliverAddress address, LinearLayout container) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "118128")) {
            ipChange.ipc$dispatch("118128", new Object[]{this, address, container});
            return;
        }
        container.setTag(-1);
        container.setOnClickListener(this);
        // Without a supplied address a placeholder with only a label and no geohash is stored, so
        // onClick never sees a null otherAddress and routes this case to the address-change page.
        if (address == null) {
            address = new DeliverAddress();
            address.setAddress("其他位置");
            otherAddress = address;
        }
        TextView tvOtherAddress = (TextView) container.findViewById(R.id.poi_address_text);
        TextView title = (TextView) container.findViewById(R.id.poi_address_title);
        ImageView arrow = (ImageView) container.findViewById(R.id.arrow);
        tvOtherAddress.setText(address.getAddress());
        // An empty geohash marks the address as not yet located. The row then drops its title and
        // the text's drawables, turns the text gray, moves it flush left and shows an arrow.
        // Otherwise the arrow is hidden.
        if (StringUtils2.isEmpty(address.getGeoHash())) {
            title.setVisibility(View.GONE);
            tvOtherAddress.setTextColor(Color.parseColor("#666666"));
            tvOtherAddress.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            arrow.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvOtherAddress.getLayoutParams();
            params.leftMargin = 0;
            tvOtherAddress.setLayoutParams(params);
        } else {
            arrow.setVisibility(View.GONE);
        }
    }

    private TextView createAddressTextView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "118118")) {
            return (TextView) ipChange.ipc$dispatch("118118", new Object[]{this});
        }
        TextView addressTextView = new TextView(activity);
        // The fixed 245dp width together with single-line ellipsizing keeps long addresses from
        // pushing the tag label off the row.
        LinearLayout.LayoutParams addressTextViewLP = new LinearLayout.LayoutParams(ScreenUtil2.dpToPx(245.0f), ViewGroup.LayoutParams.WRAP_CONTENT);
        addressTextViewLP.bottomMargin = ScreenUtil2.dpToPx(16.0f);
        addressTextViewLP.topMargin = ScreenUtil2.dpToPx(16.0f);
        addressTextViewLP.leftMargin = ScreenUtil2.dpToPx(20.0f);
        addressTextViewLP.gravity = Gravity.CENTER;
        addressTextView.setLayoutParams(addressTextViewLP);
        addressTextView.setTextSize(16);
        addressTextView.setGravity(Gravity.LEFT);
        addressTextView.setTextColor(ColorUtils2.parseColor("#2395FF"));
        addressTextView.setMaxLines(1);
        addressTextView.setEllipsize(TextUtils.TruncateAt.END);
        return addressTextView;
    }

    private Space createSpacer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "118119")) {
            return (Space) ipChange.ipc$dispatch("118119", new Object[]{this});
        }
        Space space = new Space(activity);
        // Zero width with weight 1 makes the space absorb whatever width the text view and label
        // leave over.
        LinearLayout.LayoutParams spaceLP = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);

        spaceLP.weight = 1;
        space.setLayoutParams(spaceLP);
        return space;
    }

    /**
     * 创建label标签
     *
     * @return LabelView
     */
    private LabelView createTagLabel(String tag) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "118120")) {
            return (LabelView) ipChange.ipc$dispatch("118120", new Object[]{this, tag});
        }
        // A fixed 30x15dp label; its text, fill, stroke and text colors all come from
        // AddressTagStyles for the tag name, so the same name always gets the same colors.
        LabelView labelView = new LabelView(activity);
        LinearLayout.LayoutParams labelViewLp = new LinearLayout.LayoutParams(ScreenUtil2.dpToPx(30), ScreenUtil2.dpToPx(15));
        labelViewLp.rightMargin = ScreenUtil2.dpToPx(14);
        labelViewLp.gravity = Gravity.CENTER;
        labelView.setLayoutParams(labelViewLp);
        labelView.update(new LabelView.Builder()
                .setText2(tag)
                .setTextSize2(11)
                .setTextColor2(ResourceUtil.getColor(AddressTagStyles.getAddressTagTextColor(tag)))
                .setColor(ResourceUtil.getColor(AddressTagStyles.getAddressTagColor(tag)))
                .setStrokeColor(ResourceUtil.getColor(AddressTagStyles.getAddressTagStrokeColor(tag)))
                .setStrokeWidth(ScreenUtil2.dpToPx(0.5F))
                .setCornerRadius(ScreenUtil2.dpToPx(1))
                .setPaddingLeft(ScreenUtil2.dpToPx(2))
                .setPaddingRight(ScreenUtil2.dpToPx(2))
        );
        return labelView;
    }

    private LinearLayout createAddressItem(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "118113")) {
            return (LinearLayout) ipChange.ipc$dispatch("118113", new Object[]{this, Integer.valueOf(i)});
        }
        LinearLayout layout = new LinearLayout(activity);
        layout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        // The index stored here is what onClick casts back to an Integer to find the chosen
        // address.
        layout.setTag(i);
        return layout;
    }

    private View createDividerView(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "118116")) {
            return (View) ipChange.ipc$dispatch("118116", new Object[]{this, activity});
        }
        View view = new View(activity);
        LinearLayout.LayoutParams viewLP = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                ScreenUtil2.dpToPxDirect(0.5f));
        // The 20dp left inset matches the address text's left margin, so dividers line up with the
        // text rather than the row edge.
        viewLP.leftMargin = ScreenUtil2.dpToPx(20);
        view.setBackgroundColor(Color.parseColor("#eeeeee"));
        view.setLayoutParams(viewLP);
        return view;
    }

    /**
     * Handles taps on both address rows and the extra row.
     */
    public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "118123")) {
            ipChange.ipc$dispatch("118123", new Object[]{this, v});
            return;
        }
        // The dialog closes before any handling, so it is gone even when the tap only opens
        // another page.
        DialogDisplayer.dismissDialog(addressDialog);
        int index = ((Integer) v.getTag()).intValue();
        // With the extra row and no geohash, nothing is applied; the address-change route is
        // opened instead. With a geohash, the address is stored in AddressManager and then
        // applied.
        if (index == -1) {
            if (StringUtils2.isEmpty(otherAddress.getGeoHash())) {
                ActivityRouteBuilder.of(activity, "eleme://change_address").open();
            } else {
                AddressManager.getInstance().updateDeliverAddress(otherAddress);
                applySelection(otherAddress);
            }
            trackAddressClick(v, "2");
            EventTracker2.trackPageEvent(activity, 1190);
            return;
        }
        // For a list row the services are updated before AddressManager, the reverse of the
        // extra-row order above.
        DeliverAddress address = addresses.get(index);
        applySelection(address);
        AddressManager.getInstance().updateDeliverAddress(address);
        // Click type "1" marks a list address and "2" the extra row; the page event for a list row
        // also carries the tapped index.
        trackAddressClick(v, "1");
        EventTracker2.trackPageEvent(activity, 1189, "index", Integer.valueOf(index));
    }

    /**
     * Refreshes booking, marks the address as chosen by the user for checkout, then passes it to
     * the address service with false as the second argument; all three injected services must be
     * non-null.
     */
    private void applySelection(DeliverAddress address) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "118121")) {
            ipChange.ipc$dispatch("118121", new Object[]{this, address});
            return;
        }
        this.bookingService.refresh();
        this.checkoutService.markAddressSelectedByUser();
        this.addressService.useAddress(address, false);
    }

    private void trackAddressClick(View v, String type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "118130")) {
            ipChange.ipc$dispatch("118130", new Object[]{this, v, type});
            return;
        }
        // A single-entry map, so the click event only reports which kind of row was tapped.
        Map<String, String> map = new ArrayMap<>();
        map.put("type", type);
        // The anonymous provider supplies fixed spm c and d parts; the b part comes from the page
        // side, such as HomePopupDialog.getSpmb.
        UTTrackerUtil.trackClick(v, "Button-Click_LocationPopupWindow", map, new UTTrackerUtil.SpmProvider() {
            private static transient /* synthetic */ IpChange $ipChange;

            public String getSpmc() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "118134") ? (String) ipChange.ipc$dispatch("118134", new Object[]{this}) : "locationPopupWindow";
            }

            public String getSpmd() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "118136") ? (String) ipChange.ipc$dispatch("118136", new Object[]{this}) : String.valueOf(1);
            }
        });
    }

    /**
     * An inner class, not static, so each dialog holds a reference to its popup. It reports its
     * own page name and spm b to the tracker.
     */
    public class HomePopupDialog extends Dialog implements PageTrackable {
        private static transient /* synthetic */ IpChange $ipChange;

        public HomePopupDialog(@NonNull Context context, View contentView) {
            super(context);
            setContentView(contentView);
            // Back presses and outside taps cannot close it; only the close button or a row tap
            // dismisses it.
            setCancelable(false);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full screen width, height fitted to the
            // content.
            getWindow().setLayout(-1, -2);
        }

        public String getPageName() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "118077") ? (String) ipChange.ipc$dispatch("118077", new Object[]{this}) : "Page_HomePopupWindow";
        }

        public String getSpmb() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "118081") ? (String) ipChange.ipc$dispatch("118081", new Object[]{this}) : "12024185";
        }

        public void onAttachedToWindow() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "118083")) {
                ipChange.ipc$dispatch("118083", new Object[]{this});
                return;
            }
            super.onAttachedToWindow();
            // Appear and disappear tracking follows window attach and detach, so it fires however
            // the dialog is shown or dismissed.
            UTTrackerUtil.dialogAppear(this);
        }

        public void onDetachedFromWindow() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "118086")) {
                ipChange.ipc$dispatch("118086", new Object[]{this});
                return;
            }
            super.onDetachedFromWindow();
            UTTrackerUtil.dialogDisappear(this);
        }
    }
}

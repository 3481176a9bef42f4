package me.ele.warlock.extlink.app.address;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.AppLogger;
import me.ele.base.GsonProvider;
import me.ele.base.utils.LocationUtils2;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.design.dialog.DesignDialog;
import me.ele.service.address.AddressService;
import me.ele.service.address2.Poi2;
import me.ele.service.booking.BookingSession;
import me.ele.service.booking.model.DeliverAddress;

public class AddressSelectorDialog {

    public static final String geoSearchSource = "extlinkGeoSearch";
    public static final String dialogSelectSource = "extlinkDialogSelect";
    private static final String logTag = "AddressSelector";
    private static final String exposurePage = "Page_AdSimpleCJ_Exposure-Show_HistoryLBS_Window";
    private static final String clickPage = "Page_AdSimpleCJ_Button-Click_HistoryLBS_Window";
    private DesignDialog dialog;
    private Context context;

    public static AddressSelectorDialog create(Context context) {
        return new AddressSelectorDialog(context);
    }

    private AddressSelectorDialog(Context context) {
        this.context = context;
    }

    /**
     * Each call builds a new dialog and replaces the stored one. Back press and outside taps
     * cannot close it, so listener must handle the cancel and close actions.
     */
    public void show(JSONArray addressArray, DesignDialog.DialogClickListener listener) {
        dialog = DesignDialog.builder(context)
                .title("请选择你的收货地址")
                .customView(buildAddressList(addressArray))
                .showCloseIcon(true)
                .negativeText("取消")
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .negativeListener(listener)
                .onClose(listener)
                .build();
        showDialog();
    }

    private void showDialog() {
        // Guards against showing twice or before the dialog is built.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Safe to call after the dialog has already closed, which the delayed dismiss relies on.
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private View buildAddressList(JSONArray addressArray) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(0, ScreenUtil2.dpToPx(6.0F), 0, 0);
        // Show at most five addresses
        int count = Math.min(5, addressArray.size());
        // Null entries are skipped but still count toward the five, so fewer rows may appear.
        // Exposure is tracked once per row actually added.
        for (int i = 0; i < count; i++) {
            JSONObject addressItem = addressArray.getJSONObject(i);
            if (addressItem != null) {
                linearLayout.addView(createAddressItem(linearLayout, addressItem));
                UTTrackerUtil.trackExpo(exposurePage, buildTrackParams(addressItem), new UTTrackerUtil.SpmSource() {
                    @Override
                    public String getSpmc() {
                        return "HistoryLBS_Window";
                    }

                    @Override
                    public String getSpmd() {
                        return "1";
                    }
                });
            }
        }
        return linearLayout;
    }

    private View createAddressItem(ViewGroup parent, JSONObject addressItem) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.extlink_dialog_address_select_item, parent, false);
        ImageView radioIcon = view.findViewById(R.id.radio_icon);
        TextView addressTag = view.findViewById(R.id.address_label);
        TextView addressContent = view.findViewById(R.id.address_text);
        // A missing field prints as "null", for example "A null" when addressDetail is absent.
        addressContent.setText(String.format("%s %s", addressItem.getString("address"), addressItem.getString("addressDetail")));
        // The visible label reads "actionTag", while the tracking parameters read "tag".
        String tag = addressItem.getString("actionTag");
        if (!TextUtils.isEmpty(tag)) {
            addressTag.setText(tag);
        } else {
            addressTag.setVisibility(View.GONE);
        }
        // The row's own radio icon is captured so only that row shows as selected.
        view.setOnClickListener(v -> onAddressClick(radioIcon, addressItem, v));
        return view;
    }

    private void onAddressClick(ImageView icon, JSONObject address, View view) {
        icon.setImageResource(R.drawable.extlink_dialog_address_radio_select);
        saveAddress(address);
        // Dismissal waits 50 ms after the icon change and the save, so the selected state is set
        // first.
        MainHandler2.UiHandler.postDelayed(this::dismissDialog, 50L);
        UTTrackerUtil.trackClick(clickPage, buildTrackParams(address), new UTTrackerUtil.SpmSource() {
            @Override
            public String getSpmc() {
                return "HistoryLBS_Window";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
    }

    /**
     * A null address gives an empty map. Otherwise "label" is always set, to "" when the tag is
     * empty or unmatched; "originLabel" is set only for a non-empty tag.
     */
    private Map<String, String> buildTrackParams(JSONObject address) {
        Map<String, String> params = new HashMap<>();
        if (address != null) {
            String tag = address.getString("tag");
            if (!TextUtils.isEmpty(tag)) {
                params.put("originLabel", tag);
                switch (tag) {
                    case "最近下单":
                        params.put("label", "last-order");
                        break;
                    case "常用":
                        params.put("label", "frequently-used-order");
                        break;
                    case "家":
                        params.put("label", "home");
                        break;
                    case "公司":
                        params.put("label", "work-place");
                        break;
                    case "学校":
                        params.put("label", "school");
                        break;
                    default:
                        params.put("label", "");
                        break;
                }
            } else {
                params.put("label", "");
            }
        }
        return params;
    }

    public static void saveAddress(JSONObject address) {
        // The booking session is reset even when parsing fails and nothing is saved.
        BaseApplication.getInstance(BookingSession.class).reset();
        DeliverAddress deliverAddress = parseAddress(address);
        if (deliverAddress != null) {
            Poi2 poi2 = convertToPoi(deliverAddress);
            AddressService addressService = BaseApplication.getInstance(AddressService.class);
            // The POI is handed over first, then the address is saved tagged with
            // dialogSelectSource.
            addressService.handleResult(poi2);
            addressService.saveDeliverAddressWithTag(deliverAddress, true, dialogSelectSource);
        }
    }

    private static DeliverAddress parseAddress(JSONObject address) {
        // Any failure, including a null address, is logged and turned into null.
        try {
            String json = address.toJSONString();
            return GsonProvider.getGson().fromJson(json, DeliverAddress.class);
        } catch (Throwable e) {
            AppLogger.logErrorThrowable("eleme_extlink", logTag, true, e);
            return null;
        }
    }

    private static Poi2 convertToPoi(DeliverAddress address) {
        Poi2 poi2 = address.toPoi();
        // Decoded as [latitude, longitude]. If decoding gives fewer than two values, the
        // coordinates from toPoi are kept.
        double[] geoPoint = LocationUtils2.decodeGeoHash(poi2.getGeoHash());
        if (geoPoint != null && geoPoint.length > 1) {
            poi2.setLatitude(geoPoint[0]);
            poi2.setLongitude(geoPoint[1]);
        }
        return poi2;
    }
}

/*
 * Drives the address-recognition flow on an AddressPage. It shows a server-supplied alert and
 * toast, and offers the recognised POIs in one of two ways. "PADDING" applies the top result
 * silently, and "DROPDOWN" lists up to three in a popup. A chosen PoiSearchResult becomes a Poi2
 * and reaches ApplyCallback either directly for SEB results or after resolvePoiGeo looks up AOI
 * data by geohash. The recognised detail, phone and name are copied into the edit fields, and the
 * import type is derived by comparing the result with the existing deliver address. Exposures and
 * clicks are tracked under the spm block "cx154227".
 */
package me.ele.address.util;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import java.util.List;

import me.ele.R;
import me.ele.address.app.AddressPage;
import me.ele.address.entity.AddressSearchResult2;
import me.ele.application.ui.address.AddressSearchResultAdapter;
import me.ele.base.http.mtop.LoadingCallback;
import me.ele.base.ut.SpmParams;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.LocationUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.airport.AoiInfo;
import me.ele.design.dialog.DesignDialog;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.RouteRequest;
import me.ele.service.address2.Poi2;
import me.ele.service.address2.PoiSearchResult;
import me.ele.service.booking.model.DeliverAddress;

public class AddressRecognitionHelper {
    /**
     * Receives the chosen POI, its AOI data or null when none was resolved, and the import type
     * code ("8" from PADDING, "9" from the dropdown).
     */
    public interface ApplyCallback {
        void apply(Poi2 poi, AoiInfo aoiInfo, String addressImportType);
    }

    /**
     * The dialog and the toast are independent: a popupInfo with a non-empty title gives the
     * dialog, a non-empty toast gives the toast, and both can occur on one call.
     */
    public static void showAddressAlert(final AddressPage page, AddressSearchResult2.PopupInfo popupInfo, String toast) {
        if (page == null) {
            return;
        }
        if (popupInfo != null && !TextUtils.isEmpty(popupInfo.title)) {
            // Not cancelable and without a close button, so only the positive button closes it,
            // through dismissAlert.
            DesignDialog dialog = DesignDialog.builder(page)
                .setElderMode(ElderDensityUtils.isElderModeEnabled())
                .setShowClose(false)
                .setCancelable(false)
                .setTitle((CharSequence) popupInfo.title)
                .setContent(popupInfo.content)
                .setPositiveText("知道了")
                .setPositiveListener(dialog1 -> dismissAlert(page, dialog1))
                .build();
            DialogDisplayer.showDialog(dialog);

            UTTrackerUtil.trackExpo(page.getPageName(), "",
                page.createTrackParams()
                    .putParam("requestId", "")
                    .build(),
                new SpmParams(page.getSpmb(), "cx154227", "dx201875"));
        }
        if (TextUtils.isEmpty(toast)) {
            return;
        }
        NaiveToast.makeText(page, toast, 2500).cancel();
    }

    /**
     * Uses the same spm c and d codes as the exposure logged in showAddressAlert, so the dialog's
     * click pairs with its exposure.
     */
    private static void dismissAlert(AddressPage page, DesignDialog dialog) {
        UTTrackerUtil.trackClick(page.getPageName(), "", page.createTrackParams()
                .putParam("requestId", "")
                .build(),
            new SpmParams(page.getSpmb(), "cx154227", "dx201875"));
        DialogDisplayer.dismissDialog(dialog);
    }

    /**
     * Does nothing for a null or empty list, and for any importType other than "PADDING" or
     * "DROPDOWN".
     */
    public static void handleRecognitionSelection(AddressPage page,
                                                  DeliverAddress deliverAddress,
                                                  View root, View addressLayout, TextView tvType,
                                                  List<PoiSearchResult> recognitionPoiList,
                                                  String importType,
                                                  String typeHint,
                                                  String keyword,
                                                  String geoCodeFrom,
                                                  ApplyCallback applyCallback) {
        if (recognitionPoiList == null || recognitionPoiList.size() <= 0) {
            return ;
        }
        // Only the first entry is used here and no UI is shown; SEB results skip the AOI lookup.
        if ("PADDING".equals(importType)) {
            PoiSearchResult poi = recognitionPoiList.get(0);
            if (poi == null) {
                return ;
            }
            if (poi.isSEB()) {
                applyCallback.apply(poi.toPoi(), null, "8");
            } else {
                resolvePoiGeo(page, poi.toPoi(), geoCodeFrom, "8", applyCallback);
            }
        } else if ("DROPDOWN".equals(importType)) {
            // The current type label is saved so the dismiss listener can restore it; while the
            // popup is open the label shows typeHint instead.
            final String typeText = (String) tvType.getText();
            if (tvType != null && !TextUtils.isEmpty(typeHint)) {
                tvType.setText(typeHint);
                tvType.setVisibility(View.VISIBLE);
            }

            DisplayMetrics dm = page.getResources().getDisplayMetrics();
            final int displayWidth = dm.widthPixels;
            // Scales a 560-unit width from a 750-unit design width, for example 560 * 1080 / 750 =
            // 806 px on a 1080 px screen; multiplying first keeps integer division from losing
            // precision.
            final int popWidth = 560 * displayWidth / 750;
            View popContent = View.inflate(page, R.layout.address_popup_recognition_pois, null);
            View checkMore = popContent.findViewById(R.id.check_more);

            final PopupWindow popupWindow = new PopupWindow(popContent, popWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A transparent background together with outside-touchable lets taps outside the popup
            // close it without drawing a frame.
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(true);
            // Restores the label: if it was empty before the popup it is cleared and hidden again,
            // otherwise the saved text is put back.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (tvType != null && TextUtils.isEmpty(typeText)) {
                        tvType.setText("");
                        tvType.setVisibility(View.GONE);
                    } else {
                        tvType.setText(typeText);
                    }
                }
            });

            // A tap on popup content not consumed by a child, such as an item or the check-more
            // view, closes the popup.
            popContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            });

            // Without a keyword there is nothing to search, so the check-more entry is hidden;
            // with one it opens the confirm-address page carrying the keyword and current deliver
            // address.
            if (!TextUtils.isEmpty(keyword)) {
                checkMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RouteRequest.newBuilder(page, "eleme://confirm_address")
                            .putParam("keyword", keyword)
                            .putParam("deliver_address", deliverAddress)
                            .go();
                        if (popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }

                        UTTrackerUtil.trackClick(page.getPageName(), "", page.createTrackParams()
                                .putParam("keyword", keyword)
                                .putParam("requestId", "")
                                .build(),
                            new SpmParams(page.getSpmb(), "cx154227", "dx201891"));
                    }
                });
            } else {
                checkMore.setVisibility(View.GONE);
            }

            // At most three recognized POIs are offered in the dropdown.
            int count = Math.min(recognitionPoiList.size(), 3);

            // Items are added at index i so they appear in list order, each bound through the
            // search-result adapter's view holder.
            LinearLayout container = popContent.findViewById(R.id.layout_item);
            for (int i = 0; i < count; i++) {
                final int position = i;
                final PoiSearchResult poi = recognitionPoiList.get(position);
                View widget = page.getLayoutInflater().inflate(R.layout.address_item_recognition_item, container, false);
                AddressSearchResultAdapter.AddressSuggestionViewHolder holder = new AddressSearchResultAdapter.AddressSuggestionViewHolder(widget);
                holder.bindData(poi, null);
                container.addView(widget, i);

                // Same SEB split as PADDING but with code "9". The popup closes at once, while
                // resolvePoiGeo may call the callback later. The d code suffix is the 1-based
                // position, so the third item logs "dx201883_3".
                widget.setOnClickListener(v -> {
                    if (poi.isSEB()) {
                        if (applyCallback != null) {
                            applyCallback.apply(poi.toPoi(), null, "9");
                        }
                    } else {
                        resolvePoiGeo(page, poi.toPoi(), geoCodeFrom, "9", applyCallback);
                    }
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }

                    UTTrackerUtil.trackClick(page.getPageName(), "", page.createTrackParams()
                            .putParam("poiid", poi.getId())
                            .putParam("poiname", poi.getName())
                            .putParam("poidetailaddress", poi.getAddress())
                            .putParam("requestId", poi.getRequestId())
                            .putParam("keyword", keyword)
                            .build(),
                        new SpmParams(page.getSpmb(), "cx154227", "dx201883_" + (position + 1)));
                });
            }

            // In elder mode the root is first scrolled to the bottom, and the popup is shown 200
            // ms later so the anchor has settled; the x offset there is -35 instead of -10. The
            // isShowing check keeps the popup from being shown twice.
            if (ElderDensityUtils.isElderModeEnabled()) {
                if (root instanceof ScrollView) {
                    ((ScrollView) root).fullScroll(ScrollView.FOCUS_DOWN);
                } else if (root instanceof NestedScrollView) {
                    ((NestedScrollView) root).fullScroll(ScrollView.FOCUS_DOWN);
                }

                root.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!popupWindow.isShowing() && addressLayout != null) {
                            popupWindow.showAsDropDown(addressLayout, -35, -28, Gravity.START | Gravity.BOTTOM);
                        }
                    }
                }, 200);
            } else {
                if (!popupWindow.isShowing() && addressLayout != null) {
                    popupWindow.showAsDropDown(addressLayout, -10, -28, Gravity.START | Gravity.BOTTOM);
                }
            }
            // Logs one exposure per offered item, using the same 1-based d codes as the item
            // clicks; null entries get none.
            for (int i = 0; i < count; i++) {
                final PoiSearchResult poi = recognitionPoiList.get(i);
                if (poi != null) {
                    UTTrackerUtil.trackExpo(page.getPageName(), "", page.createTrackParams()
                            .putParam("poiid", poi.getId())
                            .putParam("poiname", poi.getName())
                            .putParam("poidetailaddress", poi.getAddress())
                            .putParam("requestId", poi.getRequestId())
                            .putParam("keyword", keyword)
                            .build(),
                        new SpmParams(page.getSpmb(), "cx154227", "dx201883_" + (i + 1)));
                }
            }

            // One exposure for the check-more entry, matching the click code used by its listener.
            UTTrackerUtil.trackExpo(page.getPageName(), "", page.createTrackParams()
                    .putParam("keyword", keyword)
                    .putParam("requestId", "")
                    .build(),
                new SpmParams(page.getSpmb(), "cx154227", "dx201891"));

        }
    }

    /**
     * Uses the POI's own geohash or encodes one from its latitude and longitude. If that is still
     * empty or there is no page, the POI is applied at once with null AOI. Otherwise the AOI
     * lookup's success passes the result and its failure still applies the POI with null AOI.
     */
    private static void resolvePoiGeo(final AddressPage page, final Poi2 poi, String geoCodeFrom, final String addressImportType, final ApplyCallback applyCallback) {
        String geoHash = poi.getGeoHash();
        if (StringUtils2.isEmpty(geoHash)) {
            geoHash = LocationUtils2.encodeGeoHash(poi.getLatitude(), poi.getLongitude());
        }

        if (StringUtils2.isEmpty(geoHash) || page == null) {
            if (applyCallback != null) {
                applyCallback.apply(poi, null, addressImportType);
            }
            return;
        }

        LoadingCallback<AoiInfo> callback = new LoadingCallback<AoiInfo>(page) {
            @Override
            public void onSuccess(AoiInfo result) {
                applyAoi(result);
            }

            @Override
            public void onFailure() {
                if (applyCallback != null) {
                    applyCallback.apply(poi, null, addressImportType);
                }
            }

            public void applyAoi(AoiInfo result) {
                if (applyCallback != null) {
                    applyCallback.apply(poi, result, addressImportType);
                }
            }
        };

        // The page's lifecycle is handed to the request along with the geocode source and geohash.
        AddressApiClient.getInstance().getPoiData(page.getLifecycle(), geoCodeFrom, geoHash, callback);
    }

    /**
     * Only non-empty recognised values overwrite a field, so empty parts of the result leave the
     * user's existing text in place.
     */
    public static void fillEditTexts(final AddressSearchResult2 result, EditText etDetail, EditText etPhone, EditText etName) {
        if (result == null) {
            return;
        }

        if (!TextUtils.isEmpty(result.addressDetail) && etDetail != null) {
            etDetail.setText(result.addressDetail);
        }
        if (!TextUtils.isEmpty(result.phoneNum) && etPhone != null) {
            etPhone.setText(result.phoneNum);
        }
        if (!TextUtils.isEmpty(result.name) && etName != null) {
            etName.setText(result.name);
            // Puts the cursor at the end of the filled name so typing continues after it.
            etName.setSelection(result.name.length());
        }
    }

    /**
     * Returns "TEXT_ADDRESS_IMPORT" only when importType is "8", both objects are present and all
     * four checks pass; anything else gives "DEFAULT". For example, matching POI, detail and phone
     * with an empty recognised name still gives "DEFAULT".
     */
    public static String getAddressImportType(String importType, AddressSearchResult2 searchResult, DeliverAddress deliverAddress) {
        String addressImportType = "DEFAULT";
        if ("8".equals(importType) && searchResult != null && deliverAddress != null) {
            boolean poiMatch = false;
            boolean detailMatch = false;
            boolean phoneMatch = false;
            boolean nameMatch = false;

            List<PoiSearchResult> possiblePois = searchResult.poiInfoList;
            if (possiblePois != null && possiblePois.size() > 0) {
                PoiSearchResult resultPoi = possiblePois.get(0);
                // TextUtils.equals treats two nulls as equal, so a first POI with a null id
                // matches a deliver address whose POI id is also null.
                if (resultPoi != null && TextUtils.equals(resultPoi.getId(), deliverAddress.getPoiId())) {
                    poiMatch = true;
                }
            }

            // The detail, phone and name checks each require a non-empty recognised value, so two
            // empty values never count as a match.
            if (!TextUtils.isEmpty(searchResult.addressDetail) && TextUtils.equals(searchResult.addressDetail, deliverAddress.getAddressDetail())) {
                detailMatch = true;
            }

            if (!TextUtils.isEmpty(searchResult.phoneNum) && TextUtils.equals(searchResult.phoneNum, deliverAddress.getPhone())) {
                phoneMatch = true;
            }

            if (!TextUtils.isEmpty(searchResult.name) && TextUtils.equals(searchResult.name, deliverAddress.getName())) {
                nameMatch = true;
            }

            if (poiMatch && detailMatch && phoneMatch && nameMatch) {
                addressImportType = "TEXT_ADDRESS_IMPORT";
            }
        }

        return addressImportType;
    }
}

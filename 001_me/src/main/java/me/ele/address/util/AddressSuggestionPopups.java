/*
 * Shows address recognition results on the address page and hands the chosen POI back through
 * AddressSelectCallback. showRecognitionPois either applies the first result at once or builds a
 * dropdown of up to three rows under the add button. Tapping a row goes through onPoiItemClicked.
 * Results that are not SEB pass through resolveLocation, which fetches area data by geohash before
 * invoking the callback. showAddressDialog shows a one-button notice and a toast, fillAddressForm
 * copies parsed fields into the form, and resolveImportType compares parsed info against the saved
 * address.
 */
package me.ele.address.util;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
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
import me.ele.address.entity.AddressInfo;
import me.ele.application.ui.address.AddressSearchResultAdapter;
import me.ele.base.http.mtop.LoadingCallback;
import me.ele.base.track.SpmInfo;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.GeoHashUtil;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.airport.AoiInfo;
import me.ele.design.dialog.ElemeDialog;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.RouterRequest;
import me.ele.service.address2.Poi2;
import me.ele.service.address2.PoiSearchResult;
import me.ele.service.booking.model.DeliverAddress;

public class AddressSuggestionPopups {
    /**
     * The dialog appears only when dialogInfo has a non-empty title, and the toast is decided on
     * its own, so both, either or neither may show. The dialog cannot be cancelled and has no
     * close button, so the positive button is the only way to close it. Its exposure is tracked
     * right after it is shown.
     */
    public static void showAddressDialog(AddressPage addressPage, AddressInfo.AddressDialogInfo dialogInfo, String toastMessage) {
        boolean shouldShowDialog = false;
        if (addressPage == null) {
            return;
        }
        if (
            dialogInfo != null
            && !TextUtils.isEmpty(dialogInfo.title)
        ) {
            shouldShowDialog = true;
        }
        if (shouldShowDialog) {
            ElemeDialog elemeDialog = ElemeDialog.newBuilder(addressPage)
                .setElderStyle(ElderScaleUtils.isElderModeEnabled())
                .setCloseVisible(false)
                .setCancelable(false)
                .setTitle(dialogInfo.title)
                .setContent(dialogInfo.content).setPositiveText("知道了")
                .setPositiveClick(dialog -> {
                    onDialogConfirmed(addressPage, dialog);
                }).build();
            DialogDisplayer.showDialog(elemeDialog);
            UTTrackerUtil.trackExpo(addressPage.getPageName(), "", addressPage.getUtParams().put("requestId", "").build(), new SpmInfo(addressPage.getSpmb(), "cx154227", "dx201875"));
        }
        if (!TextUtils.isEmpty(toastMessage)) {
            NaiveToast.makeText(addressPage, toastMessage, 2500).enqueue();
        }
    }

    /**
     * Logs the click with the same SPM pair as the exposure in showAddressDialog, then dismisses
     * the dialog.
     */
    private static void onDialogConfirmed(AddressPage addressPage, ElemeDialog dialog) {
        UTTrackerUtil.trackClick(addressPage.getPageName(), "", addressPage.getUtParams().put("requestId", "").build(), new SpmInfo(addressPage.getSpmb(), "cx154227", "dx201875"));
        DialogDisplayer.dismissDialog(dialog);
    }

    public static void showRecognitionPois(
        final AddressPage page,
        final DeliverAddress deliverAddress,
        final View locateAreaLayout,
        final View btnAdd,
        final TextView tvRevOriginAddressDesc,
        List<PoiSearchResult> recognitionPois,
        String recognitionKey,
        String revOriginAddressDesc,
        String keyWords,
        final String cityId,
        final AddressSelectCallback selectCallback
    ) {
        // A null or empty list does nothing, as does any recognitionKey other than PADDING or
        // DROPDOWN.
        if (recognitionPois != null && recognitionPois.size() > 0) {
            if ("PADDING".equals(recognitionKey)) {
                // PADDING uses only the first result and tags it with source "8". For SEB results
                // selectCallback is called directly, so it must be non-null on this path.
                PoiSearchResult recPoi = recognitionPois.get(0);
                if (recPoi != null) {
                    if (recPoi.isSEB()) {
                        selectCallback.apply(recPoi.toPoi(), (AoiInfo) null, "8");
                    } else {
                        resolveLocation(page, recPoi.toPoi(), cityId, "8", selectCallback);
                    }
                }
            } else if ("DROPDOWN".equals(recognitionKey)) {
                // The label's current text is saved before it is overwritten so the dismiss
                // listener can put it back.
                final String originText = (String) tvRevOriginAddressDesc.getText();
                if (tvRevOriginAddressDesc != null && !TextUtils.isEmpty(revOriginAddressDesc)) {
                    tvRevOriginAddressDesc.setText(revOriginAddressDesc);
                    tvRevOriginAddressDesc.setVisibility(View.VISIBLE);
                }
                Resources resources = page.getResources();
                DisplayMetrics dm = resources.getDisplayMetrics();
                int screenWidth = dm.widthPixels;
                final int x = -35;
                final int y = -28;
                // The width scales with the screen at a 560/750 ratio using integer arithmetic,
                // e.g. a 1080 px wide screen gives 1080 * 560 / 750 = 806 px.
                final int popupWidth = screenWidth * 560 / 750;
                final View popupWindowView = View.inflate(page, R.layout.address_popup_recognition_pois, (ViewGroup) null);
                final View checkMore = popupWindowView.findViewById(R.id.check_more);
                final PopupWindow popup = new PopupWindow(popupWindowView, popupWidth, -2);
                ColorDrawable dw = new ColorDrawable(0);
                // A background drawable is set so that, together with setOutsideTouchable, a touch
                // outside the popup dismisses it.
                popup.setBackgroundDrawable(dw);
                popup.setOutsideTouchable(true);
                popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    public void onDismiss() {
                        // If the label had no text before, it is cleared and hidden again;
                        // otherwise its earlier text is restored.
                        if (tvRevOriginAddressDesc != null && TextUtils.isEmpty(originText)) {
                            tvRevOriginAddressDesc.setText("");
                            tvRevOriginAddressDesc.setVisibility(View.GONE);
                        } else {
                            tvRevOriginAddressDesc.setText(originText);
                        }

                    }
                });
                // Taps on the popup's root view that no child consumes close the popup.
                popupWindowView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (popup.isShowing()) {
                            popup.dismiss();
                        }

                    }
                });
                // The "check more" entry works only when keywords exist. It opens the
                // confirm_address route with the keyword and the current address, closes the popup
                // and logs a click with the same d-value as the exposure sent at the end of this
                // method.
                if (!TextUtils.isEmpty(keyWords)) {
                    checkMore.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            RouterRequest.builder(page, "eleme://confirm_address")
                                .putExtra("keyword", keyWords)
                                .putExtra("deliver_address", deliverAddress).open();
                            if (popup.isShowing()) {
                                popup.dismiss();
                            }

                            UTTrackerUtil.trackClick(
                                page.getPageName(), "",
                                page.getUtParams().put("keyword", keyWords)
                                    .put("requestId", "").build(), new SpmInfo(
                                    page.getSpmb(), "cx154227", "dx201891")
                            );
                        }
                    });
                } else {
                    checkMore.setVisibility(View.GONE);
                }

                LinearLayout layoutPois = (LinearLayout) popupWindowView.findViewById(R.id.layout_item);
                // At most three rows are built, e.g. five results give three rows. The exposure
                // loop below uses the same count, so tracked rows match the rows shown.
                int count = Math.min(recognitionPois.size(), 3);
                for (int i = 0; i < count; i++) {
                    PoiSearchResult poi = recognitionPois.get(i);
                    View poiItemView = page.getLayoutInflater().inflate(R.layout.address_item_recognition_item, layoutPois, false);
                    AddressSearchResultAdapter.AddressSuggestionViewHolder holder = new AddressSearchResultAdapter.AddressSuggestionViewHolder(poiItemView);
                    holder.bind(poi, null);
                    layoutPois.addView(poiItemView, i);
                    // A final copy of the loop index lets the lambda pass the row position on for
                    // the SPM suffix.
                    final int index = i;
                    poiItemView.setOnClickListener(view -> onPoiItemClicked(poi, selectCallback, page, cityId, popup, keyWords, index, view));
                }
                // In elder mode the scroll container is scrolled to the bottom first, and the
                // popup is shown 200 ms later with a larger left offset (-35 instead of -10). Both
                // branches skip showing when the popup is already up or there is no anchor.
                if (ElderScaleUtils.isElderModeEnabled()) {
                    if (locateAreaLayout instanceof ScrollView) {
                        ((ScrollView) locateAreaLayout).fullScroll(View.FOCUS_DOWN);
                    } else if (locateAreaLayout instanceof NestedScrollView) {
                        ((NestedScrollView) locateAreaLayout).fullScroll(NestedScrollView.FOCUS_DOWN);
                    }
                    locateAreaLayout.postDelayed(new Runnable() {
                        public void run() {
                            if (!popup.isShowing()
                                && btnAdd != null) {
                                popup.showAsDropDown(btnAdd, x, y, 8388691);
                            }
                        }
                    }, 200L);
                } else {
                    if (!popup.isShowing()
                        && btnAdd != null) {
                        popup.showAsDropDown(btnAdd, 10 * -1, y, 8388691);
                    }
                }

                // Sends one exposure for each shown non-null row, with a 1-based suffix: the row
                // at index 0 is reported as dx201883_1.
                for (int i = 0; i < count; i ++) {
                    PoiSearchResult poi = recognitionPois.get(i);
                    if (poi != null) {
                        UTTrackerUtil.trackExpo(
                            page.getPageName(), "",
                            page.getUtParams().put("poiid", poi.getId())
                                .put("poiname", poi.getName())
                                .put("poidetailaddress", poi.getAddress())
                                .put("requestId", poi.getRequestId())
                                .put("keyword", keyWords)
                                .build(), new SpmInfo(
                                page.getSpmb(), "cx154227", "dx201883_" + (i+1))
                        );
                    }
                }

                // The "check more" exposure is sent even when that entry was hidden because
                // keyWords was empty.
                UTTrackerUtil.trackExpo(
                    page.getPageName(), "",
                    page.getUtParams().put("keyword", keyWords)
                        .put("requestId", "").build(), new SpmInfo(
                        page.getSpmb(), "cx154227", "dx201891")
                );
            }
        }
    }

    /**
     * Copies only non-empty parsed fields into non-null views and leaves the other fields as they
     * are. The cursor is moved to the end of the contact name.
     */
    public static void fillAddressForm(AddressInfo addressInfo, EditText etAddressDetail, EditText etPhoneNO, EditText etContactName) {
        if (addressInfo != null) {
            if (!TextUtils.isEmpty(addressInfo.addressDetail) && etAddressDetail != null) {
                etAddressDetail.setText(addressInfo.addressDetail);
            }

            if (!TextUtils.isEmpty(addressInfo.phoneNum) && etPhoneNO != null) {
                etPhoneNO.setText(addressInfo.phoneNum);
            }

            if (!TextUtils.isEmpty(addressInfo.name) && etContactName != null) {
                etContactName.setText(addressInfo.name);
                etContactName.setSelection(addressInfo.name.length());
            }

        }
    }

    /**
     * Returns TEXT_ADDRESS_IMPORT only for source "8" when the first parsed POI id, detail
     * address, phone and name all equal the saved address; otherwise it returns DEFAULT. Example:
     * all four match but the source is "9", so the result is DEFAULT.
     */
    public static String resolveImportType(String source, AddressInfo addressInfo, DeliverAddress addr) {
        String importType = "DEFAULT";
        if ("8".equals(source) && addressInfo != null && addr != null) {
            boolean poiIdMatched = false;
            List<PoiSearchResult> poiSearchResults = addressInfo.poiInfoList;
            // With no parsed POIs the id cannot match, so the result stays DEFAULT.
            if (poiSearchResults != null && poiSearchResults.size() > 0) {
                PoiSearchResult firstPoi = (PoiSearchResult) poiSearchResults.get(0);
                if (firstPoi != null && TextUtils.equals(firstPoi.getId(), addr.getPoiId())) {
                    poiIdMatched = true;
                }
            }

            // An empty parsed field counts as a mismatch even when the saved value is also empty.
            boolean addressMatched = !TextUtils.isEmpty(addressInfo.addressDetail) && TextUtils.equals(addressInfo.addressDetail, addr.getAddressDetail());
            boolean phoneMatched = !TextUtils.isEmpty(addressInfo.phoneNum) && TextUtils.equals(addressInfo.phoneNum, addr.getPhone());
            boolean contactMatched = !TextUtils.isEmpty(addressInfo.name) && TextUtils.equals(addressInfo.name, addr.getName());
            if (poiIdMatched && addressMatched && phoneMatched && contactMatched) {
                importType = "TEXT_ADDRESS_IMPORT";
            }
        }

        return importType;
    }

    /**
     * Handles a tapped row like the PADDING path but with source "9" and a null-checked callback.
     * It then closes the popup and logs the click with the row's 1-based index.
     */
    private static void onPoiItemClicked(
        PoiSearchResult poi,
        AddressSelectCallback selectCallback,
        final AddressPage page,
        final String cityId,
        PopupWindow popup,
        String keyWords,
        int index,
        View itemView
    ) {
        if (poi.isSEB()) {
            if (selectCallback != null) {
                selectCallback.apply(poi.toPoi(), (AoiInfo) null, "9");
            }
        } else {
            resolveLocation(page, poi.toPoi(), cityId, "9", selectCallback);
        }

        if (popup.isShowing()) {
            popup.dismiss();
        }

        UTTrackerUtil.trackClick(
            page.getPageName(), "",
            page.getUtParams().put("poiid", poi.getId())
                .put("poiname", poi.getName())
                .put("poidetailaddress", poi.getAddress())
                .put("requestId", poi.getRequestId())
                .put("keyword", keyWords)
                .build(), new SpmInfo(
                page.getSpmb(), "cx154227", "dx201883_" + (index+1))
        );
    }

    /**
     * Uses the POI's own geohash, or encodes one from its latitude and longitude. The fetch is
     * tied to the page's lifecycle. Whenever the callback is non-null it is called with the POI
     * and source: with the fetched AoiInfo on success, and with null on failure, when no geohash
     * is available or when there is no page.
     */
    private static void resolveLocation(AddressPage addressListPage, final Poi2 poi, String cityId, final String source, final AddressSelectCallback callback) {
        String geoHash = poi.getGeoHash();
        if (StringUtils.isEmpty(geoHash)) {
            geoHash = GeoHashUtil.encode(poi.getLatitude(), poi.getLongitude());
        }

        if (!StringUtils.isEmpty(geoHash) && addressListPage != null) {
            AddressRemoteApi.getInstance().fetchPoiData(addressListPage.getLifecycle(), cityId, geoHash, new LoadingCallback(addressListPage) {
                @Override
                public void onSuccess(Object result) {
                    // The result is cast to AoiInfo before being forwarded to the callback.
                    onAirportLoaded((AoiInfo) result);
                }

                public void onAirportLoaded(AoiInfo aoiInfo) {
                    if (callback != null) {
                        callback.apply(poi, aoiInfo, source);
                    }

                }

                @Override
                public void onFailure() {
                    if (callback != null) {
                        callback.apply(poi, (AoiInfo) null, source);
                    }

                }
            });
        } else if (callback != null) {
            callback.apply(poi, (AoiInfo) null, source);
        }

    }

    /**
     * Receives the chosen POI, its area info or null, and a source tag: "8" when the first result
     * is applied directly, "9" when a dropdown row is tapped.
     */
    public interface AddressSelectCallback {
        void apply(Poi2 poi, AoiInfo aoiInfo, String source);
    }
}

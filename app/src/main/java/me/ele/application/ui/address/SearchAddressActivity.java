/*
 * Hosts the address search screen. onCreate reads two string extras, inflates the layout and wires
 * the toolbar, city picker and search view so that picking a history entry, cancelling or going
 * back ends the screen. Depending on the address service's address type, it may show a locating
 * notice above the results. When locating is off and the caller passed no_address, it also floats
 * a hint popup beside the search box. Selection results arrive through the two onEvent overloads,
 * which post the change, optionally store the POI as the user's address, then finish.
 */
package me.ele.application.ui.address;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import me.ele.R;
import me.ele.address.app.AddressPage;
import me.ele.address.util.AddressConfig;
import me.ele.address.util.AddressDeliveryUtil;
import me.ele.address.util.ElderDensityUtils;
import me.ele.address.util.LocationOffsetChecker;
import me.ele.address.widget.AddressToolbar;
import me.ele.base.BaseApplication;
import me.ele.base.ut.ParamsBuilder;
import me.ele.base.ut.SpmParams;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.homepage.utils.LocateMonitor;
import me.ele.router.Params;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;
import me.ele.service.address.AddressService;
import me.ele.service.address.AddressType;
import me.ele.service.delivery.model.ContextHolder;
import me.ele.service.address2.PoiSearchResult;
import me.ele.service.booking.BookingSession;
import me.ele.service.booking.wrapper.AddressNote;
import me.ele.service.echeckout.BatchOrderStore;

/**
 * Opened through this router alias; the two declared string params arrive as intent extras that
 * onCreate reads into the fields below.
 */
@RouterAlias("eleme://search_address")
@Params({":S{from_changeaddressactivity}", ":S{no_address}"})
public class SearchAddressActivity extends AddressPage {

    // Kept as raw strings: fromChangeAddress is only handed to setupFeedbackEntry, and only the
    // exact value "true" of noAddress changes behaviour, in initViews and onEvent.
    private String fromChangeAddress;
    private String noAddress;

    protected CurrentCityView cityView;
    protected SearchAddressView searchAddressView;

    private PopupWindow popupWindow;
    private AddressToolbar toolbar;
    // Stays null unless the address type is a real one; held so onDestroy can reset an offset
    // check that may still be pending.
    private LocationOffsetChecker locationOffsetChecker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Each enable call here and in onStart and onResume is paired with a disable in onPause,
        // onStop and onDestroy, so changing one side without the other leaves scaling switched on.
        ElderDensityUtils.enableElderModeScaled(this, this, 1.23f);
        setupImmersiveStatusBar();
        Bundle extras = getIntent().getExtras();
        // Extras may be absent, in which case both fields stay null and every equals check against
        // them is false.
        if (extras != null) {
            fromChangeAddress = extras.getString("from_changeaddressactivity");
            noAddress = extras.getString("no_address");
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_activity_search_address);
        initViews();
        UTTrackerUtil.trackExpo(getPageName(), "exposure_Adresssearch", ParamsBuilder.create().build(), new SpmParams(getSpmb(), "Adresssearch", 1));
    }

    private void initViews() {

        toolbar = findViewById(R.id.toolbar);
        cityView = findViewById(R.id.city_view);
        searchAddressView = findViewById(R.id.search_address_view);
        searchAddressView.setBizType("HOME_PAGE");

        // The hint popup appears only when LocateMonitor reports locating off and no_address is
        // exactly "true"; a null extra fails the equals check without throwing.
        if (!LocateMonitor.enabled && "true".equals(noAddress)) {
            showAddressPopup();
        }

        toolbar.setStartClickListener(this::onBackClicked);
        setupFeedbackEntry(toolbar, fromChangeAddress);
        searchAddressView.searchViewRequestFocus();

        // Both the history click and the cancel action simply close this screen and return to the
        // caller.
        searchAddressView.searchAddressListView.setHistoryViewClickListener(new SearchDeliverAddressView.HistoryClickListener() {
            @Override
            public void onHistoryClick() {
                SearchAddressActivity.this.finish();
            }
        });

        searchAddressView.setClickCancelListener(new SearchAddressView.ClickCancelListener() {
            @Override
            public void onCancel() {
                SearchAddressActivity.this.finish();
            }
        });

        cityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteRequest.newBuilder(getContext(), "eleme://search_city").open();

                UTTrackerUtil.trackClick(getPageName(), "click_citySelect", ParamsBuilder.create().build(), new SpmParams(getSpmb(), "citySelect", 1));
            }
        });

        // With the locate-error strategy on, cached address types get a notice at once. Real types
        // run an asynchronous offset check whose callback shows a notice only if an offset is
        // found. Other types, or a missing service, show nothing.
        if (AddressConfig.getInstance().isLocateErrorStrategyEnabled()) {
            final AddressService addressService = BaseApplication.getInstance(AddressService.class);
            if (addressService != null) {
                switch (addressService.getAddressType()) {
                    case CACHE_ADDRESS:
                    case CACHE_POI:
                        searchAddressView.showNotice("当前定位可能异常，请仔细核对后选择");
                        break;
                    case REAL_ADDRESS:
                    case REAL_POI:
                        locationOffsetChecker = new LocationOffsetChecker();
                        locationOffsetChecker.check(AddressDeliveryUtil.getLocation(), new LocationOffsetChecker.OffsetCallback() {
                            @Override
                            public void onOffsetDetected() {
                                SearchAddressActivity.this.searchAddressView.showNotice("当前定位可能发生偏移，请仔细核对后选择");
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        }

    }

    // Records the back click before finishing so the event is sent while the page is still alive.
    private void onBackClicked(View view) {
        UTTrackerUtil.trackClick(getPageName(), "click_searchback", ParamsBuilder.create().build(), new SpmParams(getSpmb(), "searchback", 1));
        finish();
    }

    private void showAddressPopup() {
        View view = View.inflate(getContext(), R.layout.address_popup_address_poi_v2, null);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Width is 560/750 of the screen, and multiplying first avoids integer truncation: on a
        // 1080 px screen 560 * 1080 / 750 = 806 px, whereas 560 / 750 alone would be 0.
        int width = 560 * screenWidth / 750;
        popupWindow = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background plus outside-touchable lets a tap outside the popup dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);

        View ivPopupClose = view.findViewById(R.id.layout_popup_close);
        ivPopupClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracks and dismisses only while the popup is showing, so a late tap after
                // dismissal records nothing.
                if (popupWindow.isShowing()) {
                    UTTrackerUtil.trackClick(getPageName(), "click_address_pop", createTrackParams().build(), new SpmParams(getSpmb(), "cx246412", "dx381652"));
                    popupWindow.dismiss();
                }
            }
        });

        TextView tvPopupAddress = view.findViewById(R.id.tv_popup_address);
        tvPopupAddress.setText("当前定位可能不准，请手动输入收货地址");

        ViewGroup layoutHotLabelWrapper = view.findViewById(R.id.layout_seb_wrapper);
        // The hot-label area of the shared popup layout is hidden here, leaving only the text and
        // close button.
        layoutHotLabelWrapper.setVisibility(View.GONE);

        // Show the popup once the window has focus, retrying on the next frame otherwise.
        new Runnable() {
            @Override
            public void run() {
                try {
                    if (hasWindowFocus()) {
                        // The isShowing guard keeps a retried run from showing the popup twice or
                        // repeating the exposure events. The popup drops from the search view,
                        // shifted right by the city view's width and down by its height minus 10
                        // px.
                        if (!popupWindow.isShowing()) {
                            popupWindow.showAsDropDown(searchAddressView.searchView, cityView.getWidth(), cityView.getHeight() - 10, GravityCompat.START | Gravity.BOTTOM);
                            UTTrackerUtil.trackExpo(getPageName(), "exposure_address_pop", createTrackParams().build(), new SpmParams(getSpmb(), "cx246412"));
                            UTTrackerUtil.trackExpo(getPageName(), "exposure_address_pop", createTrackParams().build(), new SpmParams(getSpmb(), "cx246412", "dx381652"));
                        }
                    } else {
                        // Posting this same runnable to the search view's queue re-runs the focus
                        // check later, repeating until the window gains focus.
                        searchAddressView.post(this);
                    }
                } catch (Throwable ignored) {
                }
            }
        }.run();
    }

    @Override
    protected void onStart() {
        ElderDensityUtils.enableElderModeForPageScaled(this, this, 1.23f);
        super.onStart();
    }

    @Override
    public void onResume() {
        ElderDensityUtils.enableElderModeForListScaled(this, this, 1.23f);
        super.onResume();
    }

    @Override
    protected void onPause() {
        ElderDensityUtils.disableElderMode(this, this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        ElderDensityUtils.disableElderModeForPage(this, this);
        super.onStop();
    }

    // Releases the search subscription and the offset checker before super.onDestroy, so no
    // callback reaches a destroyed screen.
    @Override
    protected void onDestroy() {
        ElderDensityUtils.disableElderModeForList(this, this);
        if (searchAddressView != null) {
            searchAddressView.unsubscribeSearchSubscription();
        }
        if (locationOffsetChecker != null) {
            locationOffsetChecker.reset();
        }
        super.onDestroy();
    }


    // A null result is ignored and the screen stays open. Otherwise the new POI is posted as an
    // address change and the screen always finishes.
    public void onEvent(ContextHolder holder) {
        PoiSearchResult result = holder.getInfo();
        if (result == null)
            return;

        AddressChangeEvent.postChangeAddress(result.toPoi());
        // The POI is stored as the user's address only when the screen was opened with no_address
        // "true" and the holder code is not "1". In that case the booking session is reset and the
        // batch order store is marked before the address type is set to USER_POI and the POI is
        // saved.
        if ("true".equals(noAddress) && !"1".equals(holder.getCode())) {
            AddressService as = BaseApplication.getInstance(AddressService.class);

            BookingSession bookingSession = BaseApplication.getInstance(BookingSession.class);
            if (bookingSession != null) {
                bookingSession.reset();
            }
            BatchOrderStore store = BaseApplication.getInstance(BatchOrderStore.class);
            if (store != null) {
                store.markAddressSelectedByUser();
            }

            as.setAddressType(AddressType.USER_POI);
            as.setPoi(result.toPoi());
        }
        finish();
    }

    // Any non-null address note closes the screen; a null note is ignored.
    public void onEvent(AddressNote addressNote) {
        if (addressNote != null) {
            finish();
        }
    }

    @Override
    public String getPageName() {
        return "Page_Adresssearch";
    }

    @Override
    public String getSpmb() {
        return "21637985";
    }
}

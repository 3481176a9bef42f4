/*
 * A screen fragment for picking a delivery location: it lists the user's saved delivery addresses,
 * shows the device's current located position, and lists nearby points of interest. Any pick is
 * reported to the host through AddressSelectListener. onActivityCreated reads a relocation time
 * limit from config and takes the address list from a Prefetch (or requests it). It then starts
 * locating; a located position fills the current-address row and triggers a nearby search, while a
 * location failure reloads the list without location. EventBus events reload the list. The pending
 * flags set by settings dialogs are checked in onStart, and the list's collapsed/expanded state
 * lives in footerExpanded and the adapter.
 */
package me.ele.application.ui.address;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.econfig.EConfig;
import com.ralrolia.android.fulltracing.LFullTracer;
import com.ralrolia.android.fulltracing.itrace.IFullTracer;
import com.ralrolia.android.fulltracing.itrace.ITracePage;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.opentracing.api.Span;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.R;
import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.EventBusWrapper;
import me.ele.base.GsonProvider;
import me.ele.base.http.mtop.LoadingCallback;
import me.ele.base.http.mtop.MtopRetCode;
import me.ele.base.http.mtop.ResponseCallback;
import me.ele.base.ut.ParamsBuilder;
import me.ele.base.ut.SpmParams;
import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.LocationUtils2;
import me.ele.base.utils.PermissionUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.errorview.EleErrorView;
import me.ele.component.widget.LabelView;
import me.ele.component.widget.LinearListLayout;
import me.ele.address.LbsPermissionUtils;
import me.ele.address.LocationGuideDialogs;
import me.ele.address.LocationMonitor;
import me.ele.address.address.AddressManager;
import me.ele.address.location.LocationStatusUtil;
import me.ele.address.util.AddressApiClient;
import me.ele.address.util.AddressDeliveryUtil;
import me.ele.design.loading.AlscLoadingDialog;
import me.ele.homepage.utils.HomePageTrace;
import me.ele.location.ELMLocationError;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.RouteRequest;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressService;
import me.ele.service.address2.AddressResolveException;
import me.ele.service.address2.Poi2;
import me.ele.service.address2.PoiListResult;
import me.ele.service.address2.PoiSearchResult;
import me.ele.service.booking.model.DeliverAddress;
import me.ele.service.booking.wrapper.AddressHolder;
import me.ele.service.booking.wrapper.AddressNote;
import me.ele.service.booking.wrapper.DefaultAddressHolder;
import me.ele.service.location.LocationService;
import me.ele.application.ui.address.animation.LocatingAnimator;

public class ChangeAddressFragment extends Fragment {
    /**
     * When AndroidInstantRuntime.support reports a handler for a method's key, each method in this
     * class passes its receiver and arguments to ipc$dispatch, returns that result, and skips its
     * own body; otherwise the body below the check runs. Every method uses its own key string.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "ChangeAddressFragment";

    /**
     * Rows shown while the saved-address list is collapsed; the list only gets a working footer
     * and forced dividers when it holds more than this many addresses.
     */
    private static final int DEFAULT_VISIBLE_COUNT = 6;
    /**
     * Visible count given to the adapter when every saved address should be shown.
     */
    private static final int UNLIMITED_COUNT = Integer.MAX_VALUE;
    /**
     * Services are looked up once, when the fragment object is created; bookingService is
     * null-checked before use in the request paths.
     */
    private final AccountFacade accountService = BaseApplication.getInstance(AccountFacade.class);
    private final LocationService locationService = BaseApplication.getInstance(LocationService.class);
    private final AddressService bookingService = BaseApplication.getInstance(AddressService.class);
    /**
     * Created in onActivityCreated; until fullTracer is set, startSpan returns null and finishSpan
     * ignores it, so tracing calls made earlier are silently skipped.
     */
    ITracePage tracePage;

    IFullTracer fullTracer;
    /**
     * Set by the host through setPrefetch before onActivityCreated runs; if it is still null then,
     * the list is requested from scratch.
     */
    Prefetch prefetch;
    /**
     * Reused for every address request; the two keys put into it are overwritten on each call, so
     * the map does not grow.
     */
    Map<String, Object> trackingParams = new HashMap<>();
    private TextView currentAddressText;
    private LinearListLayout addressList;
    private TextView relocateView;
    private EleErrorView errorView;
    private LinearLayout nearRootLayout;
    private LinearLayout nearbyContainer;

    /**
     * Seconds, read from the "change_address_android" config; stays 0 when the config or its
     * "reLocationTime" entry is missing or fails to parse.
     */
    private int relocationTimeLimit;
    /**
     * True when the stored location is older than relocationTimeLimit; only then does a located
     * position that moved more than 100 meters reload the address list.
     */
    private boolean useRealTimeLocation = false;
    /**
     * Snapshot of the location that bookingService held when the activity was created.
     */
    private Poi2 cachedLocation;
    /**
     * Update time reported by bookingService, refreshed in every onActivityCreated and shared by
     * all instances because it is static.
     */
    public static long lastLocationTime;

    /**
     * Captured once in onActivityCreated; fetchAddresses does nothing while it is false.
     */
    private boolean loggedIn;

    /**
     * Captured once in onActivityCreated; requestLocation uses it to choose between locating and
     * the no-permission branch.
     */
    private boolean hasLocationPermission;

    /**
     * Set by the user's relocate and current-address taps; the no-permission branch of
     * requestLocation clears it and asks for permission only when it was set, so the automatic
     * locate at start never prompts.
     */
    private AtomicBoolean relocateRequested = new AtomicBoolean(false);
    /**
     * Latest located position; null after a location error or failure, or while permission is
     * missing, in which case tapping the current-address row starts a new locate instead of
     * selecting.
     */
    private Poi2 currentLocation;
    /**
     * Created lazily on the current-address text and reused for every start/stop; cancelled and
     * cleared in onDestroy.
     */
    private LocatingAnimator.AnimatorHandle loadingAnimation;
    /**
     * Null when the host context does not implement AddressSelectListener; every use checks for
     * null.
     */
    private AddressSelectListener selectListener;
    /**
     * Last list given to onAddressesLoaded, shared by the inflate, setup, exposure and footer
     * code; null until the first result arrives.
     */
    private List<DeliverAddress> addresses;

    /**
     * Set by setupAddresses; the footer's click handler does nothing while this is still null.
     */
    private DeliverAddressAdapter adapter;
    /**
     * Set when the user acts on the no-permission settings dialog; onStart clears it and relocates
     * if permission is now granted.
     */
    private boolean pendingPermissionCheck = false;
    /**
     * Set when the user acts on the location-switch dialog; onStart clears it and relocates if the
     * location service is now enabled.
     */
    private boolean pendingLocationCheck = false;

    /**
     * Coordinates copied from the Prefetch or from bookingService before each list request and
     * written into every list exposure and click tracking event; index 0 is latitude, 1 is
     * longitude.
     */
    private double[] latLng;
    private double[] physicalLatLng;
    /**
     * True means the list is in its collapsed state: the adapter shows DEFAULT_VISIBLE_COUNT rows
     * and the footer offers to show more with a down arrow. Each footer tap flips it.
     */
    private boolean footerExpanded = true;

    /**
     * Returns whatever onAddressesLoaded last stored, or null before any list has loaded.
     */
    public List<DeliverAddress> getAddresses() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89955")) {
            return (List<DeliverAddress>) change.ipc$dispatch("89955", new Object[]{this});
        }
        return addresses;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90165")) {
            change.ipc$dispatch("90165", new Object[]{this, context});
            return;
        }
        super.onAttach(context);
        // A host that is not an AddressSelectListener makes the cast throw; the throwable is
        // swallowed and selectListener stays null, so picks are simply not reported.
        try {
            selectListener = (AddressSelectListener) context;
        } catch (Throwable e) {
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90166")) {
            change.ipc$dispatch("90166", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Registration lets the onEvent methods below receive address change posts; onDestroy
        // unregisters.
        EventBusWrapper.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90167")) {
            return (View) change.ipc$dispatch("90167", new Object[]{this, inflater, container, savedInstanceState});
        }
        return inflater.inflate(R.layout.address_fragment_change_address, container, true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90175")) {
            change.ipc$dispatch("90175", new Object[]{this, view, savedInstanceState});
            return;
        }
        super.onViewCreated(view, savedInstanceState);

        // View lookups must finish here, before onActivityCreated, because the requests started
        // there write into these views.
        currentAddressText = (TextView) view.findViewById(R.id.current_address);

        addressList = (LinearListLayout) view.findViewById(R.id.user_addresses_list);

        relocateView = (TextView) view.findViewById(R.id.relocate);

        errorView = (EleErrorView) view.findViewById(R.id.error_view);

        nearRootLayout = (LinearLayout) view.findViewById(R.id.layout_near_root);
        nearbyContainer = (LinearLayout) view.findViewById(R.id.nearby_address_container);

        // The relocate button forces a fresh locate whose result is selected at once, while the
        // current-address row selects the known position or starts locating if there is none.
        this.relocateView.setOnClickListener(v -> onRelocateClick(v));
        this.currentAddressText.setOnClickListener(v -> onCurrentAddressClick(v));
    }

    private void onRelocateClick(View v) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90029")) {
            change.ipc$dispatch("90029", new Object[]{this, v});
            return;
        }
        relocate();
    }

    private void onCurrentAddressClick(View v) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90032")) {
            change.ipc$dispatch("90032", new Object[]{this, v});
            return;
        }
        selectCurrentAddress();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90043")) {
            change.ipc$dispatch("90043", new Object[]{this, savedInstanceState});
            return;
        }
        // This begin is closed by the end at the bottom of the method; the nested
        // "getPersistConfigs" section is closed by the end after the location staleness check.
        HomePageTrace.begin("onActivityCreated#Start");

        super.onActivityCreated(savedInstanceState);

        HomePageTrace.begin("getPersistConfigs#Start");
        // Tracing is set up before any request so the spans opened by the calls at the end of this
        // method are recorded.
        tracePage = LFullTracer.createTracePage(getActivity());
        fullTracer = LFullTracer.get().getFullTracer(tracePage);

        // Any failure while reading the config leaves relocationTimeLimit at 0, which makes the
        // staleness check below mark every stored location as stale.
        try {
            JSONObject config = (JSONObject) EConfig.instance().getPersistConfigs("change_address_android");
            if (config != null) {
                JSONObject reLocationTime = config.getJSONObject("reLocationTime");
                if (reLocationTime != null) {
                    relocationTimeLimit = reLocationTime.getIntValue("limit");
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        hasLocationPermission = LbsPermissionUtils.isLocationPermissionGranted();
        loggedIn = accountService.isLogin();

        // Staleness check in milliseconds: with a limit of 300 seconds and an update time 360000
        // ms ago, 360000 > 300000 so real-time location is used; an update 200000 ms ago keeps the
        // stored location.
        if (bookingService != null) {
            cachedLocation = bookingService.getCurrentLocation();
            lastLocationTime = bookingService.getUpdateTime();
            long timeoutTime = System.currentTimeMillis() - lastLocationTime;
            if (timeoutTime > relocationTimeLimit * 1000L) {
                useRealTimeLocation = true;
            }
        }
        HomePageTrace.end();
        AppLogger.dFormat(
                "Address",
                TAG,
                "reLocationTime: %s, " +
                        "useRealTimeLocation: %s",
                relocationTimeLimit,
                useRealTimeLocation);

        // The address list is requested before locating, so a saved list can appear while the
        // location is still resolving.
        requestAddressesWithPrefetch();
        requestLocation(false);
        HomePageTrace.end();

    }

    @Override
    public void onStart() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90174")) {
            change.ipc$dispatch("90174", new Object[]{this});
            return;
        }
        super.onStart();
        // Both pending checks are consumed even when the first already decided to relocate, so a
        // single requestLocation covers the case where both were set.
        boolean relocate = false;

        if (pendingPermissionCheck) {
            pendingPermissionCheck = false;
            if (LbsPermissionUtils.ensureLocationPermissions()) {
                relocate = true;
            }
        }

        if (pendingLocationCheck) {
            pendingLocationCheck = false;
            if (LocationStatusUtil.isLocationServiceEnabled()) {
                relocate = true;
            }
        }

        if (relocate) {
            requestLocation(false);
        }
    }

    private void relocate() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90172")) {
            change.ipc$dispatch("90172", new Object[]{this});
            return;
        }
        AppLogger.d("Address", TAG, true, "onRelocate");
        UTTrackerUtil.trackClick(getPageName(), "click_Repositioning", ParamsBuilder.create().build(),
                new SpmParams(getSpmId(), "Repositioning", 1));

        // Marking the request lets requestLocation ask for permission when it is missing; passing
        // true makes a successful locate select the new position directly instead of loading
        // nearby places.
        relocateRequested.set(true);
        requestLocation(true);
    }

    private void selectCurrentAddress() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90173")) {
            change.ipc$dispatch("90173", new Object[]{this});
            return;
        }
        AppLogger.d("Address", TAG, true, "onSelectCurrentAddress");
        AddressManager addressManager = BaseApplication.getInstance(AddressManager.class);
        UTTrackerUtil.trackClick(getPageName(), "click_Currentpositioning",
                ParamsBuilder.createWith("poiid", currentLocation != null ? currentLocation.getPoiId() : "")
                        .put("poiname", currentLocation != null ? currentLocation.getPoiName() : "")
                        .put("obtainmethod", String.valueOf(addressManager.getAddressType().value))
                        .put("homepagepoiname", addressManager.getPoiName())
                        .put("homepagepoiid", addressManager.getPoiId())
                        .build(),
                new SpmParams(getSpmId(), "Currentpositioning", 1));

        // With a known position the tap selects it immediately; otherwise the flag makes a missing
        // permission prompt, and a successful locate then shows the position and nearby places
        // instead of selecting it.
        if (currentLocation != null) {
            if (selectListener != null) {
                selectListener.onLocationSelected(currentLocation);
            }
        } else {
            relocateRequested.set(true);
            requestLocation(false);
        }
    }

    private void updateLoadingState(boolean isLocating) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90216")) {
            change.ipc$dispatch("90216", new Object[]{this, isLocating});
            return;
        }
        // Whether the views are enabled follows the location service's own state, while the
        // animation follows the argument, so the two can differ when callbacks and the service
        // disagree.
        boolean isLocating1 = locationService.isLocating();

        if (currentAddressText != null) {
            currentAddressText.setEnabled(!isLocating1);
            initLoadingAnimation(currentAddressText);
        }
        relocateView.setEnabled(!isLocating1);
        // The handle is created by initLoadingAnimation above; it exists only when
        // currentAddressText was found.
        if (isLocating) {
            LocatingAnimator.start(loadingAnimation);
        } else {
            LocatingAnimator.stop(loadingAnimation);
        }
    }

    private void initLoadingAnimation(@NonNull TextView text) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90018")) {
            change.ipc$dispatch("90018", new Object[]{this, text});
            return;
        }
        // Only the first call creates the handle, so repeated locates reuse one animator on the
        // same text view.
        if (loadingAnimation == null) {
            loadingAnimation = LocatingAnimator.startLocating(text);
        }
    }

    /**
     * A changed default address reloads the list without the loading dialog or network error
     * handling of the first request.
     */
    public void onEvent(DefaultAddressHolder defaultAddressHolder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90169")) {
            change.ipc$dispatch("90169", new Object[]{this, defaultAddressHolder});
            return;
        }
        requestAddresses(false);
    }

    public void onEvent(AddressNote addressNote) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90170")) {
            change.ipc$dispatch("90170", new Object[]{this, addressNote});
            return;
        }
        // Notes carrying "1" do not trigger a reload; a null note is ignored as well.
        if (addressNote != null && !"1".equals(addressNote.getNote())) {
            requestAddresses(false);
        }
    }

    /**
     * Any address holder post reloads the list the same quiet way as the other events.
     */
    public void onEvent(AddressHolder addressHolder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90171")) {
            change.ipc$dispatch("90171", new Object[]{this, addressHolder});
            return;
        }
        requestAddresses(false);
    }

    /**
     * Lets a Prefetch hand its result to a fragment that attached after the request started; the
     * methods mirror the success and failure of the underlying response callback.
     */
    interface AddressCallback {
        public void onSuccess2(List<DeliverAddress> addresses);

        public void onFailure2(MtopRetCode mtopRetCode);
    }

    /**
     * Address list request that can be started before the fragment exists. The fragment reads
     * finished to decide whether to use addresses/error now or to install callback and wait. On
     * success only addresses is set and on failure only error, while a logged-out user gets
     * finished with neither, which makes the fragment fall back to its own request.
     */
    public static class Prefetch {
        private static transient IpChange $ipChange;
        public List<DeliverAddress> addresses;
        public double[] latLng;
        public double[] physicalLatLng;
        public boolean finished = false;
        public MtopRetCode error;
        public AddressCallback callback;

        /**
         * The request is tied to the activity's lifecycle rather than the fragment's, so it can
         * run before the fragment is created.
         */
        public void prefetch(FragmentActivity activity) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "89321")) {
                change.ipc$dispatch("89321", new Object[]{this, activity});
                return;
            }
            AccountFacade acf = BaseApplication.getInstance(AccountFacade.class);
            // A logged-out user skips the request and ends with finished true but no addresses and
            // no error.
            if (acf != null && acf.isLogin()) {
                AddressService bookingService = BaseApplication.getInstance(AddressService.class);
                // These defaults are sent as they are when the address service is unavailable.
                int addressType = -2;
                String addressId = "";
                String cityId = "";
                if (bookingService != null) {
                    this.latLng = bookingService.getLatLng();
                    this.physicalLatLng = bookingService.getLatLngLegacy();
                    addressType = bookingService.getAddressType().value;
                    cityId = bookingService.getCityShortName();

                    // With a current deliver address, its address id is sent and its poi id
                    // replaces the city short name in the cityId argument, matching what
                    // fetchAddresses sends.
                    DeliverAddress deliverAddress = bookingService.getDeliverAddress();
                    if (deliverAddress != null) {
                        addressId = String.valueOf(deliverAddress.getAddressId());
                        cityId = deliverAddress.getPoiId();
                    }
                }
                // Built fresh for each prefetch, with the same two keys the fragment's own
                // requests use.
                Map<String, Object> trackingParams = new HashMap<>();
                trackingParams.put("bizContext", "__FULL_TRACING_PAGE_TAG__");
                trackingParams.put("activity", activity);
                AddressApiClient.getInstance().queryAddressListWithParams(activity.getLifecycle(),
                        "HOME_PAGE", addressId, cityId, addressType,
                        new ResponseCallback<List<DeliverAddress>>() {
                            @Override
                            public void onSuccess(List<DeliverAddress> result) {
                                IpChange change = $ipChange;
                                if (AndroidInstantRuntime.support(change, "89142")) {
                                    change.ipc$dispatch("89142", new Object[]{this, result});
                                    return;
                                }
                                // The result is stored before finished is set and before the
                                // callback runs, so a fragment that checks finished sees the
                                // addresses too.
                                addresses = result;
                                finished = true;
                                if (callback != null) {
                                    callback.onSuccess2(result);
                                }
                            }

                            @Override
                            public void onFailure(MtopRetCode mtopRetCode) {
                                IpChange change = $ipChange;
                                if (AndroidInstantRuntime.support(change, "89141")) {
                                    change.ipc$dispatch("89141", new Object[]{this, mtopRetCode});
                                    return;
                                }
                                // Failure stores the code so a fragment arriving later can show
                                // the matching error view.
                                error = mtopRetCode;
                                finished = true;
                                if (callback != null) {
                                    callback.onFailure2(mtopRetCode);
                                }
                            }
                        }, trackingParams);
            } else {
                // No request is made for a logged-out user, so the fragment falls through to
                // requestAddresses(true), which then returns early because loggedIn is false.
                finished = true;
            }
        }
    }

    /**
     * Must be called before onActivityCreated, because that is when the prefetch object is read; a
     * null argument makes the fragment request the list itself.
     */
    public void setPrefetch(Prefetch prefetch) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90183")) {
            change.ipc$dispatch("90183", new Object[]{this, prefetch});
            return;
        }
        AppLogger.d("Address", TAG, false, prefetch == null ? "setPrefetchObj, obj is null" : "setPrefetchObj, obj is fine");
        this.prefetch = prefetch;
    }

    private void requestAddressesWithPrefetch() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90178")) {
            change.ipc$dispatch("90178", new Object[]{this});
            return;
        }
        // Coordinates come from the prefetch so the tracking events match the location that
        // request used.
        if (prefetch != null) {
            AppLogger.d("Address", TAG, false, "requestAddressesWithPrefetch, prefetch.finish="
                    + prefetch.finished);
            latLng = prefetch.latLng;
            physicalLatLng = prefetch.physicalLatLng;
            // A finished prefetch is consumed at once: addresses win over error, and when neither
            // is set the fragment requests the list itself with network error handling.
            if (prefetch.finished) {
                if (prefetch.addresses != null) {
                    onAddressesLoaded(prefetch.addresses);
                } else if (prefetch.error != null) {
                    onAddressesFailed(prefetch.error);
                } else {
                    AppLogger.d("Address", TAG, false, "requestAddressesWithPrefetch invalid result, start normal requestAddresses");
                    requestAddresses(true);
                }
            } else {
                Context context = getContext();

                AlscLoadingDialog loadingDialog = null;
                // The blocking loading dialog appears only when the "change_address_apm" config
                // sets showLoading to "1" and a context is present; it is cancelable, and each
                // callback dismisses it before handling the result.
                String showLoading = EConfig.instance().getPersistConfig("change_address_apm", "showLoading", "0");
                if (context != null && "1".equals(showLoading)) {
                    loadingDialog = AlscLoadingDialog.createBuilder(context).setMessage(null).show();
                    loadingDialog.setCancelable(true);
                }

                final AlscLoadingDialog fLoadingDialog = loadingDialog;
                // Installing the callback hands the pending prefetch result to this fragment
                // whenever it arrives, using the same handlers as the finished branch above.
                prefetch.callback = new AddressCallback() {
                    @Override
                    public void onSuccess2(List<DeliverAddress> addresses) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "90245")) {
                            change.ipc$dispatch("90245", new Object[]{this, addresses});
                            return;
                        }
                        AppLogger.d("Address", TAG, false, "requestAddressesWithPrefetch onSuccess callback");
                        if (fLoadingDialog != null) {
                            fLoadingDialog.dismiss();
                        }
                        onAddressesLoaded(addresses);
                    }

                    @Override
                    public void onFailure2(MtopRetCode mtopRetCode) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "90244")) {
                            change.ipc$dispatch("90244", new Object[]{this, mtopRetCode});
                            return;
                        }
                        AppLogger.d("Address", TAG, false, "requestAddressesWithPrefetch onFailure callback");
                        if (fLoadingDialog != null) {
                            fLoadingDialog.dismiss();
                        }
                        onAddressesFailed(mtopRetCode);
                    }
                };
            }
        } else {
            AppLogger.d("Address", TAG, false, "requestAddresses normal");
            requestAddresses(true);
        }
    }

    /**
     * Passes the stored permission flag and always asks for location-based results; location
     * errors call fetchAddresses directly with useLocation false instead.
     */
    private void requestAddresses(boolean showNetworkError) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90176")) {
            change.ipc$dispatch("90176", new Object[]{this, showNetworkError});
            return;
        }
        fetchAddresses(showNetworkError, hasLocationPermission, true);
    }

    private void fetchAddresses(boolean showNetworkError, boolean hasPermission, boolean useLocation) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90177")) {
            change.ipc$dispatch("90177", new Object[]{this, showNetworkError, hasPermission, useLocation});
            return;
        }
        // Results for a logged-out user or a detached fragment would have nowhere to go, so no
        // request is made.
        if (!loggedIn || !isAdded()) {
            return;
        }
        HomePageTrace.begin("requestAddresses#Start");
        // fullTracing
        Span span = startSpan("requestAddresses");

        String addressId = "";
        String cityId = "";

        int addressType = -2;
        if (bookingService != null) {
            // The coordinates are refreshed from bookingService before each request so later
            // tracking events reflect the location this request used.
            latLng = bookingService.getLatLng();
            physicalLatLng = bookingService.getLatLngLegacy();

            addressType = bookingService.getAddressType().value;
            cityId = bookingService.getCityShortName();

            DeliverAddress deliverAddress = bookingService.getDeliverAddress();
            if (deliverAddress != null) {
                addressId = String.valueOf(deliverAddress.getAddressId());
                cityId = deliverAddress.getPoiId();
            }
        }
        // The same shared map is sent with every request; both keys are overwritten here each
        // time.
        trackingParams.put("bizContext", "__FULL_TRACING_PAGE_TAG__");
        trackingParams.put("activity", getActivity());
        // The first load and the error view's retry pass true and get a LoadingCallback built with
        // the context; event reloads and location fallbacks pass false and use a plain callback.
        // Only the LoadingCallback branch finishes the span and the trace section.
        if (showNetworkError) {
            AddressApiClient.getInstance().queryAddressListWithParams(getLifecycle(), "HOME_PAGE",
                    addressId, cityId, addressType,
                    new LoadingCallback<List<DeliverAddress>>(getContext()) {

                        @Override
                        public void onSuccess(List<DeliverAddress> result) {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "89254")) {
                                change.ipc$dispatch("89254", new Object[]{this, result});
                                return;
                            }
                            // fullTracing
                            ChangeAddressFragment.this.finishSpan(span);
                            HomePageTrace.end();
                            onAddressesLoaded(result);
                        }

                        @Override
                        public void onFailure(MtopRetCode mtopRetCode) {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "89252")) {
                                change.ipc$dispatch("89252", new Object[]{this, mtopRetCode});
                                return;
                            }
                            // fullTracing
                            ChangeAddressFragment.this.finishSpan(span);
                            onAddressesFailed(mtopRetCode);
                        }
                    }, trackingParams);
        } else {
            AddressApiClient.getInstance().queryAddressListWithParams(getLifecycle(), "HOME_PAGE",
                    addressId, cityId, addressType, new ResponseCallback<List<DeliverAddress>>() {
                        @Override
                        public void onSuccess(List<DeliverAddress> result) {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "90242")) {
                                change.ipc$dispatch("90242", new Object[]{this, result});
                                return;
                            }
                            onAddressesLoaded(result);
                        }

                        @Override
                        public void onFailure(MtopRetCode mtopRetCode) {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "90241")) {
                                change.ipc$dispatch("90241", new Object[]{this, mtopRetCode});
                                return;
                            }
                            onAddressesFailed(mtopRetCode);
                        }
                    }, trackingParams);
        }
    }

    /**
     * Stores the list and either shows the empty-state error view or builds the header/footer and
     * then the adapter. inflateAddresses has to run before setupAddresses because it clears
     * addressList and sets up the footer whose click handler relies on the adapter created next.
     */
    private void onAddressesLoaded(List<DeliverAddress> result) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89938")) {
            change.ipc$dispatch("89938", new Object[]{this, result});
            return;
        }
        // fullTracing
        Span span = startSpan("dealRequestAddress");
        HomePageTrace.begin("dealRequestAddressSuccess#Start");
        addresses = result;
        // A null or empty result shows the error view with type 108, which offers to add a new
        // address.
        if (CollectionUtils2.isCollectionEmpty(addresses)) {
            showErrorView(108);
        } else {
            inflateAddresses();
            setupAddresses();
        }
        // The list outcome is logged as a success even when the result is empty.
        LocationMonitor.AddressLogger.logAddressListDefault("home", true, "1");
        // fullTracing
        finishSpan(span);
        HomePageTrace.end();
    }

    private void onAddressesFailed(MtopRetCode mtopRetCode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89935")) {
            change.ipc$dispatch("89935", new Object[]{this, mtopRetCode});
            return;
        }
        AppLogger.d("Address", TAG, true, "setupUserAddresses userAlsc: failed");
        // A network failure shows error type 102 and any other failure type 0; both get a retry
        // button that calls requestAddresses(true).
        showErrorView(mtopRetCode.isNetworkError() ? 102 : 0);
        LocationMonitor.AddressLogger.logAddressListDefault("home", false, "0");
    }

    /**
     * Builds the list header with a manage link and a footer that toggles between the collapsed
     * and full list. A detached fragment would fail on getLayoutInflater, so it returns first.
     * Nothing is changed for an empty list, so the old views stay.
     */
    private void inflateAddresses() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90002")) {
            change.ipc$dispatch("90002", new Object[]{this});
            return;
        }
        if (!isAdded()) {
            return;
        }
        // fullTracing
        Span span = startSpan("inflateAddresses");
        HomePageTrace.begin("inflateAddresses#Start");

        // Clearing first keeps repeated loads, which the EventBus events can trigger, from
        // stacking old rows.
        if (CollectionUtils2.isCollectionNotEmpty(addresses)) {
            addressList.removeAllViews();

            View headerView = getLayoutInflater().inflate(R.layout.address_segment_change_address_fragment_header, addressList, false);
            addressList.setHeaderView(headerView, false);
            ((TextView) headerView.findViewById(R.id.tv_title))
                    .setText(R.string.address_delivery_address);
            ((TextView) headerView.findViewById(R.id.tv_manage))
                    .setOnClickListener(v -> onManageAddressesClick(v));

            // More than DEFAULT_VISIBLE_COUNT addresses gets a real footer; otherwise a gone
            // placeholder view replaces any previous footer.
            if (hasMoreAddresses()) {
                View footView = getLayoutInflater().inflate(R.layout.address_segment_change_address_fragment_footer, addressList, false);
                TextView footTitle = (TextView) footView.findViewById(R.id.tv_title);
                ImageView footImage = (ImageView) footView.findViewById(R.id.iv_arrow);
                // The footer's first label, arrow and exposure follow the current footerExpanded
                // value, so a reload keeps the state the user left.
                if (footerExpanded) {
                    footTitle.setText("查看更多地址");
                    footImage.setImageResource(R.drawable.address_list_check_more_arrow_down);
                    UTTrackerUtil.trackExpo(
                            this.getPageName(),
                            "",
                            null,
                            new SpmParams(getSpmId(), "cx141507", "dx183155")
                    );
                } else {
                    footTitle.setText("收起");
                    footImage.setImageResource(R.drawable.address_list_check_more_arrow_up);
                    UTTrackerUtil.trackExpo(
                            this.getPageName(),
                            "",
                            null,
                            new SpmParams(getSpmId(), "cx141507", "dx183163")
                    );
                }
                // Each tap switches the adapter between all rows and the collapsed count, updates
                // the label and arrow, tracks the exposure of the new footer state and the click
                // on the old one, reports newly shown rows, then flips footerExpanded.
                footView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "89144")) {
                            change.ipc$dispatch("89144", new Object[]{this, v});
                            return;
                        }
                        // Taps before setupAddresses has created the adapter are ignored, and
                        // footerExpanded does not change then.
                        if (adapter != null) {
                            if (footerExpanded) {
                                adapter.setVisibleCount(Integer.MAX_VALUE);
                                footTitle.setText("收起");
                                footImage.setImageResource(R.drawable.address_list_check_more_arrow_up);
                                UTTrackerUtil.trackExpo(
                                        getPageName(),
                                        "",
                                        null,
                                        new SpmParams(getSpmId(), "cx141507", "dx183163")
                                );
                                UTTrackerUtil.trackClick(
                                        getPageName(),
                                        "",
                                        null,
                                        new SpmParams(getSpmId(), "cx141507", "dx183155")
                                );
                                // Only the rows that just became visible are reported: with 9
                                // addresses this reports indexes 6 to 8 at positions 7 to 9.
                                exposeAddressRange(DEFAULT_VISIBLE_COUNT, addresses.size());

                            } else {
                                adapter.setVisibleCount(DEFAULT_VISIBLE_COUNT);
                                footTitle.setText("查看更多地址");
                                footImage.setImageResource(R.drawable.address_list_check_more_arrow_down);
                                UTTrackerUtil.trackExpo(
                                        getPageName(),
                                        "",
                                        null,
                                        new SpmParams(getSpmId(), "cx141507", "dx183155")
                                );
                                UTTrackerUtil.trackClick(
                                        getPageName(),
                                        "",
                                        null,
                                        new SpmParams(getSpmId(), "cx141507", "dx183163")
                                );
                                // Collapsing reports the first DEFAULT_VISIBLE_COUNT rows again,
                                // at positions 1 to 6.
                                exposeAddressRange(0, DEFAULT_VISIBLE_COUNT);
                            }
                            adapter.notifyDataSetChanged();
                            // The flip happens after the branch so the branch reads the state
                            // shown before the tap.
                            footerExpanded = !footerExpanded;
                        }
                    }
                });
                addressList.setFooterView(footView, false);
            } else {
                // An empty, gone view clears any footer left from an earlier, longer list.
                View footView = new View(getContext());
                footView.setVisibility(View.GONE);
                addressList.setFooterView(footView, false);
            }
        }
        // fullTracing
        finishSpan(span);
        HomePageTrace.end();
    }

    private void onManageAddressesClick(View v) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90025")) {
            change.ipc$dispatch("90025", new Object[]{this, v});
            return;
        }
        openAddressManagement();
    }

    /**
     * Reports one exposure event per address in [startIndex, endIndex). The SPM position is
     * 1-based because index is incremented as it is passed. Example: startIndex 0 and endIndex 3
     * report addresses 0, 1, 2 at positions 1, 2, 3.
     */
    private void exposeAddressRange(int startIndex, int endIndex) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89944")) {
            change.ipc$dispatch("89944", new Object[]{this, startIndex, endIndex});
            return;
        }
        Span span = startSpan("exposureAddressList");
        // An empty list, an empty or reversed range, or an end beyond the list size reports
        // nothing, so callers may pass a range wider than needed only up to the list size.
        if (CollectionUtils2.isCollectionEmpty(addresses) || startIndex >= endIndex || endIndex > addresses.size()) {
            return;
        }
        int length = endIndex - startIndex;
        int index = startIndex;
        // The loop index i only counts iterations; index selects the address and also yields the
        // next position.
        for (int i = 0; i < length; i++) {
            DeliverAddress address = addresses.get(index);

            UTTrackerUtil.trackExpo(getPageName(), "exposure_adresslist",
                    ParamsBuilder.createWith("addressid", address.getAddressIdString())
                            .put("eucAddressId", address.getIdString())
                            .put("tag", address.getAllTagsForUT())
                            .put("poiid", address.getPoiId() == null ? "" : address.getPoiId())
                            .put("poitype", String.valueOf(address.getPoiType().getCode()))
                            .put("traceid", address.mtopTraceId)
                            .put("physicalLatitude", String.valueOf(physicalLatLng[0]))
                            .put("physicalLongitude", String.valueOf(physicalLatLng[1]))
                            .put("latitude", String.valueOf(latLng[0]))
                            .put("longitude", String.valueOf(latLng[1]))
                            .build(),
                    new SpmParams(getSpmId(), "adresslist", ++index));
        }
        finishSpan(span);
    }

    /**
     * collectionSize is used instead of size() so this also works before any list has loaded.
     */
    private boolean hasMoreAddresses() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90035")) {
            return (Boolean) change.ipc$dispatch("90035", new Object[]{this});
        }
        return CollectionUtils2.collectionSize(addresses) > DEFAULT_VISIBLE_COUNT;
    }

    /**
     * Creates a new adapter for the current list, reports the rows visible at first, wires item
     * clicks and empty/non-empty switching, and stores the adapter for the footer's click handler.
     * Callers reach it only after onAddressesLoaded has checked that the list is not empty.
     */
    private void setupAddresses() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90184")) {
            change.ipc$dispatch("90184", new Object[]{this});
            return;
        }
        if (addresses.isEmpty()) {
            return;
        }

        Span span = startSpan("setupAddresses");
        HomePageTrace.begin("setupAddresses#Start");

        DeliverAddressAdapter adapter = new DeliverAddressAdapter(addresses);
        // Exposure covers at most the first DEFAULT_VISIBLE_COUNT rows even when the list starts
        // expanded; with 4 addresses it reports indexes 0 to 3.
        exposeAddressRange(0, Math.min(addresses.size(), DEFAULT_VISIBLE_COUNT));
        // The visible count follows the footer state so a reload keeps the user's expand or
        // collapse choice.
        adapter.setVisibleCount(footerExpanded ? DEFAULT_VISIBLE_COUNT : UNLIMITED_COUNT);
        // Dividers are forced only when a footer follows the visible rows.
        adapter.setForceDivider(hasMoreAddresses());

        // The field is assigned only after the adapter is fully configured, so the footer's click
        // handler never sees a half-set adapter.
        this.adapter = adapter;
        addressList.setAdapter(adapter);
        addressList.setItemClickListener(new LinearListLayout.OnItemClickListener2<DeliverAddress>() {
            @Override
            public void onItemClick(DeliverAddress address, View view, final int position) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "89257")) {
                    change.ipc$dispatch("89257", new Object[]{this, address, view, position});
                    return;
                }
                // A null address from the list layout is ignored without tracking.
                if (address == null) {
                    return;
                }
                UTTrackerUtil.trackClick(getPageName(), "click_adresslist",
                        ParamsBuilder.createWith("addressid", address.getAddressIdString())
                                .put("eucAddressId", address.getIdString())
                                .put("tag", address.getAllTagsForUT())
                                .put("poiid", address.getPoiId() == null ? "" : address.getPoiId())
                                .put("poitype", String.valueOf(address.getPoiType().getCode()))
                                .put("traceid", address.mtopTraceId)
                                .put("physicalLatitude", String.valueOf(physicalLatLng[0]))
                                .put("physicalLongitude", String.valueOf(physicalLatLng[1]))
                                .put("latitude", String.valueOf(latLng[0]))
                                .put("longitude", String.valueOf(latLng[1]))
                                .build(),
                        new SpmParams(getSpmId(), "adresslist", position + 1));
                // An address whose status code is 0 and that carries a click toast is not
                // selected; the toast text is used and the method returns before the listener is
                // called.
                if (address.getStatus() != null
                        && address.getStatus().getStatus() == 0
                        && StringUtils2.isNotEmpty(address.getStatus().getClickToast())) {
                    NaiveToast.makeActivityToast(address.getStatus().getClickToast(), 1500).cancel();
                    return;
                }

                // A tapped row is passed to the host through AddressSelectListener.
                if (selectListener != null) {
                    selectListener.onAddressSelected(address);
                }
            }
        });

        // The adapter reports when it has no rows or some rows, and the fragment switches between
        // the empty-state error view and the list.
        adapter.setListener(new DeliverAddressAdapter.EmptyStateListener() {
            @Override
            public void onEmpty() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "89094")) {
                    change.ipc$dispatch("89094", new Object[]{this});
                    return;
                }
                showErrorView(108);
            }

            @Override
            public void onNotEmpty() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "89092")) {
                    change.ipc$dispatch("89092", new Object[]{this});
                    return;
                }
                showAddressList();
            }
        });

        adapter.notifyDataSetChanged();

        // fullTracing
        finishSpan(span);
        HomePageTrace.end();
    }

    /**
     * Saves the chosen address in the "eleme_homepage_config" preferences as JSON, together with
     * the save time and a count of repeated picks of the same address.
     */
    private void cacheSelectedAddress(DeliverAddress deliverAddress) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90181")) {
            change.ipc$dispatch("90181", new Object[]{this, deliverAddress});
            return;
        }
        SharedPreferences pref = getContext().getSharedPreferences("eleme_homepage_config", Context.MODE_PRIVATE);
        if (deliverAddress != null && pref != null) {
            // A missing counter reads as 1, and a stored JSON that fails to parse counts as no
            // cached address.
            int sameAddressTimes = pref.getInt("homeSelectSameAddressTimes", 1);
            String addressStr = pref.getString("homeSelectAddressCache", "");
            DeliverAddress cacheAddress = null;
            if (!TextUtils.isEmpty(addressStr)) {
                try {
                    cacheAddress = GsonProvider.getGson().fromJson(addressStr, DeliverAddress.class);
                } catch (Throwable e) {
                }
            }
            // Addresses match only on equal, non-zero ids, so addresses with id 0 always reset the
            // counter.
            boolean sameAddress = cacheAddress != null && cacheAddress.getId() == deliverAddress.getId() && cacheAddress.getId() != 0;
            // The counter grows by one per repeated pick and stops at 3: a stored 1 becomes 2, a
            // stored 3 stays 3, and a different address resets it to 1.
            int times = sameAddress ? Math.min((sameAddressTimes + 1), 3) : 1;

            // apply() writes in the background; any throwable from serialization or the editor is
            // swallowed and nothing is saved.
            try {
                pref.edit()
                        .putInt("homeSelectSameAddressTimes", times)
                        .putString("homeSelectAddressCache", GsonProvider.getGson().toJson(deliverAddress))
                        .putLong("homeSelectAddressCacheTime", System.currentTimeMillis())
                        .apply();
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Hides the list and shows the error view for the given type. errorView.reset() runs first so
     * the add-address title, subtitle and button from an earlier type 108 view do not carry over
     * to a later type. Every call tracks one exposure with the type code from getErrorTypeCode.
     */
    private void showErrorView(int errorType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90185")) {
            change.ipc$dispatch("90185", new Object[]{this, errorType});
            return;
        }
        addressList.setVisibility(View.GONE);
        errorView.reset();
        errorView.setVisibility(View.VISIBLE);
        errorView.setErrorType(errorType);

        // Type 108 is the empty-list state, and its button starts adding an address; every other
        // type gets a retry button that requests the list with network error handling.
        if (errorType == 108) {
            errorView.setErrorTitle("没有收货地址");
            errorView.setErrorSubtitle("点击下方按钮新增");
            errorView.setPositiveButtonEnable(true);
            errorView.setPositiveButtonText("新增地址");
            errorView.setOnPositiveClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "89198")) {
                        change.ipc$dispatch("89198", new Object[]{this, v});
                        return;
                    }
                    ((ChangeAddressActivity) getActivity()).autoSelectAddress = true;
                    // autoSelectAddress is set to true on the host activity just above, right
                    // before adding an address, while opening address management sets it to false;
                    // the cast assumes the host is a ChangeAddressActivity.
                    addAddress();
                    UTTrackerUtil.trackClick(getPageName(), "", ParamsBuilder.buildParams("type", getErrorTypeCode(errorType)), new SpmParams(getSpmId(), "cx110347", "dx118995"));
                }
            });
        } else {
            errorView.setOnPositiveClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "89290")) {
                        change.ipc$dispatch("89290", new Object[]{this, v});
                        return;
                    }
                    // A retry uses the request with the loading callback, so a new failure shows
                    // this view again.
                    requestAddresses(true);
                    UTTrackerUtil.trackClick(getPageName(), "", ParamsBuilder.buildParams("type", getErrorTypeCode(errorType)), new SpmParams(getSpmId(), "cx110347", "dx118995"));
                }
            });
        }
        // The exposure event uses the same type code and SPM values as the button click events
        // above.
        UTTrackerUtil.trackExpo(getPageName(), "", ParamsBuilder.buildParams("type", getErrorTypeCode(errorType)), new SpmParams(getSpmId(), "cx110347", "dx118995"));
    }

    /**
     * Reverses showErrorView's visibility changes when the adapter reports rows again.
     */
    private void showAddressList() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89997")) {
            change.ipc$dispatch("89997", new Object[]{this});
            return;
        }
        errorView.setVisibility(View.GONE);
        addressList.setVisibility(View.VISIBLE);
    }

    private void openAddressManagement() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89991")) {
            change.ipc$dispatch("89991", new Object[]{this});
            return;
        }
        ((ChangeAddressActivity) getActivity()).autoSelectAddress = false;

        // Opens the address management route for the HOME_PAGE business type after clearing the
        // activity's auto-select flag.
        RouteRequest.newBuilder(this.getContext(), "eleme://addresses")
                .putParam("bizType", "HOME_PAGE")
                .dispatch();
        UTTrackerUtil.trackClick(getPageName(), "", null, new SpmParams(this.getSpmId(), "management", 1));
    }

    private void addAddress() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89985")) {
            change.ipc$dispatch("89985", new Object[]{this});
            return;
        }
        // The edit screen opens through openEditAddress, passed as the action to run once the
        // address limit check tied to this fragment's lifecycle decides.
        AddressDeliveryUtil.checkAddressLimitWithLifecycle(getContext(), getLifecycle(),
                true, "HOME_PAGE", this::openEditAddress);
    }

    /**
     * The route parameters mark the edit screen as opened from this change-address screen for the
     * HOME_PAGE business type.
     */
    private void openEditAddress() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90023")) {
            change.ipc$dispatch("90023", new Object[]{this});
            return;
        }
        RouteRequest.newBuilder(this.getContext(), "eleme://edit_address")
                .putParam("source_from", "1")
                .putParam("from_changeaddressactivity", "1")
                .putParam("bizType", "HOME_PAGE")
                .dispatch();
    }

    /**
     * With permission, it asks the location service to locate, tied to the fragment's lifecycle.
     * Success updates the current-address row and, unless fromRelocation is set, may reload the
     * list and loads nearby places. Errors and failures clear currentLocation, show a retry text
     * and reload the list without location. Without permission it shows a not-authorized text and
     * asks for permission only if a tap set relocateRequested.
     */
    private void requestLocation(boolean fromRelocation) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90179")) {
            change.ipc$dispatch("90179", new Object[]{this, fromRelocation});
            return;
        }
        HomePageTrace.begin("requestLocation#start");
        // fullTracing
        Span span = startSpan("requestLocation");

        AppLogger.d("Address", TAG, true, "requestLocation");
        // Every result handler checks isAdded first because the result can arrive after the
        // fragment has been detached.
        LocationService.LocateCallback callback = new LocationService.LocateCallback() {

            @Override
            public void onLocateStarted() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "90235")) {
                    change.ipc$dispatch("90235", new Object[]{this});
                    return;
                }
                // Starting the locate disables the tap targets and starts the locating animation.
                updateLoadingState(true);
            }

            @Override
            public void onLocateFinished() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "90234")) {
                    change.ipc$dispatch("90234", new Object[]{this});
                    return;
                }
                // fullTracing
                finishSpan(span);
                // The span opened for this request is finished here, whatever the outcome.
                updateLoadingState(false);
            }

            @Override
            public void onLocateSucceed(Poi2 poi) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "90237")) {
                    change.ipc$dispatch("90237", new Object[]{this, poi});
                    return;
                }
                // The trace section is closed before the isAdded check, so it is also closed for
                // results that are then ignored.
                HomePageTrace.end();
                if (!isAdded()) {
                    // Fragment is not attached to activity, ignore result
                    return;
                }
                AppLogger.dObject("Address", TAG, true, "requestLocation success: %s", poi);
                LocatingAnimator.stop(loadingAnimation);
                // Stored before the text update so a tap on the row during the rest of this
                // handler can already select it.
                currentLocation = poi;
                // The display name is preferred; the address name is shown only when the display
                // name is empty.
                if (!TextUtils.isEmpty(poi.getDisplayName())) {
                    currentAddressText.setText(poi.getDisplayName());
                } else {
                    currentAddressText.setText(poi.getAddressName());
                }
                // Relocation selects the fresh position right away; the nearby search and list
                // reload happen only for the other paths.
                if (fromRelocation && currentLocation != null && selectListener != null) {
                    selectListener.onLocationSelected(currentLocation);
                } else {
                    // Reload the address list when the location moved more than 100 meters
                    if (LocationStatusUtil.distanceBetween(bookingService.getLatLng(), new double[]{poi.getLatitude(), poi.getLongitude()}) > 100.0f && useRealTimeLocation) {
                        requestAddresses(false);
                    }
                    // The poi's own coordinates, geohash and city id drive the nearby search,
                    // which falls back to the geohash if the coordinates are invalid.
                    requestNearbyAddresses(poi.getLatitude(), poi.getLongitude(), poi.getGeoHash(), poi.getCityId());
                }
                AddressManager addressManager = BaseApplication.getInstance(AddressManager.class);
                // The exposure event records the located poi together with the address the home
                // page is using, from AddressManager.
                UTTrackerUtil.trackExpo(getPageName(), "expouse_Currentpositioning",
                        ParamsBuilder.createWith("poiid", currentLocation != null ? currentLocation.getPoiId() : "")
                                .put("poiname", currentLocation != null ? currentLocation.getPoiName() : "")
                                .put("obtainmethod", String.valueOf(addressManager.getAddressType().value))
                                .put("homepagepoiname", addressManager.getPoiName())
                                .put("homepagepoiid", addressManager.getPoiId())
                                .build(),
                        new SpmParams(getSpmId(), "Currentpositioning", 1));
            }

            @Override
            public void onLocateSucceed(me.ele.location.ELMLocation elmLocation) {
                // This page shows the located poi only; a bare location result changes nothing.
            }

            @Override
            public void onLocateError(AddressResolveException e) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "90231")) {
                    change.ipc$dispatch("90231", new Object[]{this, e});
                    return;
                }
                if (!isAdded()) {
                    // Fragment is not attached to activity, ignore result
                    return;
                }

                // The error detail can be null, so the log and the permission check below both
                // check for it.
                ELMLocationError locationError = e.getElmLocationError();
                AppLogger.dObject("Address", TAG, true, "requestLocation failed: %s", locationError != null ? locationError.getErrorMessage() : "");
                LocatingAnimator.stop(loadingAnimation);
                currentLocation = null;

                Context context = getContext();
                if (context == null) {
                    return;
                }

                // Network errors and other failures get different retry texts; a no-permission
                // error with coarse location granted replaces the text and shows the
                // location-switch guide.
                String locationErrorText = e.isNetworkError() ? "网络不可用,请点击重试" : "定位失败,请点击重试";
                // The no-permission error while coarse permission is granted is treated as the
                // system location switch being off.
                if (e.getElmLocationError() != null && e.getElmLocationError().isNoPermission()) {
                    if (PermissionUtils2.isGranted("android.permission.ACCESS_COARSE_LOCATION")) {
                        locationErrorText = "定位服务未开启";
                        LocationGuideDialogs.showLocationError(getContext(), "ERROR_LOCATION_SWITCH_OFF", new LocationGuideDialogs.SettingsCallback() {
                            @Override
                            public void onAction() {
                                IpChange change = $ipChange;
                                if (AndroidInstantRuntime.support(change, "89338")) {
                                    change.ipc$dispatch("89338", new Object[]{this});
                                    return;
                                }
                                // The flag is checked in onStart, which relocates if the location
                                // service is on when the user returns from settings.
                                pendingLocationCheck = true;
                            }
                        });
                    }
                }

                // The list is reloaded without the error UI so the saved addresses still show when
                // locating fails.
                fetchAddresses(false, hasLocationPermission, false);
                currentAddressText.setText(locationErrorText);
            }

            @Override
            public void onLocateFailed(@NonNull String reason) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "90232")) {
                    change.ipc$dispatch("90232", new Object[]{this, reason});
                    return;
                }
                if (!isAdded()) {
                    // Fragment is not attached to activity, ignore result
                    return;
                }
                AppLogger.dObject("Address", TAG, true, "requestLocation failed: %s", reason);
                LocatingAnimator.stop(loadingAnimation);
                currentLocation = null;

                Context context = getContext();
                if (context == null) {
                    return;
                }
                // Every failure reason shows the same network retry text, unlike onLocateError,
                // which looks at the error kind.
                String locationErrorText = "网络不可用,请点击重试";

                fetchAddresses(false, hasLocationPermission, false);
                currentAddressText.setText(locationErrorText);
            }
        };
        // The permission flag is the one captured in onActivityCreated, not a fresh check.
        if (hasLocationPermission) {
            locationService.locate(getLifecycle(), callback);
        } else {
            LocationMonitor.reportRawLocate(false, "12", "#1201");
            // Clearing the position makes a later tap on the row try to locate again instead of
            // selecting an old position.
            currentLocation = null;
            currentAddressText.setText("定位服务未授权");
            // The flag is cleared before the prompt so one tap leads to at most one permission
            // request.
            if (relocateRequested.get()) {
                relocateRequested.set(false);
                LbsPermissionUtils.requestLocationPermission(getContext(), new LbsPermissionUtils.PermissionCallback() {
                    @Override
                    protected void onGranted() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "90248")) {
                            change.ipc$dispatch("90248", new Object[]{this});
                            return;
                        }
                        // A granted permission locates again with fromRelocation false, so the
                        // result is shown rather than auto-selected.
                        requestLocation(false);
                    }

                    @Override
                    protected void onFinished(boolean becauseNeverAskAgain) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "90246")) {
                            change.ipc$dispatch("90246", new Object[]{this, becauseNeverAskAgain});
                            return;
                        }
                        // Only a "never ask again" refusal shows the settings guide; a plain
                        // refusal just ends.
                        if (becauseNeverAskAgain) {
                            LocationGuideDialogs.showLocationError(getContext(), "ERROR_NO_PERMISSION", new LocationGuideDialogs.SettingsCallback() {
                                @Override
                                public void onAction() {
                                    IpChange change = $ipChange;
                                    if (AndroidInstantRuntime.support(change, "90239")) {
                                        change.ipc$dispatch("90239", new Object[]{this});
                                        return;
                                    }
                                    // The flag is checked in onStart, which relocates if the
                                    // permission was granted in settings.
                                    pendingPermissionCheck = true;
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    /**
     * Requests nearby places for the located position and renders them if the fragment is still
     * attached. The legacy coordinates from bookingService are sent alongside and stay 0 when the
     * service is missing. A failure only finishes the span and leaves any earlier nearby list on
     * screen.
     */
    private void requestNearbyAddresses(double lat, double lng, String geoHash, String cityId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90180")) {
            change.ipc$dispatch("90180", new Object[]{this, lat, lng, geoHash, cityId});
            return;
        }
        HomePageTrace.begin("requestNearbyAddresses#start");
        // fullTracing
        Span span = startSpan("requestNearbyAddresses");

        // Example: a located poi with coordinates that fail isValidLocation is searched at the
        // point decoded from its geohash.
        double[] location = {lat, lng};
        if (!AddressDeliveryUtil.isValidLocation(location)) {
            // Invalid coordinates: fall back to the position decoded from the geohash
            location = LocationUtils2.decodeGeoHash(geoHash);
        }

        double fLat = 0;
        double fLng = 0;
        if (bookingService != null) {
            fLat = bookingService.getLatLngLegacy()[0];
            fLng = bookingService.getLatLngLegacy()[1];
        }
        // The search is tied to the fragment's lifecycle; the first numeric argument is passed as
        // the constant 30.
        AddressApiClient.getInstance().searchPoiNearbyAsync(getLifecycle(), 30,
                location[0], location[1], cityId, fLat, fLng,
                new ResponseCallback<PoiListResult>() {
                    @Override
                    public void onSuccess(PoiListResult result) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "89169")) {
                            change.ipc$dispatch("89169", new Object[]{this, result});
                            return;
                        }
                        // The poi list is read whether or not the fragment is still attached so
                        // both branches can log it.
                        List<PoiSearchResult> poiList = result.getPoiList();
                        if (isAdded()) {
                            AppLogger.dObject("Address", TAG, true, "requestNearbyAddresses showed: %s", poiList);
                            inflateNearbyAddresses(poiList);
                        } else {
                            AppLogger.dObject("Address", TAG, true, "requestNearbyAddresses not show: %s", poiList);
                        }
                        // fullTracing
                        finishSpan(span);
                        HomePageTrace.end();
                    }

                    @Override
                    public void onFailure(MtopRetCode mtopRetCode) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "89168")) {
                            change.ipc$dispatch("89168", new Object[]{this, mtopRetCode});
                            return;
                        }
                        // fullTracing
                        finishSpan(span);
                    }
                });
    }

    private void inflateNearbyAddresses(List<PoiSearchResult> poiList) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90009")) {
            change.ipc$dispatch("90009", new Object[]{this, poiList});
            return;
        }
        HomePageTrace.begin("inflateNearbyAddresses#start");
        // fullTracing
        Span span = startSpan("inflateNearbyAddresses");
        // The container is cleared first so each successful search replaces, rather than appends
        // to, the previous places.
        nearbyContainer.removeAllViews();
        if (CollectionUtils2.isCollectionNotEmpty(poiList)) {
            AppLogger.dObject("Address", TAG, true, "inflateNearbyAddresses: %s", poiList.size());
            for (int i = 0; i < poiList.size(); i++) {
                PoiSearchResult poi = poiList.get(i);
                // Positions are 1-based and shared by the exposure and click events of the same
                // row.
                final String position = String.valueOf(i + 1);
                ParamsBuilder builder = ParamsBuilder.createWith("adressid", poi.getId())
                        .put("requestId", poi.getRequestId())
                        .put("poiid", poi.getId());
                // The use-rate text is tracked only when present, for both the exposure and the
                // click.
                if (!TextUtils.isEmpty(poi.getUseRate())) {
                    builder.put("contenttext", poi.getUseRate());
                }
                UTTrackerUtil.trackExpo(getPageName(), "exposure_nearadress",
                        builder.build(),
                        new SpmParams(getSpmId(), "nearadress", position));
                View root = getLayoutInflater().inflate(R.layout.address_segment_change_address_fragment_near, nearbyContainer, false);
                ((TextView) root.findViewById(R.id.tv_text)).setText(poi.getName());
                LabelView labelView = (LabelView) root.findViewById(R.id.label);
                // The label is configured for every row, but it is visible only for places where
                // isSEB is true.
                labelView.setVisibility(poi.isSEB() ? View.VISIBLE : View.GONE);
                labelView.update(new LabelView.LabelBuilder()
                        .setText("智能柜")
                        .setTextSize(11)
                        .setTextColor(ColorUtils2.parseColor("#FF6200"))
                        .setGradientColor(ColorUtils2.parseColor("#FEEFE5"))
                        .setCornerRadius(ScreenUtil2.dpToPx(4.0F))
                        .setPaddingLeft(ScreenUtil2.dpToPx(4.0F))
                        .setPaddingRight(ScreenUtil2.dpToPx(4.0F)));
                // The tips line appears only for places with a usage description; otherwise the
                // layout's default visibility is kept.
                if (!TextUtils.isEmpty(poi.getUseRateDesc())) {
                    TextView tvTips = (TextView) root.findViewById(R.id.tips);
                    tvTips.setVisibility(View.VISIBLE);
                    tvTips.setText(poi.getUseRateDesc());
                }
                nearbyContainer.addView(root);
                root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "89137")) {
                            change.ipc$dispatch("89137", new Object[]{this, v});
                            return;
                        }
                        // The click rebuilds the same parameters as the exposure so both events
                        // carry matching data.
                        ParamsBuilder builder = ParamsBuilder.createWith("adressid", poi.getId())
                                .put("requestId", poi.getRequestId())
                                .put("poiid", poi.getId());
                        if (!TextUtils.isEmpty(poi.getUseRate())) {
                            builder.put("contenttext", poi.getUseRate());
                        }
                        UTTrackerUtil.trackClick(getPageName(), "click_nearadress",
                                builder.build(),
                                new SpmParams(getSpmId(), "nearadress", position));
                        if (selectListener != null) {
                            // The place is converted with toPoi before it is reported, the same
                            // way as located positions.
                            selectListener.onLocationSelected(poi.toPoi());
                        }
                    }
                });
            }
            nearRootLayout.setVisibility(View.VISIBLE);
        } else {
            AppLogger.d("Address", TAG, true, "inflateNearbyAddresses: null");
            // An empty or null result hides the whole nearby section, including its container.
            nearRootLayout.setVisibility(View.GONE);
        }
        // fullTracing
        finishSpan(span);
        HomePageTrace.end();
        // This is the last traced step of the location flow here, so the collected span list is
        // logged at this point.
        logSpanList();
    }

    @Override
    public void onDestroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90168")) {
            change.ipc$dispatch("90168", new Object[]{this});
            return;
        }
        // Cancelling and clearing the handle stops the animator from acting on views that are
        // going away.
        if (loadingAnimation != null) {
            loadingAnimation.cancel();
            loadingAnimation = null;
        }
        // Unregistering stops the onEvent handlers from firing requests after the fragment is
        // destroyed.
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    /**
     * Returns null while fullTracer is unset; callers pass the result straight to finishSpan,
     * which accepts null.
     */
    private Span startSpan(String tag) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89928")) {
            return (Span) change.ipc$dispatch("89928", new Object[]{this, tag});
        }
        if (fullTracer != null) {
            return fullTracer.addSpan(tag);
        }
        return null;
    }

    /**
     * Accepts the null spans produced before tracing is set up.
     */
    private void finishSpan(Span span) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89950")) {
            change.ipc$dispatch("89950", new Object[]{this, span});
            return;
        }
        if (span != null) {
            span.finish();
        }
    }

    /**
     * Looks up an existing span by tag; returns null while fullTracer is unset.
     */
    private Span getSpan(String tag) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89966")) {
            return (Span) change.ipc$dispatch("89966", new Object[]{this, tag});
        }
        if (fullTracer != null) {
            return fullTracer.getSpan(tag);
        }
        return null;
    }

    /**
     * The parent is the span already stored under the same tag, so the child shares the parent's
     * tag.
     */
    private Span startChildSpan(String tag) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89769")) {
            return (Span) change.ipc$dispatch("89769", new Object[]{this, tag});
        }
        if (fullTracer != null) {
            Span parent = getSpan(tag);
            return fullTracer.addChildSpan(tag, parent);
        }
        return null;
    }

    /**
     * Logs the spans only when the tracer exists and holds at least one.
     */
    private void logSpanList() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90187")) {
            change.ipc$dispatch("90187", new Object[]{this});
            return;
        }
        if (fullTracer != null) {
            JSONArray array = fullTracer.getSpanList();
            if (array != null && !array.isEmpty()) {
                AppLogger.dFormat("Address", TAG, "spanList: %s", array);
            }
        }
    }

    /**
     * Maps error view types to tracking codes: 0 gives "1", 102 gives "2", and every other type,
     * including 108, gives "3".
     */
    private String getErrorTypeCode(int errorType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90220")) {
            return (String) change.ipc$dispatch("90220", new Object[]{this, errorType});
        }
        switch (errorType) {
            case 0:
                return "1";
            case 102:
                return "2";
            default:
                return "3";
        }
    }

    /**
     * The page name and SPM id are the fixed values shared by every tracking call in this
     * fragment.
     */
    private String getPageName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89961")) {
            return (String) change.ipc$dispatch("89961", new Object[]{this});
        }
        return "Page_AdressSelect";
    }

    private String getSpmId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89971")) {
            return (String) change.ipc$dispatch("89971", new Object[]{this});
        }
        return "2145606";
    }

    private String getPageKey() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89975")) {
            return (String) change.ipc$dispatch("89975", new Object[]{this});
        }
        return "AdressSelect";
    }

    private String getSourceType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89982")) {
            return (String) change.ipc$dispatch("89982", new Object[]{this});
        }
        return "1";
    }
}

/*
 * Sets up the TSchedule prefetch scheduler once per process and exposes the remote switches that
 * decide whether it runs. init checks for the account and address services, claims a one-time
 * guard, and loads the "TSchedule" Orange namespace. It then hands TScheduleInitialize a data
 * provider whose callbacks read device ids, user agents, login and address data on demand, so each
 * query sees current values. The static tsEnabled flag is filled from Orange and refreshed by a
 * listener, while the two isXxx helpers read TScheduleSwitchCenter directly. Each method first
 * forwards to $ipChange when a replacement is registered for its id.
 */
package me.ele.base.prefetch;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ut.UT4Aplus;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.ta.utdid2.device.UTUtdid;
import com.taobao.android.tschedule.TSDataProvider;
import com.taobao.android.tschedule.TScheduleInitialize;
import com.taobao.android.tschedule.parser.ExprParserDataProvider;
import com.taobao.android.tschedule.parser.expr.edition.EditionInfo;
import com.taobao.android.tschedule.parser.expr.location.LocationInfo;
import com.taobao.android.tschedule.parser.expr.login.LoginInfo;
import com.taobao.android.tschedule.utils.TScheduleSwitchCenter;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.base.BaseApplication;
import me.ele.base.DebugConfig;
import me.ele.base.network.MtopInitializer;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.ReflectHelper;
import me.ele.foundation.Device;
import me.ele.log.LogUtil2;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressService;
import me.ele.service.address.AddressType;
import me.ele.service.address2.AddressInfo;
import me.ele.service.booking.model.DeliverAddress;

import org.json.JSONObject;

public class PrefetchInitializer {

    /**
     * When AndroidInstantRuntime.support reports a replacement for a method id, every method here
     * returns the result of ipc$dispatch instead of running its own body.
     */
    private static transient IpChange $ipChange;
    private static final String scheduleLogTag = "TSchedule";
    private static final String prefetchLogTag = "TS.PrefetchInitialize";
    /**
     * Starts true so isEnabled reports enabled until loadOrangeConfig or its listener overwrite it
     * with the remote "tsEnable" value.
     */
    private static boolean tsEnabled = true;
    /**
     * One-time guard: 0 means not yet initialized, 1 means a caller has claimed initialization.
     */
    private static final AtomicInteger initialized = new AtomicInteger(0);

    /**
     * Safe to call repeatedly: only the first call that passes the null checks runs setup, and
     * later calls only log.
     */
    public static void init(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "70117")) {
            change.ipc$dispatch("70117", new Object[]{context});
        } else {
            LogUtil2.log("TSchedule", "TS.PrefetchInitialize", 4, "init >> TSchedule init start");
            if (context == null) {
                LogUtil2.log("TSchedule", "TS.PrefetchInitialize", 4, "init >> TSchedule init error, context is null");
            } else {
                // Both services are looked up before the guard, so a call made while either is
                // missing returns without claiming it and a later call can still initialize.
                final AccountFacade accountFacade = BaseApplication.getInstance(AccountFacade.class);
                final AddressService addressService = BaseApplication.getInstance(AddressService.class);
                if (accountFacade != null && addressService != null) {
                    // compareAndSet lets exactly one thread move 0 to 1; any concurrent or later
                    // caller sees 1 and takes the duplicate branch.
                    if (!initialized.compareAndSet(0, 1)) {
                        LogUtil2.log("TSchedule", "TS.PrefetchInitialize", 4, "init >> TSchedule init duplicated");
                    } else {
                        // Runs before initTSchedule so tsEnabled already holds the remote value
                        // when the scheduler starts.
                        loadOrangeConfig();
                        initTSchedule(context, accountFacade, addressService);
                        LogUtil2.log("TSchedule", "TS.PrefetchInitialize", 4, "init >> TSchedule init end");
                    }
                } else {
                    LogUtil2.log("TSchedule", "TS.PrefetchInitialize", 4, "init >> TSchedule init error, service is null");
                }
            }
        }
    }

    /**
     * Returns true only when the switch center's "is_request_wait_enable" value equals "true"
     * ignoring case; a missing key falls back to "false", so the feature is off by default.
     */
    public static boolean isRequestWaitEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "70132")) {
            return (Boolean) change.ipc$dispatch("70132", new Object[0]);
        } else {
            String isRequestWaitEnableOrange =
                    TScheduleSwitchCenter.getStringConfig("is_request_wait_enable", "false");
            if (isRequestWaitEnableOrange.equalsIgnoreCase("true")) {
                LogUtil2.log("TSchedule", "TS.PrefetchInitialize", 4,
                        "isRequestWaitEnableOrange >> isRequestWaitEnableOrange is true");
                return true;
            } else {
                LogUtil2.log("TSchedule", "TS.PrefetchInitialize", 4,
                        "isRequestWaitEnableOrange >>  isRequestWaitEnableOrange is false");
                return false;
            }
        }
    }

    /**
     * The scene argument only appears in the log text; the answer depends solely on the global
     * "tsEnable" switch, which defaults to "true" and is compared ignoring case, so "TRUE" also
     * enables.
     */
    public static boolean isTsEnabledForScene(String scene) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "70138")) {
            return (Boolean) change.ipc$dispatch("70138", new Object[]{scene});
        } else {
            String tsEnableOrange = TScheduleSwitchCenter.getStringConfig("tsEnable", "true");
            if (tsEnableOrange.equalsIgnoreCase("true")) {
                LogUtil2.log("TSchedule", "TS.PrefetchInitialize", 4,
                        "tsEnableOrange >> scene[ " + scene + " ], tsEnableOrange >> true");
                return true;
            } else {
                LogUtil2.log("TSchedule", "TS.PrefetchInitialize", 4,
                        "tsEnableOrange >> scene[ " + scene + " ], tsEnableOrange >> false");
                return false;
            }
        }
    }

    /**
     * Returns the cached flag rather than querying Orange, so it is cheap to call but only as
     * fresh as the last config load or update callback.
     */
    public static boolean isEnabled() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "70136")
                ?
                (Boolean) change.ipc$dispatch("70136", new Object[0])
                :
                tsEnabled;
    }

    /**
     * Registers an anonymous TSDataProvider whose getters run when the scheduler asks, capturing
     * context and the two services for later use.
     */
    private static void initTSchedule(final Context context, final AccountFacade accountFacade,
            final AddressService addressService) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "70128")) {
            change.ipc$dispatch("70128", new Object[]{context, accountFacade, addressService});
        } else {
            LogUtil2.log("TSchedule", "TS.PrefetchInitialize", 4, "init >> initTSchedule start");
            // The provider is queried lazily, so values such as the user id or location reflect
            // the moment of each call, not the moment of init.
            TScheduleInitialize.init(context, new TSDataProvider() {
                private static transient IpChange $ipChange;

                @Override
                public String getTtid() {
                    IpChange change = $ipChange;
                    return AndroidInstantRuntime.support(change, "70234") ?
                            (String) change.ipc$dispatch("70234", new Object[]{this}) :
                            AppUtils2.getUserAgent();
                }

                @Override
                public String getUtdid() {
                    IpChange change = $ipChange;
                    return AndroidInstantRuntime.support(change, "70236") ?
                            (String) change.ipc$dispatch("70236", new Object[]{this}) :
                            UTUtdid.instance(BaseApplication.get()).getValue();
                }

                @Override
                public String getDeviceId() {
                    IpChange change = $ipChange;
                    return AndroidInstantRuntime.support(change, "70223") ?
                            (String) change.ipc$dispatch("70223", new Object[]{this}) :
                            Device.getFoundationDeviceId();
                }

                @Override
                public ExprParserDataProvider getParserDataProvider() {
                    // Builds a new parser data provider on every call; it keeps no cache and reads
                    // the captured services each time.
                    IpChange change = $ipChange;
                    return AndroidInstantRuntime.support(change, "70231") ?
                            (ExprParserDataProvider) change.ipc$dispatch("70231", new Object[]{this}) :
                            new ExprParserDataProvider() {
                        private static transient IpChange $ipChange;

                        @Override
                        public LoginInfo getLoginInfo() {
                            IpChange change = $ipChange;
                            // The user id fills the first two constructor arguments and the user
                            // name fills the last three.
                            return AndroidInstantRuntime.support(change, "70298") ?
                                    (LoginInfo) change.ipc$dispatch("70298", new Object[]{this}) :
                                    new LoginInfo(accountFacade.getUserId(), accountFacade.getUserId(),
                                            accountFacade.getUserName(), accountFacade.getUserName(),
                                            accountFacade.getUserName());
                        }

                        @Override
                        public LocationInfo getLocation() {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "70289")) {
                                return (LocationInfo) change.ipc$dispatch("70289", new Object[]{this});
                            }
                            // Assumes getLatLng returns at least two elements, with index 0 used
                            // as latitude and index 1 as longitude; a shorter array throws here.
                            double[] latLng = addressService.getLatLng();
                            String poiId = addressService.getPoiId();
                            // The value passed as the area id comes from
                            // addressService.getPhone().
                            String areaId = addressService.getPhone();
                            String contactName = addressService.getContactName();
                            String latitude = String.valueOf(latLng[0]);
                            String longitude = String.valueOf(latLng[1]);
                            String regionCode = addressService.getAddressId();
                            String cityId = addressService.getCityId();
                            LocationInfo info = new LocationInfo(poiId, null, areaId, contactName, null, null,
                                    longitude, latitude, null, regionCode, null, null, null, null, cityId);
                            // Physical coordinates use the same index layout as getLatLng and are
                            // set separately after construction.
                            double[] physicalLatLng = addressService.getPhysicalLatLng();
                            info.setPhysicalLatitude(String.valueOf(physicalLatLng[0]));
                            info.setPhysicalLongitude(String.valueOf(physicalLatLng[1]));
                            Map<String, String> extra = new HashMap<>();
                            // The four adcode entries are stored unconditionally, so they may hold
                            // null values, which HashMap accepts.
                            extra.put("cityAdcode", addressService.getCityAdcode());
                            extra.put("districtAdcode", addressService.getDistrictAdcode());
                            extra.put("kbDistrictAdcode", addressService.getKbDistrictAdcode());
                            extra.put("kbCityAdcode", addressService.getKbCityAdcode());
                            AddressType addressType = addressService.getAddressType();
                            // addressType is added only when known, as the string of its numeric
                            // value field.
                            if (addressType != null) {
                                extra.put("addressType", String.valueOf(addressType.value));
                            }
                            String aoiIds = addressService.getAoiIds();
                            // aoiIds is skipped when null or empty, so consumers see no key rather
                            // than an empty string.
                            if (!TextUtils.isEmpty(aoiIds)) {
                                extra.put("aoiIds", aoiIds);
                            }
                            AddressInfo addressInfo = addressService.getAddressInfo();
                            try {
                                // Reads the cached home address through reflection
                                Object cachedAddress = ReflectHelper.invokeMethod(
                                        "me.ele.address.address.HomeAddress", addressInfo, "getCachedAddress",
                                        new Object[0]);
                                // The cached object is used only if it is a DeliverAddress; null
                                // or any other type leaves both address-id keys out of the map.
                                if (cachedAddress != null && cachedAddress instanceof DeliverAddress) {
                                    extra.put("eucAddressId",
                                            String.valueOf(((DeliverAddress) cachedAddress).getId()));
                                    extra.put("uicAddressId",
                                            String.valueOf(((DeliverAddress) cachedAddress).getAddressId()));
                                }
                            } catch (Exception e) {
                                LogUtil2.log("base", "PrefetchInitialize", 5,
                                        "\u53cd\u5c04\u8c03\u7528HomeAddress e:" + Log.getStackTraceString(e));
                            }
                            info.setExtra(extra);
                            return info;
                        }

                        @Override
                        public EditionInfo getEdition() {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "70280")) {
                                return (EditionInfo) change.ipc$dispatch("70280", new Object[]{this});
                            }
                            // The edition's area id uses the same getPhone() value as getLocation,
                            // with the country code fixed to "CN".
                            String areaId = addressService.getPhone();
                            return new EditionInfo(null, null, null, null, null, null, null, null, areaId, null,
                                    "CN", null);
                        }
                    };
                }

                @Override
                public boolean isDebug() {
                    IpChange change = $ipChange;
                    // Mirrors the app's DebugConfig.DEBUG flag.
                    return AndroidInstantRuntime.support(change, "70240") ?
                            (Boolean) change.ipc$dispatch("70240", new Object[]{this}) :
                            DebugConfig.DEBUG;
                }

                @Override
                public Map<String, String> getHttpHeaders() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "70226")) {
                        return (Map) change.ipc$dispatch("70226", new Object[]{this});
                    }
                    Map<String, String> headers = new HashMap<>();
                    // The User-Agent header carries the gateway token, the same value getUA
                    // returns.
                    headers.put("User-Agent", MtopInitializer.buildGatewayToken());
                    return headers;
                }

                @Override
                public String getUA() {
                    IpChange change = $ipChange;
                    return AndroidInstantRuntime.support(change, "70235") ?
                            (String) change.ipc$dispatch("70235", new Object[]{this}) :
                            MtopInitializer.buildGatewayToken();
                }

                @Override
                public String getWUA() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "70238")) {
                        return (String) change.ipc$dispatch("70238", new Object[]{this});
                    }
                    String ua = " AliApp(ELMC/" + AppUtils2.getVersionName(context) + ")";
                    // Each token is appended only when absent, so a version name that already
                    // contains "UCBS/" or "TTID/" keeps a single copy.
                    if (!ua.contains("UCBS/")) {
                        ua = ua + " UCBS/2.11.1.1";
                    }
                    return (!ua.contains("TTID/") ? ua + " TTID/offical" : ua) + " WindVane/8.5.0,"
                            + UT4Aplus.getUserAgent();
                }

                @Override
                public String getMainProcessKey() {
                    IpChange change = $ipChange;
                    // Names the process the scheduler treats as the main one.
                    return AndroidInstantRuntime.support(change, "70229") ?
                            (String) change.ipc$dispatch("70229", new Object[]{this}) : "me.ele";
                }

                @Override
                public String getOrangeNamespace() {
                    IpChange change = $ipChange;
                    // Points the scheduler at the same Orange namespace that loadOrangeConfig
                    // reads and listens to.
                    return AndroidInstantRuntime.support(change, "70230") ?
                            (String) change.ipc$dispatch("70230", new Object[]{this}) : "TSchedule";
                }

                @Override
                public Map<String, String> mockConfig() {
                    IpChange change = $ipChange;
                    // Returning null supplies no mock configuration, so the scheduler relies on
                    // its real config source.
                    return AndroidInstantRuntime.support(change, "70241") ?
                            (Map) change.ipc$dispatch("70241", new Object[]{this}) : null;
                }

                @Override
                public boolean supportMultiProcess() {
                    IpChange change = $ipChange;
                    // Returns false, reporting that the scheduler is not set up for multiple
                    // processes here.
                    return AndroidInstantRuntime.support(change, "70243") ?
                            (Boolean) change.ipc$dispatch("70243", new Object[]{this}) :
                            false;
                }
            });
            // Called right after init, on the same thread, once the provider has been registered.
            TScheduleInitialize.initIdle();
        }
    }

    /**
     * Reads the "TSchedule" namespace once, sets tsEnabled, then keeps it in sync through an
     * update listener.
     */
    private static void loadOrangeConfig() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "70123")) {
            change.ipc$dispatch("70123", new Object[0]);
        } else {
            try {
                // The full map is fetched only for logging; it is converted to JSON when present
                // and otherwise skipped.
                Map configMap =
                        OrangeConfig.getInstance().getConfigs("TSchedule");
                if (configMap != null) {
                    LogUtil2.log("TSchedule", "TS.PrefetchInitialize", 4,
                            "init >> TSchedule orange config: " + new JSONObject(configMap).toString());
                }

                // Uses exact, case-sensitive equals, unlike isTsEnabledForScene: a value of "TRUE"
                // makes tsEnabled false here while isTsEnabledForScene returns true.
                tsEnabled = "true"
                        .equals(OrangeConfig.getInstance().getConfig("TSchedule", "tsEnable", "true"));
                // The listener stays registered for the process lifetime, since nothing here
                // unregisters it.
                OrangeConfig.getInstance().registerListener(new String[]{"TSchedule"}, new OConfigListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onConfigUpdate(String namespace, Map<String, String> configMap) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "70247")) {
                            change.ipc$dispatch("70247", new Object[]{this, namespace, configMap});
                        } else {
                            // Ignores the namespace and map arguments and re-reads "tsEnable"
                            // through OrangeConfig with the same default and the same
                            // case-sensitive rule.
                            PrefetchInitializer.tsEnabled =
                                    "true".equals(OrangeConfig.getInstance()
                                            .getConfig("TSchedule", "tsEnable", "true"));
                        }
                    }
                }, true);
            } catch (Exception e) {
                // Any failure is only printed; if it happens before the assignment, tsEnabled
                // keeps its default true, and a failed listener registration means later Orange
                // changes are not picked up.
                e.printStackTrace();
            }

        }
    }
}

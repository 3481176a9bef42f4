/*
 * Sets up the TSchedule prefetch library once per process and exposes its on/off switches. init
 * checks the context and the account and address services, claims a one-shot guard, then reads the
 * TSchedule Orange namespace before handing TScheduleInitialize a data provider. That provider
 * reads the captured account and address services on each call, so login and location values come
 * from the services when the library asks, not when init ran. The tsEnabled flag is shared state:
 * initOrangeConfig and its listener write it, and isTsEnabled reads it.
 */
package me.ele.base.prefetch;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ut.UT4Aplus;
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

import me.ele.base.AppConfig3;
import me.ele.base.BaseApplication;
import me.ele.base.network.MtopHelper;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.ReflectUtil2;
import me.ele.foundation.Device;
import me.ele.log.LogFacade;
import me.ele.service.account.AccountBridge;
import me.ele.service.address.AddressService;
import me.ele.service.address.AddressType;
import me.ele.service.address2.AddressInfo;
import me.ele.service.booking.model.DeliverAddress;

import org.json.JSONObject;

public class TSchedulePrefetch {

    private static final String logTag = "TSchedule";
    private static final String logModule = "TS.PrefetchInitialize";

    /**
     * Starts true, so isTsEnabled reports enabled before init runs or when reading the Orange
     * config throws first. Only initOrangeConfig and its listener overwrite it.
     */
    private static boolean tsEnabled = true;

    /**
     * Zero until the first init passes its null checks, then one for the rest of the process. The
     * value is never reset.
     */
    private static final AtomicInteger initGuard = new AtomicInteger(0);

    public static void init(final Context context) {
        LogFacade.logMessage(logTag, logModule, Log.INFO, "init >> TSchedule init start");
        if (null == context) {
            LogFacade.logMessage(logTag, logModule, Log.INFO, "init >> TSchedule init error, context is null");
            return;
        }
        AccountBridge accountBridge = BaseApplication.getInstance(AccountBridge.class);
        AddressService addressService = BaseApplication.getInstance(AddressService.class);
        if (null == accountBridge || null == addressService) {
            LogFacade.logMessage(logTag, logModule, Log.INFO, "init >> TSchedule init error, service is null");
            return;
        }
        int success = 1;
        int equal = 0;
        // The guard is claimed only after the null checks. An early return for a missing context
        // or service leaves a later call free to retry, but a call that passes here blocks every
        // later call, even if the initialization below throws.
        if (!initGuard.compareAndSet(equal, success)) {
            LogFacade.logMessage(logTag, logModule, Log.INFO, "init >> TSchedule init duplicated");
            return;
        }

        // The Orange config is read before the library is initialized, so tsEnabled already
        // reflects the remote switch when TScheduleInitialize starts.
        initOrangeConfig();
        initTSchedule(context, accountBridge, addressService);
        LogFacade.logMessage(logTag, logModule, Log.INFO, "init >> TSchedule init end");
    }

    public static boolean isRequestWaitEnable() {
        // Defaults to false when the switch center has no value. The check ignores case, so TRUE
        // or True also enables waiting.
        String isRequestWaitConfig = TScheduleSwitchCenter.getStringConfig("is_request_wait_enable", "false");
        if (isRequestWaitConfig.equalsIgnoreCase("true")) {
            LogFacade.logMessage(logTag, logModule, Log.INFO, "isRequestWaitEnableOrange >> isRequestWaitEnableOrange is true");
            return true;
        } else {
            LogFacade.logMessage(logTag, logModule, Log.INFO, "isRequestWaitEnableOrange >>  isRequestWaitEnableOrange is false");
            return false;
        }
    }


    public static boolean isTsEnabledForScene(String scene) {
        // Unlike isTsEnabled, this reads the switch center on every call instead of the cached
        // field, with a default of true. The scene argument only appears in the log line.
        String tsEnableConfig = TScheduleSwitchCenter.getStringConfig("tsEnable", "true");
        if (tsEnableConfig.equalsIgnoreCase("true")) {
            LogFacade.logMessage(logTag, logModule, Log.INFO, "tsEnableOrange >> scene[ " + scene + " ], tsEnableOrange >> true");
            return true;
        } else {
            LogFacade.logMessage(logTag, logModule, Log.INFO, "tsEnableOrange >> scene[ " + scene + " ], tsEnableOrange >> false");
            return false;
        }
    }

    public static boolean isTsEnabled() {
        return tsEnabled;
    }

    private static void initTSchedule(final Context context, final AccountBridge accountBridge, final AddressService addressService) {
        LogFacade.logMessage(logTag, logModule, Log.INFO, "init >> initTSchedule start");
        // The anonymous provider keeps references to the context and both services, so each getter
        // queries them afresh.
        TScheduleInitialize.init(context, new TSDataProvider() {
            @Override
            public String getTtid() {
                return AppUtils2.getUserAgent();
            }

            @Override
            public String getUtdid() {
                return UTUtdid.instance(BaseApplication.get()).getValue();
            }

            @Override
            public String getDeviceId() {
                return Device.getFoundationDeviceId();
            }

            @Override
            public ExprParserDataProvider getParserDataProvider() {
                // A new parser provider is built on each call, and it reads nothing until its
                // getters run.
                return new ExprParserDataProvider() {
                    @Override
                    public LoginInfo getLoginInfo() {
                        // The user id fills both of the first two slots, and the token fills the
                        // last three.
                        return new LoginInfo(
                                accountBridge.getUserId(),
                                accountBridge.getUserId(),
                                accountBridge.getToken(),
                                accountBridge.getToken(),
                                accountBridge.getToken()
                        );
                    }

                    @Override
                    public LocationInfo getLocation() {
                        // Both coordinate arrays are read with latitude at index 0 and longitude
                        // at index 1. The constructor below takes longitude before latitude, so
                        // swapping either pair would mislabel the coordinates.
                        final double[] latLngNewCoorArray = addressService.getLatLng();
                        final String contactName = addressService.getContactName();
                        final String tel = addressService.getPhone();
                        final String addressDetail = addressService.getNote();
                        final String latitude = String.valueOf(latLngNewCoorArray[0]);
                        final String longitude = String.valueOf(latLngNewCoorArray[1]);
                        final String poiIdStr = addressService.getAddressId();
                        final String cityCode = addressService.getCityCode();
                        LocationInfo locationInfo = new LocationInfo(
                                contactName,
                                null,
                                tel,
                                addressDetail,
                                null,
                                null,
                                longitude,
                                latitude,
                                null,
                                poiIdStr,
                                null,
                                null,
                                null,
                                null,
                                cityCode
                        );
                        // 设置物理坐标
                        final double[] legacyLatLngArray = addressService.getLegacyLatLng();
                        // The physical coordinates come from getLegacyLatLng, kept apart from the
                        // getLatLng values passed to the constructor.
                        locationInfo.setPhysicalLatitude(String.valueOf(legacyLatLngArray[0]));
                        locationInfo.setPhysicalLongitude(String.valueOf(legacyLatLngArray[1]));

                        Map<String, String> extraMap = new HashMap<>();
                        // Keys take their values from the service getters exactly as paired here.
                        // A null from these four getters is stored as a null value, while
                        // addressType and aoiIds are added only when present.
                        extraMap.put("cityAdcode", addressService.getCity());
                        extraMap.put("districtAdcode", addressService.getProvince());
                        extraMap.put("kbDistrictAdcode", addressService.getSource());
                        extraMap.put("kbCityAdcode", addressService.getTag()); // KB城市CODE
                        AddressType addressType = addressService.getBookingInfo();
                        if (addressType != null) {
                            extraMap.put("addressType", String.valueOf(addressType.value)); // 地址类型
                        }
                        String aoiIds = addressService.getDistrict();
                        // A null or empty string leaves the aoiIds key out entirely rather than
                        // storing an empty value.
                        if (!TextUtils.isEmpty(aoiIds)) {
                            extraMap.put("aoiIds", aoiIds);
                        }
                        AddressInfo addressInfo = addressService.getSelectedAddress();
                        try {
                            // 反射调用
                            final Object deliverAddress = ReflectUtil2.invokeMethod("me.ele.address.address.HomeAddress", addressInfo, "getCachedAddress", new Object[]{});
                            // The instanceof test alone already rejects null. Any other return
                            // type is ignored without logging.
                            if (deliverAddress != null && deliverAddress instanceof DeliverAddress) {
                                extraMap.put("eucAddressId", String.valueOf(((DeliverAddress) deliverAddress).getId()));
                                extraMap.put("uicAddressId", String.valueOf(((DeliverAddress) deliverAddress).getAddressId()));
                            }
                        } catch (Exception e) {
                            // 告警
                            LogFacade.logMessage("base", "PrefetchInitialize", Log.WARN, "反射调用HomeAddress e:" + Log.getStackTraceString(e));
                        }
                        locationInfo.setExtra(extraMap);
                        return locationInfo;
                    }


                    @Override
                    public EditionInfo getEdition() {
                        final String tel = addressService.getPhone();
                        // Only the phone and a fixed country code are supplied. Every other
                        // edition field is null.
                        final String countryCode = "CN";
                        EditionInfo editionInfo = new EditionInfo(
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                tel,
                                null,
                                countryCode,
                                null
                        );
                        return editionInfo;
                    }
                };
            }

            @Override
            public boolean isDebug() {
                return AppConfig3.debug;
            }

            @Override
            public Map<String, String> getHttpHeaders() {
                Map<String, String> httpHeaders = new HashMap<>();
                // The header and getUA both call MtopHelper.buildUserAgent, so the two values
                // match.
                httpHeaders.put("User-Agent", MtopHelper.buildUserAgent());
                return httpHeaders;
            }

            @Override
            public String getUA() {
                return MtopHelper.buildUserAgent();
            }

            @Override
            public String getWUA() {
                String mWUA = " AliApp(ELMC/" + AppUtils2.getVersionName(context) + ")";
                if (!mWUA.contains("UCBS/")) {
                    mWUA += " UCBS/2.11.1.1";
                }
                if (!mWUA.contains("TTID/")) {
                    mWUA += " TTID/offical";
                }

                mWUA += " WindVane/8.5.0," + UT4Aplus.getUserAgent();
                return mWUA;
            }

            @Override
            public String getMainProcessKey() {
                return "me.ele";
            }

            @Override
            public String getOrangeNamespace() {
                return "TSchedule";
            }

            @Override
            public Map<String, String> mockConfig() {
                // Returning null supplies no mock config.
                return null;
            }

            @Override
            public boolean supportMultiProcess() {
                return false;
            }
        });
        // initIdle runs right after init on the same thread, and only when this method runs, which
        // the guard limits to once.
        TScheduleInitialize.initIdle();
    }

    private static void initOrangeConfig() {
        try {
            // The whole namespace is logged as JSON only when Orange returns a map.
            Map<String, String> tsSchedule = OrangeConfig.getInstance().getConfigs("TSchedule");
            if (tsSchedule != null) {
                LogFacade.logMessage(logTag, logModule, Log.INFO, "init >> TSchedule orange config: " + new JSONObject(tsSchedule).toString());
            }
            // The match is exact and case-sensitive, so a value of TRUE sets the flag false, even
            // though the ignore-case checks above would treat the same string as true.
            tsEnabled = "true".equals(OrangeConfig.getInstance().getConfig("TSchedule", "tsEnable", "true"));
            OrangeConfig.getInstance().registerListener(new String[]{"TSchedule"}, new OConfigListener() {
                @Override
                public void onConfigUpdate(String namespace, Map<String, String> stringStringMap) {
                    // The listener ignores its arguments and re-reads tsEnable, which keeps the
                    // field in step with later pushes for the namespace.
                    tsEnabled = "true".equals(OrangeConfig.getInstance().getConfig("TSchedule", "tsEnable", "true"));
                }
            }, true);
        } catch (Exception e) {
            // A failure here leaves tsEnabled as last assigned, which is true if the first read
            // failed. init still goes on to initTSchedule.
            e.printStackTrace();
        }
    }
}

/*
 * Shows a home-page dialog that asks the user to pick a delivery address from a server-recommended
 * list, and keeps a preferences-backed cache of the last chosen address or located POI for later
 * reuse. requestAndShowWithToolbar sends one async recommendation request and races it against a
 * 2-second timer through the shared responded flag, so only the first of the response or the
 * timeout is acted on. A non-empty list goes to showAddressDialog, which builds its rows with
 * buildAddressList and buildAddressItem; clicking a row writes the address into AddressService and
 * may set the static locateStatus. saveAddressCache and savePoiCache each write their own entry
 * and clear the other's, getAddressOrPoiCache picks an expiry interval from the error code and
 * config switches, and useCache applies the returned entry to AddressService.
 */
package me.ele.homepage.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.amap.api.location.AMapLocation;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.ele.R;
import me.ele.address.LbsPermissionUtils;
import me.ele.address.util.AddressConfig;
import me.ele.base.AppLogger;
import me.ele.base.GsonProvider;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.LocationUtils2;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.monitor.HomepageMonitor;
import me.ele.design.dialog.DesignDialog;
import me.ele.homepage.repository.location.LocationBundle;
import me.ele.location.cache.LocationConfig2;
import me.ele.router.RouteRequest;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressService;
import me.ele.service.address.AddressType;
import me.ele.service.address2.AddressInfo;
import me.ele.service.address2.Poi2;
import me.ele.service.booking.BookingSession;
import me.ele.service.booking.model.DeliverAddress;
import me.ele.shopping.ui.home.toolbar.HomeFragmentToolbar;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class AddressSelector {

    private static final String TAG = "AddressSelector";

    private static final String KEY_ADDRESS_CACHE = "homeSelectAddressCache"; // 用户选中收货地址的缓存
    private static final String KEY_ADDRESS_CACHE_TIME = "homeSelectAddressCacheTime"; // 用户选中收货地址的缓存时间
    private static final String KEY_SAME_ADDRESS_TIMES = "homeSelectSameAddressTimes"; // 用户连续选中相同地址的次数
    private static final String KEY_POI_CACHE = "homeLocatePoiCache"; // LBS缓存POI
    private static final String KEY_POI_CACHE_TIME = "homeLocatePoiCacheTime"; // LBS缓存POI的定位时间
    /**
     * Holds the AddressService type value at write time, or -1 when the service is unavailable;
     * getAddressOrPoiCache reads it to refuse caches of type REAL_ADDRESS or REAL_POI when scene
     * permission is on but location permission is missing.
     */
    private static final String KEY_ADDRESS_POI_CACHE_TYPE = "homeAddressPoiCacheType"; // 缓存的地址和POI类型

    /**
     * The dialog most recently built by showAddressDialog; row clicks dismiss it through this
     * field after a 50 ms delay rather than through a captured reference.
     */
    private DesignDialog dialog;
    /**
     * Reset to false at the start of each request; whichever of the mtop callbacks or the timeout
     * runs first sets it, and every later one returns at once, so the AddressCallback hears one
     * outcome per request.
     */
    private boolean responded;
    /**
     * Set just before the dialog is built and never reset in this class, so any later request on
     * the same instance returns before sending anything.
     */
    private boolean dialogShown = false;
    /**
     * Captured from AddressService each time the dialog is shown; index 0 goes into the latitude
     * tracking param and index 1 into longitude.
     */
    private double[] locationLatLng; // 上次定位lat,lng
    private double[] physicalLatLng; // 上次定位physicalLat,physicalLng

    /**
     * Static, so it is shared by all instances; it is written by a row click on the two
     * REALTIME_FAIL error codes and by useCache, and is never cleared in this class.
     */
    public static LocateStatus locateStatus;

    /**
     * onDialogShown fires right after showAddressDialog returns; onError receives the mtop
     * response on failure or an empty list, and null on timeout or when the dialog's positive
     * action closes it.
     */
    public interface AddressCallback {
        void onDialogShown();

        void onError(MtopResponse response);
    }

    public void requestAndShow(final Context context, final String errorCode, LbsConsumer consumer, AddressCallback
            callback) {
        // Passing a null toolbar means the positive button never schedules the look-around bubble.
        requestAndShowWithToolbar(context, errorCode, consumer, null, callback);
    }

    public void requestAndShowWithToolbar(final Context context, final String errorCode, final LbsConsumer consumer,
                                          final HomeFragmentToolbar toolbar, final AddressCallback callback) {
        Log.i(TAG, "requestAndShow");

        // Once a dialog has been shown by this instance, no further request is made and the
        // callback is not invoked at all.
        if (dialogShown) {
            Log.i(TAG, "addressGuide has showed， return");
            return;
        }

        responded = false;

        // The recommendation request needs neither an ecode nor a login session, so it can run for
        // users who are not logged in.
        final MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName("mtop.alsc.location.recommendPoiAddress");
        mtopRequest.setVersion("1.0");
        mtopRequest.setNeedEcode(false);
        mtopRequest.setNeedSession(false);

        MtopManager.MtopCallback2 mtopCallback = new MtopManager.MtopCallback2() {
            @Override
            public void onSuccess(int id, MtopResponse mtopResponse, BaseOutDo baseOutDo) {
                Log.i(TAG, "mtop onSuccess");
                // The same guard opens every hook here and the timeout runnable; a response
                // arriving after the 2-second timer has fired is dropped.
                if (responded) {
                    return;
                }
                responded = true;
                JSONArray poiAddressList = null;
                // The body is parsed into MtopPO, whose getData returns its data object, so the
                // list sits under data.poiAddressList; any other payload leaves the list null.
                if (baseOutDo != null && baseOutDo.getData() instanceof JSONObject) {
                    JSONObject data = (JSONObject) baseOutDo.getData();
                    poiAddressList = data.getJSONArray("poiAddressList");
                }
                // 接口成功，并且有地址，显示弹窗
                if (poiAddressList != null && poiAddressList.size() > 0) {
                    Log.i(TAG, "mtop onSuccess, show dialog");
                    // Marked before building the dialog so that a second requestAndShow arriving
                    // meanwhile is refused.
                    dialogShown = true;
                    // Falls back to an empty string when the response or its headers are missing;
                    // only the first value of the trace header is kept and sent with every
                    // tracking event.
                    String traceId = "";
                    if (mtopResponse != null && mtopResponse.getHeaderFields() != null) {
                        List<String> traceIds = mtopResponse.getHeaderFields().get("x-eagleeye-id");
                        if (traceIds != null && traceIds.size() > 0) {
                            traceId = String.valueOf(traceIds.get(0));
                        }
                    }
                    // showAddressDialog can return without showing anything when the 3D scene card
                    // task is current, yet onDialogShown is still called below and dialogShown
                    // stays true.
                    showAddressDialog(context, errorCode, poiAddressList, traceId, callback, consumer, toolbar);
                    callback.onDialogShown();
                } else {
                    Log.i(TAG, "mtop onSuccess, but null address");
                    // A success with a null or empty list is reported the same way as a failure,
                    // passing the response along.
                    callback.onError(mtopResponse);
                }
            }

            // This and each following failure hook share one pattern: return if already answered,
            // otherwise mark answered and pass the response to onError.
            @Override
            public void onFailed(int id, MtopResponse mtopResponse) {
                Log.i(TAG, "mtop onFailed, mtopResponse=" + mtopResponse);
                if (responded) {
                    return;
                }
                responded = true;

                callback.onError(mtopResponse);
            }

            @Override
            public void networkError(int id, MtopResponse mtopResponse) {
                Log.i(TAG, "mtop networkError, mtopResponse=" + mtopResponse);
                if (responded) {
                    return;
                }
                responded = true;

                callback.onError(mtopResponse);
            }

            @Override
            public void requestExpired(int id, MtopResponse mtopResponse) {
                Log.i(TAG, "mtop requestExpired, mtopResponse=" + mtopResponse);
                if (responded) {
                    return;
                }
                responded = true;

                callback.onError(mtopResponse);
            }

            @Override
            public void sessionInvalid(int id, MtopResponse mtopResponse) {
                Log.i(TAG, "mtop sessionInvalid, mtopResponse=" + mtopResponse);
                if (responded) {
                    return;
                }
                responded = true;

                callback.onError(mtopResponse);
            }

            @Override
            public void antiBrush(int id, MtopResponse mtopResponse) {
                Log.i(TAG, "mtop antiBrush, mtopResponse=" + mtopResponse);
                if (responded) {
                    return;
                }
                responded = true;

                callback.onError(mtopResponse);
            }

            @Override
            public void apiLocked(int id, MtopResponse mtopResponse) {
                Log.i(TAG, "mtop apiLocked, mtopResponse=" + mtopResponse);
                if (responded) {
                    return;
                }
                responded = true;

                callback.onError(mtopResponse);
            }

            // Even a queued request counts as an error here; when it later completes, its
            // onSuccess returns early because responded is already true.
            @Override
            public void apiLockedAndRequestQueued(int id, MtopResponse mtopResponse) {
                Log.i(TAG, "mtop apiLockedAndRequestQueued, mtopResponse=" + mtopResponse);
                if (responded) {
                    return;
                }
                responded = true;

                callback.onError(mtopResponse);
            }
        };

        // ORIGINALJSON keeps the server JSON as is so fastjson can bind it into MtopPO.data via
        // the JSONField mapping.
        final MtopBusiness business = MtopManager.shoppingBusiness(mtopRequest);
        business.useWua();
        business.setJsonType(JsonTypeEnum.ORIGINALJSON);
        MtopManager.asyncRequest(business, MtopPO.class, mtopCallback);

        // 超时
        MainHandler2.UiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "mtop timeout, canceled");
                if (responded) {
                    return;
                }
                responded = true;

                business.cancelRequest();
                callback.onError(null);
            }
        }, 2000);
    }

    private void showAddressDialog(final Context context, final String errorCode, final JSONArray
            poiAddressList, final String traceId, final AddressCallback callback, final LbsConsumer consumer,
                                   final HomeFragmentToolbar toolbar) {
        // Yields to the 3D scene card: the scene conflict is reported and no dialog is built,
        // leaving dialog unchanged.
        if (HomeMutualTaskHelper.getInstance().isCurrentTask("3d_scene_card_animation")) {
            Log.i(TAG, "showDialog intercept, 3d裸眼场景卡在展示");
            HomePageTracker.reportSceneMutual(true, "addressPop",
                    "3d_scene_card_animation", new HashMap<>());
            return;
        }

        // Refreshed on every display so tracking params reflect the latest coordinates known to
        // AddressService.
        AddressService addressService = HomePageUtils.getCachedInstance(AddressService.class);
        if (addressService != null) {
            locationLatLng = addressService.getLatLng();
            physicalLatLng = addressService.getLatLngLegacy();
        }

        // The content view is the address list; the negative button opens the address-change
        // route, while the positive button's behavior depends on errorCode.
        dialog = DesignDialog
                .builder(context)
                .setTitle("请选择你的收货地址")
                .setContentView(buildAddressList(context, errorCode, poiAddressList, traceId))
                .showCloseIcon(true)
                .setNegativeText("使用其他地址")
                .setNegativeVisible(true)
                .setCloseVisible(false)
                .setPositiveListener(new DesignDialog.DialogClickListener() {

                    @Override

                    public void onClick(DesignDialog dialog) {
                        // Code "0" means the dialog was not triggered by a location failure: the
                        // bubble is posted 50 ms later so it appears after the dialog starts
                        // closing, and only when a toolbar was given.
                        if (errorCode.equals("0")) {
                            if (toolbar != null) {
                                MainHandler2.UiHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        View targetView = consumer.getView();
                                        if (targetView != null) {
                                            consumer.getPositionHelper().showLookAroundBubble(targetView, toolbar);
                                        }
                                    }
                                }, 50L);
                            }

                            cancelDialog(dialog, callback);
                        } else {
                            AddressService addressService = HomePageUtils.getCachedInstance(AddressService.class);
                            // Opens the address-change page unless AddressService already holds a
                            // cached address or cached POI. Example: type CACHE_POI means the
                            // dialog only closes; a null service or type, or any other type, also
                            // navigates.
                            if (addressService == null || addressService.getAddressType() == null || !(
                                    AddressType.CACHE_ADDRESS.equals(addressService.getAddressType()) ||
                                            AddressType.CACHE_POI
                                                    .equals(addressService.getAddressType()))) {
                                cancelDialog(dialog, callback);
                                RouteRequest.newBuilder(dialog.getContext(), "eleme://change_address")
                                        .start();
                                // Marks the consumer as changing address so it knows the user left
                                // for the change-address page.
                                consumer.setChangingAddress(true);
                            } else {
                                // 已经使用缓存地址定位
                                cancelDialog(dialog, callback);
                            }
                        }
                    }
                })
                .setNegativeListener(new DesignDialog.DialogClickListener() {
                    // Dismisses the dialog directly rather than through cancelDialog, so the
                    // AddressCallback gets no onError here.
                    @Override
                    public void onClick(DesignDialog dialog) {
                        RouteRequest.newBuilder(dialog.getContext(), "eleme://change_address")
                                .start();
                        DialogDisplayer.dismissDialog(dialog);
                        consumer.setChangingAddress(true);
                        UTTrackerUtil.trackClick("click_addresspopOtheraddresses", Collections.singletonMap("traceid",
                                traceId), new UTTrackerUtil.SpmSource() {
                            @Override
                            public String getSpmc() {
                                return "addresspopOtheraddresses";
                            }

                            @Override
                            public String getSpmd() {
                                return "1";
                            }
                        });
                    }
                })
                .build();

        // Toggling addressPopShowing on show and dismiss lets HomeMutualTaskHelper know the pop is
        // on screen for its conflict checks with other home tasks.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Log.i(TAG, "showDialog onShow");

                HomeMutualTaskHelper.getInstance().setAddressPopShowing(true);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Log.i(TAG, "showDialog onDismiss");

                HomeMutualTaskHelper.getInstance().setAddressPopShowing(false);
            }
        });
        DialogDisplayer.showDialog(dialog);

        Map<String, String> params = new HashMap<>();
        // popreason is "1" when LocateMonitor.enabled is set and "2" otherwise.
        params.put("popreason", LocateMonitor.enabled ? "1" : "2");
        UTTrackerUtil.trackExpo("exposure_addresspop", params, new UTTrackerUtil.SpmSource() {
            @Override
            public String getSpmc() {
                return "addresspop";
            }

            @Override
            public String getSpmd() {
                return "";
            }
        });
        // One exposure per visible row, capped at 5 like buildAddressList; spmd is position + 1,
        // matching the index sent by the row's click event.
        for (int i = 0; i < Math.min(5, poiAddressList.size()); i++) {
            final int position = i;
            Map<String, String> paramItem = new HashMap<>();
            paramItem.put("physicalLatitude", String.valueOf(physicalLatLng[0]));
            paramItem.put("physicalLongitude", String.valueOf(physicalLatLng[1]));
            paramItem.put("latitude", String.valueOf(locationLatLng[0]));
            paramItem.put("longitude", String.valueOf(locationLatLng[1]));
            paramItem.put("traceid", traceId);
            // addressid and poiid are read from the row's id and poiId fields; a null row keeps
            // only the coordinate and trace params.
            JSONObject jsonObjectAt = poiAddressList.getJSONObject(i);
            if (jsonObjectAt != null) {
                try {
                    paramItem.put("addressid", jsonObjectAt.getString("id"));
                    paramItem.put("poiid", jsonObjectAt.getString("poiId"));
                } catch (Throwable throwable) {
                    Log.e(TAG, "showDialog onShow, get addressid or poiid fail");
                }
                paramItem.put("addressid", poiAddressList.getJSONObject(i).getString("id"));
                paramItem.put("poiid", poiAddressList.getJSONObject(i).getString("poiId"));
            }
            UTTrackerUtil.trackExpo("exposure_addresspop", paramItem, new UTTrackerUtil.SpmSource() {
                @Override
                public String getSpmc() {
                    return "addresspop";
                }

                @Override
                public String getSpmd() {
                    return String.valueOf(position + 1);
                }
            });
        }
    }

    /**
     * Closing reports onError(null), so the caller treats a close as no address chosen, then
     * records the cancel click.
     */
    private void cancelDialog(DesignDialog dialog, AddressCallback callback) {
        DialogDisplayer.dismissDialog(dialog);
        callback.onError(null);
        UTTrackerUtil.trackClick("click_addresspopcancel", (Map<String, String>) null, new UTTrackerUtil
                .SpmSource() {
            @Override
            public String getSpmc() {
                return "addresspopcancel";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
    }

    /**
     * UI 上最多可展示5条地址。接口返回多少条地址用多少条
     */
    private View buildAddressList(Context context, String errorCode, JSONArray poiAddressList, String traceId) {
        // Vertical column sized to its content; top padding is 10 dp converted to pixels, while
        // the bottom 4 is used as raw pixels.
        LinearLayout listLayout = new LinearLayout(context);
        listLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        listLayout.setOrientation(LinearLayout.VERTICAL);
        listLayout.setPadding(0, ScreenUtil2.dpToPx(10), 0, 4);

        // 第一个Tips，未获取定位，无法查看附近店铺及服务
        TextView tip1 = new TextView(listLayout.getContext());
        tip1.setText("未获取定位，无法查看附近店铺及服务");
        tip1.setTextColor(0xFF666666);
        tip1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.bottomMargin = ScreenUtil2.dpToPx(18);
        // The location-failure tip is shown only when errorCode is not "0", the same split the
        // positive button uses.
        if (!"0".equals(errorCode)) {
            listLayout.addView(tip1, layoutParams);
        }

        // List
        int num = Math.min(5, poiAddressList.size());
        // Rows come from at most the first five entries; null entries are skipped, but each row
        // keeps its original index i for tracking. Example: seven entries with entry 2 null yield
        // four rows indexed 0, 1, 3, 4.
        for (int i = 0; i < num; i++) {
            if (poiAddressList.getJSONObject(i) != null) {
                listLayout.addView(buildAddressItem(context, errorCode, poiAddressList.getJSONObject(i), i, traceId));
            }
        }

        return listLayout;
    }

    private View buildAddressItem(final Context context, final String errorCode, final JSONObject addressObj, final int
            index, final String traceId) {
        // The row layout must contain address_text, address_label and radio_icon; each lookup is
        // null-checked, so a missing view only skips its styling.
        View view = LayoutInflater.from(context).inflate(R.layout.sp_view_item_home_address, null);
        final TextView addressText = view.findViewById(R.id.address_text);
        final TextView addressLabel = view.findViewById(R.id.address_label);
        final ImageView addressRadio = view.findViewById(R.id.radio_icon);

        if (addressText != null) {
            // Shown text is the address and addressDetail joined by one space.
            addressText.setText(String.format("%s %s", addressObj.getString("address"), addressObj.getString("addressDetail")));
        }

        // Index 0 is the label text color and index 1 the rounded background fill.
        int[] colorSet = new int[]{0xFFFF6205, 0xFFFFF0E5};
        String label = addressObj.getString("actionTag");
        // A non-empty actionTag wins; otherwise the plain tag is used unless tagType is 0, which
        // hides it. Example: no actionTag, tag present, tagType 0 gives an empty label, so the
        // label view is set GONE.
        if (!TextUtils.isEmpty(label)) {
            colorSet = new int[]{0xFFFF6205, 0xFFFFF0E5};
        } else {
            label = addressObj.getString("tag");
            if (addressObj.getIntValue("tagType") == 0) {
                label = "";
            }
        }
        // The undeliverable label switches to the second palette whichever field supplied it.
        if ("无法配送".equals(label)) {
            colorSet = new int[]{0xFFFF4B33, 0xFFFFEDEB};
        }

        if (addressLabel != null) {
            if (!TextUtils.isEmpty(label)) {
                addressLabel.setText(label);
                addressLabel.setTextColor(colorSet[0]);

                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                gradientDrawable.setCornerRadius(ScreenUtil2.dpToPx(4));
                gradientDrawable.setColor(colorSet[1]);
                addressLabel.setBackground(gradientDrawable);
            } else {
                addressLabel.setVisibility(View.GONE);
            }
        }

        // An undeliverable row is greyed out and tagged "disable"; the click listener checks that
        // tag and only shows a toast, so such a row can never be selected.
        if ("无法配送".equals(label)) {
            if (addressText != null) {
                addressText.setTextColor(Color.LTGRAY);
            }
            if (addressRadio != null) {
                addressRadio.setColorFilter(0x12000000);
            }
            view.setTag("disable");
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("disable".equals(v.getTag())) {
                    Toast.makeText(v.getContext(), "此地区被交通管制无法配送", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (addressRadio != null) {
                    // Switches the row's radio icon to the selected image.
                    addressRadio.setImageResource(R.drawable.sp_home_address_radio_select);
                }
                BookingSession bookingSession = HomePageUtils.getCachedInstance(BookingSession.class);
                if (bookingSession != null) {
                    bookingSession.setAddressIndex(5);
                }

                DeliverAddress model = null;
                try {
                    // The fastjson row is re-serialized and parsed with Gson into DeliverAddress;
                    // if this fails, model stays null, AddressService is left unchanged, but the
                    // dialog still closes and the click is tracked with empty ids.
                    model = GsonProvider.getGson().fromJson(addressObj.toJSONString(), DeliverAddress.class);
                } catch (Throwable e) {
                    Log.e(TAG, "on Address Click, JSON to DeliverAddress fail", e);
                }

                AddressService addressService = HomePageUtils.getCachedInstance(AddressService.class);
                if (model != null && addressService != null) {
                    Poi2 poi = model.toPoi();
                    // Coordinates decoded from the POI geohash replace the POI's latitude and
                    // longitude when at least two values come back.
                    double[] location = LocationUtils2.decodeGeoHash(poi.getGeoHash());
                    if (location != null && location.length > 1) {
                        poi.setLatitude(location[0]);
                        poi.setLongitude(location[1]);
                    }
                    // The type is set to USER_ADDRESS before the POI and address are stored.
                    addressService.setAddressType(AddressType.USER_ADDRESS);
                    addressService.setPoi(poi);
                    addressService.saveDeliverAddressWithTag(model, true, "homePopSelect");

                    trackLocateEnd("homePopSelect", location, model.getAddress());

                    // locateStatus is set only for these two error codes, marked as a cached
                    // address with type 12; locationSwitchOff is true only for the location-off
                    // code.
                    if ("REALTIME_FAIL_PERMISSION".equals(errorCode) || "REALTIME_FAIL_LOCATION_OFF".equals(errorCode)) {
                        locateStatus = new LocateStatus();
                        locateStatus.isFromCache = true;
                        locateStatus.isAddress = true;
                        locateStatus.type = 12;
                        locateStatus.locationSwitchOff = "REALTIME_FAIL_LOCATION_OFF".equals(errorCode);
                    }
                }

                // Closing is delayed 50 ms, and the dialog field is read at run time.
                MainHandler2.UiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null) {
                            DialogDisplayer.dismissDialog(dialog);
                        }
                    }
                }, 50L);

                Map<String, String> params = new HashMap<>();
                // index and spmd are the row position plus one, so the first row reports "1".
                params.put("index", String.valueOf(index + 1));
                params.put("addressid", model != null ? String.valueOf(model.getId()) : "");
                params.put("traceid", traceId);
                params.put("physicalLatitude", String.valueOf(physicalLatLng[0]));
                params.put("physicalLongitude", String.valueOf(physicalLatLng[1]));
                params.put("latitude", String.valueOf(locationLatLng[0]));
                params.put("longitude", String.valueOf(locationLatLng[1]));
                params.put("poiid", model != null ? String.valueOf(model.getPoiId()) : "");
                UTTrackerUtil.trackClick("click_addresspopaddress", params, new UTTrackerUtil.SpmSource() {
                    @Override
                    public String getSpmc() {
                        return "addresspopaddress";
                    }

                    @Override
                    public String getSpmd() {
                        return String.valueOf(index + 1);
                    }
                });
            }
        });

        return view;
    }

    /**
     * True only when the cached address parses and its id equals the given one; an id of 0 never
     * matches, and an empty or unparsable cache gives false.
     */
    private static boolean isSameAddressAsCache(long id) {
        String jsonString = HomeConfigManager.getInstance().getPrefString(KEY_ADDRESS_CACHE, "");
        if (!TextUtils.isEmpty(jsonString)) {
            DeliverAddress model = null;
            try {
                model = GsonProvider.getGson().fromJson(jsonString, DeliverAddress.class);
            } catch (Throwable e) {
                Log.e(TAG, "on isSameAddressWithCurrentCache, JSON to DeliverAddress fail", e);
            }

            return model != null && model.getId() == id && model.getId() != 0;
        }
        return false;
    }

    /**
     * 保存地址缓存
     */
    public static void saveAddressCache(DeliverAddress addressModel) {
        if (addressModel == null) {
            Log.i(TAG, "saveAddressCache fail, address=null");
            return;
        }

        // Counts consecutive saves of the same address, capped at 3. Example: stored count 3 and
        // same id gives min(4, 3) = 3; a different id resets it to 1.
        int ct = 1;
        int lastAddressSelectTimes = HomeConfigManager.getInstance().getPrefInt(KEY_SAME_ADDRESS_TIMES, 1);
        if (isSameAddressAsCache(addressModel.getId())) {
            ct = Math.min(lastAddressSelectTimes + 1, 3);
            Log.i(TAG, "saveAddressCache is sameAddress, selectTimes=" + ct);
        }

        // All keys are written in one editor commit, which also removes the POI cache so a newer
        // address replaces it; any exception is swallowed and the success log below still runs.
        try {
            AccountFacade accountFacade = HomePageUtils.getCachedInstance(AccountFacade.class);
            if (accountFacade != null && accountFacade.isLogin()) {
                // The user id is attached only when logged in, so a cache written while logged out
                // carries none.
                addressModel.setUserId(accountFacade.getUserId());
            }

            AddressService addressService = HomePageUtils.getCachedInstance(AddressService.class);
            int addressType = addressService != null ? addressService.getAddressType().value : -1;
            HomeConfigManager.getInstance().getPreferences().edit()
                    .putInt(KEY_SAME_ADDRESS_TIMES, ct)
                    .putString(KEY_ADDRESS_CACHE, GsonProvider.getGson().toJson(addressModel))
                    .putLong(KEY_ADDRESS_CACHE_TIME, System.currentTimeMillis())
                    .putInt(KEY_ADDRESS_POI_CACHE_TYPE, addressType)
                    .remove(KEY_POI_CACHE)
                    .remove(KEY_POI_CACHE_TIME)
                    .apply();
        } catch (Throwable e) {
            // 写入缓存失败时忽略
        }

        Log.i(TAG, "saveAddressCache success");
    }

    /**
     * 获取用户地址或POI缓存
     */
    public static AddressInfo getAddressOrPoiCache(final int errorCode) {
        //根据用户同一地址选择的次数动态设置缓存时间
        int lastAddressSelectTimes = HomeConfigManager.getInstance().getPrefInt(KEY_SAME_ADDRESS_TIMES, 1);
        // The consecutive-selection count read above, defaulting to 1, selects the 1206 and 13
        // intervals below.
        Log.i(TAG, "getAddressOrPoiCache, sameAddressSelectTimes=" + lastAddressSelectTimes);

        // 系统关闭了场景数据（包含精准定位）时，如果上一次缓存基于精准定位，则不能使用
        boolean hasApiWifiPermisson = LbsPermissionUtils.isLocationPermissionGranted();
        int addressPoiCacheType = HomeConfigManager.getInstance().getPrefInt(KEY_ADDRESS_POI_CACHE_TYPE, -1);
        Log.i(TAG, "getAddressOrPoiCache, hasScenePermission=" + hasApiWifiPermisson + ", cacheType=" +
                addressPoiCacheType);
        // When scene permission is enabled but location permission is not granted, a cache built
        // from real-time location is refused before any expiry check.
        if (LocationConfig2.getInstance().isScenePermissionEnabled() && !hasApiWifiPermisson) {
            if (addressPoiCacheType == AddressType.REAL_ADDRESS.value || addressPoiCacheType == AddressType
                    .REAL_POI.value) {
                return null;
            }
        }

        // Config intervals are in seconds and converted to milliseconds here.
        long addressSelectInterval = HomeConfigManager.getInstance().getAddressSelectInterval() * 1000L;
        long addressSelectIntervalFor1206 = HomeConfigManager.getInstance()
                .getAddressSelectIntervalFor1206(lastAddressSelectTimes) * 1000L;
        long addressSelectIntervalFor13 = HomeConfigManager.getInstance()
                .getAddressSelectIntervalFor13(lastAddressSelectTimes) * 1000L;

        // isPermissionErrorCode (code 12 with permission granted) selects the 1206 interval, code
        // 13 the 13 interval, anything else the default. Example: code 12 without permission falls
        // through to the default interval.
        long interval = addressSelectInterval;
        // 1206定位错误码 复用时间
        if (AddressSelector.isPermissionErrorCode(errorCode)) {
            interval = addressSelectIntervalFor1206;
        } else if (errorCode == 13) {
            interval = addressSelectIntervalFor13;
        } else {
            interval = addressSelectInterval;
        }
        boolean infiniteLbsCacheTime = HomeConfigManager.getInstance().isInfiniteLbsCacheTime();
        Log.i(TAG, "infiniteLbsCacheTime: %s, errorCode: %s, interval：%s, addressSelectInterval: %s, " +
                "addressSelectIntervalFor1206: %s, addressSelectIntervalFor13: %s", infiniteLbsCacheTime,
                errorCode, interval, addressSelectInterval, addressSelectIntervalFor1206,
                addressSelectIntervalFor13);


        // With the infinite switch on, code 12 makes the address cache never expire.
        if (errorCode == 12 && infiniteLbsCacheTime) {
            interval = Long.MAX_VALUE;
        }
        // When the locate-page improvement is enabled, every code except 12 uses the cache without
        // expiry.
        if (AddressConfig.getInstance().isLocatePageImproveEnabled()) {
            if (errorCode != 12) {
                // 除了定位权限错误，其余都无限使用缓存地址
                interval = Long.MAX_VALUE;
            }
        }

        // A missing timestamp reads as 0.
        long cacheTime = HomeConfigManager.getInstance().getPrefLong(KEY_ADDRESS_CACHE_TIME, 0L);
        String jsonStringAddress = HomeConfigManager.getInstance().getPrefString(KEY_ADDRESS_CACHE, "");

        // Fresh means younger than the interval; with Long.MAX_VALUE any non-empty cache passes.
        // Example: a 600000 ms interval accepts an entry saved 5 minutes ago. A parse failure here
        // returns null without trying the POI cache.
        if (System.currentTimeMillis() - cacheTime < interval && !TextUtils.isEmpty(jsonStringAddress)) {
            DeliverAddress addressModel = null;
            try {
                addressModel = GsonProvider.getGson().fromJson(jsonStringAddress, DeliverAddress.class);
            } catch (Throwable e) {
                Log.e(TAG, "on getAddressOrPoiCache, JSON to DeliverAddress fail: ", e);
            }
            Log.i(TAG, "getAddressOrPoiCache, addressModel=" + addressModel);
            return addressModel;
        } else {
            if (HomeConfigManager.getInstance().isPoiCacheStrategyNewEnabled()) {
                // The POI fallback runs only under the new strategy switch and then only for codes
                // 12 and 13 or with the improvement switch on.
                if (errorCode == 12 || errorCode == 13 || AddressConfig.getInstance().isLocatePageImproveEnabled()) {
                    // The permission case uses the 1206 POI interval; every other case that
                    // reaches here uses the 13 interval.
                    long poiCacheInterval = isPermissionErrorCode(errorCode) ? HomeConfigManager.getInstance()
                            .getPoiExpireIntervalFor1206() * 1000L : HomeConfigManager.getInstance()
                            .getPoiExpireIntervalFor13() * 1000L;
                    long poiCacheTime = HomeConfigManager.getInstance().getPrefLong(KEY_POI_CACHE_TIME, 0L);
                    if (errorCode == 12 && infiniteLbsCacheTime) {
                        poiCacheInterval = Long.MAX_VALUE;
                    }
                    if (AddressConfig.getInstance().isLocatePageImproveEnabled()) {
                        if (errorCode != 12) {
                            poiCacheInterval = Long.MAX_VALUE;
                        }
                    }
                    // The POI must be fresh and newer than the address cache; since each save
                    // clears the other entry, normally only one of them is present.
                    if (System.currentTimeMillis() - poiCacheTime < poiCacheInterval && poiCacheTime > cacheTime) {
                        String jsonStringPoi = HomeConfigManager.getInstance().getPrefString(KEY_POI_CACHE, "");
                        if (!TextUtils.isEmpty(jsonStringPoi)) {
                            Poi2 poiModel = null;
                            try {
                                poiModel = GsonProvider.getGson().fromJson(jsonStringPoi, Poi2.class);
                            } catch (Throwable e) {
                                Log.e(TAG, "on getAddressOrPoiCache, JSON to Poi fail: ", e);
                            }
                            Log.i(TAG, "getAddressOrPoiCache, poiModel=" + poiModel);
                            return poiModel;
                        }
                    }

                    Log.w(TAG, "getAddressOrPoiCache, poiModel=null, cacheExpireInterval=" + poiCacheInterval);
                }
            }
        }

        Log.w(TAG, "getAddressOrPoiCache, addressModel=null, cacheExpireInterval=" + interval);
        return null;
    }

    /**
     * Returns false only when AddressService is unavailable, and then changes nothing. The cache
     * must be a DeliverAddress or a Poi2, since anything else is cast to Poi2.
     */
    public static boolean useCache(final AddressInfo cache, int type) {
        boolean hasCache = false;
        AddressService addressService = HomePageUtils.getCachedInstance(AddressService.class);
        if (addressService != null) {
            hasCache = true;
            boolean cacheIsAddress = cache instanceof DeliverAddress;
            Poi2 poi = cacheIsAddress ? ((DeliverAddress) cache).toPoi() : (Poi2) cache;
            // Geohash-decoded coordinates override the POI's own when at least two values come
            // back, as in the row click handler.
            double[] location = LocationUtils2.decodeGeoHash(poi.getGeoHash());
            if (location != null && location.length > 1) {
                poi.setLatitude(location[0]);
                poi.setLongitude(location[1]);
            }
            addressService.setPoi(poi);
            // An address cache is saved as the delivery address with type CACHE_ADDRESS; a POI
            // cache sets type CACHE_POI.
            if (cacheIsAddress) {
                addressService.setAddressType(AddressType.CACHE_ADDRESS);
                DeliverAddress address = (DeliverAddress) cache;
                addressService.saveDeliverAddressWithTag(address, true, "useAddressCache");

                trackLocateEnd("useAddressCache", location, address.getAddress());

                LocateMonitor.reportBizLocate(true, addressService.getAddressType(), null);
            } else {
                addressService.setAddressType(AddressType.CACHE_POI);
                addressService.removeResultListenerWithTag(poi, "usePoiCache");

                // Tracking prefers the POI name and falls back to its address when the name is
                // empty.
                String address = poi.getName();
                if (TextUtils.isEmpty(address)) {
                    address = poi.getAddress();
                }
                trackLocateEnd("usePoiCache", location, address);

                LocateMonitor.reportBizLocate(true, addressService.getAddressType(), null);
            }

            // Status is recorded only for codes 12 and 13, or any code when the improvement switch
            // is on, and only when HomeConfigManager reports the interval for that code as over
            // the default.
            boolean isWhiteListType = type == 12 || type == 13 || AddressConfig
                    .getInstance().isLocatePageImproveEnabled();
            if (isWhiteListType) {
                if (HomeConfigManager.getInstance().isAddressSelectIntervalOverDefault(type)) {
                    locateStatus = new LocateStatus();
                    locateStatus.isFromCache = false;
                    locateStatus.type = type;
                    locateStatus.locationSwitchOff = isPermissionErrorCode(type);
                    locateStatus.isAddress = cacheIsAddress;
                    // Only a POI cache stores a display name, using the same name-then-address
                    // fallback.
                    if (!locateStatus.isAddress) {
                        String address = poi.getName();
                        if (TextUtils.isEmpty(address)) {
                            address = poi.getAddress();
                        }
                        locateStatus.name = address;
                    }
                }
            }

            // Reported as a successful locate for any cache applied.
            HomePageTracker2.getInstance().endLocate(true, "0");

        }
        return hasCache;
    }

    /**
     * 保存POI缓存，并让上次用户选中的地址缓存失效
     */
    public static void savePoiCache(Poi2 poi) {
        // Nothing is written when the new POI strategy switch is off, so getAddressOrPoiCache then
        // never returns a POI.
        if (poi == null) {
            Log.i(TAG, "savePoiCache fail, poi=null");
            return;
        } else if (!HomeConfigManager.getInstance().isPoiCacheStrategyNewEnabled()) {
            Log.i(TAG, "savePoiCache fail, switch off");
            return;
        }

        try {
            int addressType = -1;
            AddressService addressService = HomePageUtils.getCachedInstance(AddressService.class);
            if (addressService != null) {
                addressType = addressService.getAddressType().value;
            }

            // Clears the address cache and its same-address count, so the next saveAddressCache
            // starts the count at 1 and the POI wins in getAddressOrPoiCache.
            HomeConfigManager.getInstance().getPreferences().edit()
                    .putString(KEY_POI_CACHE, GsonProvider.getGson().toJson(poi))
                    .putLong(KEY_POI_CACHE_TIME, System.currentTimeMillis())
                    .putInt(KEY_ADDRESS_POI_CACHE_TYPE, addressType)
                    .remove(KEY_SAME_ADDRESS_TIMES)
                    .remove(KEY_ADDRESS_CACHE)
                    .remove(KEY_ADDRESS_CACHE_TIME)
                    .apply();

            Log.i(TAG, "savePoiCache success, selected address cache DELETED， addressType = " + addressType);
        } catch (Throwable e) {
            Log.e(TAG, "savePoiCache fail", e);
        }
    }

    /**
     * 监测lbs缓存poi准确度
     */
    public static void monitorPoiAccuracy(String poiCode, LocationBundle ret) {
        // Runs only when a POI code is given, the bundle has no locate address, and it has a
        // reverse-geocode result.
        if (!TextUtils.isEmpty(poiCode) && ret != null && !LocationBundle.hasLocateAddress(ret.addressForLocate)
                && LocationBundle.hasReverseGeo(ret.reverseGeo)) {
            float[] distance = new float[2];
            double[] originalLatLng = LocationUtils2.decodeGeoHash(poiCode);
            // distance[0] receives the distance in metres between the point decoded from poiCode
            // and the reverse-geocoded point.
            AMapLocation.distanceBetween(originalLatLng[0], originalLatLng[1], ret.reverseGeo.getLatitude(), ret
                    .reverseGeo.getLongitude(), distance);
            float poiAccuracy = distance[0];

            // The measure is registered on every call before committing one value, with a range of
            // 0 to 10,000,000.
            Measure poiAccuracyMeasure = new Measure("poiAccuracy");
            poiAccuracyMeasure.setRange(0.0, 10000000.0);
            AppMonitor.register("ELMLocation", "poiAccuracy", MeasureSet.create().addMeasure
                    (poiAccuracyMeasure));
            MeasureValueSet measureValues = MeasureValueSet.create();
            measureValues.setValue("poiAccuracy", poiAccuracy);
            AppMonitor.Stat.commit("ELMLocation", "poiAccuracy", null, measureValues);
            // The log prints longitude before latitude for both points.
            AppLogger.logInfoFormat("HomePage", TAG, "monitorPoiAccuracy: originalLngLat=%f,%f, poiLngLat=%f," +
                            "%f, poiAccuracy=%f", originalLatLng[1], originalLatLng[0], ret.reverseGeo
                            .getLongitude(), ret.reverseGeo.getLatitude(),
                    poiAccuracy);
        }
    }

    public static boolean isPermissionErrorCode(int errorCode) {
        // Any code other than 12 returns false whatever the permission state.
        return errorCode == 12 && LbsPermissionUtils.isLocationPermissionGranted();
    }

    /**
     * success is always "true" and the errorCode stat carries the source tag; lnglat is added only
     * when exactly two values exist, and a null address is logged as the text "null".
     */
    private static void trackLocateEnd(String from, double[] location, String address) {
        HashMap<String, String> statArgs = new HashMap<>();
        statArgs.put("success", String.valueOf(true));
        statArgs.put("errorCode", from);
        HashMap<String, Object> extraArgs = new HashMap<>();
        extraArgs.put("from", from);
        if (location != null && location.length == 2) {
            extraArgs.put("lnglat", String.format(Locale.getDefault(), "%f,%f", location[0], location[1]));
        }
        extraArgs.put("address", String.valueOf(address));
        HomepageMonitor.logEvent("monitor_homepage", "locate", "end", statArgs, extraArgs);
    }

    /**
     * Response class handed to asyncRequest; fastjson binds the body's data object into data, and
     * getData exposes it to onSuccess.
     */
    public static class MtopPO extends BaseOutDo {

        @Nullable
        @JSONField(name = "data")
        public JSONObject data;

        @Override
        public Object getData() {
            return data;
        }

    }

    /**
     * Written by a row click on the two REALTIME_FAIL codes and by useCache, and read through the
     * static locateStatus field.
     */
    public static class LocateStatus {

        /**
         * Holds the error code: 12 from a row click, or the type passed to useCache.
         */
        public int type;
        public boolean isAddress;
        /**
         * Set only for a POI cache, from the POI name or its address.
         */
        public String name;
        public boolean isFromCache;
        // Code 12 with location permission granted: the device's location switch is off.
        public boolean locationSwitchOff;
    }

    /**
     * Of these methods, this class calls only getView, getPositionHelper and setChangingAddress.
     */
    public interface LbsConsumer extends LifecycleOwner {
        void setLoading(boolean loading);

        void setRefreshing2(boolean refreshing);

        LbsGuideHelper getPositionHelper();

        Activity getActivity2();

        void setEnabledState(boolean enableSelf);

        <T extends View> T findViewById(int id);

        boolean isActive();

        void setChangingAddress(boolean isChange);

        Context getContext();

        View getView();
    }
}

/*
 * Sends one mtop request described by an MtopRequestParams and reports the outcome to a
 * ResultCallback on the main thread. requestApi first fills shared location, channel and device
 * fields into the request data through fillCommonParams. It then sets the login flag, an optional
 * asac header, the HTTP method and the domain. The domain comes from the caller's HostDomainConfig
 * if one is given, otherwise from the two fixed API sets below. The finish listener turns each
 * mtop response into exactly one onSuccess or onFailure call, posted through the shared
 * main-thread Handler.
 */
package me.ele.newretail.order.ui.detail.mist.action.request;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.StringUtils2;
import me.ele.foundation.Device;
import me.ele.newretail.utils.RetailConfig;
import me.ele.service.address.AddressService;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.MtopBuilder;

/**
 * Sends mtop requests and delivers the results on the main thread.
 * Known APIs are routed to dedicated domains.
 */
public class MtopApiClient {
    /**
     * Each method reads this field first; when AndroidInstantRuntime.support accepts it for that
     * method's id, the work is handed to ipc$dispatch and the body that follows is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Bound to the main Looper, so every callback posted through it runs on the UI thread,
     * whatever thread mtop finishes on.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    // APIs served by the guide domain
    private static final Set<String> waimaiGuideApis = new HashSet<String>() {
        {
            // Entries must be lowercase, because requestApi lowercases the API name before lookup;
            // an entry with capitals could never match.
            add("mtop.hasee.pizzaservice.getresourcesdata");
            add("mtop.alsc.eleme.newretail.channelv1.tag");
            add("mtop.hasee.couponservice.drawcouponlist");
            add("mtop.hasee.pageservice.modulelist");
            add("mtop.alsc.eleme.newretail.channelv1");
            add("mtop.hasee.kingkonginnerinfoservice.searchitemrecommendtab");
            add("mtop.hasee.cardpackageservice.getcardpackagelist");
            add("mtop.alsc.eleme.newretail.channelv1.collection");
            add("mtop.hasee.abstatusservice.getabstatus");
            add("mtop.hasee.brandservice.brandmodulelist");
            add("mtop.hasee.newguestservice.drawcoupon");
            add("mtop.hasee.eatbeansservice.getmissionlist");
            add("mtop.hasee.eatbeansservice.getpeascoupon");
            add("mtop.hasee.abstatusservice.getabstatusmulti");
            add("mtop.hasee.channellistservice.getcardpackagechannellist");
            add("mtop.hasee.channellistservice.getchannellist");
            add("mtop.hasee.channelkeywordsearchservice.searchkeyword");
            add("mtop.hasee.channelsuggestservice.getchannelsuggest");
            add("mtop.hasee.channelhotwordservice.getchannelhotword");
            add("mtop.hasee.operationalservice.getdiamondlist");
            add("mtop.venus.shopcategoryservice.getcategorydetail");
            add("mtop.venus.hacktoolservice.currenteleuser");
            add("mtop.venus.newretailuserstatus.issuppermember");
            add("mtop.venus.shopsearchservice.getsearchresult");
            add("mtop.venus.shopservice.getshopinfo");
            add("mtop.venus.shopactivityservice.getshopactivityandcoupons");
            add("mtop.venus.shopsearchservice.getsugkeywords");
            add("mtop.venus.shopsearchservice.gethotwords");
            add("mtop.venus.flashsaleshoptabservice.queryshoptab");
            add("mtop.venus.newretailuserstatus.getabstatus");
            add("mtop.venus.shopgoodsservice.getshopgoodsresource");
            add("mtop.venus.shopgoodsservice.getshopgoodsrecommend");
            add("mtop.venus.shopresourceservice.getshopresource");
            add("mtop.venus.shopcouponservice.getshopcoupons");
            add("mtop.venus.shopgoodsservice.getshopgoodsdetail");
            add("mtop.venus.shopactivityservice.getshopactivity");
            add("mtop.venus.shopcategoryservice.getcategory");
            add("mtop.venus.flashsaleshopactjianitemlistservice.getactdayzhelist");
            add("mtop.venus.shopcouponservice.attendshopcoupon");
            add("mtop.venus.shopbaseconvertservice.convert");
            add("mtop.venus.shopcouponservice.getshopitemfullremeptioncoupons");
            add("mtop.venus.shopgameservice.gameopen");
            add("mtop.venus.shopactivityservice.getshopactivityuniforminfo");
            add("mtop.venus.shopmemberservice.getshopmemberdetail");
            add("mtop.venus.flashsaleshopcomponentservice.getcomponentinfo");
            add("mtop.venus.shopmemberservice.getshopmemberrights");
            add("mtop.promotion.service.getanddrawuserright");
            add("mtop.alsc.aladdin.searchgoodslist");
            add("mtop.alsc.aladdin.newretail.getuserrights");
            add("mtop.alsc.aladdin.newretail.searchshopandgoodslist");
            add("mtop.alsc.aladdin.newretail.searchmultiactivityidgoodslist");
            add("mtop.alsc.aladdin.newretail.searchmultiactivityidgoodslistmerge");
            add("mtop.alsc.aladdin.newretail.searchshopandgoods");
            add("mtop.alsc.aladdin.newretail.searchmultishopandgoodslistmerge");
            add("mtop.alsc.aladdin.newretail.drawuserright");
            add("mtop.alsc.stage.querybymtop");
            add("mtop.alsc.aladdin.newretail.searchactivitycounts");
            add("mtop.alsc.aladdin.newretail.searchonlyshop2");
            add("mtop.alsc.aladdin.newretail.drawuserright");
            add("mtop.ele.me.newretail.huodong.beermachineservice.machinebaseinfo");
            add("mtop.huodong.boxservice.boxtaskinfo");
            add("mtop.huodong.jinggangshanservice.grantright");
            add("mtop.huodong.boxservice.help");
            add("mtop.ele.me.newretail.huodong.offline.pull.newuser.guestlogin");
            add("mtop.huodong.welfarecenterservice.getsignininfoformini");
            add("mtop.ele.me.newretail.huodong.offline.pull.newuser.queryhistorybind");
            add("mtop.ele.me.newretail.huodong.offline.pull.newuser.offlinemaininit");
            add("mtop.huodong.welfarecenterservice.signinformini");
            add("mtop.huodong.wxbindsetuserinfoservice.wxuserinfobind");
            add("mtop.ele.me.newretail.huodong.offline.pull.newuser.mainlogin");
            add("mtop.ele.me.newretail.huodong.offline.pull.newuser.offlineinvitedetail");
            add("mtop.ele.me.newretail.huodong.offline.pull.newuser.bindseller");
            add("mtop.ele.me.newretail.huodong.offline.pull.newuser.updatemain");
            add("mtop.huodong.moneyservice.taskinfo");
            add("mtop.ele.me.newretail.interactive.activity.detail.query");
            add("mtop.ele.me.newretail.interactive.activity.instance.query");
            add("mtop.ele.me.newretail.interactive.activity.sponsorbyactivity");
            add("mtop.ele.me.newretail.interactive.activity.takepartin");
            add("mtop.ele.me.newretail.interactive.activity.instance.list");
        }
    };

    // APIs served by the trade domain
    private static final Set<String> alscApis = new HashSet<String>() {
        {
            // Also lowercase for the same lookup, so "MTOP.ME.ELE.NEWRETAIL.CART.COUNT" and
            // "mtop.me.ele.newretail.cart.count" both route to the trade domain.
            add("mtop.elenr.trade.user.getmultipromisetimefee");
            add("mtop.elenr.trade.user.getbuyeraddresslist");
            add("mtop.me.ele.newretail.cart.querycart");
            add("mtop.me.ele.newretail.cart.addquerycart");
            add("mtop.me.ele.newretail.cart.updatequerycart");
            add("mtop.me.ele.newretail.cart.count");
            add("mtop.me.ele.newretail.cart.visualaccountcheck");
            add("mtop.me.ele.newretail.research");
            add("mtop.me.ele.newretail.cart.copyfromorder");
            add("mtop.me.ele.newretail.cart.anotherorder");
            add("mtop.me.ele.newretail.trade.logistics.distribution");
            add("mtop.me.ele.newretail.trade.order.getorderdetail");
            add("mtop.me.ele.newretail.trade.order.getordernotice");
            add("mtop.me.ele.newretail.trade.logistics.getnativedistribution");
            add("mtop.me.ele.newretail.trade.order.getremindreply");
            add("mtop.me.ele.newretail.trade.order.getupdateorderinfo");
            add("mtop.me.ele.newretail.trade.order.getbuyeraddresslistforupdate");
            add("mtop.me.ele.newretail.trade.getcommonremarks");
            add("mtop.me.ele.newretail.trade.order.getshortnumber");
            add("mtop.me.ele.newretail.trade.order.getordertimeline");
            add("mtop.me.ele.newretail.trade.order.pay2");
            add("mtop.me.ele.newretail.trade.order.updateorder");
            add("mtop.me.ele.newretail.trade.order.getpickupcode");
            add("mtop.me.ele.newretail.trade.order.remindorder");
            add("mtop.me.ele.newretail.trade.order.consultupdateaddress");
            add("mtop.me.ele.newretail.trade.order.getxiaomiurl");
            add("mtop.me.ele.newretail.trade.order.closeordernotice");
            add("mtop.me.ele.newretail.trade.order.getextradeliveryfeetip");
            add("mtop.me.ele.newretail.trade.order.getprescriptionurllist");
            add("mtop.me.ele.newretail.trade.order.checkupdateaddress");
            add("mtop.me.ele.newretail.trade.order.confirmorder");
            add("mtop.me.ele.newretail.trade.order.native.pay");
            add("mtop.me.ele.newretail.trade.order.readorderremindreply");
            add("mtop.me.ele.newretail.trade.order.contactmerchant");
            add("mtop.me.ele.newretail.trade.order.contactrider");
            add("mtop.me.ele.newretail.trade.rights.usememberrights");
        }
    };

    /**
     * Returns at once; the result arrives later through callback on the main thread. A null
     * callback still sends the request but discards the result. requestParams itself must not be
     * null, since its fields are read with no check.
     */
    public static void requestApi(final MtopRequestParams requestParams, final ResultCallback callback) {
        IpChange change = $ipChange;
        // The id is specific to this method; when the dispatch path is taken, no request is built
        // here.
        if (AndroidInstantRuntime.support(change, "9139")) {
            change.ipc$dispatch("9139", new Object[]{requestParams, callback});
            return;
        }
        // Name, version and data are set only when non-null, so a missing field keeps whatever
        // default MtopRequest has.
        MtopRequest request = new MtopRequest();
        if (null != requestParams.apiName) {
            request.setApiName(requestParams.apiName);
        }
        if (null != requestParams.version) {
            request.setVersion(requestParams.version);
        }
        // fillCommonParams writes into the caller's own JSONObject before it is serialized, so the
        // caller's data gains these keys and loses any earlier values under the same names.
        if (null != requestParams.data) {
            fillCommonParams(requestParams.data);
            request.setData(requestParams.data.toString());
        }
        // The login requirement maps directly onto setNeedEcode.
        request.setNeedEcode(requestParams.needLogin);
        // The builder comes from MtopManager, so its shared setup applies before the settings
        // below.
        MtopBuilder builder = MtopManager.request(request);
        // Only a non-empty asac value turns on useWua and adds the single asac header; otherwise
        // neither is applied.
        if (StringUtils2.isNotEmpty(requestParams.asac)) {
            builder.useWua();

            // Sized for the one header it holds.
            Map<String, String> headers = new ArrayMap<>(1);
            headers.put("asac", requestParams.asac);
            builder.headers(headers);
        }
        // ORIGINALJSON is set for every request, whichever domain or method is chosen.
        builder.setJsonType(JsonTypeEnum.ORIGINALJSON);

        // An empty or null method means GET. Any other string must match a MethodEnum constant
        // name exactly, or valueOf throws here, before the request is sent.
        MethodEnum method = TextUtils.isEmpty(requestParams.method) ?
                MethodEnum.GET : MethodEnum.valueOf(requestParams.method);
        // An explicit host always wins, and the API sets are not consulted; its three values go to
        // setCustomDomain in the order online, pre, daily.
        HostDomainConfig host = requestParams.host;
        // Without a host, the API sets apply only when RetailConfig enables mtop domains and the
        // API name is non-empty; in all other cases the builder keeps its default domain.
        if (host != null) {
            builder.setCustomDomain(host.getOnline(), host.getPre(), host.getDaily());
        } else if (RetailConfig.isMtopDomainEnabled()
                && !TextUtils.isEmpty(requestParams.apiName)) {
            // Two separate ifs: if a name were in both sets, the trade domain set second would
            // take effect.
            if (waimaiGuideApis.contains(requestParams.apiName.toLowerCase())) {
                builder.setCustomDomain("guide.example",
                        "ppe-guide.example", "waptest.example");
            }
            // Same three-environment order as the host branch: online, pre-release, daily.
            if (alscApis.contains(requestParams.apiName.toLowerCase())) {
                builder.setCustomDomain("buy.example",
                        "pre-buy.example", "waptest.example");
            }
        }
        // The method is applied after the domain choice, but it was resolved earlier, so a bad
        // method string has already thrown by this point.
        builder.reqMethod(method);
        // asyncRequest sends the request without blocking; onFinished runs later on a thread
        // chosen by mtop, which is why every callback below is posted to mainHandler.
        builder.addListener(new MtopCallback.MtopFinishListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onFinished(MtopFinishEvent mtopFinishEvent, Object object) {
                IpChange listenerChange = $ipChange;
                if (AndroidInstantRuntime.support(listenerChange, "9090")) {
                    listenerChange.ipc$dispatch("9090", new Object[]{this, mtopFinishEvent, object});
                    return;
                }
                // response may be null, and both branches check for that before use.
                final MtopResponse response = mtopFinishEvent.mtopResponse;
                // With no callback, nothing is parsed or posted.
                if (null != callback) {
                    // Success needs a non-null response whose isApiSuccess is true; every other
                    // case, including a null response, goes to onFailure in the else branch.
                    if (null != response && response.isApiSuccess()) {
                        // An API success with no data still counts as success and is delivered as
                        // onSuccess(null) below.
                        if (null != response.getDataJsonObject()) {
                            try {
                                // The data object is turned into text and re-parsed with fastjson,
                                // so the callback receives a fastjson JSONObject. Parsing happens
                                // on the finish thread, not the main thread.
                                final JSONObject data = JSON.parseObject(response.getDataJsonObject().toString());
                                // data is final so the posted Runnable can capture it.
                                mainHandler.post(new Runnable() {
                                    private static transient IpChange $ipChange;

                                    @Override
                                    public void run() {
                                        IpChange runChange = $ipChange;
                                        if (AndroidInstantRuntime.support(runChange, "9034")) {
                                            runChange.ipc$dispatch("9034", new Object[]{this});
                                            return;
                                        }
                                        callback.onSuccess(data);
                                    }
                                });
                            } catch (Exception e) {
                                // A parse error on a successful response becomes a failure with
                                // code -443 and no data. It goes through the same path a null
                                // response uses, so callers cannot tell the two apart by code.
                                e.printStackTrace();
                                // Posted like the success path, so the failure also reaches the
                                // callback on the main thread.
                                mainHandler.post(new Runnable() {
                                    private static transient IpChange $ipChange;

                                    @Override
                                    public void run() {
                                        IpChange runChange = $ipChange;
                                        if (AndroidInstantRuntime.support(runChange, "9044")) {
                                            runChange.ipc$dispatch("9044", new Object[]{this});
                                            return;
                                        }
                                        callback.onFailure(-443, "JSON格式异常", null);
                                    }
                                });
                            }
                        } else {
                            // Delivered on the main thread just like parsed data, so callers must
                            // handle a null argument in onSuccess.
                            mainHandler.post(new Runnable() {
                                private static transient IpChange $ipChange;

                                @Override
                                public void run() {
                                    IpChange runChange = $ipChange;
                                    if (AndroidInstantRuntime.support(runChange, "9076")) {
                                        runChange.ipc$dispatch("9076", new Object[]{this});
                                        return;
                                    }
                                    callback.onSuccess(null);
                                }
                            });
                        }
                    } else {
                        // On failure the body is still parsed if present. A parse error here is
                        // only printed, and finalData stays null rather than changing the outcome.
                        JSONObject data = null;
                        if (null != response && null != response.getDataJsonObject()) {
                            try {
                                data = JSON.parseObject(response.getDataJsonObject().toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // A final copy is needed because data is reassigned above, and only a
                        // final local can be captured by the Runnable.
                        final JSONObject finalData = data;
                        mainHandler.post(new Runnable() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void run() {
                                IpChange runChange = $ipChange;
                                if (AndroidInstantRuntime.support(runChange, "9067")) {
                                    runChange.ipc$dispatch("9067", new Object[]{this});
                                    return;
                                }
                                // A null response gives code -443 and a fixed network-error text.
                                // Otherwise the response code is passed, with retCode and retMsg
                                // joined by "::"; for example, retCode X and retMsg Y give "X::Y".
                                callback.onFailure(null == response ? -443 : response.getResponseCode(),
                                        null == response ? "请求网络错误" : response.getRetCode() + "::" + response.getRetMsg(),
                                        finalData);
                            }
                        });
                    }
                }
            }
        }).asyncRequest();


    }

    // Adds location, channel and device parameters to the request data
    private static void fillCommonParams(JSONObject data) {
        // Same dispatch check; on that path the data is left untouched here.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9115")) {
            change.ipc$dispatch("9115", new Object[]{data});
        } else {
            // A null data object gets no common fields.
            if (data == null)
                return;

            // One try covers every put, so an exception stops all the fields after it. For
            // example, a city id of "abc" makes parseInt throw, and then latitude, longitude,
            // cityAdCode, mainChannel, fromPage and deviceId are all skipped.
            try {
                AddressService addressService = BaseApplication.getInstance(AddressService.class);
                // An empty city id is sent as 0; a numeric string is sent as an Integer.
                data.put("cityId", Integer.valueOf(TextUtils.isEmpty(
                        addressService.getCityId()) ? 0 : Integer.parseInt(addressService.getCityId())));
                // Index 0 of getLatLng is sent as latitude, and only if the array has at least one
                // element.
                if (null != addressService.getLatLng() && addressService.getLatLng().length > 0) {
                    Double latitude = addressService.getLatLng()[0];
                    data.put("latitude", latitude);
                }
                // Index 1 is sent as longitude, and only if the array has at least two elements,
                // so a one-element array yields latitude alone.
                if (null != addressService.getLatLng() && addressService.getLatLng().length > 1) {
                    Double longitude = addressService.getLatLng()[1];
                    data.put("longitude", longitude);
                }
                if (!StringUtils2.isEmpty(addressService.getCityAdCode())) {
                    data.put("cityAdCode", addressService.getCityAdCode());
                }
                // These two are fixed values, written on every call and overwriting any value the
                // caller put under the same keys.
                data.put("mainChannel", "2");
                data.put("fromPage", "channel");
                // The device id comes from Device.getAppUUID on each call.
                data.put("deviceId", Device.getAppUUID());
            } catch (Exception e) {
                // Errors are only printed; requestApi still sends whatever fields were added
                // before the failure.
                e.printStackTrace();
            }
        }
    }

}

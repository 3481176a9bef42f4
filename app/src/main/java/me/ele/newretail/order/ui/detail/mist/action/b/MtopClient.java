/*
 * Builds and sends one gateway request from an ApiRequest, then returns the outcome to an
 * ApiCallback on the Android main thread. request() first copies the api name, version and JSON
 * body into an MtopRequest. Before the body is serialised, appendCommonParams() adds location and
 * device fields to it. The target domain comes from the request's own HostConfig if it has one.
 * Otherwise, when a config switch is on, it comes from two fixed sets of api names. A finish
 * listener turns the response into exactly one onSuccess or onFailure call. Both sets and the
 * main-thread Handler are static and built once in the static initializer.
 */
package me.ele.newretail.order.ui.detail.mist.action.b;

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

public class MtopClient {
    /**
     * Runtime patch hook shared by the methods below. When a patch claims a method id, the call
     * goes to the patch and the method's own body is skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * Bound to the main looper, so every callback posted through it runs on the UI thread,
     * whatever thread the listener fires on.
     */
    private static final Handler mainHandler;
    /**
     * Lower-case api names that get the checkout domains when no HostConfig is given and the
     * domain switch is on.
     */
    private static final Set<String> buyApiNames;
    /**
     * Lower-case api names that get the discovery domains under the same conditions as the
     * checkout set.
     */
    private static final Set<String> guideApiNames;

    static {
        mainHandler = new Handler(Looper.getMainLooper());
        // Every entry is lower case because lookups lower-case the api name first, so matching
        // ignores case. A name added twice, as one is here, is stored only once by the set.
        guideApiNames = new HashSet<String>() {{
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
        }};
        // Cart, order, payment and address api names for the checkout domain set, in the same
        // lower-case form.
        buyApiNames = new HashSet<String>() {{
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
        }};
    }

    /**
     * Fires the call asynchronously and returns at once. The callback may be null, and then the
     * response is dropped. An apiName or version that is null is simply not set on the request.
     */
    public static void request(final ApiRequest apiRequest, final ApiCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8891")) {
            ipChange.ipc$dispatch("8891", new Object[]{apiRequest, callback});
            return;
        }
        // Each field of apiRequest is copied only when it is non-null, so missing fields keep the
        // MtopRequest defaults.
        MtopRequest request = new MtopRequest();
        if (apiRequest.apiName != null) {
            request.setApiName(apiRequest.apiName);
        }
        if (apiRequest.version != null) {
            request.setVersion(apiRequest.version);
        }
        // appendCommonParams changes apiRequest.data in place before toString, so the caller's
        // JSONObject keeps the added keys afterwards. When data is null, no common params are
        // sent.
        if (apiRequest.data != null) {
            appendCommonParams(apiRequest.data);
            request.setData(apiRequest.data.toString());
        }
        // The needLogin flag is passed on as the request's needEcode setting.
        request.setNeedEcode(apiRequest.needLogin);

        MtopBuilder builder = MtopManager.request(request);
        // A non-empty asac value turns on useWua and is sent as a single "asac" header. A null or
        // empty value adds neither.
        if (StringUtils2.isNotEmpty(apiRequest.asac)) {
            builder.useWua();
            Map<String, String> map = new ArrayMap<>(1);
            map.put("asac", apiRequest.asac);
            builder.headers(map);
        }
        builder.setJsonType(JsonTypeEnum.ORIGINALJSON);
        // An empty or null method means GET. Any other value must match a MethodEnum constant name
        // exactly, case included. If it doesn't, valueOf throws IllegalArgumentException out of
        // request() before anything is sent.
        MethodEnum methodEnum = TextUtils.isEmpty(apiRequest.method) ? MethodEnum.GET : MethodEnum.valueOf(apiRequest.method);
        HostConfig host = apiRequest.host;
        // An explicit HostConfig always wins and passes its online, pre and daily hosts. The name
        // sets are only checked when host is null, the switch is on and apiName is non-empty. A
        // name in neither set keeps the builder's default domain.
        if (host != null) {
            builder.setCustomDomain(host.getOnline(), host.getPre(), host.getDaily());
        } else if (RetailConfig.isMtopDomainEnabled() && !TextUtils.isEmpty(apiRequest.apiName)) {
            // The isEmpty check above guarantees apiName is non-null here, so toLowerCase cannot
            // throw. For example, "MTOP.Venus.ShopService.GetShopInfo" lower-cases to a member of
            // the discovery set.
            if (guideApiNames.contains(apiRequest.apiName.toLowerCase())) {
                builder.setCustomDomain("discovery.service.example", "pre-discovery.service.example", "test-gateway.service.example");
            }
            // This check runs after the discovery one. A name present in both sets would therefore
            // end up with the checkout domains.
            if (buyApiNames.contains(apiRequest.apiName.toLowerCase())) {
                builder.setCustomDomain("checkout.service.example", "pre-checkout.service.example", "test-gateway.service.example");
            }
        }
        builder.reqMethod(methodEnum);
        // The listener is attached before asyncRequest() is called on the returned builder. It
        // maps every finish event to exactly one callback, posted to the main thread.
        builder.addListener(new MtopCallback.MtopFinishListener() {
            private static transient IpChange $ipChange;

            public void onFinished(MtopFinishEvent mtopFinishEvent, Object context) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "8867")) {
                    ipChange.ipc$dispatch("8867", new Object[]{this, mtopFinishEvent, context});
                    return;
                }
                // mtopResponse is captured as final because the posted failure Runnable reads it
                // later.
                final MtopResponse mtopResponse = mtopFinishEvent.mtopResponse;
                // With no callback there is nothing to deliver, so the response is ignored
                // entirely.
                if (callback != null) {
                    // Success needs a non-null response that reports isApiSuccess. Everything
                    // else, including a null response, goes to the failure branch below.
                    if (mtopResponse != null && mtopResponse.isApiSuccess()) {
                        if (mtopResponse.getDataJsonObject() != null) {
                            try {
                                // The data object is re-parsed from its string form into a
                                // fastjson JSONObject. This happens on the listener's thread, and
                                // only the finished object is handed to the main thread.
                                final JSONObject object = JSON.parseObject(mtopResponse.getDataJsonObject().toString());
                                mainHandler.post(new Runnable() {
                                    private static transient IpChange $ipChange;

                                    public void run() {
                                        IpChange ipChange = $ipChange;
                                        if (AndroidInstantRuntime.support(ipChange, "8916")) {
                                            ipChange.ipc$dispatch("8916", new Object[]{this});
                                            return;
                                        }
                                        callback.onSuccess(object);
                                    }
                                });
                            } catch (Exception e) {
                                // If parsing fails, the success turns into onFailure with code
                                // -443 and a fixed message, with no data object.
                                e.printStackTrace();
                                mainHandler.post(new Runnable() {
                                    private static transient IpChange $ipChange;

                                    public void run() {
                                        IpChange ipChange = $ipChange;
                                        if (AndroidInstantRuntime.support(ipChange, "8826")) {
                                            ipChange.ipc$dispatch("8826", new Object[]{this});
                                            return;
                                        }
                                        callback.onFailure(-443, "JSON格式异常", null);
                                    }
                                });
                            }
                        } else {
                            // The call succeeded but carried no data object, so the caller gets
                            // onSuccess(null) and must handle a null result.
                            mainHandler.post(new Runnable() {
                                private static transient IpChange $ipChange;

                                public void run() {
                                    IpChange ipChange = $ipChange;
                                    if (AndroidInstantRuntime.support(ipChange, "8834")) {
                                        ipChange.ipc$dispatch("8834", new Object[]{this});
                                    } else {
                                        callback.onSuccess(null);
                                    }
                                }
                            });
                        }
                    } else {
                        // Error data is parsed on a best-effort basis. A missing data object or a
                        // parse exception leaves errorObject null without changing the failure
                        // code or message.
                        JSONObject object = null;
                        if (mtopResponse != null && mtopResponse.getDataJsonObject() != null) {
                            try {
                                object = JSON.parseObject(mtopResponse.getDataJsonObject().toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        final JSONObject errorObject = object;
                        mainHandler.post(new Runnable() {
                            private static transient IpChange $ipChange;

                            public void run() {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "8854")) {
                                    ipChange.ipc$dispatch("8854", new Object[]{this});
                                    return;
                                }
                                // A null response reports -443 with a fixed message. Otherwise the
                                // HTTP response code is paired with "retCode::retMsg"; for
                                // example, retCode "X" and retMsg "Y" give "X::Y".
                                callback.onFailure(mtopResponse == null ? -443 : mtopResponse.getResponseCode(), mtopResponse == null ? "请求网络错误" : (mtopResponse.getRetCode() + "::" + mtopResponse.getRetMsg()), errorObject);
                            }
                        });
                    }
                }
            }
        }).asyncRequest();
    }

    /**
     * Adds cityId, latitude, longitude, cityAdCode, mainChannel, fromPage and deviceId to params,
     * using values from the AddressService and Device. Keys already in params are overwritten.
     */
    private static void appendCommonParams(JSONObject params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8878")) {
            ipChange.ipc$dispatch("8878", new Object[]{params});
        } else if (params != null) {
            try {
                AddressService addressService = BaseApplication.getInstance(AddressService.class);
                // The area name is parsed as an integer, and an empty name gives cityId 0. A
                // non-numeric name throws NumberFormatException here, before any key is put, so
                // none of the common params are added.
                params.put("cityId", Integer.valueOf(TextUtils.isEmpty(addressService.getAreaName()) ? 0 : Integer.parseInt(addressService.getAreaName())));
                // The first element of getLatLng is taken as latitude and the second as longitude.
                // For example, a two-element array [30.2, 120.1] adds both, while a one-element
                // array adds only latitude.
                if (addressService.getLatLng() != null && addressService.getLatLng().length > 0) {
                    params.put("latitude", Double.valueOf(addressService.getLatLng()[0]));
                }
                if (addressService.getLatLng() != null && addressService.getLatLng().length > 1) {
                    params.put("longitude", Double.valueOf(addressService.getLatLng()[1]));
                }
                // cityAdCode is filled from getStreetName and only added when that name is
                // non-empty.
                if (!StringUtils2.isEmpty(addressService.getStreetName())) {
                    params.put("cityAdCode", addressService.getStreetName());
                }
                // These three keys are added on every call that reaches this point, with fixed
                // values for the first two and the app UUID for deviceId.
                params.put("mainChannel", "2");
                params.put("fromPage", "channel");
                params.put("deviceId", Device.getAppUUID());
            } catch (Exception e) {
                // The exception is only printed, and the request still goes out with whatever
                // params were set before the failure.
                e.printStackTrace();
            }
        }
    }
}

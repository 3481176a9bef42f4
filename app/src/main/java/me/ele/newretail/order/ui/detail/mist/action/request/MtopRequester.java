/*
 * Sends network requests described by a RequestData through the MTOP client and reports each
 * outcome to a ResultCallback on the main thread. sendRequest builds the request from the API
 * name, version and JSON body, after addCommonParams has written location, city and device fields
 * into that body. It defaults to GET and chooses hosts in a fixed order: an explicit HostConfig
 * first, then fixed host sets for names listed in gatewayApis or cartApis when RetailConfig
 * enables that routing. The response listener turns the reply into a success carrying a fastjson
 * object or null, or a failure carrying a code, a message and any parsed data, and posts it to
 * mainHandler. The two name sets and the handler are static and shared by every call.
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
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.StringUtils2;
import me.ele.foundation.Device;
import me.ele.newretail.utils.RetailConfig;
import me.ele.service.address.AddressManager;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.MtopBuilder;

public class MtopRequester {
    /**
     * Hook checked at the top of each method and callback body. When AndroidInstantRuntime.support
     * reports a replacement for that body's key, the arguments are handed to ipc$dispatch and the
     * local code does not run.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1638794230);
    }

    /**
     * Lower-case API names whose requests go to the gateway host set when no HostConfig is given
     * and RetailConfig.isMtopDomainEnabled() is true. Lookups lower-case the incoming name first,
     * so entries must stay lower-case to match.
     */
    private static final Set<String> gatewayApis = new HashSet<String>() {
        static {
            ReportUtil.addClassCallTime(1371743768);
        }

        {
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

    /**
     * Lower-case API names for the cart, trade and order calls that go to a second host set, under
     * the same conditions as gatewayApis.
     */
    private static final Set<String> cartApis = new HashSet<String>() {
        static {
            ReportUtil.addClassCallTime(1371743769);
        }

        {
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
     * Bound to the main looper when the class loads, so every callback posted through it runs on
     * the main thread, whatever thread the network listener finishes on.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 发起请求
     */
    public static void sendRequest(RequestData requestData, final ResultCallback callback) {
        if (AndroidInstantRuntime.support($ipChange, "15948")) {
            $ipChange.ipc$dispatch("15948", new Object[]{requestData, callback});
            return;
        }
        // API name and version are copied only when set, so a null field leaves the request's own
        // default in place.
        MtopRequest request = new MtopRequest();
        if (requestData.apiName != null) {
            request.setApiName(requestData.apiName);
        }
        if (requestData.version != null) {
            request.setVersion(requestData.version);
        }
        if (requestData.data != null) {
            // Common params must be added before toString, because the body is sent as this
            // serialized string. Later changes to the object would not reach the request. The
            // caller's JSONObject is changed in place, and keys it already had, such as cityId,
            // are overwritten.
            addCommonParams(requestData.data);
            request.setData(requestData.data.toString());
        }
        // The boolean needLogin is passed straight through as the request's need-ecode flag.
        request.setNeedEcode(requestData.needLogin);
        MtopBuilder builder = MtopManager.request(request);
        // A non-empty asac value turns on useWua and is sent as a single "asac" header, so the map
        // is sized for one entry. A null or empty asac adds neither.
        if (StringUtils2.isNotEmpty(requestData.asac)) {
            builder.useWua();
            Map<String, String> map = new ArrayMap<>(1);
            map.put("asac", requestData.asac);
            builder.headers(map);
        }
        // ORIGINALJSON is requested so that getDataJsonObject in the listener holds the response's
        // data object, which is then re-parsed with fastjson.
        builder.setJsonType(JsonTypeEnum.ORIGINALJSON);
        // An empty or null method means GET. Otherwise the text must match a MethodEnum constant
        // name exactly, including case, or valueOf throws IllegalArgumentException before any
        // request is sent.
        MethodEnum me = TextUtils.isEmpty(requestData.method) ? MethodEnum.GET : MethodEnum.valueOf(requestData.method);
        HostConfig host = requestData.host;
        // A caller-supplied HostConfig always wins, and its online, pre and daily hosts are used
        // for every API name. The name-based routing below runs only without one, with the config
        // flag on and a non-empty apiName.
        if (host != null) {
            builder.setCustomDomain(host.getOnline(),host.getPre(),host.getDaily());
        } else if (RetailConfig.isMtopDomainEnabled() && !TextUtils.isEmpty(requestData.apiName)) {
            // Matching ignores case. For example, "MTOP.VENUS.SHOPSERVICE.GETSHOPINFO" lower-cases
            // to an entry of gatewayApis and gets the gateway hosts. A name found in neither set
            // keeps the default domain.
            if (gatewayApis.contains(requestData.apiName.toLowerCase())) {
                builder.setCustomDomain("waimai-guide.ele.me", "ppe-waimai-guide.ele.me", "acs-waptest.eleme.test");
            }
            if (cartApis.contains(requestData.apiName.toLowerCase())) {
                builder.setCustomDomain("alsc-buy2.ele.me", "pre-alsc-buy2.ele.me", "acs-waptest.eleme.test");
            }
        }
        builder.reqMethod(me);
        // The listener is attached before asyncRequest, which starts the call and lets sendRequest
        // return at once. Every result reaches the caller later through onFinished.
        builder.addListener(new MtopCallback.MtopFinishListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1371743767);
                ReportUtil.addClassCallTime(-1507658996);
            }

            @Override
            public void onFinished(MtopFinishEvent event, Object o) {
                if (AndroidInstantRuntime.support($ipChange, "15903")) {
                    $ipChange.ipc$dispatch("15903", new Object[]{this, event, o});
                    return;
                }
                // The event may carry no response. That case is sent down the failure branch with
                // the fixed code -443.
                MtopResponse response = event.mtopResponse;
                // With a null callback the response is read but nothing is posted, so the request
                // still runs with no result delivered.
                if (callback != null) {
                    // An API success with a data object parses to fastjson. A success without one
                    // reports onSuccess(null), so callers must accept a null result.
                    if (response != null && response.isApiSuccess()) {
                        if (response.getDataJsonObject() != null) {
                            try {
                                // The data is parsed here, on the listener's thread, before
                                // posting. A parse error is therefore caught by this try and
                                // turned into a failure, instead of being thrown inside the
                                // main-thread runnable.
                                final JSONObject object = JSON.parseObject(response.getDataJsonObject().toString());
                                mainHandler.post(new Runnable() {
                                    private static transient IpChange $ipChange;

                                    static {
                                        ReportUtil.addClassCallTime(-309198620);
                                        ReportUtil.addClassCallTime(-1390502639);
                                    }

                                    @Override
                                    public void run() {
                                        if (AndroidInstantRuntime.support($ipChange, "15923")) {
                                            $ipChange.ipc$dispatch("15923", new Object[]{this});
                                            return;
                                        }
                                        callback.onSuccess(object);
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                                mainHandler.post(new Runnable() {
                                    private static transient IpChange $ipChange;

                                    static {
                                        ReportUtil.addClassCallTime(-309198619);
                                        ReportUtil.addClassCallTime(-1390502639);
                                    }

                                    @Override
                                    public void run() {
                                        if (AndroidInstantRuntime.support($ipChange, "15677")) {
                                            $ipChange.ipc$dispatch("15677", new Object[]{this});
                                            return;
                                        }
                                        // A success whose data cannot be parsed is reported as a
                                        // failure with code -443, a JSON-format message and no
                                        // data object.
                                        callback.onFailure(-443, "JSON格式异常", null);
                                    }
                                });
                            }
                        } else {
                            mainHandler.post(new Runnable() {
                                private static transient IpChange $ipChange;

                                static {
                                    ReportUtil.addClassCallTime(-309198618);
                                    ReportUtil.addClassCallTime(-1390502639);
                                }

                                @Override
                                public void run() {
                                    if (AndroidInstantRuntime.support($ipChange, "15914")) {
                                        $ipChange.ipc$dispatch("15914", new Object[]{this});
                                        return;
                                    }
                                    callback.onSuccess(null);
                                }
                            });
                        }
                    } else {
                        // On failure the data object is still parsed so that callers can read
                        // server error details. A parse error is only printed and leaves the data
                        // null, so the failure is still reported.
                        JSONObject temp = null;
                        if (response != null && response.getDataJsonObject() != null) {
                            try {
                                temp = JSON.parseObject(response.getDataJsonObject().toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // temp is assigned in more than one place, so it is not effectively final.
                        // This final copy lets the anonymous Runnable capture it.
                        final JSONObject obj = temp;
                        mainHandler.post(new Runnable() {
                            private static transient IpChange $ipChange;

                            static {
                                ReportUtil.addClassCallTime(-309198617);
                                ReportUtil.addClassCallTime(-1390502639);
                            }

                            @Override
                            public void run() {
                                if (AndroidInstantRuntime.support($ipChange, "15966")) {
                                    $ipChange.ipc$dispatch("15966", new Object[]{this});
                                    return;
                                }
                                // With a response, the code is getResponseCode() and the message
                                // joins retCode and retMsg with "::". For example, retCode
                                // "FAIL_SYS" and retMsg "busy" give "FAIL_SYS::busy". Without a
                                // response, the code is -443 with a network-error message.
                                callback.onFailure(response == null ? -443 : response.getResponseCode(),
                                        response == null ? "请求网络错误" : response.getRetCode() + "::" + response.getRetMsg(), obj);
                            }
                        });
                    }
                }
            }
        }).asyncRequest();

    }

    /**
     * 附加城市、定位与设备等公共参数
     */
    private static void addCommonParams(JSONObject object) {
        if (AndroidInstantRuntime.support($ipChange, "15933")) {
            $ipChange.ipc$dispatch("15933", new Object[]{object});
            return;
        }
        // A null body gets no common params. sendRequest only calls this with a non-null body, so
        // this guard matters only for other callers.
        if (object == null) {
            return;
        }
        try {
            AddressManager manager = BaseApplication.getInstance(AddressManager.class);
            // cityId is parsed as an integer from the address manager's getPhone() value, or set
            // to 0 when that value is empty. A non-numeric value makes parseInt throw, and every
            // field after this one is then skipped.
            object.put("cityId", TextUtils.isEmpty(manager.getPhone()) ? 0 : Integer.parseInt(manager.getPhone()));
            // Index 0 is written as latitude and index 1 as longitude, each behind its own length
            // check. A one-element array therefore sets latitude only, and a null or empty array
            // sets neither.
            if (manager.getLatLng() != null && manager.getLatLng().length > 0) {
                object.put("latitude", manager.getLatLng()[0]);
            }
            if (manager.getLatLng() != null && manager.getLatLng().length > 1) {
                object.put("longitude", manager.getLatLng()[1]);
            }
            // The address manager's POI id is sent as cityAdCode, and only when it is non-empty.
            // Otherwise any cityAdCode the caller supplied is left untouched.
            if (!StringUtils2.isEmpty(manager.getPoiId())) {
                object.put("cityAdCode", manager.getPoiId());
            }
            // mainChannel, fromPage and deviceId are fixed values that replace any the caller put
            // in the body.
            object.put("mainChannel", "2");
            object.put("fromPage", "channel");
            object.put("deviceId", Device.getAppUUID());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

/*
 * Fetches the home-page popups from a gateway endpoint and hands the outcome to a
 * PopupBatchResult. queryPopups chooses the coordinates and passes them to requestPopBatch, which
 * sends an asynchronous GET request carrying the template code and coordinates as headers and
 * parses the body with FastJson into a PopupTransformResult. On a non-null result the items are
 * converted into dialog items, wrapped in a HomePopInOneItem and given to the result; on a null
 * result or a failure the result receives null. Every outcome is reported to HomepagePopupMonitor,
 * after the logRequestStart call made before sending.
 */
package me.ele.pops2.popup.batch;

import android.util.Log;

import java.util.List;

import me.ele.android.network.Call2;
import me.ele.android.network.gateway.BizCallback;
import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.gateway.error.GatewayException;
import me.ele.android.network.http.HttpMethod2;
import me.ele.android.network.plugin.converter.fastjson.FastJsonResponseBodyConverter;
import me.ele.base.BaseApplication;
import me.ele.base.network.NetService;
import me.ele.base.utils.AppUtils;
import me.ele.base.utils.LocationUtils;
import me.ele.component.magex.model.PopupTransformResult;
import me.ele.component.pops2.MistDialogUtil;
import me.ele.component.pops2.MistDialogUtil.TpoDialogItem;
import me.ele.log.LogUtil;
import me.ele.pops2.monitor.HomepagePopupMonitor;
import me.ele.pops2.home.HomePopInOneItem;
import me.ele.pops2.home.PopShowDealer;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressService;

public class PopupBatchRequest {

    /**
     * 获取首页弹窗
     */
    public void queryPopups(AccountFacade accountFacade, AddressService addressService, String currentGeoHash, final PopupBatchResult result) {
        // The login state is used only in the request log line, not in the request itself.
        boolean isLogin = accountFacade.isLogin();
        // A deliverable address wins over the current geohash. Either branch must yield an array
        // with latitude at index 0 and longitude at index 1, because requestPopBatch reads those
        // two indexes.
        final double[] selectLatLng = addressService.isDeliverable() ?
                addressService.getLatLng() :
                LocationUtils.decodeGeoHash(currentGeoHash);
        requestPopBatch(isLogin, selectLatLng, result);
    }

    /**
     * 使用 popBatchV3 接口获取首页弹窗
     */
    private void requestPopBatch(boolean isLogin, double[] selectLatLng, final PopupBatchResult result) {
        // The coordinates go into headers as plain decimal text, for example 31.23 becomes
        // "31.23".
        final String latitude = String.valueOf(selectLatLng[0]);
        final String longitude = String.valueOf(selectLatLng[1]);
        LogUtil.log("Pops2", "PopupManagerNew ", Log.INFO, String.format("popBatchV3.sending request,isLogined=%s", isLogin));
        HomepagePopupMonitor.logRequestStart();

        // 首页弹窗使用 lego
        GatewayRequest.GatewayRequestBuilder builder = new GatewayRequest.GatewayRequestBuilder("/lego/v1/app/queryTransformerPopWindow");
        builder.addHeader("code", "popup_window_page_main_template")
                .addHeader("latitude", latitude)
                .addHeader("longitude", longitude);
        //只有在调试包时，才带上 debug 扩展字段
        if (AppUtils.isDebuggable(BaseApplication.get())) {
            // The value sent is the same debug check that guards this branch, so the header is
            // only ever added with the value true.
            builder.addHeaderValue("debug", AppUtils.isDebuggable(BaseApplication.get()));
        }
        builder.setMethod2(HttpMethod2.GET);
        // The converter and the class passed to requestAsyncByClass must both be
        // PopupTransformResult for onSuccess to receive that type.
        builder.setConverter2(new FastJsonResponseBodyConverter(PopupTransformResult.class));

        GatewayRequest request = builder.build4();
        // Delivers the callbacks below on the UI thread, so the result setter is called from
        // there.
        request.setCallbackOnUi(true);
        NetService.getInstance().requestAsyncByClass(request,PopupTransformResult.class, new BizCallback<PopupTransformResult>() {

            @Override
            public void onSuccess(Call2 call, int code, PopupTransformResult transformResult) {
                // A null body is handled like empty data: the result gets null and the monitor
                // gets code "1002".
                if (transformResult != null) {
                    List<TpoDialogItem> tpoDialogItemList = MistDialogUtil.toTpoDialogItemList(transformResult, "HomePopInOneRequest");
                    // A null list from the conversion is counted as zero items, so the loop is
                    // skipped.
                    int itemSize = (tpoDialogItemList == null ? 0 : tpoDialogItemList.size());

                    String popName = "", extraKey = "", schemaUrl = "";
                    if (itemSize > 0) {
                        // Each non-null item overwrites popName and schemaUrl, so the last
                        // non-null item is the one reported; for items [A, null, B] the monitor
                        // gets B's name and URL.
                        for (TpoDialogItem tpoItem : tpoDialogItemList) {
                            if (tpoItem == null) continue; // just skip this item, go to next
                            popName = PopShowDealer.getPopName(tpoItem);
                            schemaUrl = PopShowDealer.getPopUrl(tpoItem);
                        }
                    }
                    // The item count goes into the monitor message, for example "item size=2".
                    HomepagePopupMonitor.logRequestEnd(false, true, popName, "", "item size=" + itemSize, extraKey, schemaUrl);
                    HomePopInOneItem homePopInOneItem = new HomePopInOneItem();
                    homePopInOneItem.setTpoDialogItemList(tpoDialogItemList);
                    // cook() runs before the item is handed over, so the result only ever receives
                    // an item that has been through that step.
                    homePopInOneItem.cook();
                    LogUtil.log("Pops2", "PopupManagerNew ",
                            Log.INFO, "popBatchV3.sending request, onNext");
                    result.setPopInOneItem(homePopInOneItem);
                } else {
                    result.setPopInOneItem(null);
                    LogUtil.log("Pops2", "PopupManagerNew ",
                            Log.INFO, "popBatchV3.sending request, emptty data");
                    HomepagePopupMonitor.logRequestEnd(false, false, "", "1002", "数据为空", "", "");
                }
            }

            @Override
            public void onFailure(GatewayException t) {
                LogUtil.logError2("Pops2", "PopupManagerNew ",
                        "popBatchV3,popInOneRequest, error", t);
                // The result is cleared before the error details are built, so the caller learns
                // of the failure even if t is null.
                result.setPopInOneItem(null);
                String errCode = "", errMsg = "default null";
                // With a null exception the monitor gets an empty code and "default null";
                // otherwise the message reads requestId/metaCode/message.
                if (t != null) {
                    errCode = String.valueOf(t.getCode());
                    errMsg = t.getRequestId() + "/" +
                            t.getMetaCode() + "/" + t.getMessage();
                }
                HomepagePopupMonitor.logRequestEnd(false, false, "", errCode, errMsg, "", "");
            }

            @Override
            public void onFinish(Call2 call) {

            }
        });
    }
}

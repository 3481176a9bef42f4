/*
 * Fetches all homepage popups in one GET request and hands them to a HomePopupCallback.
 * loadHomePops takes coordinates from the location service or, failing that, from the geohash.
 * requestPopBatch reports the start to HomepagePopupMonitor, builds the request and, on the UI
 * thread, turns the result into a cooked HomePopInOneItem. On failure or empty data the callback
 * receives null, and the monitor gets an end report with false flags.
 */
package me.ele.pops2.popbatch;

import java.util.List;

import me.ele.android.network.Call2;
import me.ele.android.network.gateway.BizCallback;
import me.ele.android.network.gateway.NetworkRequest2;
import me.ele.android.network.gateway.error.BusinessException;
import me.ele.android.network.http.HttpMethod2;
import me.ele.android.network.plugin.fastjson.FastJsonResponseBodyConverter;
import me.ele.base.BaseApplication;
import me.ele.base.network.NetService;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.GeoHashUtil;
import me.ele.component.magex.transform.PopupTransformResult;
import me.ele.component.pops2.MistDialogUtil;
import me.ele.log.LogFacade;
import me.ele.pops2.home.HomePopInOneItem;
import me.ele.pops2.home.PopDealer;
import me.ele.pops2.monitor.HomepagePopupMonitor;
import me.ele.service.account.AccountBridge;
import me.ele.service.address.AddressService;

public class HomePopBatchLoader {


    /**
     * 批量请求首页弹窗数据
     */
    public void loadHomePops(AccountBridge loader, AddressService locationAdapter,
                             String geoHash, HomePopupCallback callback) {

        boolean login = loader.isLogin();

        boolean hasvLocation = locationAdapter.isLocated();

        // Both sources are read as [latitude, longitude], and the geohash is used only when the
        // device is not located, so it must then decode to at least two values.
        double[] loc = hasvLocation ? locationAdapter.getLatLng() : GeoHashUtil.decode(geoHash);

        requestPopBatch(login, loc, callback);
    }

    /**
     * 先请求所有的pop数据，然后再渲染
     */
    private void requestPopBatch(boolean login, double[] loc, HomePopupCallback callback) {
        String lat = String.valueOf(loc[0]);
        String lng = String.valueOf(loc[1]);
        LogFacade.log("Pops2", "PopupManagerNew ", 4,
                String.format("popBatchV3.sending request,isLogined=%s", login));

        HomepagePopupMonitor.reportRequestStart();

        NetworkRequest2.Builder requestBuilder = new NetworkRequest2.Builder("/lego/v1/app/queryTransformerPopWindow");
        requestBuilder.addParam2("code", "popup_window_page_main_template")
                .addParam2("latitude", lat).addParam2("longitude", lng);
        // The debug parameter is added only in debuggable builds, and then always as true.
        if (AppUtils2.isDebuggable(BaseApplication.get())) {
            requestBuilder.addParamObject("debug", AppUtils2.isDebuggable(BaseApplication.get()));
        }
        requestBuilder.setMethod2(HttpMethod2.GET);
        requestBuilder.setConverter2(new FastJsonResponseBodyConverter(PopupTransformResult.class));
        NetworkRequest2 request2 = requestBuilder.build2();
        // Callbacks run on the UI thread, so callback.onLoaded is invoked there.
        request2.setCallbackOnUi(true);

        NetService.getInstance().requestAsyncByClass(request2, PopupTransformResult.class, new BizCallback<PopupTransformResult>() {

            @Override
            public void onSuccess(Call2 httpResult, int requestId, PopupTransformResult data) {
                String poppPopName = "";
                String poppPopContent = "";
                if (data != null) {
                    List<MistDialogUtil.TpoDialogItem> items = MistDialogUtil.toDialogItems(data, "HomePopInOneRequest");
                    // size counts null entries too, while the loop skips them, so the reported
                    // size can exceed the number of named items.
                    int size = items == null ? 0 : items.size();
                    if (size > 0) {
                        // The loop overwrites name and content for each non-null item, so the
                        // monitor gets only the last one; with items A, null, B it reports B.
                        for (MistDialogUtil.TpoDialogItem tpoDialogItem : items) {
                            if (tpoDialogItem == null) {
                                continue;
                            }
                            //取最后一个
                            poppPopName = PopDealer.getPopName(tpoDialogItem);
                            poppPopContent = PopDealer.getPopContent(tpoDialogItem);
                        }
                    }
                    HomepagePopupMonitor.reportRequestEnd(false, true, poppPopName, "", "item size=" + size,"",poppPopContent);

                    // The list goes into the item as returned, and cook() runs before the callback
                    // sees it.
                    HomePopInOneItem itemV2 = new HomePopInOneItem();
                    itemV2.setTpoDialogItemList(items);
                    itemV2.cook();

                    LogFacade.log("Pops2", "PopupManagerNew ", 4, "popBatchV3.sending request, onNext");

                    callback.onLoaded(itemV2);
                } else {
                    // The callback is notified before the monitor report, so callers must accept a
                    // null item.
                    callback.onLoaded(null);
                    LogFacade.log("Pops2", "PopupManagerNew ", 4, "popBatchV3.sending request, emptty data");

                    HomepagePopupMonitor.reportRequestEnd(false, false, "", "1002", "数据为空", "","");
                }
            }

            @Override
            public void onFailure(BusinessException e) {
                LogFacade.e("Pops2", "PopupManagerNew ", "popBatchV3,popInOneRequest, error", e);
                callback.onLoaded(null);

                String poppPopName = "";
                String poppPopContent = "";

                // A null exception yields an empty code and the message "default null"; otherwise
                // the message is requestId/metaCode/message, for example "r1/404/Not Found".
                String code = e != null ? String.valueOf(e.getCode()) : "";
                String poppErrorMsg = e != null ? (e.getRequestId() + "/" + e.getMetaCode() + "/" + e.getMessage()) : "default null";
                HomepagePopupMonitor.reportRequestEnd(false, false, poppPopName, code, poppErrorMsg,"",poppPopContent);
            }

            @Override
            public void onFinish(Call2 httpResult) {

            }

        });
    }
}

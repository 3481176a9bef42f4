/*
 * Fetches the homepage popup configuration from a gateway endpoint and hands the converted result
 * to a PopDataListener. requestPops chooses coordinates, taking them from the address manager when
 * it is valid and otherwise decoding the desLoc geohash. sendPopBatchRequest then sends a GET with
 * latitude and longitude, with callbacks delivered on the UI thread. The listener gets a cooked
 * HomePopInOneItem when a response arrives, or null when the response is empty or the call fails.
 * HomepagePopupMonitor.startRequest is called before sending, and every outcome closes it with
 * endRequest.
 */
package me.ele.pops2.network.popup;

import java.util.List;

import me.ele.android.network.Call2;
import me.ele.android.network.gateway.GatewayCallback;
import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.gateway.error.BusinessException;
import me.ele.android.network.plugin.converter.fastjson.FastJsonResponseBodyConverter;
import me.ele.android.network.http.HttpMethod2;
import me.ele.base.BaseApplication;
import me.ele.base.network.NetworkManager;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.LocationUtils;
import me.ele.component.magex.footer.PopupTransformResult;
import me.ele.component.pops2.TpoDialogConverter;
import me.ele.log.LogFacade;
import me.ele.pops2.home.HomePopInOneItem;
import me.ele.pops2.home.PopShowDealer;
import me.ele.pops2.monitor.HomepagePopupMonitor;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressManager;

/**
 * @desc 从网络请求弹窗数据并监听回调
 */

public class PopBatchRequester {

    public PopBatchRequester() {

    }

    /**
     * 请求pop数据
     */
    public void requestPops(AccountFacade accountFacade, AddressManager addressManager, String desLoc,
                            PopDataListener listener) {
        // The login state is only written to the log line; it is not sent as a request parameter.
        boolean isLogin = accountFacade.isLogin();
        double[] latLng;
        // Both branches make the same call and differ only in where the coordinate pair comes
        // from.
        if (addressManager.isValid()) {
            latLng = addressManager.getLatLng();
            sendPopBatchRequest(isLogin, latLng, listener);
        } else {
            latLng = LocationUtils.decodeGeoHash(desLoc);
            sendPopBatchRequest(isLogin, latLng, listener);
        }
    }

    /**
     * 拉取homepage弹窗接口
     */
    private void sendPopBatchRequest(boolean isLogin, double[] latAndLon, PopDataListener listener) {

        // Expects at least two entries, latitude at index 0 and longitude at index 1; a shorter
        // array throws ArrayIndexOutOfBoundsException here.
        String latitude = String.valueOf(latAndLon[0]);
        String longitude = String.valueOf(latAndLon[1]);

        LogFacade.log("Pops2", "PopupManagerNew ", 4,
                String.format("popBatchV3.sending request,isLogined=%s", isLogin));
        // Started before the call so that each success, empty and failure branch can pair it with
        // endRequest.
        HomepagePopupMonitor.startRequest();
        GatewayRequest.Builder builder = new GatewayRequest.Builder("/lego/v1/app/queryTransformerPopWindow");
        builder.addQueryParam("code", "popup_window_page_main_template").addQueryParam("latitude", latitude)
                .addQueryParam("longitude", longitude);
        // The debug parameter is added only in debuggable builds, so its value is always true when
        // present.
        if (AppUtils2.isDebuggable(BaseApplication.get())) {
            builder.addParam("debug", AppUtils2.isDebuggable(BaseApplication.get()));
        }
        builder.setMethod(HttpMethod2.GET);
        // The converter and requestAsyncByClass both name PopupTransformResult, which is what
        // makes the cast in onSuccess hold.
        builder.setConverter(new FastJsonResponseBodyConverter(PopupTransformResult.class));
        GatewayRequest request = builder.build();

        // With UI callbacks, the listener and the monitor calls below run on the main thread.
        request.setCallbackOnUi(true);

        NetworkManager.getInstance().requestAsyncByClass(request, PopupTransformResult.class, new GatewayCallback() {
            @Override
            public void onSuccess(Call2 call, int statusCode, Object response) {
                handleResponse(call, statusCode, (PopupTransformResult) response);
            }

            /**
             * 处理请求返回的弹窗数据
             */
            public void handleResponse(Call2 call, int statusCode, PopupTransformResult response) {
                // Stays 0 when conversion returns null, which also skips the loop.
                int itemSize = 0;
                if (response != null) {
                    List<TpoDialogConverter.TpoDialogItem> dialogItemList =
                            TpoDialogConverter.toDialogItemList(response, "HomePopInOneRequest");
                    if (dialogItemList != null) {
                        itemSize = dialogItemList.size();
                    }

                    String itemTemplateKeys = "";
                    String uriStrings = "";
                    if (itemSize > 0) {
                        // Each pass overwrites both strings, so the monitor gets the key and URL
                        // of the last non-null item only; with three items it reports the third's
                        // values.
                        for (TpoDialogConverter.TpoDialogItem tpoDialogItem : dialogItemList) {
                            if (tpoDialogItem == null) {
                                continue;
                            }
                            itemTemplateKeys = PopShowDealer.getPopModuleKey(tpoDialogItem);
                            uriStrings = PopShowDealer.getPopUrl(tpoDialogItem);
                        }
                    }
                    // Reported even when the list is empty, with the detail text "item size=0".
                    HomepagePopupMonitor.endRequest(false, true, itemTemplateKeys, "", "item size=" + itemSize, "", uriStrings);

                    // The item wraps the list even when it is null or empty, and cook() must run
                    // before the listener receives it.
                    HomePopInOneItem homePopInOneItem = new HomePopInOneItem();
                    homePopInOneItem.setTpoDialogItemList(dialogItemList);
                    homePopInOneItem.cook();
                    LogFacade.log("Pops2", "PopupManagerNew ", 4, "popBatchV3.sending request, onNext");
                    listener.onPopDataReady(homePopInOneItem);
                } else {
                    // A null response reaches the listener as null and is recorded with code 1002.
                    listener.onPopDataReady(null);
                    LogFacade.log("Pops2", "PopupManagerNew ", 4, "popBatchV3.sending request, emptty data");
                    HomepagePopupMonitor.endRequest(false, false, "", "1002", "数据为空", "", "");
                }
            }

            @Override
            public void onFailure(BusinessException exception) {
                LogFacade.error("Pops2", "PopupManagerNew ", "popBatchV3,popInOneRequest, error", exception);
                // The listener is told first; a null exception still closes the request, with an
                // empty code and "default null".
                listener.onPopDataReady(null);

                String errorCode = "";
                String errorDesc = "default null";
                if (exception != null) {
                    errorCode = String.valueOf(exception.getCode());
                    errorDesc = exception.getRequestId() + "/" + exception.getMetaCode() + "/" + exception.getMessage();
                }
                HomepagePopupMonitor.endRequest(false, false, "", errorCode, errorDesc, "", "");
            }

            @Override
            public void onFinish(Call2 call) {
            }
        });
    }
}

/*
 * Fetches a store item's purchased-record food data with one Mtop request and exposes it as an Rx
 * Observable. fetchFoodList builds the request payload from the given store, item and SKU ids, a
 * location decoded from the shared geohash, address parameters and the business type. It then runs
 * the request through MtopRecoverManager.requestSync inside the Observable's subscribe callback.
 * Work is subscribed on the io scheduler and results are observed on the Android main thread. A
 * parsed success emits the response's data and completes, while locked, failed and network-error
 * outcomes each emit a PurchasedItemsException carrying the raw MtopResponse.
 */
package me.ele.cartv2.biz.purchased;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.ServiceLocator;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.LocationUtils;
import me.ele.cart.util.BaseUtils;
import me.ele.cart.util.CartAddressUtil;
import me.ele.cartv2.biz.api.FoodPO;
import me.ele.cartv2.biz.api.FoodService;
import me.ele.cartv2.ui.food.SuperFood;
import me.ele.component.support.MtopHelper;
import me.ele.j.reflect.ImplementsModule;
import me.ele.log.LogFacade;
import me.ele.wm.recover.MtopRecoverManager;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 已购记录
 */
@ImplementsModule(implementation = FoodService.class)
public class PurchasedItemsServiceImpl implements FoodService {

    @Override
    public Observable<SuperFood> fetchFoodList(final String storeId,
                                               final String itemId,
                                               final List<String> skuIds,
                                               @Nullable final String actionContent,
                                               final int businessType) {
        // The request is built and sent inside OnSubscribe, so each new subscription sends its own
        // request and nothing is sent until something subscribes.
        return Observable.create(new Observable.OnSubscribe<SuperFood>() {
            @Override
            public void call(final Subscriber<? super SuperFood> subscriber) {
                MtopRequest request = new MtopRequest();
                request.setApiName("mtop.alsc.waimai.store.detail.item.purchased");

                Map<String, String> requestDataMap = new HashMap<>();
                // The skuIds key is left out when the list is null or empty, rather than sent as
                // an empty JSON array.
                if (skuIds != null && !skuIds.isEmpty()) {
                    // Nested values such as skuIds, bizExt and extInfo are JSON strings inside a
                    // string-to-string map, and that map is serialized again as the request data.
                    requestDataMap.put("skuIds", JSON.toJSONString(skuIds));
                }
                requestDataMap.put("eleStoreId", storeId);
                requestDataMap.put("eleItemId", itemId);
                if (actionContent != null) {
                    requestDataMap.put("actionContent", actionContent);
                }
                String geoHash = ServiceLocator.getCommonService().getGeoHash();
                // Index 0 of the decoded pair is sent as latitude and index 1 as longitude.
                double[] decodeGeoHash = LocationUtils.decodeGeoHash(geoHash);
                requestDataMap.put("latitude", String.valueOf(decodeGeoHash[0]));
                requestDataMap.put("longitude", String.valueOf(decodeGeoHash[1]));

                requestDataMap.put("bizExt", JSON.toJSONString(CartAddressUtil.getAddressParams()));

                Map<String, Object> extInfo = new HashMap<>();
                // businessType is wrapped in its own map so it reaches the server as an extInfo
                // JSON string, for example {"businessType":1}.
                extInfo.put("businessType", businessType);
                requestDataMap.put("extInfo", JSON.toJSONString(extInfo));

                String requestData = JSON.toJSONString(requestDataMap);
                request.setData(requestData);
                request.setVersion("1.0");
                request.setNeedEcode(false);
                request.setNeedSession(false);

                final MtopManager.MtopCallback2 callback = new MtopManager.MtopCallback2() {
                    @Override
                    public void onSuccess(int dataJsonObject, MtopResponse mtopResponse, BaseOutDo baseOutDo) {
                        super.onSuccess(dataJsonObject, mtopResponse, baseOutDo);
                        BaseUtils.slsTrack(mtopResponse);

                        // Values are emitted only when a parsed body is present. The cast relies
                        // on FoodPO.class being the type passed to requestSync below.
                        if (baseOutDo != null) {
                            FoodPO foodPO = (FoodPO) baseOutDo;
                            // Logs the whole parsed response as JSON before its data field is
                            // handed to the subscriber.
                            LogFacade.log("foodBar", "lmarsh", 4, "mtop request" + JSON.toJSONString(foodPO));
                            subscriber.onNext(foodPO.data);
                            subscriber.onCompleted();
                        }
                    }

                    @Override
                    public void apiLocked(int i, MtopResponse mtopResponse) {
                        super.apiLocked(i, mtopResponse);
                        BaseUtils.slsTrack(mtopResponse);

                        // Each error path ends the stream through onError, which carries the
                        // response so subscribers can inspect it.
                        subscriber.onError(new PurchasedItemsException("Request apiLocked for mtop.alsc.waimai.store.detail.item.purchased", null, mtopResponse));
                    }

                    @Override
                    public void onFailed(int i, MtopResponse mtopResponse) {
                        LogFacade.log("foodBar", "lmarsh", 4, "mtop request failed ");
                        BaseUtils.slsTrack(mtopResponse);

                        subscriber.onError(new PurchasedItemsException("Request onFailed for mtop.alsc.waimai.store.detail.item.purchased", null, mtopResponse));
                    }

                    @Override
                    public void networkError(int i, MtopResponse mtopResponse) {
                        super.networkError(i, mtopResponse);
                        BaseUtils.slsTrack(mtopResponse);

                        subscriber.onError(new PurchasedItemsException("Request networkError for mtop.alsc.waimai.store.detail.item.purchased", null, mtopResponse));
                    }
                };

                // The business object is configured here and then executed by requestSync, which
                // runs on the io thread chosen by subscribeOn and not on the caller's thread.
                MtopBusiness mtopBusiness = MtopHelper.createMtopBusiness(request);
                mtopBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);
                MtopRecoverManager.requestSync(mtopBusiness, FoodPO.class, callback);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Lets subscribers recover the MtopResponse behind a failure. The code in this class always
     * passes a null cause.
     */
    public static class PurchasedItemsException extends Exception {
        private MtopResponse mMtopResponse;

        public PurchasedItemsException(final String message, final Throwable cause, MtopResponse mtopResponse) {
            super(message, cause);

            mMtopResponse = mtopResponse;
        }

        public MtopResponse getMtopResponse() {
            return mMtopResponse;
        }
    }

}

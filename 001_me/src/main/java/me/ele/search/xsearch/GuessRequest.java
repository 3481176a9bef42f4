/*
 * Requests "guess" recommendations for one search-result cell and passes the parsed result to a
 * registered callback. The constructor injects the services, records the user agent and keeps the
 * hosting activity. requestGuessForPosition asks the activity's data source for a cell position.
 * Only when that position is non-negative does it send user, location, paging and shop-filter
 * parameters, running the call on the io scheduler and delivering on the main thread. Each result
 * is tagged with its position and row before callback.onResult, so setCallback has to be called
 * before any response arrives.
 */
package me.ele.search.xsearch;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Provider;

import me.ele.android.enet.util.UserAgentHelper;
import me.ele.base.ViewInjector;
import me.ele.base.utils.GeoUtils;
import me.ele.base.utils.StringUtils;
import me.ele.search.XSearchActivity;
import me.ele.search.biz.callback.BizCallback;
import me.ele.search.biz.callback.BizSubscriber;
import me.ele.search.biz.model.SearchBatchApi;
import me.ele.search.entity.GuessSearchResult;
import me.ele.search.utils.XSearchUtils;
import me.ele.service.account.AccountService;
import me.ele.service.location.LocationService;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GuessRequest {

    private static final String SHOP_ID_STR = "shopIdStr";
    private static final String ITEM_ID = "itemId";
    private static final String VANE_TYPE = "vaneType";
    private static final String OFFSET = "offset";
    private static final String LIMIT = "limit";
    private static final String RANK_ID = "rankId";
    private static final String COME_FROM = "comeFrom";
    private static final String FILTER_SHOP_IDS = "filterShopIds";
    public Map<String, String> extraParams = new HashMap();
    @Inject
    public AccountService accountService;
    @Inject
    public LocationService locationService;
    @Inject
    public Provider<SearchBatchApi> searchBatchApiProvider;
    private ResultCallback callback;
    private String userAgent;
    private XSearchActivity activity;

    /**
     * The context must be an XSearchActivity, since the cast below throws ClassCastException for
     * any other type; injection runs first so the injected services exist before any request.
     */
    public GuessRequest(Context context) {
        ViewInjector.inject(this);
        userAgent = UserAgentHelper.getUserAgent(context);
        extraParams.put("userAgent", userAgent);
        this.activity = (XSearchActivity) context;
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    /**
     * Same request with the cell type passed to verifyCellPos fixed at 2.
     */
    public void requestGuess(int rowNo, int columnNo, String shopIdStr,
            String itemId, String vaneType, String rankId) {
        requestGuessForPosition(2, rowNo, columnNo, shopIdStr, itemId, vaneType, rankId);
    }

    public void requestGuessForPosition(int type,
            final int rowNo, final int columnNo, String shopIdStr,
            String itemId, String vaneType, String rankId) {

        // A negative position means the data source has no slot for this cell, and then nothing is
        // sent at all.
        final int position = XSearchUtils.getDatasource(activity).verifyCellPos(type, columnNo);

        if (position >= 0) {
            SearchBatchApi service = searchBatchApiProvider.get();
            HashMap<String, Object> params = new HashMap<>();
            params.put("userId",
                    accountService.getUserId());
            params.put("cityId",
                    locationService.getCityId());
            // The returned array is read as latitude at index 0 and longitude at index 1.
            double[] localLocation = GeoUtils
                    .toLatLng(locationService.getLocation());
            params.put("latitude", localLocation[0]);
            params.put("longitude", localLocation[1]);
            params.put("userAgent", userAgent);
            params.put(SHOP_ID_STR, shopIdStr);
            // A null itemId becomes an empty string, while the other ids are sent as given.
            params.put(ITEM_ID, StringUtils.nullToEmpty(itemId));
            params.put(VANE_TYPE, vaneType);
            // Each request asks for the first page only, with at most 4 results.
            params.put(OFFSET, 0);
            params.put(LIMIT, 4);
            params.put(RANK_ID, rankId);
            params.put(COME_FROM, "");
            if (activity != null) {
                List<String> filterShopIds = XSearchUtils
                        .getSearchData(activity).getShownShopIds();
                // Keeps the first 10 distinct shown shop ids in their original order, so [a, b, a,
                // c] becomes [a, b, c]; the loop stops as soon as 10 are collected even if more
                // remain, and the list is sent as a JSON array string.
                final int MAX_FILTER_COUNT = 10;
                List<String> filterShopIdList = new ArrayList<>();
                Set<String> tmp = new HashSet<>();
                for (int i = 0; i < filterShopIds.size() && filterShopIdList.size() < MAX_FILTER_COUNT; ++i) {
                    String shopId = filterShopIds.get(i);
                    if (!tmp.contains(shopId)) {
                        tmp.add(shopId);
                        filterShopIdList.add(shopId);
                    }
                }
                params.put(FILTER_SHOP_IDS,
                        JSON.toJSON(filterShopIdList).toString());
            }

            // The network call runs on the io scheduler and onNext runs on the main thread, so the
            // callback may touch views.
            service.getGuessResult(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BizSubscriber<GuessSearchResult>(new BizCallback<GuessSearchResult>() {

                        @Override
                        public void onNext(GuessSearchResult guessData) {
                            // Position and row are attached so the receiver can place the result
                            // in the cell that asked for it.
                            guessData.setPosition(position);
                            guessData.setRow(rowNo);
                            if (guessData != null) {
                                callback.onResult(guessData);
                            }
                        }

                        // Failures are dropped: the callback is not called, and the cell gets no
                        // result.
                        @Override
                        public void onError(Throwable e) {
                        }
                    }));
        }

    }

    public interface ResultCallback {

        void onResult(GuessSearchResult result);

    }

}

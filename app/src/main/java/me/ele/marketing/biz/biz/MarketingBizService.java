/*
 * Declares the marketing operations carried out by MarketingBizServiceImpl. Because it extends
 * SplashFetcher, it also carries fetch, which LaunchAdServiceProxy forwards to. Every other method
 * returns void and reports its outcome only through the supplied ResultCallback.
 */
package me.ele.marketing.biz.biz;

import java.util.List;

import me.ele.SplashFetcher;
import me.ele.ApiService;
import me.ele.ResultCallback;
import me.ele.marketing.biz.api.BatchApi;
import me.ele.marketing.biz.api.NewUserApi;
import me.ele.marketing.biz.model.HongbaoPanel;

@ApiService
public interface MarketingBizService extends SplashFetcher {

    void queryModels(int scene, List<String> targetIds, ResultCallback<HongbaoPanel> callback);

    void reportAction(String activityId, String hongbaoSn, int actionType, ResultCallback<Void> callback);

    void submitList(String geohash, List<String> contractSns, ResultCallback<Void> callback);

    void batchUpdate(String geohash, ResultCallback<BatchApi.BatchResult> callback);

    void fetchRecords(ResultCallback<NewUserApi.NewUserPopup> callback);
}

/*
 * Carries out each marketing request by taking an API instance from the matching injected
 * provider, issuing its call and passing the outcome to the caller's callback. Five methods hand a
 * ResultCallback to the call's enqueue. fetch instead subscribes with two actions that forward
 * success and error to a SplashFetcher.FetchCallback. The injected session and location supply the
 * user id, geohash, city id and coordinates, so injection must happen before any method is called.
 */
package me.ele.marketing.biz.biz;

import com.orhanobut.hawk.Hawk;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Provider;

import me.ele.UserService;
import me.ele.service.address.AddressService;
import me.ele.SplashFetcher;
import me.ele.SplashAdData;
import me.ele.StringUtils;
import me.ele.BindsTo;
import me.ele.ResultCallback;
import me.ele.location.LocationCoordinate;
import me.ele.marketing.biz.api.BatchApi;
import me.ele.marketing.biz.api.LaunchAdApi;
import me.ele.marketing.biz.api.NewUserApi;
import me.ele.marketing.biz.api.PopupApi;
import me.ele.marketing.biz.api.SoloGenerateApi;
import me.ele.marketing.biz.api.StartupHongbaoApi;
import me.ele.marketing.biz.model.HongbaoPanel;

import rx.functions.Action1;

@BindsTo(MarketingBizService.class)
public class MarketingBizServiceImpl implements MarketingBizService {

    @Inject
    protected UserService session;

    @Inject
    protected AddressService location;

    /**
     * The API fields are Providers, not instances. Every method calls get() at call time, so each
     * request uses whatever the provider returns then.
     */
    @Inject
    protected Provider<LaunchAdApi> marketingApiProvider;

    @Inject
    protected Provider<BatchApi> batchApiProvider;

    @Inject
    protected Provider<StartupHongbaoApi> searchApiProvider;

    @Inject
    protected Provider<PopupApi> orderApiProvider;

    @Inject
    protected Provider<NewUserApi> recordApiProvider;

    @Inject
    protected Provider<SoloGenerateApi> cartApiProvider;

    public void submitList(String geohash, List<String> contractSns, ResultCallback<Void> callback) {
        StartupHongbaoApi api = this.searchApiProvider.get();
        api.startupHongbaoCallback(geohash, new StartupHongbaoApi.HongbaoCallbackBody(contractSns)).enqueue(callback);
    }

    public void fetchRecords(ResultCallback<NewUserApi.NewUserPopup> callback) {
        NewUserApi api = this.recordApiProvider.get();
        api.newUserPopup().enqueue(callback);
    }

    public void reportAction(String activityId, String hongbaoSn, int actionType, ResultCallback<Void> callback) {
        PopupApi api = this.orderApiProvider.get();
        api.popupCallback(activityId, hongbaoSn, actionType).enqueue(callback);
    }

    @Override
    public void fetch(LocationCoordinate locationCoordinate, final SplashFetcher.FetchCallback callback) {
        Map<String, String> params = new HashMap<>();
        // A null coordinate leaves the map empty, so launchAd is called with no location
        // parameters. Otherwise each value goes through String.valueOf, so a latitude of 31.2 is
        // sent as "31.2".
        if (locationCoordinate != null) {
            params.put("latitude", String.valueOf(locationCoordinate.getLatitude()));
            params.put("longitude", String.valueOf(locationCoordinate.getLongitude()));
        }

        LaunchAdApi api = this.marketingApiProvider.get();
        api.launchAd(params).subscribe(new Action1<SplashAdData>() {
            @Override
            public void call(SplashAdData splashAdData) {
                callback.onSuccess(splashAdData);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                callback.onError(throwable);
            }
        });
    }

    @Override
    public void queryModels(int scene, List<String> targetIds, ResultCallback<HongbaoPanel> callback) {
        SoloGenerateApi api = this.cartApiProvider.get();
        // session.getUserId() is read twice: once as the first argument and once inside the body,
        // alongside the location's geohash.
        api.soloGenerate(session.getUserId(), new SoloGenerateApi.SoloGenerateBody(session.getUserId(), location.getGeohash(), scene, targetIds)).enqueue(callback);
    }

    public void batchUpdate(String geohash, ResultCallback<BatchApi.BatchResult> callback) {
        BatchApi api = this.batchApiProvider.get();
        // The login state is read once at the start, so the startupHongbao step below uses this
        // value even if it changes while the method runs.
        boolean isLogin = this.session.isLogin();
        // getLatLng() must return at least two elements. It is called again for each index
        // used.
        api.webImagePopup(this.session.getUserId(), buildLocationParams(geohash)).popups(this.location.getCityId(), this.location.getLatLng()[0], this.location.getLatLng()[1], this.session.getUserId());
        // Only request the new-user hongbao while the flag is unset
        if (!((Boolean) Hawk.get("new_user_is_old_user", Boolean.valueOf(false))).booleanValue()) {
            api.newUserHongbao(this.session.getUserId(), geohash);
        }
        // Only logged-in users get the startupHongbao step and the superVipPush call chained on
        // its result.
        if (isLogin) {
            api.startupHongbao(this.session.getUserId(), new BatchApi.GeohashBody(geohash))
                    .superVipPush(this.session.getUserId(), this.location.getLatLng()[0], this.location.getLatLng()[1]);
        }
        // All earlier steps were calls on this same api instance. Only batch() is enqueued with
        // the callback, and the results of the earlier calls are not kept here.
        api.batch().enqueue(callback);
    }

    /**
     * Builds the parameter map for webImagePopup. city_id and geohash are each added only when
     * StringUtils.isNotEmpty accepts them, so the map may hold two, one or no entries.
     */
    private Map<String, String> buildLocationParams(String geohash) {
        Map<String, String> params = new HashMap<>();
        String cityId = this.location.getCityId();
        if (StringUtils.isNotEmpty(cityId)) {
            params.put("city_id", cityId);
        }
        if (StringUtils.isNotEmpty(geohash)) {
            params.put("geohash", geohash);
        }
        return params;
    }
}

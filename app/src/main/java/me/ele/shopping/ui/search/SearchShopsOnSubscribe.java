/*
 * Observable source for hot words. On subscribe it asks ShopDataService for shop banners, using
 * the geohash and city id from the AddressService. It then emits the returned list once and
 * completes.
 */
package me.ele.shopping.ui.search;

import android.app.Activity;

import java.util.List;

import me.ele.service.address.AddressService;
import me.ele.shopping.biz.ShopDataService;
import me.ele.shopping.biz.callback.ToastCallback;
import me.ele.shopping.biz.model.HotWord;

import rx.Observable;
import rx.Subscriber;

public class SearchShopsOnSubscribe implements Observable.OnSubscribe<List<HotWord>> {

    private Activity activity;
    private ShopDataService shopService;
    private AddressService params;

    public SearchShopsOnSubscribe(Activity activity, ShopDataService shopService, AddressService params) {
        this.activity = activity;
        this.shopService = shopService;
        this.params = params;
    }

    @Override
    public void call(Subscriber<? super List<HotWord>> subscriber) {
        fetchShops(subscriber);
    }

    public void fetchShops(final Subscriber<? super List<HotWord>> subscriber) {
        // A subscriber that has already unsubscribed gets no request at all.
        if (subscriber.isUnsubscribed()) {
            return;
        }
        shopService.fetchShopBanners(params.getGeoHash(), params.getCityId(), new ToastCallback<List<HotWord>>(activity) {
            @Override
            protected void onSuccess(List<HotWord> data) {
                // The parent ToastCallback handling runs first. The subscriber is checked again
                // because it may have unsubscribed while the request was pending, and then neither
                // onNext nor onCompleted is sent.
                super.onSuccess(data);
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(data);
                    subscriber.onCompleted();
                }
            }
        });
    }
}

/*
 * Singleton FoodDataSource that turns server layout responses into AdInfo objects for splash
 * screens. Each public method gets coordinates, asks ShopBizService for a LegoResponse and
 * flatMaps it into an Observable. On subscription that Observable finds a named section, converts
 * its items to BannerLegoModel and copies the component id, action url and section code onto each
 * item's AdInfo. Both fields must be injected before any method is called. observeAllItems also
 * saves the section's showTimes value through Hawk.
 */
package me.ele.shopping;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import me.ele.base.utils.CollectionUtils2;
import me.ele.o.registry.ModuleRegistration;
import me.ele.service.address.AddressService;
import me.ele.service.share2.AdInfo;
import me.ele.service.shopping.FoodDataSource;
import me.ele.shopping.biz.ShopBizService;
import me.ele.shopping.biz.legomodel.LegoResponse;
import me.ele.shopping.biz.legomodel.LegoSection;
import me.ele.shopping.biz.model.BannerLegoModel;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

@Singleton
@ModuleRegistration(type = FoodDataSource.class)
public class SplashService implements FoodDataSource {

    /**
     * Hawk key under which observeAllItems saves the showTimes string from the splash section
     * content.
     */
    private static final String SPLASH_DAILY_COUNT_KEY = "splash_daily_count";
    /**
     * Package-private so SplashServiceMembersInjector can assign it directly.
     */
    @Inject
    ShopBizService splashRepository;

    @Inject
    AddressService locationService;

    @Override
    public Observable<AdInfo> observeCartItems() {
        // Coordinates are read when the method is called, not when the result is subscribed. The
        // array needs at least two elements, because indexes 0 and 1 are passed on as the first
        // two arguments.
        double[] geohash = locationService.getLatLngLegacy();
        // Requests only the splash_screen_template group; flatMap swaps each response for a
        // one-value Observable built by fromResponse.
        return splashRepository.getLegoGroups(Arrays.asList("splash_screen_template"), geohash[0], geohash[1]).flatMap(new Func1<LegoResponse, Observable<AdInfo>>() {
            @Override
            public Observable<AdInfo> call(LegoResponse legoResponse) {
                return fromResponse(legoResponse);
            }

            public Observable<AdInfo> fromResponse(final LegoResponse response) {
                return Observable.create(new Observable.OnSubscribe<AdInfo>() {
                    @Override
                    public void call(Subscriber<? super AdInfo> subscriber) {
                        // Stays null unless the section exists, has at least one item and that
                        // item's content is non-null, and then null is emitted rather than
                        // nothing. Only the first item is used, so with three items the other two
                        // are ignored.
                        AdInfo adInfo = null;
                        LegoSection section = LegoResponse.findGroup(response, "splash_screen_template");
                        if (section != null) {
                            List<BannerLegoModel> items = section.transformItems(BannerLegoModel.class);
                            if (CollectionUtils2.isCollectionNotEmpty(items)) {
                                adInfo = items.get(0).getContent();
                                if (adInfo != null) {
                                    adInfo.setId(items.get(0).getComponentId());
                                    adInfo.setUrl(items.get(0).getActionUrl());
                                    adInfo.setCode(section.code);
                                }
                            }
                        }

                        subscriber.onNext(adInfo);
                        subscriber.onCompleted();
                    }
                });
            }
        });
    }

    @Override
    public Observable<List<AdInfo>> observeAllItems() {
        // Coordinates are read at call time, as in observeCartItems, but the request goes to
        // getSplashScreen.
        final double[] geohash = locationService.getLatLngLegacy();
        return splashRepository.getSplashScreen(geohash[0], geohash[1]).flatMap(new Func1<LegoResponse, Observable<List<AdInfo>>>() {
            @Override
            public Observable<List<AdInfo>> call(LegoResponse legoResponse) {
                return fromResponse(legoResponse);
            }

            public Observable<List<AdInfo>> fromResponse(final LegoResponse response) {
                return Observable.create(new Observable.OnSubscribe<List<AdInfo>>() {
                    @Override
                    public void call(Subscriber<? super List<AdInfo>> subscriber) {
                        // A new list is built on each subscription. When the
                        // new_splash_screen_template section is missing, an empty list is emitted.
                        List<AdInfo> result = new ArrayList<AdInfo>();
                        LegoSection section = LegoResponse.findGroup(response, "new_splash_screen_template");
                        if (section != null) {
                            List<BannerLegoModel> items = section.transformItems(BannerLegoModel.class);
                            // Items keep server order and each adds one entry, so an item whose
                            // content is null adds a null element to the result.
                            for (int i = 0, size = CollectionUtils2.collectionSize(items); i < size; i++) {
                                BannerLegoModel item = items.get(i);
                                AdInfo adInfo = item.getContent();
                                if (null != adInfo) {
                                    adInfo.setId(item.getComponentId());
                                    adInfo.setUrl(item.getActionUrl());
                                    adInfo.setCode(section.code);
                                    // timeRange is copied only when the extra value is a String; a
                                    // missing key or any other type leaves the ad's time ranges
                                    // unset.
                                    Object data = item.getExtra().get("timeRange");
                                    if (data instanceof String) {
                                        adInfo.setTimeRanges((String) data);
                                    }
                                }
                                result.add(adInfo);
                            }

                            //save daily count config
                            if (section.content != null) {
                                // Gson's getAsJsonObject throws IllegalStateException if the
                                // content is not a JSON object. showTimes is saved as a string
                                // only when present and overwrites any earlier value.
                                JsonObject jsonObject = section.content.getAsJsonObject();
                                if (jsonObject != null) {
                                    JsonElement showTimes = jsonObject.get("showTimes");
                                    if (showTimes != null) {
                                        Hawk.put(SPLASH_DAILY_COUNT_KEY, showTimes.getAsString());
                                    }
                                }
                            }


                        }

                        // Exactly one list is emitted per response, then the stream completes.
                        subscriber.onNext(result);
                        subscriber.onCompleted();
                    }
                });
            }
        });
    }

    @Override
    public Observable<List<AdInfo>> observeItemsByAmounts(final double[] geohash) {
        // Here the caller supplies the coordinates, which need at least two elements. Fetching and
        // parsing match observeAllItems, except that showTimes is not saved.
        return splashRepository.getSplashScreen(geohash[0], geohash[1]).flatMap(new Func1<LegoResponse, Observable<List<AdInfo>>>() {
            @Override
            public Observable<List<AdInfo>> call(LegoResponse legoResponse) {
                return fromResponse(legoResponse);
            }

            public Observable<List<AdInfo>> fromResponse(final LegoResponse response) {
                return Observable.create(new Observable.OnSubscribe<List<AdInfo>>() {
                    @Override
                    public void call(Subscriber<? super List<AdInfo>> subscriber) {
                        List<AdInfo> result = new ArrayList<AdInfo>();
                        LegoSection section = LegoResponse.findGroup(response, "new_splash_screen_template");
                        if (section != null) {
                            List<BannerLegoModel> items = section.transformItems(BannerLegoModel.class);
                            for (int i = 0, size = CollectionUtils2.collectionSize(items); i < size; i++) {
                                BannerLegoModel item = items.get(i);
                                AdInfo adInfo = item.getContent();
                                if (null != adInfo) {
                                    adInfo.setId(item.getComponentId());
                                    adInfo.setUrl(item.getActionUrl());
                                    adInfo.setCode(section.code);
                                    Object data = item.getExtra().get("timeRange");
                                    if (data instanceof String) {
                                        adInfo.setTimeRanges((String) data);
                                    }
                                }
                                // As in observeAllItems, null content still adds a null element.
                                result.add(adInfo);
                            }
                        }

                        subscriber.onNext(result);
                        subscriber.onCompleted();
                    }
                });
            }
        });
    }
}

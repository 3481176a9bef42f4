/*
 * Serves splash-screen ad data for ShoppingApi by fetching lego groups through the injected
 * ShopBiz and turning the matching group's items into AdInfo objects. ShoppingMembersInjector
 * fills both fields, and they must be set first: getSelectedItems and getAllItems use both,
 * getItemsNear only shopBiz. getSelectedItems yields at most one ad from the
 * splash_screen_template group. getAllItems and getItemsNear yield one list entry per item of
 * new_splash_screen_template, and getAllItems also saves the group's showTimes value. Parsing
 * happens inside Observable.create, so it runs only once the returned stream is subscribed and the
 * response has arrived.
 */
package me.ele.shopping;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import me.ele.base.utils.CollectionUtils2;
import me.ele.m.module.ModuleRegistration;
import me.ele.service.address.AddressService;
import me.ele.service.share.AdInfo;
import me.ele.service.shopping.ShoppingApi;
import me.ele.shopping.biz.ShopBiz;
import me.ele.shopping.biz.legomodel.LegoComponent;
import me.ele.shopping.biz.legomodel.LegoResponse;
import me.ele.shopping.biz.model.LegoItem;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

@Singleton
@ModuleRegistration(moduleClass = ShoppingApi.class)
public class ShoppingSplashRepository implements ShoppingApi {

    /**
     * IpChange hook; each method below first offers its call to it.
     */
    private static transient IpChange $ipChange;

    /**
     * Hawk storage key for the daily show count taken from the group content's showTimes field.
     * Only getAllItems writes it.
     */
    private static final String DAILY_COUNT_KEY = "splash_daily_count";

    /**
     * Package-private so that ShoppingMembersInjector can assign it directly.
     */
    @Inject
    ShopBiz shopBiz;

    @Inject
    AddressService locationService;

    @Override
    public Observable<AdInfo> getSelectedItems() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41370")) {
            return (Observable) ipChange.ipc$dispatch("41370", new Object[]{this});
        }
        // Coordinates are read synchronously when this method is called, not at subscription, so a
        // later location change does not affect the returned stream.
        double[] latLng = locationService.getLegacyLatLng();
        // The first and second elements of the coordinate array are passed in that order. An array
        // with fewer than two elements throws ArrayIndexOutOfBoundsException before any request is
        // made.
        return shopBiz.getLegoGroups(Arrays.asList(new String[]{"splash_screen_template"}), latLng[0], latLng[1])
                .flatMap(new Func1<LegoResponse, Observable<AdInfo>>() {
                    private static transient IpChange $ipChange;

                    @Override
                    public Observable<AdInfo> call(final LegoResponse legoResponse) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "38268")) {
                            return (Observable) ipChange.ipc$dispatch("38268", new Object[]{this, legoResponse});
                        }
                        return Observable.create(new Observable.OnSubscribe<AdInfo>() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void call(Subscriber<? super AdInfo> subscriber) {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "41383")) {
                                    ipChange.ipc$dispatch("41383", new Object[]{this, subscriber});
                                    return;
                                }
                                // Starts null and stays null if the group is missing, has no
                                // items, or its first item carries no ad info; RxJava 1 delivers
                                // that null to the subscriber as an ordinary value.
                                AdInfo adInfo = null;
                                LegoComponent component = LegoResponse.findGroup(legoResponse, "splash_screen_template");
                                if (component != null) {
                                    // Only the first item is used; any further items are ignored.
                                    List<LegoItem> legoItems = component.transformItems(LegoItem.class);
                                    if (CollectionUtils2.isNotEmpty(legoItems)) {
                                        adInfo = legoItems.get(0).getAdInfo();
                                        if (adInfo != null) {
                                            // Id and url come from the lego item and the code from
                                            // the group, overwriting whatever the ad info held
                                            // before.
                                            adInfo.setId(legoItems.get(0).getId());
                                            adInfo.setUrl(legoItems.get(0).getUrl());
                                            adInfo.setCode(component.code);
                                        }
                                    }
                                }

                                // Emits exactly one value, possibly null, then completes, so
                                // downstream sees a single-item stream for each response.
                                subscriber.onNext(adInfo);
                                subscriber.onCompleted();
                            }
                        });
                    }
                });


    }

    @Override
    public Observable<List<AdInfo>> getAllItems() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41373")) {
            return (Observable) ipChange.ipc$dispatch("41373", new Object[]{this});
        }

        // As in getSelectedItems, the coordinates are taken now and must have at least two
        // elements.
        double[] latLng = locationService.getLegacyLatLng();
        // getSplashScreen takes only coordinates; the new_splash_screen_template group is picked
        // out of the response below.
        return shopBiz.getSplashScreen(latLng[0], latLng[1])
                .flatMap(new Func1<LegoResponse, Observable<List<AdInfo>>>() {
                    private static transient IpChange $ipChange;

                    @Override
                    public Observable<List<AdInfo>> call(final LegoResponse legoResponse) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "41243")) {
                            return (Observable) ipChange.ipc$dispatch("41243", new Object[]{this, legoResponse});
                        }
                        return Observable.create(new Observable.OnSubscribe<List<AdInfo>>() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void call(Subscriber<? super List<AdInfo>> subscriber) {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "41217")) {
                                    ipChange.ipc$dispatch("41217", new Object[]{this, subscriber});
                                    return;
                                }
                                // An empty list is emitted when the group is absent from the
                                // response.
                                List<AdInfo> adInfoList = new ArrayList<AdInfo>();
                                LegoComponent component = LegoResponse.findGroup(legoResponse, "new_splash_screen_template");
                                if (component != null) {
                                    List<LegoItem> legoItems = component.transformItems(LegoItem.class);
                                    int size = CollectionUtils2.sizeOf(legoItems);
                                    // Example: three items where the second lacks ad info give
                                    // [ad0, null, ad2]. Null entries are kept, so list positions
                                    // match item positions.
                                    for (int i = 0; i < size; i++) {
                                        LegoItem legoItem = legoItems.get(i);
                                        AdInfo adInfo = legoItem.getAdInfo();
                                        if (adInfo != null) {
                                            adInfo.setId(legoItem.getId());
                                            adInfo.setUrl(legoItem.getUrl());
                                            adInfo.setCode(component.code);
                                            // timeRange is copied only when it is a String; a
                                            // missing or non-string value leaves the ad's time
                                            // ranges untouched.
                                            Object timeRange = legoItem.getAttributes().get("timeRange");
                                            if (timeRange instanceof String) {
                                                adInfo.setTimeRanges((String) timeRange);
                                            }
                                        }
                                        adInfoList.add(adInfo);
                                    }


                                    // showTimes is read only when the group has content. If the
                                    // key is absent, the value stored by an earlier call stays in
                                    // Hawk unchanged.
                                    if (component.content != null) {
                                        JsonObject jsonObject = component.content.getAsJsonObject();
                                        if (jsonObject != null) {
                                            // The element is stored through getAsString, so
                                            // numeric and string JSON values are both saved as
                                            // text.
                                            JsonElement elementS = jsonObject.get("showTimes");
                                            if (elementS != null) {
                                                //存每日展示次数
                                                Hawk.put(DAILY_COUNT_KEY, elementS.getAsString());
                                            }
                                        }
                                    }

                                }
                                // Always emits exactly one list, possibly empty, then completes.
                                subscriber.onNext(adInfoList);
                                subscriber.onCompleted();
                            }
                        });
                    }
                });

    }

    /**
     * Same parsing as getAllItems, but with coordinates supplied by the caller and without saving
     * showTimes.
     */
    @Override
    public Observable<List<AdInfo>> getItemsNear(double[] latLng) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41375")) {
            return (Observable) ipChange.ipc$dispatch("41375", new Object[]{this, latLng});
        }
        // A null latLng throws NullPointerException, and one with fewer than two elements throws
        // ArrayIndexOutOfBoundsException. Both happen at call time rather than inside the stream.
        return shopBiz.getSplashScreen(latLng[0], latLng[1]).flatMap(new Func1<LegoResponse, Observable<List<AdInfo>>>() {
            private static transient IpChange $ipChange;

            @Override
            public Observable<List<AdInfo>> call(final LegoResponse legoResponse) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "39144")) {
                    return (Observable) ipChange.ipc$dispatch("39144", new Object[]{this, legoResponse});
                }
                return Observable.create(new Observable.OnSubscribe<List<AdInfo>>() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void call(Subscriber<? super List<AdInfo>> subscriber) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "39227")) {
                            ipChange.ipc$dispatch("39227", new Object[]{this, subscriber});
                            return;
                        }
                        List<AdInfo> adInfoList = new ArrayList<AdInfo>();
                        LegoComponent component = LegoResponse.findGroup(legoResponse, "new_splash_screen_template");
                        if (component != null) {
                            List<LegoItem> legoItems = component.transformItems(LegoItem.class);
                            int size = CollectionUtils2.sizeOf(legoItems);
                            for (int i = 0; i < size; i++) {
                                LegoItem legoItem = legoItems.get(i);
                                AdInfo adInfo = legoItem.getAdInfo();
                                if (adInfo != null) {
                                    adInfo.setId(legoItem.getId());
                                    adInfo.setUrl(legoItem.getUrl());
                                    adInfo.setCode(component.code);
                                    Object timeRange = legoItem.getAttributes().get("timeRange");
                                    if (timeRange instanceof String) {
                                        adInfo.setTimeRanges((String) timeRange);
                                    }
                                }
                                // Adds the ad even when it is null, which keeps list indexes
                                // aligned with item indexes.
                                adInfoList.add(adInfo);

                            }
                        }
                        // Emits one list, empty if the group was missing, then completes.
                        subscriber.onNext(adInfoList);
                        subscriber.onCompleted();
                    }
                });

            }
        });
    }

}

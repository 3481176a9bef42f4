/*
 * Keeps the app's current delivery location, fed by user choices and by locating, and broadcasts
 * each change to tagged observers. All state lives in homeAddress. Each update method writes there
 * first, then resets the booking and checkout services, then emits on the keyed subjects that the
 * observe methods subscribe to, with listeners called on the UI handler. requestAddress runs a
 * request chain: with a login it is location, then server address match, then fan-out by match
 * type; without one it is location, then reverse geocoding. Lifecycle subjects keyed by tag end
 * the observations and request subscriptions when releaseSubscriptions is called with that tag.
 */
package me.ele.address.address;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.amap.api.location.AMapLocation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.inject.Singleton;

import me.ele.address.LocationMonitor;
import me.ele.address.location.LocationErrorInfo;
import me.ele.address.location.LocationManager2;
import me.ele.address.track.LocationTracker;
import me.ele.address.util.AddressApiClient;
import me.ele.address.util.AddressConfig;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.gateway.error.GatewayException;
import me.ele.base.BaseApplication;
import me.ele.base.network.NetService;
import me.ele.base.task.TaskCoordinator;
import me.ele.base.tracking.EventReporter;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.EventTracker2;
import me.ele.base.utils.LocationUtils2;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.StringUtils2;
import me.ele.component2.OKProvider;
import me.ele.location.ELMLocation;
import me.ele.location.api.LocationMode;
import me.ele.log.LogUtil2;
import me.ele.log.sls.SlsTracker;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressService;
import me.ele.service.address.AddressType;
import me.ele.service.address2.AddressInfo;
import me.ele.service.address2.AddressResolveException;
import me.ele.service.address2.AddressSuggestion;
import me.ele.service.address2.Poi2;
import me.ele.service.booking.BookingSession;
import me.ele.service.booking.model.DeliverAddress;
import me.ele.service.booking.model.TagInfo;
import me.ele.service.echeckout.BatchOrderStore;
import me.ele.service.location.model.LocateResult;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.Exceptions;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.observables.ConnectableObservable;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subscriptions.CompositeSubscription;

@Singleton
public class AddressManager {

    /**
     * Static, so every instance shares one value. setAddressType writes it through this; each
     * branch of the request chain that applies an address or POI records its kind here.
     */
    public static AddressType addressType = AddressType.UNKNOWN;
    /**
     * Starts at construction time and is moved forward by every setAddressType call with a
     * non-null type, so it tells when addressType last changed.
     */
    private long addressTimestamp = System.currentTimeMillis();
    private String tag = "";

    // ================================== VARIABLE =============================================
    protected AccountFacade userService;
    /**
     * These services are filled lazily by the getters below from BaseApplication. Being protected,
     * they can also be assigned directly, in which case the getter returns the preset value and
     * never looks it up.
     */
    protected BookingSession bookingService;
    protected BatchOrderStore checkoutService;
    protected LocationManager2 locationService;

    /**
     * The single holder of address state. Every notify method reads the geohash back from here, so
     * callers must update it before notifying.
     */
    protected final HomeAddress homeAddress = new HomeAddress();
    /**
     * Each subject is a serialized hot PublishSubject. Observers get only events emitted after
     * they subscribe; there is no replay of the last value.
     */
    private final KeyedSubject<ELMLocation> locationSubject = new KeyedSubject<>();
    private final KeyedSubject<Throwable> errorSubject = new KeyedSubject<>();
    private final KeyedSubject<AddressSuggestion> addressChangeSubject = new KeyedSubject<>();
    private final KeyedSubject<String> geoHashSubject = new KeyedSubject<>();
    private final KeyedSubject<LocateResult> selectAddressSubject = new KeyedSubject<>();
    /**
     * Holds one lifecycle subject per tag. Weak keys mean a tag object that is no longer
     * referenced elsewhere drops its entry without an explicit release.
     */
    private final WeakHashMap<Object, PublishSubject> lifecycleSubjects = new WeakHashMap<>();

    /**
     * Set by LocationErrorFunc when locating fails with an AddressResolveException, and cleared at
     * the start of each logged-in request. The no-result branch emits it in place of a generic
     * IllegalStateException.
     */
    private AddressResolveException lastError;
    private String customAddressName;
    /**
     * Set true by requestAddress. It is cleared by doAfterTerminate, which runs only when a chain
     * completes or errors, or directly on the cached-address path.
     */
    private boolean requesting;

    /**
     * Decides whether the cached delivery address can be reused, by validity or by distance, and
     * records the time of each applied address.
     */
    private LocationCache addressCache = new LocationCache();

    /**
     * Looked up on the first call and kept afterwards. A null result from BaseApplication is not
     * stored, so the lookup is repeated on the next call.
     */
    private AccountFacade getUserService() {
        if (userService == null) {
            userService = BaseApplication.getInstance(AccountFacade.class);
        }
        return userService;
    }

    private BookingSession getBookingService() {
        if (bookingService == null) {
            bookingService = BaseApplication.getInstance(BookingSession.class);
        }
        return bookingService;
    }

    private BatchOrderStore getCheckoutService() {
        if (checkoutService == null) {
            checkoutService = BaseApplication.getInstance(BatchOrderStore.class);
        }
        return checkoutService;
    }

    private LocationManager2 getLocationService() {
        if (locationService == null) {
            locationService = BaseApplication.getInstance(LocationManager2.class);
        }
        return locationService;
    }


    public HomeAddress getHomeAddress() {
        return homeAddress;
    }

    /**
     * Only a DeliverAddress has an id. When the current address came from a POI, or there is none,
     * the result is the empty string.
     */
    public String getDeliverAddressId() {
        AddressInfo address = homeAddress.getCurrentAddress();
        if (address instanceof DeliverAddress) {
            return String.valueOf(((DeliverAddress) address).getAddressId());
        }
        return "";
    }

    /**
     * The instance comes from the OKProvider singleton registry of the current application, not
     * from a static field in this class.
     */
    public static AddressManager getInstance() {
        return OKProvider.ofCurrentApplicationLocked().getSingleton(AddressManager.class);
    }

    public boolean isRequesting() {
        return requesting;
    }

    /**
     * Both inner subscriptions are collected in one CompositeSubscription, so unsubscribing the
     * result stops location and error delivery together. A non-null tag also ends both streams
     * when releaseSubscriptions(tag) is called.
     */
    public Subscription observeLocation(Object tag, final AddressService.LocationListener2 listener) {
        CompositeSubscription subscription = new CompositeSubscription();

        // Each location is posted to the UI handler before reaching the listener. The second
        // action runs only if the stream itself ends with an error, and it reports that error with
        // type "home".
        Subscription locationSubscription = locationSubject.subjectFor(tag)
                .subscribe(new Action1<ELMLocation>() {
                    @Override
                    public void call(ELMLocation location) {
                        handleLocation(location);
                    }

                    public void handleLocation(final ELMLocation location) {
                        if (listener != null) {
                            MainHandler2.UiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onLocation(location);
                                }
                            });
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        handleError(error);
                    }

                    public void handleError(Throwable error) {
                        EventReporter.getInstance().report(new LocationErrorInfo.Builder()
                                .setType("home")
                                .setError(error.toString())
                                .build());
                    }
                });

        // Errors are observed on the io scheduler and then posted to the UI thread. The listener
        // always receives an AddressResolveException; any other Throwable is wrapped in one.
        Subscription errorSubscription = errorSubject.subjectFor(tag)
                .observeOn(Schedulers.io())
                .subscribe(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        handleError(error);
                    }

                    public void handleError(final Throwable error) {
                        if (listener != null) {
                            MainHandler2.UiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (error instanceof AddressResolveException) {
                                        listener.onResolveError((AddressResolveException) error);
                                    } else {
                                        listener.onResolveError(new AddressResolveException(error));
                                    }
                                }
                            });
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        handleError(error);
                    }

                    public void handleError(Throwable error) {
                        EventReporter.getInstance().report(new LocationErrorInfo.Builder()
                                .setType("observe_location")
                                .setError(error.toString())
                                .build());
                    }
                });

        subscription.add(locationSubscription);
        subscription.add(errorSubscription);
        return subscription;
    }

    /**
     * Suggestions are posted to the UI handler. A stream-level error is reported as
     * "observe_address_change" and never reaches the listener.
     */
    public Subscription observeAddressChange(Object tag, final AddressService.AddressChangeListener listener) {
        return addressChangeSubject.subjectFor(tag).subscribe(new Action1<AddressSuggestion>() {
            @Override
            public void call(AddressSuggestion suggestion) {
                handleSuggestion(suggestion);
            }

            public void handleSuggestion(final AddressSuggestion suggestion) {
                if (listener != null) {
                    MainHandler2.UiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onAddressChange(suggestion);
                        }
                    });
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable error) {
                handleError(error);
            }

            public void handleError(Throwable error) {
                EventReporter.getInstance().report(new LocationErrorInfo.Builder()
                        .setType("observe_address_change")
                        .setError(error.toString())
                        .build());
            }
        });
    }

    public Subscription observeGeoHash(Object tag, final AddressService.GeoHashListener listener) {
        return geoHashSubject.subjectFor(tag).subscribe(new Action1<String>() {
            @Override
            public void call(String geoHash) {
                handleGeoHash(geoHash);
            }

            public void handleGeoHash(final String geoHash) {
                if (listener != null) {
                    MainHandler2.UiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A null geohash, which notifyGeoHash can pass through, is turned into
                            // "" so listeners never see null.
                            listener.onGeoHashChange(geoHash == null ? "" : geoHash);
                        }
                    });
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable error) {
                handleError(error);
            }

            public void handleError(Throwable error) {
                EventReporter.getInstance().report(new LocationErrorInfo.Builder()
                        .setType("observe_geohash_change")
                        .setError(error.toString())
                        .build());
            }
        });
    }

    /**
     * Delivers the LocateResult given to notifySelectAddress; PairAddressAction emits it when the
     * server matched several addresses.
     */
    public Subscription observeSelectAddress(Object tag, final AddressService.ModelCallback listener) {
        return selectAddressSubject.subjectFor(tag).subscribe(new Action1<LocateResult>() {
            @Override
            public void call(LocateResult result) {
                handleResult(result);
            }

            public void handleResult(final LocateResult result) {
                if (listener != null) {
                    MainHandler2.UiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResult(result);
                        }
                    });
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable error) {
                handleError(error);
            }

            public void handleError(Throwable error) {
                EventReporter.getInstance().report(new LocationErrorInfo.Builder()
                        .setType("observe_select_address")
                        .setError(error.toString())
                        .build());
            }
        });
    }

    /**
     * A null poi leaves all state unchanged and emits nothing.
     */
    public void updateAddress(Poi2 poi) {
        if (poi == null) {
            return;
        }

        // The old values must be read before setPoi, because afterwards homeAddress returns the
        // new ones and the change checks below would always see equal strings.
        String oldAddress = homeAddress.getAddress();
        String oldGeoHash = homeAddress.getGeoHash();
        homeAddress.setPoi(poi);

        // Booking is submitted and checkout is cleared on every call, even if neither the name nor
        // the geohash changed.
        getBookingService().submit();
        getCheckoutService().clear();

        String geoHash = poi.getGeoHash();
        // Each event is sent only for a real change. For example, if the same POI name arrives
        // with a new geohash, only a geohash event goes out and no address-change event.
        if (StringUtils2.notEquals(oldGeoHash, geoHash)) {
            notifyGeoHash(geoHash);
        }

        String address = poi.getName();
        if (StringUtils2.notEquals(oldAddress, address)) {
            // The old address is compared with the POI name, but the suggestion's desc is the
            // name, falling back to the address. The four-argument overload fixes isInaccurate to
            // false.
            notifyAddressChange(address, getPoiDisplayName(poi), poi.getDisplayName(), null);
        }
    }

    /**
     * Unlike updateDeliverAddress, this always notifies, even when the address is unchanged. The
     * listener is called as a separate TaskCoordinator task, so its timing is not tied to the
     * state changes and events that follow.
     */
    public void applyDeliverAddress(final DeliverAddress address, @Nullable final AddressService.GeoHashListener listener) {
        if (address == null) {
            return;
        }
        // An empty or null geohash reaches the listener as "".
        TaskCoordinator.execute(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    String geoHash = address.getGeoHash();
                    if (TextUtils.isEmpty(geoHash)) {
                        listener.onGeoHashChange("");
                    } else {
                        listener.onGeoHashChange(geoHash);
                    }
                }
            }
        });

        // The same address is pushed to homeAddress, booking and checkout, so all three agree
        // before observers are told.
        homeAddress.setDeliverAddress(address);
        getBookingService().setDeliverAddress(address);
        getCheckoutService().setDeliverAddress(address);

        notifyGeoHash(address.getGeoHash());
        // The address text is used both as the address and as the desc. The pre-tag is kept only
        // when resolvePreTag allows it.
        notifyAddressChange(address.getAddress(), address.isInaccurate(), address.getAddress(), null, resolvePreTag(address));
        addressCache.updateTimeStamp();
    }

    /**
     * Matches applyDeliverAddress except for the log line and for storing through
     * setDeliverAddressWithLog, which also receives cacheFlag.
     */
    public void applyDeliverAddressWithFlag(final DeliverAddress address, @Nullable final AddressService.GeoHashListener listener, boolean cacheFlag) {
        if (address == null) {
            return;
        }
        TaskCoordinator.execute(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    String geoHash = address.getGeoHash();
                    if (TextUtils.isEmpty(geoHash)) {
                        listener.onGeoHashChange("");
                    } else {
                        listener.onGeoHashChange(geoHash);
                    }
                }
            }
        });

        LogUtil2.log("LocationLog", "onReceive--4", 4, "xx");
        homeAddress.setDeliverAddressWithLog(address, cacheFlag);
        getBookingService().setDeliverAddress(address);
        getCheckoutService().setDeliverAddress(address);

        notifyGeoHash(address.getGeoHash());
        notifyAddressChange(address.getAddress(), address.isInaccurate(), address.getAddress(), null, resolvePreTag(address));
        addressCache.updateTimeStamp();
    }

    // an address owned by a user only keeps its pre-tag for that logged-in user
    private TagInfo resolvePreTag(DeliverAddress address) {
        // An address with an empty user id keeps its pre-tag with no account check. Otherwise the
        // pre-tag needs a logged-in account whose id equals the address's user id; any mismatch or
        // missing account gives null.
        if (!TextUtils.isEmpty(address.getUserId())) {
            AccountFacade accountService = BaseApplication.getInstance(AccountFacade.class);
            if ((accountService == null) || !accountService.isLoggedIn() ||
                    !TextUtils.equals(address.getUserId(), accountService.getUserId())) {
                return null;
            }
        }

        return address.getPreTag();
    }

    /**
     * Unlike updateAddress, both events are sent unconditionally, and the address sent is the
     * POI's address rather than its name.
     */
    public void updatePoi(Poi2 poi) {
        if (poi == null) {
            return;
        }

        homeAddress.setPoi(poi);
        getBookingService().submit();
        getCheckoutService().clear();

        notifyGeoHash(poi.getGeoHash());
        // isInaccurate is false. The desc prefers the POI name over its address.
        notifyAddressChange(poi.getAddress(), false, getPoiDisplayName(poi), poi.getDisplayName(), null);
    }

    /**
     * Checks for change like updateAddress. The cache timestamp moves only when the address text
     * changed; a geohash-only change leaves it as it was.
     */
    public void updateDeliverAddress(DeliverAddress address) {
        if (address == null) {
            return;
        }

        String oldAddress = homeAddress.getAddress();
        String oldGeoHash = homeAddress.getGeoHash();
        homeAddress.setDeliverAddress(address);

        getBookingService().setDeliverAddress(address);
        getCheckoutService().setDeliverAddress(address);

        String geoHash = address.getGeoHash();
        if (StringUtils2.notEquals(oldGeoHash, geoHash)) {
            notifyGeoHash(geoHash);
        }

        String newAddress = address.getAddress();
        // The four-argument overload is used here, so isInaccurate is false even if the
        // DeliverAddress is marked inaccurate.
        if (StringUtils2.notEquals(oldAddress, newAddress)) {
            notifyAddressChange(newAddress, newAddress, null, resolvePreTag(address));
            addressCache.updateTimeStamp();
        }
    }

    /**
     * True when homeAddress holds a delivery address, whatever its age. Cache validity is judged
     * separately by addressCache.
     */
    public boolean hasCachedAddress() {
        return homeAddress.hasDeliverAddress();
    }

    /**
     * A null geohash is emitted as is; the observeGeoHash listeners turn it into "".
     */
    private void notifyGeoHash(String geoHash) {
        AltriaXLaunchTime.v("address notify geohash");
        AltriaXLaunchTime.v(geoHash);
        geoHashSubject.onNext(geoHash);
    }

    /**
     * Each notification reports a successful locate result, emits the suggestion, then reports the
     * change with the geohash read from homeAddress. That is why every caller in this class
     * updates homeAddress first.
     */
    private void notifyAddressChange(String address, boolean isInaccurate, String desc, String bubbleContent, TagInfo preTagInfo) {
        LocationMonitor.reportBizLocateResult(true, false, "0", address);
        addressChangeSubject.onNext(new AddressSuggestion(address, isInaccurate, desc, bubbleContent, preTagInfo));
        LocationMonitor.reportAddressChange(address, homeAddress.getGeoHash());
    }

    /**
     * The same as the five-argument form, with isInaccurate fixed to false.
     */
    private void notifyAddressChange(String address, String desc, String bubbleContent, TagInfo preTagInfo) {
        LocationMonitor.reportBizLocateResult(true, false, "0", address);
        addressChangeSubject.onNext(new AddressSuggestion(address, false, desc, bubbleContent, preTagInfo));
        LocationMonitor.reportAddressChange(address, homeAddress.getGeoHash());
    }

    /**
     * Public, so other code can push a result to observeSelectAddress subscribers.
     * PairAddressAction also calls it for every multiple-match result.
     */
    public void notifySelectAddress(LocateResult result) {
        selectAddressSubject.onNext(result);
    }

    /**
     * The shorter overloads default updateGaode to false, the listener to null and the mode to
     * ACCURATE.
     */
    public Subscription requestAddress(Object tag, boolean forceLocate) {
        return requestAddress(tag, forceLocate, false, null);
    }

    public Subscription requestAddress(Object tag, boolean forceLocate, boolean updateGaode) {
        return requestAddress(tag, forceLocate, updateGaode, null);
    }

    public Subscription requestAddress(Object tag, boolean forceLocate, boolean updateGaode, @Nullable final AddressService.GeoHashListener listener) {
        return requestAddress(tag, forceLocate, updateGaode, LocationMode.ACCURATE, listener);
    }

    // routes to the logged-in or the anonymous request flow
    public Subscription requestAddress(@NonNull Object tag, boolean forceLocate, boolean updateGaode, @NonNull LocationMode mode,
                                       @Nullable final AddressService.GeoHashListener listener) {
        // The flag is raised before dispatch. On the cached-address path, requestLoggedInAddress
        // lowers it again before returning.
        requesting = true;
        LocationMonitor.markBizLocateStart();
        // Both flows are called with refreshLocation true and streamFlag false, so from here the
        // full request chains run, not the location-only ones.
        Subscription subscription = getUserService().isLoggedIn() ?
                requestLoggedInAddress(tag, forceLocate, updateGaode, true, false, mode, listener)
                : requestAnonymousAddress(updateGaode, true, false, mode, listener);

        Map<String, String> log = new HashMap<>();
        // Login state is read again here, so the logged value reflects the state after the request
        // chain was started.
        log.put("isLogin", String.valueOf(getUserService().isLoggedIn()));
        LocationTracker.track("requestAddress", log);
        return subscription;
    }

    /**
     * 未登陆用户地址请求入口
     */
    private Subscription requestAnonymousAddress(boolean updateGaode, boolean refreshLocation, boolean streamFlag,
                                                 @NonNull LocationMode mode,
                                                 @Nullable final AddressService.GeoHashListener listener) {
        // The location-only flow reports the POI or AOI name and never reverse-geocodes or changes
        // homeAddress. A location error becomes a null emission instead of ending the stream.
        if (streamFlag) {
            ConnectableObservable<ELMLocation> locationOb = requestLocation(updateGaode, refreshLocation, mode, listener)
                    .observeOn(Schedulers.io())
                    .doOnNext(new Action1<ELMLocation>() {
                        @Override
                        public void call(ELMLocation location) {
                            handleLocation(location);
                        }

                        public void handleLocation(ELMLocation location) {
                            if (location == null) {
                                LocationTracker.trackErrorMessage("requestAddressForAnonymous_location", "location=null");
                                return;
                            }

                            // The POI name is preferred and the AOI name is the fallback. When
                            // both are empty, nothing is reported.
                            AMapLocation aLoc = location.aMapLocation;
                            String poiName = aLoc.getPoiName();
                            if (!TextUtils.isEmpty(poiName)) {
                                reportAddressResult(6, poiName);
                                return;
                            }
                            poiName = aLoc.getAoiName();
                            if (!TextUtils.isEmpty(poiName)) {
                                reportAddressResult(6, poiName);
                            }
                        }
                    }).onErrorReturn(new Func1<Throwable, ELMLocation>() {
                        @Override
                        public ELMLocation call(Throwable error) {
                            return handleLocationError(error);
                        }

                        ELMLocation handleLocationError(Throwable error) {
                            TaskCoordinator.execute(new Runnable() {
                                @Override
                                public void run() {
                                    AltriaXLaunchTime.v("location error");
                                    if (listener != null) {

                                    }
                                }
                            });
                            LocationTracker.trackError("requestAddressForAnonymous_location", error);
                            // A null return lets the replayed stream go on and complete normally,
                            // so doAfterTerminate still clears requesting.
                            return null;
                        }
                    }).doAfterTerminate(new Action0() {
                        @Override
                        public void call() {
                            requesting = false;
                        }
                    }).replay(Schedulers.io());
            // connect starts the chain at once. Unsubscribing the subscription returned below only
            // detaches that subscriber; the connected upstream keeps running.
            locationOb.connect();

            Map<String, String> log = new HashMap<>();
            log.put("simpleStream", "true");
            LocationTracker.track("requestAddressForAnonymous", log);
            // The subscriber itself does nothing. All work happens in the doOnNext steps above the
            // replay.
            return locationOb.subscribe(new Action1<ELMLocation>() {
                @Override
                public void call(ELMLocation ELMLocation) {
                    handleLocation(ELMLocation);

                }

                public void handleLocation(ELMLocation location) {
                }
            });
        } else { // common stream
            // In the common anonymous flow, each location sets the geohash through LocationAction,
            // is reverse-geocoded into a POI, and the POI is stored and announced by PoiAction.
            // There is no onErrorReturn, so a location or geocode error reaches the error action
            // below.
            Map<String, String> log = new HashMap<>();
            log.put("simpleStream", "false");
            LocationTracker.track("requestAddressForAnonymous", log);
            // This returns the direct subscription, so unsubscribing it cancels the chain. In that
            // case doAfterTerminate does not run and requesting stays true.
            return requestLocation(updateGaode, refreshLocation, mode, listener)
                    .observeOn(Schedulers.io())
                    .doOnNext(new LocationAction(listener))
                    .flatMap(new LocationToPoiFetchFunc())
                    .doOnNext(new Action1<Poi2>() {
                        @Override
                        public void call(Poi2 poi) {
                            handlePoi(poi);
                        }

                        public void handlePoi(Poi2 poi) {
                            reportAddressResult(6, poi.getName());
                            Map<String, String> log = new HashMap<>();
                            log.put("poiName", poi.getName());
                            LocationTracker.track("Location2Poi_success", log);
                        }
                    }).doAfterTerminate(new Action0() {
                        @Override
                        public void call() {
                            requesting = false;
                        }
                    })
                    .subscribe(new PoiAction(false), new Action1<Throwable>() {
                        @Override
                        public void call(Throwable error) {
                            handleError(error);
                        }

                        // A failure is reported with state 7 and goes to errorSubject subscribers
                        // through emitError.
                        public void handleError(Throwable error) {
                            reportAddressState(7);
                            emitError(error);
                            LocationTracker.trackError("Location2Poi_failed", error);
                        }
                    });
        }
    }

    /**
     * 已登陆用户地址请求入口
     *
     * @param tag         标签
     * @param certainFlag 是否使用缓存
     * @param streamFlag  是否以极简流程执行
     * @param listener    GeoHashListener
     */
    private Subscription requestLoggedInAddress(@NonNull Object tag, boolean certainFlag, boolean updateGaode,
                                                boolean refreshLocation, boolean streamFlag,
                                                @NonNull LocationMode mode, @Nullable final AddressService.GeoHashListener listener) {
        // The group unsubscribes itself when releaseSubscriptions(tag) sends RELEASE.
        SubscriptionGroup subscriptions = new SubscriptionGroup(tag);
        // certainFlag comes from the forceLocate argument of requestAddress. addressCache combines
        // it with homeAddress to decide whether to skip locating entirely.
        boolean hasCache = addressCache.isCacheValid(certainFlag, homeAddress);
        AltriaXLaunchTime.v(hasCache ? "address cache" : "address no cache");
        // location, reverse geo code, delivery id request chain
        if (hasCache) {
            // With a valid cache, no locating or server call happens: the cached address is
            // applied synchronously and requesting is cleared before returning.
            LocationMonitor.reportBizLocateResult(true, true, "0", homeAddress.getCachedAddress() == null ? null : homeAddress.getCachedAddress().getAddress());
            setAddressType(AddressType.REAL_ADDRESS);
            applyDeliverAddress(homeAddress.getCachedAddress(), listener);
            requesting = false;

            // update poi list
            String geoHash = homeAddress.getGeoHash();
            // Only the POI is refreshed from the cached geohash. updatePoiByLocation sets it on
            // homeAddress without sending address events, so the applied delivery address stays
            // the announced one.
            if (!TextUtils.isEmpty(geoHash)) {
                Subscription subscription = updatePoiFromGeoHash(geoHash);
                if (subscription != null) {
                    subscriptions.add(subscription);
                }
            }

            Map<String, String> log = new HashMap<>();
            log.put("useCache", "true");
            LocationTracker.track("requestAddressForLoginedUser", log);
            return subscriptions;
        }

        // The stream variant stops after DistanceCacheFilter, which may apply a nearby cached
        // address, and makes no server address request.
        if (streamFlag) {
            ConnectableObservable<ELMLocation> locationOb = requestLocation(updateGaode, refreshLocation, mode, listener)
                    .onErrorReturn(new Func1<Throwable, ELMLocation>() {
                        @Override
                        public ELMLocation call(Throwable error) {
                            return handleLocationError(error);
                        }

                        ELMLocation handleLocationError(Throwable error) {
                            TaskCoordinator.execute(new Runnable() {
                                @Override
                                public void run() {
                                    AltriaXLaunchTime.v("location error");
                                    if (listener != null) {

                                    }
                                }
                            });
                            LocationTracker.trackError("requestAddressForLoginedUser_location", error);
                            return null;
                        }
                    }).filter(new DistanceCacheFilter(certainFlag, listener))
                    .doAfterTerminate(new Action0() {
                        @Override
                        public void call() {
                            requesting = false;
                        }
                    }).replay(Schedulers.io());

            // As in the anonymous stream, connect starts locating now, and the returned
            // subscription only detaches its own empty subscriber.
            locationOb.connect();
            return locationOb.subscribe(new Action1<ELMLocation>() {
                @Override
                public void call(ELMLocation ELMLocation) {
                    handleLocation(ELMLocation);

                }

                public void handleLocation(ELMLocation location) {
                }
            });
        }

        // Clearing here means the no-result branch can emit only an AddressResolveException raised
        // during this request.
        lastError = null;
        // The chain is: location, with any error turned into null; DistanceCacheFilter, which
        // drops the location when a nearby cached address was applied; AddressFetchFunc for the
        // server match; then a pair with the location. replay makes the five branches in
        // bindRequestResult share one locate and one address request instead of running one each.
        ConnectableObservable<Pair<ELMLocation, LocateResult>> locationOb = requestLocation(updateGaode, refreshLocation, mode, listener)
                .onErrorReturn(new LocationErrorFunc())
                .filter(new DistanceCacheFilter(certainFlag, listener))
                .flatMap(new AddressFetchFunc(), new LocationAddressPairFunc())
                .doAfterTerminate(new Action0() {
                    @Override
                    public void call() {
                        requesting = false;
                    }
                })
                .replay(Schedulers.io());

        locationOb.connect();
        // The group returned below stays empty. The branches are held by the group
        // bindRequestResult creates for the same tag, so releaseSubscriptions(tag) is what stops
        // them.
        bindRequestResult(tag, locationOb, listener);
        return subscriptions;
    }

    /**
     * Fans the pair stream out by match result. A NONE match with a location sets the geohash and
     * reverse-geocodes a POI. A SINGLE match applies its first address. A MULTIPLE match applies
     * the first address and sends a select event. A NONE match without a location emits an error.
     * Each branch subscribes to locationOb separately, so a source that is not replayed would run
     * once per branch.
     */
    public void bindRequestResult(@NonNull Object tag, @NonNull Observable<Pair<ELMLocation, LocateResult>> locationOb,
                                  @Nullable final AddressService.GeoHashListener listener) {
        SubscriptionGroup subscriptions = new SubscriptionGroup(tag);
        // comboOb is subscribed twice, once to apply the location and once to fetch a POI. Errors
        // in the first subscription are ignored.
        Observable<Pair<ELMLocation, LocateResult>> comboOb = locationOb.filter(new NonNullPairFilter());
        // PairLocationAction sets the geohash from the location and marks homeAddress as located.
        subscriptions.add(comboOb.subscribe(new PairLocationAction(listener), new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                })
        );

        // location -> poi -> address pair
        subscriptions.add(comboOb.flatMap(new LocationToPoiFunc(), new PairToAddressFunc())
                .doOnNext(new Action1<Pair<LocateResult, Poi2>>() {
                    @Override
                    public void call(Pair<LocateResult, Poi2> pair) {
                        handlePair(pair);
                    }

                    // When the server result has no address, report 0 is sent with the POI name;
                    // otherwise only state 2 is reported.
                    public void handlePair(Pair<LocateResult, Poi2> pair) {
                        LocateResult result = pair.first;
                        if (result == null || !result.hasAddress()) {
                            reportAddressResult(0, pair.second.getName());
                        } else {
                            reportAddressState(2);
                        }
                    }
                }).map(new Func1<Pair<LocateResult, Poi2>, Poi2>() {
                    @Override
                    public Poi2 call(Pair<LocateResult, Poi2> pair) {
                        return extractPoi(pair);
                    }

                    // Only the POI continues. The POI is applied on the main thread by PoiAction,
                    // which sets REAL_POI and announces it; errors go to emitError.
                    Poi2 extractPoi(Pair<LocateResult, Poi2> pair) {
                        return pair.second;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()) // switch to main thread to load poi
                .subscribe(new PoiAction(false), new ErrorAction()));

        // single
        Observable<Pair<ELMLocation, LocateResult>> addressObservable = locationOb
                .filter(new AddressTypeFilter(LocateResult.LocateMatchType.SINGLE));

        // -> address
        Observable<Pair<ELMLocation, DeliverAddress>> deliverObservable = addressObservable.flatMap(new DeliverAddressFunc())
                .doOnNext(new Action1<Pair<ELMLocation, DeliverAddress>>() {
                    // DeliverAddressFunc passes on the first matched address. If the list is empty
                    // it raises an IllegalStateException, which reaches ErrorAction and is emitted
                    // through emitError.
                    @Override
                    public void call(Pair<ELMLocation, DeliverAddress> pair) {
                        handleAddressPair(pair);
                    }

                    // Report 1 carries the address text, or "" when the address is null.
                    public void handleAddressPair(Pair<ELMLocation, DeliverAddress> pair) {
                        DeliverAddress address = pair.second;
                        reportAddressResult(1, address != null ? address.getAddress() : "");
                    }
                })
                .doOnNext(new Action1<Pair<ELMLocation, DeliverAddress>>() {
                    @Override
                    public void call(Pair<ELMLocation, DeliverAddress> pair) {
                        handleLocationPair(pair);
                    }

                    // The POI is refreshed from the raw located coordinates, not from the chosen
                    // address. The refresh subscription is not kept in the group, so releasing the
                    // tag does not cancel it.
                    public void handleLocationPair(Pair<ELMLocation, DeliverAddress> pair) {
                        // update poi list
                        ELMLocation location = pair.first;
                        if (location != null) {
                            double lat = location.getLatitude();
                            double lng = location.getLongitude();
                            updatePoiByLocation(lat, lng);
                        }
                    }
                });

        // DeliverAddressAction marks the type REAL_ADDRESS and applies the address with the
        // request's listener.
        subscriptions.add(deliverObservable.subscribe(new DeliverAddressAction(listener), new ErrorAction()));

        // multiple
        subscriptions.add(locationOb.filter(new AddressTypeFilter(LocateResult.LocateMatchType.MULTIPLE))
                .doOnNext(new Action1<Pair<ELMLocation, LocateResult>>() {
                    @Override
                    public void call(Pair<ELMLocation, LocateResult> pair) {
                        handleMultiple(pair);
                    }

                    // A multiple match can arrive with a null location, because location errors
                    // become null and DistanceCacheFilter passes null on. State 5 is reported in
                    // that case and state 3 otherwise.
                    public void handleMultiple(Pair<ELMLocation, LocateResult> pair) {
                        if (pair.first == null) {
                            reportAddressState(5);
                        } else {
                            reportAddressState(3);
                        }
                    }
                })
                .doOnNext(new Action1<Pair<ELMLocation, LocateResult>>() {
                    @Override
                    public void call(Pair<ELMLocation, LocateResult> pair) {
                        handleMultiLocation(pair);
                    }

                    public void handleMultiLocation(Pair<ELMLocation, LocateResult> pair) {
                        ELMLocation location = pair.first;
                        if (location != null) {
                            double lat = location.getLatitude();
                            double lng = location.getLongitude();
                            updatePoiByLocation(lat, lng);
                        }
                    }
                })
                .subscribe(new PairAddressAction(listener), new ErrorAction()));

        // no location and no matching address
        subscriptions.add(locationOb.filter(new Func1<Pair<ELMLocation, LocateResult>, Boolean>() {
            @Override
            public Boolean call(Pair<ELMLocation, LocateResult> pair) {
                return isNoResult(pair);
            }

            // This takes exactly the NONE matches that have no location. NONE matches that have
            // one go to comboOb. A null LocateResult is excluded here.
            Boolean isNoResult(Pair<ELMLocation, LocateResult> pair) {
                return pair.first == null && (pair.second != null &&
                        pair.second.getType() == LocateResult.LocateMatchType.NONE);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Pair<ELMLocation, LocateResult>>() {
                    @Override
                    public void call(Pair<ELMLocation, LocateResult> pair) {
                        handleNoResult(pair);

                    }

                    // State 4 is reported, and the message records the location and match details
                    // for the error tracker.
                    public void handleNoResult(Pair<ELMLocation, LocateResult> pair) {
                        reportAddressState(4);
                        String message = "Locate error and have no delivery address";
                        if (pair.first != null) {
                            message += ("," + pair.first.toString());
                        } else {
                            message += ", location is null";
                        }
                        if (pair.second != null) {
                            List<DeliverAddress> addresses = pair.second.getAddresses();
                            message += ("," + pair.second.getType() + "  " + CollectionUtils2.collectionSize(addresses));
                        } else {
                            message += ", address is null";
                        }
                        // An AddressResolveException raised while locating explains the failure
                        // better than the generic message, so it takes precedence.
                        if (lastError != null) {
                            emitError(lastError);
                        } else {
                            emitError(new IllegalStateException(message));
                        }
                        LocationTracker.trackErrorMessage("flow4Location_error", message);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        handleError(error);
                    }

                    public void handleError(Throwable throwable) {
                        EventReporter.getInstance().report(new LocationErrorInfo.Builder()
                                .setType("request_address")
                                .setError(throwable.toString())
                                .build());
                    }
                }));
    }

    /**
     * The raw Map holds an Integer type and a String name. Sending is done on TaskCoordinator, and
     * exceptions are printed and swallowed so tracking cannot break the stream. The codes used in
     * this class are 0, 1 and 6.
     */
    private void reportAddressResult(final int type, final String name) {
        final Map params = new HashMap<>(2);
        params.put("type", type);
        params.put("name", name);
        TaskCoordinator.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    EventTracker2.trackEventWithMap("HomePageFragment", 2500, null, params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * This is the value-only counterpart of reportAddressResult; the codes used in this class are
     * 2, 3, 4, 5 and 7.
     */
    private void reportAddressState(final int type) {
        TaskCoordinator.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    EventTracker2.trackEventWithKeyValue("HomePageFragment", 2500, null, "type", type);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Locating starts as soon as this is called, not when the result is subscribed.
     */
    Observable<ELMLocation> requestLocation(boolean updateGaode, boolean refreshLocation, LocationMode mode,
                                            @Nullable AddressService.GeoHashListener listener) {
        // replay caches every emitted fix, so a late subscriber still gets the locations emitted
        // before it subscribed, without starting another locate.
        ConnectableObservable<ELMLocation> locationOb = getLocationService().locate(refreshLocation, mode, listener).replay();
        locationOb.connect();
        // doOnNext sits after the replay, so emitLocation fires once per subscription of the
        // returned observable. Every caller in this class subscribes to it once.
        return locationOb.doOnNext(new Action1<ELMLocation>() {
            @Override
            public void call(ELMLocation location) {
                handleLocation(location);
            }

            void handleLocation(ELMLocation location) {
                emitLocation(location);
            }
        });
    }

    public String getCityId() {
        return homeAddress.getCityId();
    }

    public String getGlobalCityId() {
        return homeAddress.getGlobalContextCityID();
    }

    public String getDistrictId() {
        return homeAddress.getDistrictId();
    }

    public String getProvinceId() {
        return homeAddress.getProvinceId();
    }

    public String getGeoHash() {
        return homeAddress.getGeoHash();
    }

    /**
     * An address counts as valid whenever homeAddress has a geohash, whether it came from a POI or
     * from a delivery address.
     */
    public boolean isAddressValid() {
        return homeAddress.hasGeoHash();
    }

    public String getAddress2() {
        return homeAddress.getAddress();
    }

    @Nullable
    public String getPoiName() {
        return homeAddress.getPoiName();
    }

    @Nullable
    public String getPoiId() {
        return homeAddress.getPoiId();
    }

    @Nullable
    public String getAoiIds() {
        return homeAddress.getAoiIds();
    }

    /**
     * Returns the location service's last fix, which may be null and may be older than the current
     * address.
     */
    @Deprecated
    @Nullable
    public ELMLocation getCurrentLocation() {
        return getLocationService().getLastLocation();
    }

    /**
     * Looks up a location stored by the location service under locationKey; null when there is
     * none.
     */
    @Nullable
    public ELMLocation getLocationForKey(String locationKey) {
        return getLocationService().getLocation(locationKey);
    }

    /**
     * Feeds observeLocation subscribers. requestLocation calls it for every fix, including fixes
     * the distance filter later drops.
     */
    void emitLocation(ELMLocation location) {
        locationSubject.onNext(location);
    }

    /**
     * The failure is reported with the error's simple class name and message, or "" for both when
     * throwable is null. It is then sent to errorSubject as a normal item, so the subject stays
     * open for later errors.
     */
    void emitError(Throwable throwable) {
        LocationMonitor.reportBizLocateResult(false, false,
                throwable == null ? "" : throwable.getClass().getSimpleName(), throwable == null ? "" : throwable.getMessage());
        errorSubject.onNext(throwable);
        EventReporter.getInstance().report(new LocationErrorInfo.Builder()
                .setType("locate_error")
                .setError(throwable.toString())
                .build());
    }

    /**
     * RELEASE ends every subjectFor(tag) stream through takeUntil and unsubscribes every
     * SubscriptionGroup created for the tag. Removing the entry means the next use of the tag gets
     * a fresh subject. An unknown tag is ignored.
     */
    public void releaseSubscriptions(Object tag) {
        PublishSubject subject = lifecycleSubjects.get(tag);
        if (subject != null) {
            subject.onNext(LifecycleEvent.RELEASE);
            lifecycleSubjects.remove(tag);
        }
    }

    /**
     * Get-or-create runs under the map's lock, so two threads asking for a new tag at the same
     * time get the same subject.
     */
    @NonNull
    private PublishSubject<LifecycleEvent> getLifecycleSubject(Object tag) {
        // The lock is the map itself.
        synchronized (lifecycleSubjects) {
            PublishSubject<LifecycleEvent> subject = lifecycleSubjects.get(tag);
            if (subject == null) {
                subject = PublishSubject.create();
                lifecycleSubjects.put(tag, subject);
            }
            return subject;
        }
    }

    /**
     * The geohash is computed by LocationUtils2 and falls back to "".
     */
    private void applyLocation(ELMLocation location, @Nullable AddressService.GeoHashListener listener) {
        String geoHash = LocationUtils2.geoHashOf(location);
        if (geoHash == null) {
            geoHash = "";
        }
        // The listener is called even for a null location, receiving "", and it runs on the
        // calling thread rather than being posted to the UI.
        if (listener != null) {
            listener.onGeoHashChange(geoHash);
        }
        // Observers get a geohash event only for a real location. For example, a null location
        // gives the listener "" while geoHashSubject emits nothing.
        if (location != null) {
            notifyGeoHash(geoHash);
        }
    }

    /**
     * There is no null check, and no geohash event is sent. cacheFlag is passed as the
     * suggestion's isInaccurate value.
     */
    public void updatePoiAndNotify(Poi2 poi, boolean cacheFlag) {
        homeAddress.setPoi(poi);
        getBookingService().submit();
        getCheckoutService().clear();

        notifyAddressChange(poi.getAddress(), cacheFlag, getPoiDisplayName(poi), poi.getDisplayName(), null);
    }

    /**
     * Example: a name of "" with the address "X Road" gives "X Road"; a non-empty name always
     * wins.
     */
    private static String getPoiDisplayName(Poi2 poi) {
        String name = poi.getName();
        return TextUtils.isEmpty(name) ? poi.getAddress() : name;
    }

    /**
     * Reverse-geocodes on the io scheduler and stores the POI directly on homeAddress, with no
     * booking, checkout or observer updates. When the config switch is on, the observable emits
     * nothing and never completes. Failures go to reportUpdatePoiError.
     */
    private Subscription updatePoiByLocation(final double lat, final double lng) {
        return Observable.create(new Observable.OnSubscribe<Poi2>() {
            @Override
            public void call(Subscriber<? super Poi2> subscriber) {
                emitPoi(subscriber);
            }

            public void emitPoi(Subscriber<? super Poi2> subscriber) {
                // An early return emits no item and no terminal event, so neither the POI setter
                // nor the error reporter runs.
                if (AddressConfig.getInstance().isCloseHomeReverseGeoEnabled()) {
                    return;
                }
                GatewayRequest request = AddressApiClient.getInstance().buildReverseGeocodeRequest(lat, lng);
                try {
                    Poi2 poi = NetService.getInstance().requestSync(request, Poi2.class);
                    subscriber.onNext(poi);
                } catch (Throwable error) {
                    subscriber.onError(error);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .subscribe(homeAddress::setPoi, error -> reportUpdatePoiError(error));
    }

    /**
     * The error count is logged with the message, or "" for a null error, and the full error is
     * tracked separately.
     */
    private static void reportUpdatePoiError(Throwable error) {
        final HashMap<String, Object> args = new HashMap<>();
        args.put("errorMsg", (error != null ? error.getMessage() : ""));
        SlsTracker.getInstance().trackCount("requestAddress", args, null);
        LocationTracker.trackError("updatePoi_failed", error);
    }

    /**
     * Returns null, and makes no request, when the geohash cannot be decoded to exactly two
     * values.
     */
    @Nullable
    public Subscription updatePoiFromGeoHash(@NonNull String newHash) {
        // coord[0] is passed as the latitude and coord[1] as the longitude.
        double[] coord = LocationUtils2.decodeGeoHash(newHash);
        if (coord == null || coord.length != 2) {
            return null;
        }
        return updatePoiByLocation(coord[0], coord[1]);
    }

    @Nullable
    public String getCustomAddressName() {
        return customAddressName;
    }

    public void setCustomAddressName(String name) {
        customAddressName = name;
    }

    /**
     * This is the subscriber that applies a reverse-geocoded POI as the current address. Every use
     * in this class passes cacheFlag false.
     */
    public class PoiAction implements Action1<Poi2> {
        private boolean cacheFlag;

        public PoiAction(boolean cacheFlag) {
            this.cacheFlag = cacheFlag;
        }

        @Override
        public void call(Poi2 poi) {
            handlePoi(poi);
        }

        /**
         * The type is set before the POI is stored, so a getAddressType call during the
         * address-change callback already returns REAL_POI.
         */
        public void handlePoi(Poi2 poi) {
            setAddressType(AddressType.REAL_POI);
            homeAddress.setPoi(poi);
            getBookingService().submit();
            getCheckoutService().clear();

            notifyAddressChange(poi.getAddress(), cacheFlag, getPoiDisplayName(poi), poi.getDisplayName(), null);
        }
    }

    @Nullable
    public Poi2 getPoi() {
        return homeAddress.getPoi();
    }

    /**
     * A null type is logged and ignored, leaving both the type and the timestamp unchanged.
     */
    public void setAddressType(AddressType addressType) {
        if (addressType == null) {
            LogUtil2.log("LocationLog", "address", 4,
                    "setAddressType=" + addressType + ", wont update");
            return;
        }
        LogUtil2.log("LocationLog", "address", 4,
                "setAddressType=" + addressType + ", value=" + addressType.value);
        // this.addressType refers to the static field, so the change is visible through every
        // instance and through AddressManager.addressType.
        this.addressType = addressType;
        this.addressTimestamp = System.currentTimeMillis();
        LogUtil2.log("LocationLog", "address", 4,
                "setTimestamp=" + this.addressTimestamp);
    }

    /**
     * Each read is logged. The value is never null when it was written only by setAddressType,
     * which rejects null.
     */
    public AddressType getAddressType() {
        LogUtil2.log("LocationLog", "address", 4,
                "getAddressType=" + addressType + ", value=" + (addressType == null ? "null" : addressType.value));
        return this.addressType;
    }

    public long getAddressTimestamp() {
        LogUtil2.log("LocationLog", "address", 4,
                "getTimestamp=" + this.addressTimestamp);
        return this.addressTimestamp;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return this.tag;
    }

    /**
     * This is the subscriber for a SINGLE server match.
     */
    public class DeliverAddressAction implements Action1<Pair<ELMLocation, DeliverAddress>> {
        @Nullable
        private final AddressService.GeoHashListener listener;

        private DeliverAddressAction(@Nullable AddressService.GeoHashListener listener) {
            this.listener = listener;
        }

        @Override
        public void call(Pair<ELMLocation, DeliverAddress> pair) {
            handlePair(pair);
        }

        /**
         * The type is set first so that observers of the address change see REAL_ADDRESS.
         */
        public void handlePair(Pair<ELMLocation, DeliverAddress> pair) {
            DeliverAddress result = pair.second;
            setAddressType(AddressType.REAL_ADDRESS);
            applyDeliverAddress(result, listener);
        }
    }

    /**
     * This is the subscriber for a MULTIPLE server match.
     */
    public class PairAddressAction implements Action1<Pair<ELMLocation, LocateResult>> {
        @Nullable
        private final AddressService.GeoHashListener listener;

        private PairAddressAction(@Nullable AddressService.GeoHashListener listener) {
            this.listener = listener;
        }

        @Override
        public void call(Pair<ELMLocation, LocateResult> pair) {
            handlePair(pair);
        }

        /**
         * pair.second is not null-checked here; AddressTypeFilter, which comes first, already
         * reads its type.
         */
        public void handlePair(Pair<ELMLocation, LocateResult> pair) {
            // set the first one as our address
            List<DeliverAddress> addresses = pair.second.getAddresses();
            if (CollectionUtils2.isCollectionNotEmpty(addresses)) {
                setAddressType(AddressType.USER_ADDRESS);
                applyDeliverAddress(addresses.get(0), listener);
            }

            // The select event is sent even when the address list is empty and nothing was
            // applied.
            notifySelectAddress(pair.second);
        }
    }

    /**
     * This is the subscriber for NONE matches that have a location.
     */
    public class PairLocationAction implements Action1<Pair<ELMLocation, LocateResult>> {
        @Nullable
        final AddressService.GeoHashListener listener;

        private PairLocationAction(@Nullable AddressService.GeoHashListener listener) {
            this.listener = listener;
        }

        @Override
        public void call(Pair<ELMLocation, LocateResult> pair) {
            handlePair(pair);
        }

        /**
         * markLocated is called after the geohash has been applied.
         */
        public void handlePair(Pair<ELMLocation, LocateResult> pair) {
            applyLocation(pair.first, listener);
            homeAddress.markLocated();
        }
    }

    /**
     * The anonymous common flow uses this to push each fix's geohash before reverse geocoding.
     */
    public class LocationAction implements Action1<ELMLocation> {
        @Nullable
        final AddressService.GeoHashListener listener;

        private LocationAction(@Nullable AddressService.GeoHashListener listener) {
            this.listener = listener;
        }

        @Override
        public void call(ELMLocation location) {
            handleLocation(location);

        }

        public void handleLocation(ELMLocation location) {
            applyLocation(location, listener);
        }
    }

    /**
     * Private construction limits ErrorAction to the chains built in this class; every error it
     * receives is forwarded to errorSubject through emitError.
     */
    public class ErrorAction implements Action1<Throwable> {
        private ErrorAction() {
        }

        @Override
        public void call(Throwable throwable) {
            handleError(throwable);
        }

        public void handleError(Throwable throwable) {
            emitError(throwable);
        }
    }

    /**
     * Static, because it only builds reverse-geocode requests and does not touch manager state.
     */
    public static class LocationToPoiFunc implements Func1<Pair<ELMLocation, LocateResult>, Observable<Poi2>> {
        private LocationToPoiFunc() {
        }

        @Override
        public Observable<Poi2> call(Pair<ELMLocation, LocateResult> pair) {
            return fetchPoi(pair);
        }

        /**
         * Coordinates are logged only when a location is present. A null location still produces a
         * request, sent with 0, 0 as latitude and longitude.
         */
        Observable<Poi2> fetchPoi(Pair<ELMLocation, LocateResult> pair) {
            final ELMLocation location = pair.first;
            if (location != null) {
                Map<String, String> log = new HashMap<>();
                log.put("longitude", String.valueOf(location.getLongitude()));
                log.put("latitude", String.valueOf(location.getLatitude()));
                LocationTracker.track("Location2PoiMap", log);
            }

            return Observable.create(new Observable.OnSubscribe<Poi2>() {
                @Override
                public void call(Subscriber<? super Poi2> subscriber) {
                    emitPoi(subscriber);
                }

                void emitPoi(Subscriber<? super Poi2> subscriber) {
                    // The request runs synchronously inside create. subscribeOn(io) keeps it off
                    // the caller's thread.
                    double lat = location == null ? 0 : location.getLatitude();
                    double lng = location == null ? 0 : location.getLongitude();
                    GatewayRequest request = AddressApiClient.getInstance().buildReverseGeocodeRequest(lat, lng);
                    try {
                        Poi2 poi = NetService.getInstance().requestSync(request, Poi2.class);
                        subscriber.onNext(poi);
                    } catch (Throwable error) {
                        subscriber.onError(error);
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io());
        }
    }

    /**
     * This is the anonymous-flow counterpart of LocationToPoiFunc, taking a bare location instead
     * of a pair.
     */
    public static class LocationToPoiFetchFunc implements Func1<ELMLocation, Observable<Poi2>> {
        private LocationToPoiFetchFunc() {
        }

        @Override
        public Observable<Poi2> call(ELMLocation location) {
            return fetchPoi(location);
        }

        /**
         * The location is dereferenced with no null check, both for logging and in the request.
         */
        Observable<Poi2> fetchPoi(final ELMLocation location) {
            Map<String, String> log = new HashMap<>();
            log.put("longitude", String.valueOf(location.getLongitude()));
            log.put("latitude", String.valueOf(location.getLatitude()));
            LocationTracker.track("Location2PoiMap", log);

            return Observable.create(new Observable.OnSubscribe<Poi2>() {
                @Override
                public void call(Subscriber<? super Poi2> subscriber) {
                    emitPoi(subscriber);
                }

                void emitPoi(Subscriber<? super Poi2> subscriber) {
                    double lat = location.getLatitude();
                    double lng = location.getLongitude();
                    GatewayRequest request = AddressApiClient.getInstance().buildReverseGeocodeRequest(lat, lng);
                    try {
                        Poi2 poi = NetService.getInstance().requestSync(request, Poi2.class);
                        subscriber.onNext(poi);
                    } catch (Throwable error) {
                        subscriber.onError(error);
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io());
        }

    }

    /**
     * The flatMap result selector keeps the server result and the fetched POI and drops the
     * location, which the next step does not need.
     */
    public class PairToAddressFunc implements Func2<Pair<ELMLocation, LocateResult>, Poi2, Pair<LocateResult, Poi2>> {
        private PairToAddressFunc() {
        }

        @Override
        public Pair<LocateResult, Poi2> call(Pair<ELMLocation, LocateResult> pair1, Poi2 pair2) {
            return combine(pair1, pair2);
        }

        /**
         * The pair's first element is the LocateResult, which may be null; its second is the
         * fetched POI.
         */
        Pair<LocateResult, Poi2> combine(Pair<ELMLocation, LocateResult> pair, Poi2 poi) {
            return new Pair<>(pair.second, poi);
        }

    }

    /**
     * Builds and sends the server request that matches a location against the user's delivery
     * addresses.
     */
    public class AddressFetchFunc implements Func1<ELMLocation, Observable<LocateResult>> {
        private AddressFetchFunc() {
        }

        @Override
        public Observable<LocateResult> call(ELMLocation o) {
            return fetchAddress(o);
        }

        /**
         * Up to four parameters are sent: the coordinates and accuracy when a location exists,
         * plus the cached delivery address id when homeAddress has one. Without a location and
         * without a cache, the map is empty.
         */
        Observable<LocateResult> fetchAddress(final ELMLocation location) {
            Map<String, String> reportLog = new HashMap<>();

            final Map params = new HashMap<String, String>(4);
            if (location != null) {
                // The accuracy is truncated, not rounded; for example, 35.8 is sent as "35".
                int accuracy = (int) location.getAccuracy();
                params.put("latitude", String.valueOf(location.getLatitude()));
                params.put("longitude", String.valueOf(location.getLongitude()));
                params.put("accuracy", String.valueOf(accuracy));
                // The cached id lets the server tell whether the stored address still matches. The
                // log records both the location outcome and whether a cache was sent.
                if (homeAddress.hasDeliverAddress()) {
                    params.put("address_id", homeAddress.getDeliverAddressIdString());
                    reportLog.put("location", "success");
                    reportLog.put("useCache", "true");
                } else {
                    reportLog.put("location", "success");
                    reportLog.put("useCache", "false");
                }
            } else {
                // Without a location, only the cached id, if any, goes to the server.
                if (homeAddress.hasDeliverAddress()) {
                    params.put("address_id", homeAddress.getDeliverAddressIdString());
                    reportLog.put("location", "failed");
                    reportLog.put("useCache", "true");
                } else {
                    reportLog.put("location", "failed");
                    reportLog.put("useCache", "false");
                }
            }

            reportLog.putAll(params);
            LocationTracker.track("Location2AddressMap", reportLog);

            // The request runs synchronously on io when subscribed, and at most once per
            // subscription.
            return Observable.create(new Observable.OnSubscribe<LocateResult>() {
                @Override
                public void call(Subscriber<? super LocateResult> subscriber) {
                    emitAddress(subscriber);
                }

                void emitAddress(Subscriber<? super LocateResult> subscriber) {
                    GatewayRequest request = AddressApiClient.getInstance().buildUserLocationRequest(params);
                    try {
                        LocateResult result = NetService.getInstance().requestSync(request, LocateResult.class);
                        subscriber.onNext(result);
                    } catch (Throwable error) {
                        subscriber.onError(error);
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .onErrorReturn(new Func1<Throwable, LocateResult>() {
                        @Override
                        public LocateResult call(Throwable error) {
                            return fallbackAddress(error);
                        }

                        // Gateway errors with code 400 or above become a NONE result with no
                        // addresses, so the flow goes on into the NONE branches. For example, code
                        // 500 leads to a no-match result, while code 302 or a network failure is
                        // rethrown.
                        LocateResult fallbackAddress(Throwable error) {
                            if (error instanceof GatewayException) {
                                GatewayException exp = (GatewayException) error;
                                // The result's address list is null, so code reading it must
                                // handle null, as CollectionUtils2 does.
                                if (exp.getCode() >= 400) {
                                    return new LocateResult(LocateResult.LocateMatchType.NONE, null);
                                }
                            }
                            // Rethrowing sends the error on downstream, so the shared replayed
                            // stream ends with an error in every branch.
                            Exceptions.propagate(error);
                            return null;
                        }

                    })
                    .observeOn(Schedulers.io());
        }
    }

    /**
     * Used as onErrorReturn for the location step, so a location failure turns into a null
     * location rather than ending the request.
     */
    public class LocationErrorFunc implements Func1<Throwable, ELMLocation> {
        private LocationErrorFunc() {
        }

        @Override
        public ELMLocation call(Throwable error) {
            return toLocation(error);
        }

        /**
         * Only AddressResolveException is recorded for the later error emission; any other error
         * is dropped here, and the request goes on with no location.
         */
        ELMLocation toLocation(Throwable error) {
            if (error instanceof AddressResolveException) {
                lastError = (AddressResolveException) error;
            }
            return null;
        }
    }

    /**
     * A filter with a side effect: when the new location lies near the cached delivery address, it
     * applies that address and drops the location, so no server request is made.
     */
    public class DistanceCacheFilter implements Func1<ELMLocation, Boolean> {
        private boolean reuseCache;
        @Nullable
        private final AddressService.GeoHashListener listener;

        public DistanceCacheFilter(boolean reuseCache, @Nullable AddressService.GeoHashListener listener) {
            this.reuseCache = reuseCache;
            this.listener = listener;
        }

        @Override
        public Boolean call(ELMLocation location) {
            return shouldFetchAddress(location);
        }

        // false when the cached delivery address is near enough and has been applied instead
        public Boolean shouldFetchAddress(ELMLocation location) {
            // Without reuse permission, every location goes on to the server request, and type "2"
            // is recorded.
            if (!reuseCache) {
                DimensionValueSet dimensions = DimensionValueSet.create();
                dimensions.setValue("result", String.valueOf(false));
                dimensions.setValue("type", "2");
                AppMonitor.Stat.commit("Location", "Location_distance_cache", dimensions, null);
                Map<String, String> log = new HashMap<>();
                log.put("useCache", String.valueOf(false));
                LocationTracker.track("LocationUnReuseFilter_cache", log);
                return true;
            }
            // A null location cannot be compared with the cache, so it also goes on.
            // AddressFetchFunc then sends only the cached id.
            if (location == null) {
                DimensionValueSet dimensions = DimensionValueSet.create();
                dimensions.setValue("result", String.valueOf(false));
                dimensions.setValue("type", "3");
                AppMonitor.Stat.commit("Location", "Location_distance_cache", dimensions, null);
                LocationTracker.trackErrorMessage("LocationUnReuseFilter_location", "location=null");
                return true;
            }
            // The distance check runs only when homeAddress holds a delivery address.
            if (homeAddress.hasDeliverAddress()) {
                DeliverAddress cachedAddress = homeAddress.getCachedAddress();
                // The cached geohash is decoded, and coord[0] and coord[1] are taken as its
                // latitude and longitude.
                double[] coord = LocationUtils2.decodeGeoHash(cachedAddress.getGeoHash());
                boolean hitCache = addressCache.isWithinDistance(coord[0], coord[1], location.getLatitude(), location.getLongitude());
                // On a hit, the cached address is applied here, inside the filter, before the
                // location is dropped.
                if (hitCache) {
                    LocationMonitor.reportBizLocateResult(true, true, "0", cachedAddress.getAddress());
                    setAddressType(AddressType.REAL_ADDRESS);
                    applyDeliverAddress(homeAddress.getCachedAddress(), listener);
                }
                Map<String, String> log = new HashMap<>();
                log.put("isHitCache", String.valueOf(hitCache));
                log.put("longitude", String.valueOf(location.getLongitude()));
                log.put("latitude", String.valueOf(location.getLatitude()));
                LocationTracker.track("LocationUnReuseFilter_addressCache", log);
                // The result inverts the hit flag: a hit stops the chain for this location and a
                // miss lets the server match run.
                return !hitCache;
            }
            // With no cached address there is nothing to reuse, so the location goes on and type
            // "4" is recorded.
            DimensionValueSet dimensions = DimensionValueSet.create();
            dimensions.setValue("result", String.valueOf(false));
            dimensions.setValue("type", "4");
            AppMonitor.Stat.commit("Location", "Location_distance_cache", dimensions, null);
            Map<String, String> log = new HashMap<>();
            log.put("hasCachedDeliverAddress", "false");
            log.put("longitude", String.valueOf(location.getLongitude()));
            log.put("latitude", String.valueOf(location.getLatitude()));
            LocationTracker.track("LocationUnReuseFilter_addressCache", log);
            return true;
        }
    }

    /**
     * Static flatMap result selector for the logged-in chain.
     */
    public static class LocationAddressPairFunc implements Func2<ELMLocation, LocateResult, Pair<ELMLocation, LocateResult>> {
        private LocationAddressPairFunc() {
        }

        @Override
        public Pair<ELMLocation, LocateResult> call(ELMLocation location, LocateResult locateResult) {
            return pairLocationAddress(location, locateResult);
        }

        /**
         * The location may be null here, since location errors and the null-location filter path
         * both pass null through.
         */
        Pair<ELMLocation, LocateResult> pairLocationAddress(ELMLocation location, LocateResult result) {
            AltriaXLaunchTime.v("address login poi success");
            return new Pair<>(location, result);
        }
    }

    /**
     * Static mapper for SINGLE matches. It emits one pair, or raises an error.
     */
    public static class DeliverAddressFunc implements Func1<Pair<ELMLocation, LocateResult>, Observable<Pair<ELMLocation, DeliverAddress>>> {
        private DeliverAddressFunc() {
        }

        @Override
        public Observable<Pair<ELMLocation, DeliverAddress>> call(Pair<ELMLocation, LocateResult> pair) {
            return extractAddress(pair);
        }

        Observable<Pair<ELMLocation, DeliverAddress>> extractAddress(Pair<ELMLocation, LocateResult> pair) {
            // Only the first matched address is used; any further entries are ignored.
            if (pair.second != null && CollectionUtils2.isCollectionNotEmpty(pair.second.getAddresses())) {
                return Observable.just(new Pair<>(pair.first, pair.second.getAddresses().get(0)));
            }
            // Exceptions.propagate throws, so the return below is never reached; the
            // IllegalStateException ends this branch with an error.
            Exceptions.propagate(new IllegalStateException());
            return null;
        }
    }

    /**
     * Splits the shared pair stream by server match type.
     */
    public static class AddressTypeFilter implements Func1<Pair<ELMLocation, LocateResult>, Boolean> {
        private LocateResult.LocateMatchType type;

        public AddressTypeFilter(LocateResult.LocateMatchType type) {
            this.type = type;
        }

        @Override
        public Boolean call(Pair<ELMLocation, LocateResult> pair) {
            return matchType(pair);
        }

        /**
         * pair.second is dereferenced directly. The types are compared by identity, which works
         * for enum constants.
         */
        Boolean matchType(Pair<ELMLocation, LocateResult> pair) {
            return pair.second.getType() == type;
        }
    }

    // passes results with a location but no matching delivery address
    public static class NonNullPairFilter implements Func1<Pair<ELMLocation, LocateResult>, Boolean> {
        private NonNullPairFilter() {
        }

        @Override
        public Boolean call(Pair<ELMLocation, LocateResult> pair) {
            return filterPair(pair);
        }

        Boolean filterPair(Pair<ELMLocation, LocateResult> pair) {
            // Complements the no-result branch in bindRequestResult, which takes the NONE matches
            // with a null location.
            return pair.first != null && pair.second.getType() == LocateResult.LocateMatchType.NONE;
        }
    }

    /**
     * Ends a stream on the first RELEASE event for its tag, which is how subjectFor ties observers
     * to releaseSubscriptions.
     */
    public class LifecycleTransformer<T> implements Observable.Transformer<T, T> {

        private final PublishSubject<LifecycleEvent> subject;

        /**
         * The lifecycle subject is taken, or created, when the transformer is built. A release
         * before that moment does not affect streams composed afterwards.
         */
        public LifecycleTransformer(Object tag) {
            subject = getLifecycleSubject(tag);
        }

        @Override
        public Observable<T> call(Observable<T> observable) {
            return takeUntilRelease(observable);
        }

        public Observable<T> takeUntilRelease(Observable<T> source) {
            // takeFirst ignores everything but RELEASE. Once RELEASE arrives, takeUntil completes
            // the source stream for that subscriber only.
            return source.takeUntil(subject.takeFirst(new Func1<LifecycleEvent, Boolean>() {
                @Override
                public Boolean call(LifecycleEvent event) {
                    return isRelease(event);
                }

                Boolean isRelease(LifecycleEvent event) {
                    return event == LifecycleEvent.RELEASE;
                }
            }));
        }
    }

    /**
     * SerializedSubject serializes onNext calls arriving from different threads, such as io and
     * main, so subscribers see one event at a time.
     */
    public class KeyedSubject<T> extends SerializedSubject<T, T> {

        public KeyedSubject() {
            super(PublishSubject.<T>create());
        }

        /**
         * Each call builds a new tag-bound view. The underlying subject and its events are shared
         * by all tags.
         */
        public Observable<T> subjectFor(Object tag) {
            // With no tag, the raw subject is returned, and only unsubscribing ends that
            // observation.
            if (tag == null) {
                return this;
            }
            return this
                    .compose(new LifecycleTransformer<T>(tag));
        }
    }

    /**
     * Bundles a request's subscriptions so that releasing the tag cancels all of them at once.
     */
    public class SubscriptionGroup implements Subscription {
        private final CompositeSubscription group = new CompositeSubscription();

        /**
         * Subscribes to the tag's lifecycle subject on construction; the first RELEASE calls
         * unsubscribe on this group.
         */
        public SubscriptionGroup(Object tag) {
            getLifecycleSubject(tag)
                    .takeFirst(new Func1<LifecycleEvent, Boolean>() {
                        @Override
                        public Boolean call(LifecycleEvent event) {
                            return isRelease(event);
                        }

                        Boolean isRelease(LifecycleEvent event) {
                            return event == LifecycleEvent.RELEASE;
                        }
                    }).doOnNext(new Action1<LifecycleEvent>() {
                @Override
                public void call(LifecycleEvent event) {
                    handleRelease(event);
                }

                public void handleRelease(LifecycleEvent event) {
                    unsubscribe();
                }
            }).subscribe();
        }

        @Override
        public void unsubscribe() {
            group.unsubscribe();
        }

        public void remove(Subscription s) {
            group.remove(s);
        }

        /**
         * After the group is unsubscribed, CompositeSubscription unsubscribes any subscription
         * added to it straight away.
         */
        public void add(Subscription s) {
            group.add(s);
        }

        /**
         * @return {@code true} if the group is not unsubscribed and contains subscriptions.
         */
        public boolean hasSubscriptions() {
            return group.hasSubscriptions();
        }

        /**
         * Unsubscribes and removes all subscriptions currently in the group.
         */
        public void clear() {
            group.clear();
        }

        @Override
        public boolean isUnsubscribed() {
            return group.isUnsubscribed();
        }
    }

    /**
     * RELEASE is the only event, and it is sent only by releaseSubscriptions.
     */
    enum LifecycleEvent {

        RELEASE
    }
}

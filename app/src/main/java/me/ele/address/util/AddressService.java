/*
 * Wraps the address and location backend calls behind one lazily created singleton. Two transport
 * styles appear. Gateway REST calls are built with GatewayRequest.Builder and handed to
 * NetworkManager; most return the request and report through a callback, while two run
 * synchronously inside an RxJava Observable. mtop calls are built with MtopRequestBuilder, and
 * each MtopResponse is mapped to a model before execute delivers it to an ApiCallback together
 * with a Lifecycle. Every method except the constructor first checks the static $ipChange hook
 * and, when the hook claims the method's key, returns the dispatched result instead of running its
 * body. Beyond that hook, the only shared state is the account facade captured at construction.
 */
package me.ele.address.util;

import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.reflect.TypeToken;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.ele.address.entity.AddressEntities;
import me.ele.address.entity.ApiResponse;
import me.ele.android.network.gateway.GatewayCallback;
import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.http.HttpUrl2;
import me.ele.android.network.http.HttpMethod2;
import me.ele.application.biz.model.AlertInfo;
import me.ele.application.biz.model.City;
import me.ele.application.ui.address.adapter.model.EleCityListModel;
import me.ele.application.ui.address.adapter.model.ICityListModel;
import me.ele.base.BaseApplication;
import me.ele.base.GsonProvider;
import me.ele.base.http.mtop.ApiCallback;
import me.ele.base.http.mtop.GsonMapper;
import me.ele.base.http.mtop.MtopRequestBuilder;
import me.ele.base.http.mtop.MtopResponseMapper;
import me.ele.base.network.CallbackAdapter;
import me.ele.base.network.NetworkManager;
import me.ele.component.airport.AirportAoi;
import me.ele.component.auth.model.ApiMessage;
import me.ele.service.account.AccountFacade;
import me.ele.service.booking.model.DeliverAddress;
import me.ele.service.booking.model.DeliveryFeeInfo;
import me.ele.service.location.model.LocationResult;
import me.ele.service.poi.DeliveryInfo;
import me.ele.service.poi.LocationCorrection;
import me.ele.service.poi.Poi2;
import me.ele.service.poi.PoiSearchResult;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

import rx.Observable;
import rx.Subscriber;

public class AddressService {
    /**
     * Hook consulted at the top of every method. Each method copies it into a local once, so the
     * support check and the dispatch both see the same instance even if the field changes
     * meanwhile.
     */
    private static transient IpChange $ipChange;

    /**
     * Looked up once when the singleton is built. getAddressList and checkModifyAddressGeohash
     * read the user id through it, while checkAddressCount and closeYellowBarTag look the facade
     * up again on each call.
     */
    private final AccountFacade accountService;

    static {
        // Runs once, when the class is initialised, before any instance exists.
        ReportUtil.addClassCallTime(139544400);
    }

    /**
     * Returns the holder's instance. Touching InstanceHolder here is what first loads it, so the
     * service and its account lookup are created on the first call rather than at class load.
     */
    public static AddressService getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "105248")) {
            return (AddressService) ipChange.ipc$dispatch("105248", new Object[0]);
        }
        return InstanceHolder.INSTANCE;
    }

    /**
     * Private, so InstanceHolder is the only place an instance is made. It requires the
     * AccountFacade to be resolvable from BaseApplication by the time getInstance is first called.
     */
    private AddressService() {
        accountService = BaseApplication.getInstance(AccountFacade.class);
    }

    /**
     * Cold Observable: nothing is sent until a subscriber arrives, and each subscription triggers
     * its own request. The request blocks whichever thread the subscription runs on, so callers
     * pick the thread through their own scheduler.
     */
    public Observable<Poi2> reverseGeocode(double latitude, double longitude) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "105323")) {
            return (Observable) ipChange.ipc$dispatch("105323", new Object[]{this, latitude, longitude});
        }
        return Observable.create(e -> reverseGeocodeTo(latitude, longitude, e));
    }

    /**
     * Performs the blocking gateway call and pushes its outcome to the subscriber. Any Throwable,
     * including network or parsing failures, is routed to onError instead of escaping into
     * Observable.create.
     */
    private static void reverseGeocodeTo(double latitude, double longitude, Subscriber subscriber) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "105296")) {
            ipChange.ipc$dispatch("105296", new Object[]{Double.valueOf(latitude), Double.valueOf(longitude), subscriber});
            return;
        }
        try {
            GatewayRequest request = new GatewayRequest.Builder("/bgs/poi/reverse_geo_coding")
                    .setApi("/bgs/poi/reverse_geo_coding")
                    .addQueryParam("latitude", latitude)
                    .addQueryParam("longitude", longitude)
                    .build();

            // Synchronous: it returns the decoded Poi2 directly, so this line waits for the
            // response before onNext runs.
            Poi2 result = NetworkManager.getInstance().request(request, Poi2.class);
            subscriber.onNext(result);
        } catch (Throwable e) {
            subscriber.onError(e);
        }
    }

    /**
     * Callback-based twin of reverseGeocode, with the same path and query. The request is started
     * before it is returned, so the returned object is a handle to an in-flight call rather than
     * something the caller must send.
     */
    public GatewayRequest reverseGeocodeAsync(double latitude, double longitude, GatewayCallback<Poi2> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "105324")) {
            return (GatewayRequest) ipChange.ipc$dispatch("105324", new Object[]{this, latitude, longitude, callback});
        }
        GatewayRequest request = new GatewayRequest.Builder("/bgs/poi/reverse_geo_coding")
                .setApi("/bgs/poi/reverse_geo_coding")
                .addQueryParam("latitude", latitude)
                .addQueryParam("longitude", longitude)
                .build();

        NetworkManager.getInstance().requestAsyncByClass(request, Poi2.class, callback);
        return request;
    }

    /**
     * Nearby search keyed by map centre and city, also sending the device GPS fix separately. The
     * coordinates go in as doubles here, whereas the category and map variants stringify theirs
     * with String.valueOf first.
     */
    public GatewayRequest searchNearbyPoi(String cityId, double latitude, double longitude,
                                          double gpsLatitude,
                                          double gpsLongitude,
                                          CallbackAdapter<List<PoiSearchResult>> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "105316")) {
            return (GatewayRequest) ipChange.ipc$dispatch("105316", new Object[]{this, cityId, Double.valueOf(latitude), Double.valueOf(longitude), Double.valueOf(gpsLatitude), Double.valueOf(gpsLongitude), callback});
        }
        GatewayRequest request = new GatewayRequest.Builder("/bgs/poi/search_poi_nearby")
                .setApi("/bgs/poi/search_poi_nearby")
                .addQueryParam("cityID", cityId)
                .addQueryParam("latitude", latitude)
                .addQueryParam("longitude", longitude)
                .addQueryParam("gpsLatitude", gpsLatitude)
                .addQueryParam("gpsLongitude", gpsLongitude)
                .build();

        // The anonymous TypeToken subclass keeps the generic List<PoiSearchResult> type, which
        // erasure would otherwise drop, so the gateway can decode a JSON array into typed
        // elements. Its static block runs when that subclass is first initialised.
        Type type = new TypeToken<List<PoiSearchResult>>() {
            static {
                ReportUtil.addClassCallTime(958183389);
            }
        }.getType();
        NetworkManager.getInstance().requestAsync(request, type, callback);
        return request;
    }

    /**
     * Same endpoint as searchNearbyPoi, but filtered by category and capped by limit. It sends no
     * city or GPS fields, and every numeric value is converted to a string before being added.
     */
    public GatewayRequest searchNearbyPoiByCategory(int limit, double latitude, double longitude, String category,
                                                    CallbackAdapter<List<PoiSearchResult>> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "105326")) {
            return (GatewayRequest) ipChange.ipc$dispatch("105326", new Object[]{this, Integer.valueOf(limit), Double.valueOf(latitude), Double.valueOf(longitude), category, callback});
        }
        GatewayRequest request = new GatewayRequest.Builder("/bgs/poi/search_poi_nearby")
                .setApi("/bgs/poi/search_poi_nearby")
                .addQueryParam("limit", String.valueOf(limit))
                .addQueryParam("latitude", String.valueOf(latitude))
                .addQueryParam("longitude", String.valueOf(longitude))
                .addQueryParam("category", category)
                .build();

        Type type = new TypeToken<List<PoiSearchResult>>() {
            static {
                ReportUtil.addClassCallTime(958183390);
            }
        }.getType();
        NetworkManager.getInstance().requestAsync(request, type, callback);
        return request;
    }

    /**
     * Keyword variant of the nearby search. It sends longitude before latitude, which only changes
     * query order, and passes the GPS pair as raw doubles.
     */
    public GatewayRequest searchNearbyPoiByKeyword(String keyword, double latitude, double longitude,
                                                   String cityId,
                                                   double gpsLatitude,
                                                   double gpsLongitude,
                                                   CallbackAdapter<List<PoiSearchResult>> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "105330")) {
            return (GatewayRequest) ipChange.ipc$dispatch("105330", new Object[]{this, keyword, Double.valueOf(latitude), Double.valueOf(longitude), cityId, Double.valueOf(gpsLatitude), Double.valueOf(gpsLongitude), callback});
        }
        GatewayRequest request = new GatewayRequest.Builder("/bgs/poi/search_poi_nearby")
                .setApi("/bgs/poi/search_poi_nearby")
                .addQueryParam("keyword", keyword)
                .addQueryParam("longitude", String.valueOf(longitude))
                .addQueryParam("latitude", String.valueOf(latitude))
                .addQueryParam("cityID", cityId)
                .addQueryParam("gpsLatitude", gpsLatitude)
                .addQueryParam("gpsLongitude", gpsLongitude)
                .build();

        Type type = new TypeToken<List<PoiSearchResult>>() {
            static {
                ReportUtil.addClassCallTime(958183391);
            }
        }.getType();
        NetworkManager.getInstance().requestAsync(request, type, callback);
        return request;
    }

    /**
     * Viewport-aware nearby search. Besides the centre, it sends two map corner points and the
     * zoom level. The corners are boxed Double so callers can pass null; the zoom and limit are
     * primitive ints and are always sent.
     */
    public GatewayRequest searchNearbyPoiInMap(int limit, double latitude,
                                               double longitude,
                                               String category,
                                               String cityId,
                                               double gpsLatitude,
                                               double gpsLongitude,
                                               Double mapLeftLat,
                                               Double mapLeftLng,
                                               Double mapRightLat,
                                               Double mapRightLng,
                                               int mapLevel,

                                               CallbackAdapter<List<PoiSearchResult>> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "105336")) {
            return (GatewayRequest) ipChange.ipc$dispatch("105336", new Object[]{this, Integer.valueOf(limit), Double.valueOf(latitude), Double.valueOf(longitude), category, cityId, Double.valueOf(gpsLatitude), Double.valueOf(gpsLongitude), mapLeftLat, mapLeftLng, mapRightLat, mapRightLng, Integer.valueOf(mapLevel), callback});
        }
        // All thirteen query fields go to the same search path. The four map corner values and
        // mapLevel are added without String.valueOf, so their formatting is left to the builder's
        // overloads.
        GatewayRequest request = new GatewayRequest.Builder("/bgs/poi/search_poi_nearby")
                .setApi("/bgs/poi/search_poi_nearby")
                .addQueryParam("limit", String.valueOf(limit))
                .addQueryParam("longitude", String.valueOf(longitude))
                .addQueryParam("latitude", String.valueOf(latitude))
                .addQueryParam("category", category)
                .addQueryParam("cityID", cityId)
                .addQueryParam("gpsLatitude", gpsLatitude)
                .addQueryParam("gpsLongitude", gpsLongitude)
                .addQueryParam("mapLeftLat",mapLeftLat)
                .addQueryParam("mapLeftLng",mapLeftLng)
                .addQueryParam("mapRightLat",mapRightLat)
                .addQueryParam("mapRightLng",mapRightLng)
                .addQueryParam("mapLevel",mapLevel)
                .build();

        Type type = new TypeToken<List<PoiSearchResult>>() {
            static {
                ReportUtil.addClassCallTime(958183392);
            }
        }.getType();
        NetworkManager.getInstance().requestAsync(request, type, callback);
        return request;
    }

    /**
     * Kept for older callers. It is equivalent to queryAddressesByBizType with bizType null.
     */
    @Deprecated
    public void queryAddresses(Lifecycle lifecycle, ApiCallback<List<DeliverAddress>> cb) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "105259")) {
            ipChange.ipc$dispatch("105259", new Object[]{this, lifecycle, cb});
            return;
        }
        queryAddressesByBizType(lifecycle, null, cb);
    }

    /**
     * Fetches the user's saved address list through mtop. The raw response is not mapped
     * generically: it goes through parseAddressList, because the list sits inside a nested string
     * field.
     */
    public void queryAddressesByBizType(Lifecycle lifecycle, String bizType, ApiCallback<List<DeliverAddress>> cb) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "105263")) {
            ipChange.ipc$dispatch("105263", new Object[]{this, lifecycle, bizType, cb});
            return;
        }
        MtopRequestBuilder.createWithApiName("mtop.alsc.personal.address.query")
                .addData("sourceFrom", "SHOPAPP")
                .addData("bizType", bizType)
                .setNeedEcode(true)
                .asyncCall()
                .map(response -> parseAddressList(response))
                .execute(lifecycle, cb);
    }

    /**
     * Navigates with fastjson to data.addressList, then hands that fragment to the shared Gson for
     * typed decoding. If the data object is absent, getJSONObject yields null and the chained
     * getString throws NullPointerException inside the map step. If addressList is absent, Gson
     * receives a null string and returns null rather than an empty list.
     */
    private List<DeliverAddress> parseAddressList(MtopResponse response) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "105282")) {
            return (List) ipChange.ipc$dispatch("105282", new Object[]{this, response});
        }
        // The body is decoded as UTF-8 explicitly, so the result does not depend on the platform's
        // default charset.
        String json = JSON.parseObject(new String(response.getBytedata(), StandardCharsets.UTF_8))
                .getJSONObject("data").getString("addressList");
        Type arrayListType = new TypeToken<ArrayList<DeliverAddress>>() {
            static {
                ReportUtil.addClassCallTime(958183393);
            }
        }.getType();
        return GsonProvider.getGson().fromJson(json, arrayListType);
    }

    /**
     * Reads one saved address. Both addressId and uicAddressId are sent, so callers may fill
     * whichever id they hold. The GsonMapper anonymous subclass supplies DeliverAddress as the
     * target type.
     */
    public void getAddress(Lifecycle lifecycle, String addressId, String uicAddressId, String bizType, ApiCallback<DeliverAddress> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "105254")) {
            ipChange.ipc$dispatch("105254", new Object[]{this, lifecycle, addressId, uicAddressId, bizType, callback});
            return;
        }
        MtopRequestBuilder.createWithApiName("mtop.alsc.personal.address.get")
                .addData("sourceFrom", "SHOPAPP")
                .addData("addressId", addressId)
                .addData("uicAddressId", uicAddressId)
                .addData("bizType", bizType)
                .setNeedEcode(true)
                .asyncCall()
                .map(new GsonMapper<DeliverAddress>() {
                    static {
                        ReportUtil.addClassCallTime(958183394);
                    }
                })
                .execute(lifecycle, callback);
    }

    /**
     * Deletes an address by the same id pair as getAddress. MtopResponseMapper maps the reply, and
     * the ApiCallback is typed Void, so callers learn only success or failure.
     */
    public void deleteAddress(Lifecycle lifecycle, String addressId, String uicAddressId, String bizType, ApiCallback<Void> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "105241")) {
            ipChange.ipc$dispatch("105241", new Object[]{this, lifecycle, addressId, uicAddressId, bizType, callback});
            return;
        }
        MtopRequestBuilder.createWithApiName("mtop.alsc.personal.address.delete")
                .addData("sourceFrom", "SHOPAPP")
                .addData("addressId", addressId)
                .addData("uicAddressId", uicAddressId)
                .addData("bizType", bizType)
                .setNeedEcode(true)
                .asyncCall()
                .map(new MtopResponseMapper())
                .execute(lifecycle, callback);
    }

    /**
     * Creates or updates an address. It is the only mtop call here sent as POST, with the whole
     * request object serialised by Gson as the body, and it adds no sourceFrom field.
     */
    public void saveAddress(Lifecycle lifecycle, AddressEntities.AddressRequest address, ApiCallback<me.ele.address.entity.ApiResponse> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "105322")) {
            ipChange.ipc$dispatch("105322", new Object[]{this, lifecycle, address, callback});
            return;
        }
        MtopRequestBuilder.createWithApiName("mtop.alsc.personal.address.put")
                .setMethod(MethodEnum.POST)
                .setGsonBody(address)
                .setNeedEcode(true)
                .asyncCall()
                .map(response -> parseAddress(response))
                .execute(lifecycle, callback);
    }

    /**
     * Unlike parseAddressList, this decodes the entire response body into ApiResponse instead of
     * drilling into a data field first.
     */
    private static me.ele.address.entity.ApiResponse parseAddress(MtopResponse response) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "105292")) {
            return (me.ele.address.entity.ApiResponse) ipChange.ipc$dispatch("105292", new Object[]{response});
        }
        String json = new String(response.getBytedata(), StandardCharsets.UTF_8);
        return GsonProvider.getGson().fromJson(json, me.ele.address.entity.ApiResponse.class);
    }

    /**
     * Kept for older callers. It is equivalent to queryPoiData with bizType null.
     */
    @Deprecated
    public void queryAirport(Lifecycle lifecycle, String geoHash, ApiCallback<AirportAoi> cb) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "105267")) {
            ipChange.ipc$dispatch("105267", new Object[]{this, lifecycle, geoHash, cb});
            return;
        }
        queryPoiData(lifecycle, geoHash, null, cb);
    }

    /**
     * Looks up point-of-interest data for a geohash. It uses short limits of 1500 ms to connect
     * and 2000 ms for socket reads, and it is the only mtop call here that does not call
     * setNeedEcode.
     */
    public void queryPoiData(Lifecycle lifecycle, String geoHash, String bizType, ApiCallback<AirportAoi> cb) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "105272")) {
            ipChange.ipc$dispatch("105272", new Object[]{this, lifecycle, geoHash, bizType, cb});
            return;
        }

        MtopRequestBuilder.createWithApiName("mtop.alsc.personal.address.getPoiData")
                .addData("sourceFrom", "SHOPAPP")
                .addData("stGeohash", geoHash)
                .addData("bizType", bizType)
                .setConnectionTimeout(1500, TimeUnit.MILLISECONDS)
                .setSocketTimeout(2000, TimeUnit.MILLISECONDS)
                .asyncCall()
                .map(new GsonMapper<AirportAoi>() {
                    static {
                        ReportUtil.addClassCallTime(958183395);
                    }
                })
                .execute(lifecycle, cb);
    }

    /**
     * Fetches delivery fee details for a location. The custom mapper replaces GsonMapper's default
     * conversion, because the fee object arrives as a JSON string nested at data.deliveryInfo.
     */
    public void getDeliveryInfo(Lifecycle lifecycle, String shopId, String geoHash, String latitude, String longtitude, String poiId, ApiCallback<DeliveryFeeInfo> cb) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "105277")) {
            ipChange.ipc$dispatch("105277", new Object[]{this, lifecycle, shopId, geoHash, latitude, longtitude, poiId, cb});
            return;
        }
        MtopRequestBuilder.createWithApiName("mtop.alsc.personal.address.getDeliveryInfo")
                .addData("sourceFrom", "SHOPAPP")
                .addData("bizType", shopId)
                .addData("bizExtInfo", geoHash)
                .addData("latitude", latitude)
                .addData("longitude", longtitude)
                .addData("poiId", poiId)
                .setNeedEcode(true)
                .asyncCall()
                .map(new GsonMapper<DeliveryFeeInfo>() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(958183396);
                    }

                    @Override
                    public DeliveryFeeInfo convert(MtopResponse response) {
                        IpChange ipChange2 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange2, "105353")) {
                            return (DeliveryFeeInfo) ipChange2.ipc$dispatch("105353", new Object[]{this, response});
                        }
                        String jsonStr = JSON.parseObject(new String(response.getBytedata(), StandardCharsets.UTF_8))
                                .getJSONObject("data").getString("deliveryInfo");
                        if (!TextUtils.isEmpty(jsonStr) && jsonStr.length() > 30) {
                            return GsonProvider.getGson().fromJson(jsonStr, DeliveryFeeInfo.class);
                        }
                        return null;
                    }
                })
                .execute(lifecycle, cb);
    }

    /**
     * Cold Observable over the user location endpoint. As with reverseGeocode, each subscription
     * sends one blocking request on the subscribing thread.
     */
    public Observable<LocationResult> queryUserLocation(String userId, Map<String, String> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "105313")) {
            return (Observable) ipChange.ipc$dispatch("105313", new Object[]{this, userId, params});
        }
        return Observable.create(e -> queryUserLocationTo(userId, params, e));
    }

    /**
     * The params map is added wholesale as query parameters, and userId fills the path template.
     * Any failure is delivered through onError, so it never propagates out of subscribe.
     */
    private static void queryUserLocationTo(String userId, Map params, Subscriber subscriber) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "105287")) {
            ipChange.ipc$dispatch("105287", new Object[]{userId, params, subscriber});
            return;
        }
        try {
            GatewayRequest request = new GatewayRequest.Builder("/member/v2/users/{user_id}/location")
                    .setApi("/member/v2/users/{user_id}/location")
                    .addPathParam("user_id", userId)
                    .addQueryParams(params)
                    .build();
            LocationResult result = NetworkManager.getInstance().request(request, LocationResult.class);
            subscriber.onNext(result);
        } catch (Throwable e) {
            subscriber.onError(e);
        }
    }

    /**
     * Sends the chosen address, the selected point and the raw GPS fix so the server can return a
     * LocationCorrection. Query names here are snake_case, unlike the camelCase names used by the
     * POI search endpoints.
     */
    public GatewayRequest checkAddress(String userId, double latitude, double longitude, String address, String detailAddress, String poiId, String cityId, double gpsLatitude, double gpsLongitude, final GatewayCallback<LocationCorrection> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "105199")) {
            return (GatewayRequest) ipChange.ipc$dispatch("105199", new Object[]{this, userId, Double.valueOf(latitude), Double.valueOf(longitude), address, detailAddress, poiId, cityId, Double.valueOf(gpsLatitude), Double.valueOf(gpsLongitude), callback});
        }
        GatewayRequest request = new GatewayRequest.Builder("/member/v3/users/{user_id}/check_address")
                .setApi("/member/v3/users/{user_id}/check_address")
                .addPathParam("user_id", userId)
                .addQueryParam("latitude", latitude)
                .addQueryParam("longitude", longitude)
                .addQueryParam("address", address)
                .addQueryParam("detail_address", detailAddress)
                .addQueryParam("poi_id", poiId)
                .addQueryParam("city_id", cityId)
                .addQueryParam("gps_latitude", gpsLatitude)
                .addQueryParam("gps_longitude", gpsLongitude)
                .build();

        NetworkManager.getInstance().requestAsyncByClass(request, LocationCorrection.class, callback);
        return request;
    }

    /**
     * Resolves the city for a coordinate pair. Both values are stringified with String.valueOf
     * before being added.
     */
    public GatewayRequest getCurrentCity(double latitude, double longitude,
                                         CallbackAdapter<City> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "105233")) {
            return (GatewayRequest) ipChange.ipc$dispatch("105233", new Object[]{this, Double.valueOf(latitude), Double.valueOf(longitude), callback});
        }
        GatewayRequest request = new GatewayRequest.Builder("/bgs/geo/current_city")
                .setApi("/bgs/geo/current_city")
                .addQueryParam("latitude", String.valueOf(latitude))
                .addQueryParam("longitude", String.valueOf(longitude))
                .build();
        NetworkManager.getInstance().requestAsyncByClass(request, City.class, callback);
        return request;
    }

    /**
     * Downloads a static city list from an explicit https URL instead of the gateway's default
     * host. setUrl overrides the target, while setApi still labels the request with the same path.
     */
    public GatewayRequest getCityList(CallbackAdapter<? extends ICityListModel> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "105230")) {
            return (GatewayRequest) ipChange.ipc$dispatch("105230", new Object[]{this, callback});
        }
        HttpUrl2 httpUrl = new HttpUrl2.HttpUrlBuilder()
                .scheme("https")
                .host("static.shopapp.example")
                .path("/model/city_list_sorted_pinyin.json")
                .build();
        GatewayRequest request = new GatewayRequest.Builder("/model/city_list_sorted_pinyin.json")
                .setUrl(httpUrl)
                .setApi("/model/city_list_sorted_pinyin.json")
                .build();

        // Headers are added to the built request before it is dispatched on the next lines. Adding
        // them after requestAsync would be too late to affect the call.
        request.addHeader("Ignore-Http-Policy", "true");
        request.addHeader("Eleme-Use-Cache", "true");
        // The wildcard callback is cast to a raw GatewayCallback, and the body is always decoded
        // as EleCityListModel. A callback declared for another ICityListModel type therefore
        // compiles, but receives an EleCityListModel at runtime.
        NetworkManager.getInstance().requestAsync(request, (Type) EleCityListModel.class, (GatewayCallback) callback);
        return request;
    }

    /**
     * Gateway-based address list, as opposed to the mtop queryAddressesByBizType. The poi_type=0
     * filter is fixed inside the path string, and the user id comes from the facade captured at
     * construction.
     */
    public GatewayRequest getAddressList(CallbackAdapter<List<DeliverAddress>> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "105321")) {
            return (GatewayRequest) ipChange.ipc$dispatch("105321", new Object[]{this, callback});
        }
        GatewayRequest request = new GatewayRequest.Builder("/member/v3/users/{user_id}/addresses?poi_type=0")
                .setApi("/member/v3/users/{user_id}/addresses?poi_type=0")
                .addPathParam("user_id", this.accountService.getUserId())
                .build();
        // Captures List<DeliverAddress> for the decoder, just as the POI searches capture their
        // element type.
        Type type = new TypeToken<List<DeliverAddress>>() {
            static {
                ReportUtil.addClassCallTime(958183397);
            }
        }.getType();
        NetworkManager.getInstance().requestAsync(request, type, callback);

        return request;
    }

    /**
     * Reads delivery metadata for one shop and geohash pair. Both values are path parameters, and
     * shard travels as a header instead of in the URL.
     */
    public GatewayRequest getRestaurantGeohashMetadata(String shopId, String geoHash, String shard,
                                                              CallbackAdapter<DeliveryInfo> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "105223")) {
            return (GatewayRequest) ipChange.ipc$dispatch("105223", new Object[]{this, shopId, geoHash, shard, callback});
        }
        GatewayRequest request = new GatewayRequest.Builder("/booking/v1/restaurants/{restaurant_id}/geohashes/{geohash}/metadata")
                .setApi("/booking/v1/restaurants/{restaurant_id}/geohashes/{geohash}/metadata")
                .addPathParam("restaurant_id", shopId)
                .addPathParam("geohash", geoHash)
                .build();

        // Must be set before requestAsyncByClass on the next line, because the request is sent
        // there.
        request.addHeader("X-Shard", shard);
        NetworkManager.getInstance().requestAsyncByClass(request, DeliveryInfo.class, callback);
        return request;
    }

    /**
     * Asks whether an existing order's address can move to the given geohash, returning an
     * AlertInfo. The user id comes from the captured facade and the order id from the caller, and
     * shard is attached as a header before dispatch.
     */
    public GatewayRequest checkModifyAddressGeohash(String orderId, String geohash, final String shard, CallbackAdapter<AlertInfo> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "105225")) {
            return (GatewayRequest) ipChange.ipc$dispatch("105225", new Object[]{this, orderId, geohash, shard, callback});
        }
        GatewayRequest request = new GatewayRequest.Builder("/bos/v1/users/{user_id}/orders/{order_id}/modify_address/check_geohash")
                .setApi("/bos/v1/users/{user_id}/orders/{order_id}/modify_address/check_geohash")
                .addPathParam("user_id", this.accountService.getUserId())
                .addPathParam("order_id", orderId)
                .addQueryParam("geohash", geohash)
                .build();

        request.addHeader("X-Shard", shard);
        NetworkManager.getInstance().requestAsyncByClass(request, AlertInfo.class, callback);

        return request;
    }

    /**
     * Looks up the AccountFacade afresh on every call instead of using accountService, so the user
     * id is read when the request is built.
     */
    public GatewayRequest checkAddressCount(CallbackAdapter<ApiMessage> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "105217")) {
            return (GatewayRequest) ipChange.ipc$dispatch("105217", new Object[]{this, callback});
        }
        GatewayRequest request = new GatewayRequest.Builder("/euc.info/v1/users/{user_id}/checkAddressCount")
                .setApi("/euc.info/v1/users/{user_id}/checkAddressCount")
                .addPathParam("user_id", BaseApplication.getInstance(AccountFacade.class).getUserId())
                .build();

        NetworkManager.getInstance().requestAsyncByClass(request, ApiMessage.class, callback);
        return request;
    }

    /**
     * The only gateway call here sent as POST. The same freshly read user id fills both the path
     * template and a query parameter of the same name.
     */
    public GatewayRequest closeYellowBarTag(CallbackAdapter<ApiMessage> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "105343")) {
            return (GatewayRequest) ipChange.ipc$dispatch("105343", new Object[]{this, callback});
        }

        GatewayRequest request = new GatewayRequest.Builder("/euc.info/v1/users/{userId}/closeYellowBarTagParam")
                .setApi("/euc.info/v1/users/{userId}/closeYellowBarTagParam")
                .setMethod(HttpMethod2.POST)
                .addPathParam("userId", BaseApplication.getInstance(AccountFacade.class).getUserId())
                .addQueryParam("userId", BaseApplication.getInstance(AccountFacade.class).getUserId())
                .build();

        NetworkManager.getInstance().requestAsyncByClass(request, ApiMessage.class, callback);
        return request;
    }

    /**
     * Holder for the singleton. The JVM initialises this class once, on first access from
     * getInstance, which makes the lazy creation thread-safe without locks.
     */
    private static class InstanceHolder {
        private static final AddressService INSTANCE;

        static {
            ReportUtil.addClassCallTime(99282336);
            // The constructor runs inside class initialisation. If the account lookup throws here,
            // InstanceHolder fails to initialise, and later getInstance calls fail as well.
            INSTANCE = new AddressService();
        }
    }
}

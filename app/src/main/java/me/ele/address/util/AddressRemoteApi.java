/*
 * Sends this package's address, location and POI lookups over two transports. One is
 * NetworkRequest2 requests, dispatched through NetService to a BizCallback or SilentCallback. The
 * other is mtop calls assembled with MtopRequestBuilder and run against a Lifecycle with an
 * ApiCallback or ResponseCallback. One shared instance holds the account and address services,
 * which supply the user id, the current and raw coordinates, and the booking address type that
 * several requests embed. Some mappers decode the body, then stamp the response's x-eagleeye-id
 * header value onto each result through extractEagleEyeId. The build methods return an unsent
 * request for the caller to send.
 */
package me.ele.address.util;

import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import me.ele.address.entity.AddressCorrectResult;
import me.ele.address.entity.AddressInfo;
import me.ele.address.entity.AddressSearchResult;
import me.ele.address.entity.CurrentPoiResponse;
import me.ele.address.entity.DeliveryInfoHolder;
import me.ele.address.entity.PopupInfo;
import me.ele.address.entity.RecipientInfo;
import me.ele.address.entity.RecommendResult;
import me.ele.application.biz.model.City;
import me.ele.application.biz.model.DeliveryAlert;
import me.ele.application.ui.address.adapter.model.EleCityListModel;
import me.ele.application.ui.address.adapter.model.ICityListModel;
import me.ele.base.BaseApplication;
import me.ele.base.GsonProvider;
import me.ele.base.http.mtop.ApiCallback;
import me.ele.base.http.mtop.Cancelable;
import me.ele.base.http.mtop.MtopFastjsonMapper;
import me.ele.base.http.mtop.MtopGsonMapper;
import me.ele.base.http.mtop.MtopRequestBuilder;
import me.ele.base.http.mtop.MtopResponseMapper;
import me.ele.base.http.mtop.ResponseCallback;
import me.ele.base.network.NetService;
import me.ele.base.network.SilentCallback;
import me.ele.component.airport.AoiInfo;
import me.ele.component.api.model.AddressClearHintModel;
import me.ele.android.network.http.HttpUrl2;
import me.ele.android.network.gateway.BizCallback;
import me.ele.android.network.gateway.NetworkRequest2;
import me.ele.android.network.http.HttpMethod2;
import me.ele.service.account.AccountBridge;
import me.ele.service.address.AddressService;
import me.ele.service.address.model.AddressExtras;
import me.ele.service.address2.DeliveryInfo;
import me.ele.service.address2.LocationCorrection;
import me.ele.service.address2.Poi2;
import me.ele.service.address2.PoiList;
import me.ele.service.address2.PoiSearchResponse;
import me.ele.service.address2.PoiSearchResult;
import me.ele.service.booking.model.DeliverAddress;
import me.ele.service.location.model.AddressResult;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

public class AddressRemoteApi {

    /**
     * Both services are looked up once, when the single instance is constructed. Only
     * addressService is null-checked, and only in buildAddressTypeJson and fetchAddressListByType.
     * Other methods dereference both fields directly.
     */
    private final AccountBridge accountService = BaseApplication.getInstance(AccountBridge.class);
    private final AddressService addressService = BaseApplication.getInstance(AddressService.class);

    /**
     * The JVM initializes this holder class only when getInstance first reads INSTANCE, and class
     * initialization runs once. So every caller, concurrent first callers included, gets the same
     * AddressRemoteApi.
     */
    private static class SingletonHolder {
        private static final AddressRemoteApi INSTANCE = new AddressRemoteApi();
    }

    public static AddressRemoteApi getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Private so the holder is the only place an instance can be created.
     */
    private AddressRemoteApi() {
    }

    /**
     * 构建定位请求
     * 如果配置关闭了，返回 null
     */
    public NetworkRequest2 buildLocationRequest(double lat, double lng) {
        // When the config flag is on, no request is built at all and the method returns null. Any
        // caller of buildLocationRequest, including requestLocation, receives that null.
        if (AddressConfig.getInstance().isCloseHomeReverseGeoEnabled()) {
            return null;
        }
        // Coordinates go in through addParamObject as raw doubles rather than strings. Compare the
        // addParam2 calls below, which pass String.valueOf values.
        return new NetworkRequest2.Builder("")
                .setApi2("")
                .addParamObject("latitude", lat)
                .addParamObject("longitude", lng)
                .build2();
    }

    /**
     * Builds the request with buildLocationRequest, hands it to NetService for asynchronous
     * dispatch decoded as Poi2, and returns the same request object. The caller can then keep a
     * handle to it.
     */
    public NetworkRequest2 requestLocation(double lat, double lng, BizCallback<Poi2> callback) {
        NetworkRequest2 request = buildLocationRequest(lat, lng);
        NetService.getInstance().requestAsyncByClass(request, Poi2.class, callback);
        return request;
    }

    /**
     * The builder name and the api name are the same path. The two coordinates go in as objects,
     * and the body is decoded into CurrentPoiResponse.
     */
    public void requestDivisionByLocation(double latitude, double longitude, BizCallback<CurrentPoiResponse> callback) {
        NetworkRequest2 request = new NetworkRequest2.Builder("/bgs/division/get_division_by_location")
                .setApi2("/bgs/division/get_division_by_location")
                .addParamObject("latitude", latitude)
                .addParamObject("longitude", longitude)
                .build2();
        NetService.getInstance().requestAsyncByClass(request, CurrentPoiResponse.class, callback);
    }

    /**
     * The mtop counterpart of requestDivisionByLocation. The empty-bodied anonymous MtopGsonMapper
     * subclass keeps CurrentPoiResponse as a reflectable superclass type argument, which a plain
     * generic instance would lose to erasure. The call is bound to the supplied Lifecycle.
     */
    public void fetchDivisionByLocation(Lifecycle lifecycle, double latitude, double longitude,
            ApiCallback<CurrentPoiResponse> callback) {

        MtopRequestBuilder.createFor("mtop.ele.map.region.getDivisionByLocation")
                .addParam("latitude", latitude)
                .addParam("longitude", longitude)
                .asAsync()
                .setMapper(new MtopGsonMapper<CurrentPoiResponse>() {
                })
                .execute(lifecycle, callback);
    }

    /**
     * The caller's tag fills one parameter and encoding is switched off with setNeedEcode(false).
     * buildGeoReverseForHomePage instead fixes that parameter to "HOME_PAGE" and turns encoding
     * on.
     */
    public void fetchGeoReverseForHomePage(Lifecycle lifecycle, double latitude, double longitude, String tag,
            ApiCallback<GeoReverseResult> callback) {

        MtopRequestBuilder.createFor("mtop.alsc.address.getGeoReverseForHomePage")
                .addParam("sourceFrom", "ELEME")
                .addParam("", tag)
                .addParam("latitude", latitude)
                .addParam("longitude", longitude)
                .setNeedEcode(false)
                .asAsync()
                .setMapper(new MtopGsonMapper<GeoReverseResult>() {
                })
                .execute(lifecycle, callback);
    }


    /**
     *  构造 mtop.alsc.address.getGeoReverseForHomePage
     */
    public MtopRequestBuilder buildGeoReverseForHomePage(double latitude, double longitude) {
        // Returns the configured builder without calling asAsync, setMapper or execute. The caller
        // chooses the mapper and sends it.
        return MtopRequestBuilder.createFor("mtop.alsc.address.getGeoReverseForHomePage")
                .addParam("sourceFrom", "ELEME")
                .addParam("", "HOME_PAGE")
                .addParam("latitude", latitude)
                .addParam("longitude", longitude)
                .setNeedEcode(true);
    }

    /**
     * Coordinates and GPS coordinates are passed as objects, while cityID and expand are strings.
     * expand comes from buildAddressTypeJson(false), so the address type inside it is numeric. For
     * example, a booking value of 2 gives {"addressType":2}.
     */
    public NetworkRequest2 requestShopsByCity(String cityId, double latitude, double longitude,
                                              double gpsLatitude, double gpsLongitude,
                                              SilentCallback<List<PoiSearchResult>> callback) {
        NetworkRequest2 request = new NetworkRequest2.Builder("")
                .setApi2("")
                .addParam2("cityID", cityId)
                .addParamObject("latitude", latitude)
                .addParamObject("longitude", longitude)
                .addParamObject("gpsLatitude", gpsLatitude)
                .addParamObject("gpsLongitude", gpsLongitude)
                .addParam2("expand", buildAddressTypeJson(false))
                .build2();
        // The anonymous TypeToken subclass captures the full List<PoiSearchResult> type, which a
        // class literal cannot express. NetService then decodes the body as a list rather than a
        // raw collection.
        Type type = new TypeToken<List<PoiSearchResult>>() {
        }.getType();
        NetService.getInstance().requestAsync(request, type, callback);
        return request;
    }


    /**
     * 获取 addressType 的 json 字符串
     */
    private String buildAddressTypeJson(boolean stringType) {
        // -1 is sent when no AddressService is available. The JSON is then {"addressType":-1} for
        // the NetworkRequest2 callers and {"addressType":"-1"} for the mtop callers.
        int addressType = -1;
        if (addressService != null) {
            // Reads the value field of the current booking info, so getBookingInfo must return a
            // non-null object whenever the service exists.
            addressType = addressService.getBookingInfo().value;
        }
        JSONObject paramValue = new JSONObject();
        // The flag changes only the JSON type of the value. With stringType true and a value of 3,
        // the result is {"addressType":"3"}; with false it is {"addressType":3}. The
        // NetworkRequest2 methods pass false and the mtop searches pass true.
        paramValue.put("addressType", stringType ? String.valueOf(addressType) : addressType);
        return paramValue.toJSONString();
    }

    /**
     * Every parameter is stringified through addParam2, coordinates included. String.valueOf(31.2)
     * is "31.2", so the server receives decimal strings here instead of the numeric objects
     * requestShopsByCity sends.
     */
    public NetworkRequest2 requestShopsByCategory(int limit, double latitude, double longitude, String cityId, String category,
                                                  SilentCallback<List<PoiSearchResult>> callback) {
        NetworkRequest2 request = new NetworkRequest2.Builder("")
                .setApi2("")
                .addParam2("limit", String.valueOf(limit))
                .addParam2("cityID", cityId)
                .addParam2("latitude", String.valueOf(latitude))
                .addParam2("longitude", String.valueOf(longitude))
                .addParam2("category", category)
                .addParam2("expand", buildAddressTypeJson(false))
                .build2();
        Type type = new TypeToken<List<PoiSearchResult>>() {
        }.getType();
        NetService.getInstance().requestAsync(request, type, callback);
        return request;
    }

    /**
     * 查询附近POI
     */
    public void searchPoiNearby(Lifecycle lifecycle,
                                int limit, double latitude, double longitude, String cityId, double wgsLatitude, double wgsLongitude,
                                ApiCallback<PoiList> callback) {
        // The limit, the two coordinate pairs and the fixed "nearby" type go to the nearby search.
        // The address type JSON uses the string form (buildAddressTypeJson(true)), unlike the
        // NetworkRequest2 searches.
        MtopRequestBuilder.createFor("mtop.alsc.address.poi.searchpoinearby")
                .addParam("", "HOME_PAGE")
                .addParam("cityId", cityId)
                .addParam("longitude", longitude)
                .addParam("latitude", latitude)
                .addParam("gpsLongitude", wgsLongitude)
                .addParam("gpsLatitude", wgsLatitude)
                .addParam("limit", limit)
                .addParam("type", "nearby")
                .addParam("sourceFrom", "ELEME")
                .addParam("", buildAddressTypeJson(true))
                .asAsync()
                .setMapper(new MtopGsonMapper<PoiList>() {})
                .execute(lifecycle, callback);
    }


    /**
     * Keyword and coordinates are strings, while the WGS GPS pair goes in as objects. The expand
     * JSON carries the numeric address type, as in the other NetworkRequest2 searches.
     */
    public NetworkRequest2 searchPoiByKeyword(String keyword, double latitude, double longitude,
                                              String cid, double wgsLatitude, double wgsLongitude,
                                              SilentCallback<List<PoiSearchResult>> callback) {
        NetworkRequest2 request = new NetworkRequest2.Builder("")
                .setApi2("")
                .addParam2("keyword", keyword)
                .addParam2("longitude", String.valueOf(longitude))
                .addParam2("latitude", String.valueOf(latitude))
                .addParam2("cityID", cid)
                .addParamObject("gpsLatitude", wgsLatitude)
                .addParamObject("gpsLongitude", wgsLongitude)
                .addParam2("expand", buildAddressTypeJson(false))
                .build2();
        Type type = new TypeToken<List<PoiSearchResult>>() {
        }.getType();
        NetService.getInstance().requestAsync(request, type, callback);
        return request;
    }



    /**
     * 带地图边界的查询
     */
    public NetworkRequest2 requestShopsWithMapBounds(int limit, double latitude, double longitude,
                                                     String category, String cityId, double gpsLatitude, double gpsLongitude,
                                                     Double mapLeftLat, Double mapLeftLng, Double mapRightLat, Double mapRightLng,
                                                     int mapLevel,
                                                     SilentCallback<List<PoiSearchResult>> callback) {
        // The four map-corner values are boxed Doubles handed to addParamObject unchanged, so a
        // caller can pass null for any corner. mapLevel stays a primitive int.
        NetworkRequest2 request = new NetworkRequest2.Builder("")
                .setApi2("")
                .addParam2("limit", String.valueOf(limit))
                .addParam2("longitude", String.valueOf(longitude))
                .addParam2("latitude", String.valueOf(latitude))
                .addParam2("category", category)
                .addParam2("cityID", cityId)
                .addParamObject("gpsLatitude", gpsLatitude)
                .addParamObject("gpsLongitude", gpsLongitude)
                .addParamObject("mapLeftLat", mapLeftLat)
                .addParamObject("mapLeftLng", mapLeftLng)
                .addParamObject("mapRightLat", mapRightLat)
                .addParamObject("mapRightLng", mapRightLng)
                .addParamObject("mapLevel", mapLevel)
                .addParam2("expand", buildAddressTypeJson(false))
                .build2();
        Type type = new TypeToken<List<PoiSearchResult>>() {
        }.getType();
        NetService.getInstance().requestAsync(request, type, callback);
        return request;
    }

    /**
     * 带地图边界查询附近POI，结果中的每个 POI 带上 mtopTraceId
     */
    public Cancelable searchPoiNearbyWithBounds(Lifecycle lifecycle,
                                                int limit, double latitude, double longitude, String cityId, double gpsLatitude, double gpsLongitude,
                                                Double mapLeftLat, Double mapLeftLng, Double mapRightLat, Double mapRightLng,
                                                ApiCallback<PoiList> callback) {
        // Unlike searchPoiNearby, this returns the Cancelable from execute so the caller can abort
        // the request. It also uses an untyped MtopGsonMapper whose overrides send decoding
        // through parsePoiList.
        return MtopRequestBuilder.createFor("mtop.alsc.address.poi.searchpoinearby")
                .addParam("", "HOME_PAGE")
                .addParam("cityId", cityId)
                .addParam("longitude", longitude)
                .addParam("latitude", latitude)
                .addParam("gpsLongitude", gpsLongitude)
                .addParam("gpsLatitude", gpsLatitude)
                .addParam("limit", limit)
                .addParam("type", "nearby")
                .addParam("sourceFrom", "ELEME")
                .addParam("", buildAddressTypeJson(true))
                .addParam("mapLeftLat", mapLeftLat)
                .addParam("mapLeftLng", mapLeftLng)
                .addParam("mapRightLat", mapRightLat)
                .addParam("mapRightLng", mapRightLng)
                .asAsync()
                .setMapper(new MtopGsonMapper() {

                    // Both entry points of the mapper go to parsePoiList, so every POI gets its
                    // trace id whichever path the mtop layer uses.
                    @Override
                    public Object parseResponse(MtopResponse response) {
                        return parsePoiList(response);
                    }

                    // The incoming object is cast to MtopResponse, so this mapper expects the raw
                    // response rather than an already-decoded value.
                    @Override
                    public Object map(Object o) {
                        return parsePoiList((MtopResponse) o);
                    }

                    public PoiList parsePoiList(MtopResponse response) {
                        // Lets the Gson mapper do the decoding and then casts the result to
                        // PoiList. A null list, or a list whose pois are null, is returned
                        // untouched.
                        PoiList poiList = (PoiList) super.parseResponse(response);
                        if (poiList != null) {
                            List<PoiSearchResult> pois = poiList.getPois();
                            if (pois != null) {
                                // The header is read once and the same value is assigned to every
                                // non-null POI. When the header is absent, every POI gets "".
                                String traceIdId = extractEagleEyeId(response);
                                for (PoiSearchResult poi : pois) {
                                    if (poi != null) {
                                        poi.mtopTraceId = traceIdId;
                                    }

                                }
                            }
                        }
                        return poiList;
                    }
                })
                .execute(lifecycle, callback);
    }

    /**
     * 个人地址列表，默认 selectedAddressType 为 -2
     */
    public void fetchAddressList(Lifecycle lifecycle, String tag, ApiCallback<List<DeliverAddress>> callback) {
        // additionalCode, addressKey and the GPS switch are empty strings, and the selected type
        // is -2. An empty switch is not "0", so GPS coordinates are still sent.
        fetchAddressListByType(lifecycle, tag, "", "", -2, "", callback);
    }

    public void fetchAddressListByType(Lifecycle lifecycle, String tag, String additionalCode,
                                       String addressKey, int selectedAddressType, String gpsSwitchValue,
                                       ApiCallback<List<DeliverAddress>> callback) {

        // Index 0 is latitude and index 1 is longitude, matching the order the request reads them
        // in. {0, 0} stays in place when the service is null or returns no coordinates.
        double[] latLng = new double[]{0, 0};
        double[] wgs84LatLng = new double[]{0, 0};
        if (addressService != null) {
            if (addressService.getLatLng() != null) {
                latLng = addressService.getLatLng();
            }
            // Raw (WGS84) coordinates are preferred. Only when they are null does the request fall
            // back to the service's "HOME_PAGE" coordinates, and that result is used as returned.
            if (addressService.getRawLatLng() != null) {
                wgs84LatLng = addressService.getRawLatLng();
            } else {
                wgs84LatLng = addressService.getCoordinates("HOME_PAGE");
            }
        }

        // 没有 GPS 坐标时忽略开关值
        gpsSwitchValue = wgs84LatLng[0] == 0 && wgs84LatLng[1] == 0 ? "" : gpsSwitchValue;
        // The GPS pair is sent as null only when the switch equals "0". Trace with no GPS fix:
        // wgs84LatLng is {0, 0}, so the line above blanks the switch to "". "" is not "0", so
        // gpsLatitude and gpsLongitude go out as 0.0. With a fix and switch "0", both go out as
        // null.
        MtopRequestBuilder.createFor("mtop.alsc.personal.address.query")
                .addParam("sourceFrom", "ELEME")
                .addParam("", tag)
                .addParam("selectedAddressType", selectedAddressType)
                .addParam("", additionalCode)
                .addParam("selectedPoiId", addressKey)
                .addParam("latitude", latLng[0])
                .addParam("longitude", latLng[1])
                .addParam("gpsLatitude", Objects.equals(gpsSwitchValue, "0") ? null : wgs84LatLng[0])
                .addParam("gpsLongitude", Objects.equals(gpsSwitchValue, "0") ? null : wgs84LatLng[1])
                .setBizType("guide")
                .setNeedEcode(true)
                .asAsync()
                .setMapper(response -> parseAddressList(response))
                .execute(lifecycle, callback);
    }

    /**
     * Decodes the raw bytes as UTF-8 with fastjson, takes data.addressList back out as a JSON
     * string, and decodes that with Gson into an ArrayList of DeliverAddress. The response must
     * contain a data object. If addressList is missing, getString yields null, Gson returns null
     * for null input, and null is returned.
     */
    private List<DeliverAddress> parseAddressList(MtopResponse response) {
        JSONObject jsonObject = JSON.parseObject(new String(response.getBytedata(), StandardCharsets.UTF_8));
        String dataString = jsonObject.getJSONObject("data").getString("addressList");

        // The trace id is read once per response and shared by every address in the list. It is ""
        // when the header is missing.
        String mtopTraceId = extractEagleEyeId(response);

        Type dataType = new TypeToken<ArrayList<DeliverAddress>>() {
        }.getType();
            List<DeliverAddress> addresses = GsonProvider.getGson().fromJson(dataString, dataType);
        if (addresses != null) {
            for (DeliverAddress address : addresses) {
                if (address != null) {
                    address.mtopTraceId = mtopTraceId;
                }
            }
        }
        return addresses;
    }


    /**
     * 关键词搜索 POI，不使用区划搜索
     */
    public void searchPoiWithDefaults(Lifecycle lifecycle, String keyword, String limit, Boolean needDistrictFilter,
                                      Double latitude, Double longitude, Double deviceLatitude, Double deviceLongitude,
                                      String cid, String tag,
                                      ApiCallback<PoiSearchResponse> callback) {

        // Fixes districtId to "" and useDistrictSearch to false, which keeps the keyword search
        // off the district path. Every other argument is forwarded as given.
        searchKeyword(lifecycle, keyword, limit, needDistrictFilter, latitude, longitude, deviceLatitude, deviceLongitude, cid, "", false, tag, callback);
    }
    /**
     * 关键词搜索 POI
     */
    public void searchKeyword(Lifecycle lifecycle, String keyword, String limit, Boolean needDistrictFilter,
                              Double latitude, Double longitude, Double deviceLatitude, Double deviceLongitude,
                              String cid, String districtId, Boolean isPoiSearch, String tag,
                              ApiCallback<PoiSearchResponse> callback) {
        // All numeric arguments are boxed and forwarded as given, nulls included, while limit is
        // already a string. The useDistrictSearch parameter takes its value from isPoiSearch.
        MtopRequestBuilder.createFor("mtop.alsc.address.poi.keywordSearch")
                .addParam("sourceFrom", "ELEME")
                .addParam("", tag)
                .addParam("keyword", keyword)
                .addParam("limit", limit)
                .addParam("districtId", districtId)
                .addParam("useDistrictSearch", isPoiSearch)
                .addParam("needDistrictFilter", needDistrictFilter)
                .addParam("latitude", latitude)
                .addParam("longitude", longitude)
                .addParam("deviceLatitude", deviceLatitude)
                .addParam("deviceLongitude", deviceLongitude)
                .addParam("cityId", cid)
                .asAsync()
                .setMapper(new MtopGsonMapper<PoiSearchResponse>() {
                })
                .execute(lifecycle, callback);
    }

    /**
     * 查询个人地址列表
     *  mtop.alsc.personal.address.query
     */
    public void queryPersonalAddress(Lifecycle lifecycle,
                                     String latLng, String gpsSwitchValue, String bizCustomInfos, String cityName,
                                     String latitude, String longitude, ApiCallback<AddressSearchResult> callback) {
        // Calls the same mtop API as fetchAddressListByType, but the caller supplies the
        // coordinates as strings and the GPS switch directly, with no service lookups. The
        // response is decoded into AddressSearchResult instead of a plain list.
        MtopRequestBuilder.createFor("mtop.alsc.personal.address.query")
                .addParam("sourceFrom", "ELEME")
                .addParam("", cityName)
                .addParam("", latLng)
                .addParam("", gpsSwitchValue)
                .addParam("bizCustomInfos", bizCustomInfos)
                .addParam("latitude", latitude)
                .addParam("longitude", longitude)
                .setBizType("guide")
                .setNeedEcode(true)
                .asAsync()
                .setMapper(new MtopGsonMapper() {
                    // Sends the decoding through parseAddressSearchResult so the trace id is
                    // attached on this path too.
                    @Override
                    public Object parseResponse(MtopResponse response) {
                        return parseAddressSearchResult(response);
                    }

                    // Expects the raw MtopResponse, as in the other custom mappers in this class.
                    @Override
                    public Object map(Object o) {
                        return parseAddressSearchResult((MtopResponse) o);
                    }

                    public AddressSearchResult parseAddressSearchResult(MtopResponse response){
                        // The decoded object is used as is, so the setTraceId call on the next
                        // line requires super.parseResponse to return a non-null
                        // AddressSearchResult.
                        AddressSearchResult result = (AddressSearchResult) super.parseResponse(response);
                        result.setTraceId(extractEagleEyeId(response));
                        return result;
                    }
                })
                .execute(lifecycle, callback);
    }

    /**
     * Forwards with null addressTabId and null bizCustomInfos. It fetches by addressId and the
     * temp flag alone.
     */
    public void fetchDeliverAddressByCode(Lifecycle lifecycle, String tag, String addressId, String addressIsTemp,
                                          ApiCallback<DeliverAddress> apiCallback) {
        this.fetchDeliverAddressById(lifecycle, tag, null, null, addressId, addressIsTemp, apiCallback);
    }


    /**
     *  mtop.alsc.personal.address.get
     */
    public void fetchDeliverAddressById(Lifecycle lifecycle, String tag, String addressTabId, String bizCustomInfos,
                                        String addressId, String addressIsTemp,
                                        ApiCallback<DeliverAddress> apiCallback) {

        // Fetches one saved address with encoding enabled and the "guide" biz type. The body is
        // decoded by Gson into DeliverAddress.
        MtopRequestBuilder.createFor("mtop.alsc.personal.address.get")
                .addParam("sourceFrom", "ELEME")
                .addParam("addressId", addressId)
                .addParam("", addressIsTemp)
                .addParam("", tag)
                .addParam("", addressTabId)
                .addParam("bizCustomInfos", bizCustomInfos)
                .setBizType("guide")
                .setNeedEcode(true)
                .asAsync()
                .setMapper(new MtopGsonMapper<DeliverAddress>() {
                })
                .execute(lifecycle, apiCallback);
    }

    /**
     *  get poi info
     */
    public void fetchPoiDetails(Lifecycle lifecycle, String tag, ApiCallback<PoiSearchResult> callback) {
        // Sends only the tag, with encoding off, and decodes the POI detail into PoiSearchResult.
        MtopRequestBuilder.createFor("mtop.alsc.address.poi.getPoiDetails")
                .addParam("", tag)
                .setBizType("guide")
                .setNeedEcode(false)
                .asAsync()
                .setMapper(new MtopGsonMapper<PoiSearchResult>() {})
                .execute(lifecycle, callback);
    }


    /**
     * 查询地址类型
     */
    public void queryPoiType(Lifecycle lifecycle, String tag, ResponseCallback<AddressExtras> callback) {
        // Uses tight timeouts: 1500 ms to connect and 2000 ms for the socket. Result delivery goes
        // through a ResponseCallback, not an ApiCallback.
        MtopRequestBuilder.createFor("mtop.alsc.address.queryPoiType")
                .addParam("", tag)
                .setBizType("guide")
                .setNeedEcode(false)
                .setConnectionTimeout(1500, TimeUnit.MILLISECONDS)
                .setSocketTimeout(2000, TimeUnit.MILLISECONDS)
                .asAsync()
                .setMapper(new MtopGsonMapper<AddressExtras>() {}
                ).execute(lifecycle, callback);
    }

    /**
     *  地址列表删除地址
     */
    public void deleteAddress(Lifecycle lifecycle, String cityId, String addressId,
                             String tag, ApiCallback<Void> apiCallback) {
        // Uses MtopResponseMapper and a Void callback, so the caller learns only whether the
        // delete succeeded, not any body content.
        MtopRequestBuilder.createFor("mtop.alsc.personal.address.delete")
                .addParam("sourceFrom", "ELEME")
                .addParam("addressId", addressId)
                .addParam("", tag)
                .addParam("", cityId)
                .setBizType("guide")
                .setNeedEcode(true)
                .asAsync()
                .setMapper(new MtopResponseMapper())
                .execute(lifecycle, apiCallback);
    }

    /**
     * 组织 mtop.alsc.personal.address.put 请求，返回的 MtopRequestBuilder 需要调用方自行发起
     */
    public MtopRequestBuilder buildSaveAddressRequest(String cityId, String addressKey, String bizCustomInfos,
                                                      DeliverAddress deliverAddress, String operation,
                                                      boolean needCheck, String addressCreationMode) {
        // Sent as POST. Zero ids become null, so an unsaved address with id 0 sends addressId as
        // null while a stored id 57 sends getIdString(). Poi type, gender and poiExtra are sent
        // only when present. An empty coordinatesSource becomes "0", and a null
        // userSpecifiedCoorsReason becomes "".
        MtopRequestBuilder requestBuilder = MtopRequestBuilder.createFor("mtop.alsc.personal.address.put")
                .setBizType("guide")
                .setMethod(MethodEnum.POST)
                .addParam("", deliverAddress.getAddressId() != 0 ? deliverAddress.getAddressIdString() : null)
                .addParam("addressId", deliverAddress.getId() != 0 ? deliverAddress.getIdString() : null)
                .addParam("stGeohash", deliverAddress.getGeoHash())
                .addParam("latitude", deliverAddress.getLatitude())
                .addParam("longitude", deliverAddress.getLongitude())
                .addParam("", deliverAddress.getAoiId())
                .addParam("", deliverAddress.getPoiType() != null ? deliverAddress.getPoiType().getCode() : null)
                .addParam("poiExtra", deliverAddress.getPoiExtra() != null ? deliverAddress.getPoiExtra().toJSONString() : null)
                .addParam("", deliverAddress.getPoiId())
                .addParam("areaCode", deliverAddress.getAreaCode())
                .addParam("address", deliverAddress.getAddress())
                .addParam("addressDetail", deliverAddress.getAddressDetail())
                .addParam("", deliverAddress.getAoiIds())
                .addParam("fullAddress", deliverAddress.getAddressFullAddress())
                .addParam("tagType", deliverAddress.getTagCode())
                .addParam("name", deliverAddress.getName())
                .addParam("phone", deliverAddress.getPhone())
                .addParam("", deliverAddress.getGender() != null ? deliverAddress.getGender().getValue() : null)
                .addParam("coordinatesSource", TextUtils.isEmpty(deliverAddress.getCoordinatesSource()) ? "0" : deliverAddress.getCoordinatesSource())
                .addParam("needCheck", needCheck)
                .addParam("operation", operation)
                .addParam("sourceFrom", "ELEME")
                .addParam("", cityId)
                .addParam("", addressKey)
                .addParam("bizCustomInfos", bizCustomInfos)
                .addParam("addressCreationMode", addressCreationMode)
                .addParam("userSpecifiedCoorsReason", deliverAddress.getUserSpecifiedCoorsReason() != null ? deliverAddress.getUserSpecifiedCoorsReason() : "")
                .setNeedEcode(true);
        // 坐标来源为 "1" 时额外携带原始坐标
        if ("1".equals(deliverAddress.getCoordinatesSource())) {
            // The check reads the raw source value, not the "0" default used above. An empty
            // source is sent as "0" and never triggers these original-coordinate parameters.
            requestBuilder.addParam("origLon", deliverAddress.getOriginalLng())
                    .addParam("origLat", deliverAddress.getOriginalLat());
        }
        return requestBuilder;
    }


    public void saveAddress(Lifecycle lifecycle, String cityId, String addressKey, String bizCustomInfos,
                            DeliverAddress deliverAddress, String operation,
                            boolean needCheck, String addressCreationMode,
                            ApiCallback<AddressCorrectResult> apiCallback) {
        // Runs the unsent builder from buildSaveAddressRequest asynchronously, decoding into
        // AddressCorrectResult. A caller needing a different mapper or a synchronous run should
        // call the builder method directly.
        buildSaveAddressRequest(cityId, addressKey, bizCustomInfos, deliverAddress, operation, needCheck, addressCreationMode)
                .asAsync()
                .setMapper(new MtopGsonMapper<AddressCorrectResult>() {})
                .execute(lifecycle, apiCallback);
    }

    /**
     *  mtop.alsc.personal.address.getPoiData
     */
    public void fetchPoiData(Lifecycle lifecycle, String differentiate, String geoHash, ResponseCallback<AoiInfo> callback) {
        // Looks up POI/AOI data by geohash with the same short 1500/2000 ms timeouts as
        // queryPoiType. Results are delivered through a ResponseCallback.
        MtopRequestBuilder.createFor("mtop.alsc.personal.address.getPoiData")
                .addParam("sourceFrom", "ELEME")
                .addParam("stGeohash", geoHash)
                .addParam("", differentiate)
                .setBizType("guide")
                .setConnectionTimeout(1500, TimeUnit.MILLISECONDS)
                .setSocketTimeout(2000, TimeUnit.MILLISECONDS)
                .asAsync()
                .setMapper(new MtopGsonMapper<AoiInfo>() {})
                .execute(lifecycle, callback);
    }

    public void fetchDeliveryInfo(Lifecycle lifecycle, String restaurantId,
                                  String tag, String latitude,
                                  String longitude, String cityCode,
                                  ApiCallback<DeliveryInfoHolder> callback) {
        // Coordinates arrive as strings here, and the body is decoded with the fastjson mapper
        // rather than Gson, so DeliveryInfoHolder must be fastjson-compatible.
        MtopRequestBuilder.createFor("mtop.alsc.personal.address.getDeliveryInfo")
                .addParam("sourceFrom", "ELEME")
                .addParam("", restaurantId)
                .addParam("", tag)
                .addParam("latitude", latitude)
                .addParam("longitude", longitude)
                .addParam("", cityCode)
                .setBizType("guide")
                .setNeedEcode(true)
                .asAsync()
                .setMapper(new MtopFastjsonMapper<DeliveryInfoHolder>(){})
                .execute(lifecycle, callback);
    }

    /***
     * 查询推荐地点以及常用联系人
     * mtop.alsc.address.queryRecommendPoiAndContact
     */
    public void queryRecommendPoi(Lifecycle lifecycle, String differentiate, double latitude, double longitude,
                                  String addressType, String tag, String tip,
                                  ApiCallback<RecommendResult> callback) {
        // Sends the point as doubles plus the caller's address type string. The combined
        // recommendation and contact payload is decoded by Gson into RecommendResult.
        MtopRequestBuilder.createFor("mtop.alsc.address.queryRecommendPoiAndContact")
                .addParam("sourceFrom", "ELEME")
                .addParam("", differentiate)
                .addParam("latitude", latitude)
                .addParam("longitude", longitude)
                .addParam("addressType", addressType)
                .addParam("", tag)
                .addParam("", tip)
                .setBizType("guide")
                .setNeedEcode(true)
                .asAsync()
                .setMapper(new MtopGsonMapper<RecommendResult>() {})
                .execute(lifecycle, callback);
    }

    public void recallPoiByAddressText(Lifecycle lifecycle,
                                       String differentiate, double latitude, double longitude,
                                       String addressText, String cityId,
                                       ApiCallback<AddressInfo> callback) {
        // Sent as POST with the free-text address and the user's location. A custom mapper returns
        // an AddressInfo carrying the trace id.
        MtopRequestBuilder.createFor("mtop.alsc.address.recallPoiByAddressText")
                .setMethod(MethodEnum.POST)
                .addParam("sourceFrom", "ELEME")
                .addParam("", differentiate)
                .addParam("userLatitude", latitude)
                .addParam("userLongitude", longitude)
                .addParam("addressText", addressText)
                .addParam("cityId", cityId)
                .setBizType("guide")
                .setNeedEcode(true)
                .asAsync()
                .setMapper(new MtopGsonMapper() {

                    @Override
                    public Object parseResponse(MtopResponse response) {
                        return parseAddressInfo(response);
                    }

                    @Override
                    public Object map(Object o) {
                        return parseAddressInfo((MtopResponse) o);
                    }


                    public AddressInfo parseAddressInfo(MtopResponse response) {
                        // Casts the Gson result straight to AddressInfo and writes traceId on the
                        // next line, so the decoded body must not be null.
                        AddressInfo info = (AddressInfo) super.parseResponse(response);
                        info.traceId = extractEagleEyeId(response);

                        return info;
                    }

                })
                .execute(lifecycle, callback);
    }
    /**
     * Returns the first value of the x-eagleeye-id header, or "" when the response, its header
     * map, or the value list is null or empty. For example, ["abc","def"] gives "abc". The lookup
     * uses exactly this lower-case key.
     */
    public String extractEagleEyeId(MtopResponse response) {
        if (response != null && response.getHeaderFields() != null) {
            List<String> eaglEyeId = response.getHeaderFields().get("x-eagleeye-id");
            if (eaglEyeId != null && eaglEyeId.size() > 0) {
                return String.valueOf(eaglEyeId.get(0));
            }
        }
        return "";
    }

    /**
     * Sends only the fixed source and the caller's value, and decodes the saved recipient name and
     * number with the fastjson mapper.
     */
    public void fetchRecNameAndNum(Lifecycle lifecycle, String differentiate, ApiCallback<RecipientInfo> callback) {

        MtopRequestBuilder.createFor("mtop.alsc.personal.address.getRecNameAndNum")
                .addParam("sourceFrom", "ELEME")
                .addParam("", differentiate)
                .setBizType("guide")
                .setNeedEcode(true)
                .asAsync()
                .setMapper(new MtopFastjsonMapper<RecipientInfo>() {})
                .execute(lifecycle, callback);
    }

    /**
     * 纠错上报
     */
    public void submitPoiFeedback(Lifecycle lifecycle, String differentiate, String city,
                                  String feedBackInfo, String userInputAddress,
                                  ApiCallback<Void> callback) {
        // Sent as POST with the feedback payload and the user's typed address. As with
        // deleteAddress, only success or failure reaches the Void callback.
        MtopRequestBuilder.createFor("mtop.alsc.address.feedback.poi")
                .setMethod(MethodEnum.POST)
                .addParam("sourceFrom", "ELEME")
                .addParam("", differentiate)
                .addParam("", city)
                .addParam("feedBackInfo", feedBackInfo)
                .addParam("userInputAddress", userInputAddress)
                .setBizType("guide")
                .setNeedEcode(true)
                .asAsync()
                .setMapper(new MtopResponseMapper())
                .execute(lifecycle, callback);
    }

    /**
     * 构建用户地址请求
     */
    public NetworkRequest2 buildUserLocationRequest(Map<String, String> params) {
        // The current user id is attached as a header named user_id, the same name as the
        // {user_id} placeholder in the path. The caller's map is added as string parameters.
        return new NetworkRequest2.Builder("/member/v2/users/{user_id}/location")
                .setApi2("/member/v2/users/{user_id}/location")
                .addHeader("user_id", accountService.getUserId())
                .addParams2(params)
                .build2();
    }

    /**
     * 获取用户地址
     */
    public NetworkRequest2 requestUserLocation(Map<String, String> params, SilentCallback<AddressResult> callback) {
        // Builds with buildUserLocationRequest and dispatches it, decoding the body into
        // AddressResult. The request is returned so the caller keeps a handle.
        NetworkRequest2 request = buildUserLocationRequest(params);
        NetService.getInstance().requestAsyncByClass(request, AddressResult.class, callback);
        return request;
    }

    /**
     * 构建地址校验请求
     */
    public NetworkRequest2 buildCheckAddressRequest(DeliverAddress deliverAddress) {
        // Index 0 of the legacy coordinates is sent as gps_latitude and index 1 as gps_longitude.
        // The address fields come from the DeliverAddress itself.
        double[] latLng = addressService.getLegacyLatLng();
        return new NetworkRequest2.Builder("/member/v3/users/{user_id}/check_address")
                .setApi2("/member/v3/users/{user_id}/check_address")
                .addHeader("user_id", accountService.getUserId())
                .addParamObject("latitude", deliverAddress.getLatitude())
                .addParamObject("longitude", deliverAddress.getLongitude())
                .addParam2("address", deliverAddress.getAddress())
                .addParam2("detail_address", deliverAddress.getAddressDetail())
                .addParam2("", deliverAddress.getPoiId())
                .addParam2("city_id", deliverAddress.getCityId())
                .addParamObject("gps_latitude", latLng[0])
                .addParamObject("gps_longitude", latLng[1])
                .build2();
    }

    /**
     * 地址校验
     */
    public NetworkRequest2 checkAddress(DeliverAddress deliverAddress, BizCallback<LocationCorrection> callback) {
        // Dispatches the built check request and decodes the body into LocationCorrection. The
        // request object is returned.
        NetworkRequest2 request = buildCheckAddressRequest(deliverAddress);
        NetService.getInstance().requestAsyncByClass(request, LocationCorrection.class, callback);
        return request;
    }

    public NetworkRequest2 checkAddressWithCoords(String userId,
                                                  double latitude, double longitude, String address, String detailAddress, String poiId, String cityId, double gpsLatitude, double gpsLongitude,
                                                  BizCallback<LocationCorrection> callback) {

        // Same endpoint and parameter names as buildCheckAddressRequest, but every value,
        // including the user id, comes from the caller. Neither service is consulted.
        NetworkRequest2 request = new NetworkRequest2.Builder("/member/v3/users/{user_id}/check_address")
                .setApi2("/member/v3/users/{user_id}/check_address")
                .addHeader("user_id", userId)
                .addParamObject("latitude", latitude)
                .addParamObject("longitude", longitude)
                .addParam2("address", address)
                .addParam2("detail_address", detailAddress)
                .addParam2("", poiId)
                .addParam2("city_id", cityId)
                .addParamObject("gps_latitude", gpsLatitude)
                .addParamObject("gps_longitude", gpsLongitude)
                .build2();

        NetService.getInstance().requestAsyncByClass(request, LocationCorrection.class, callback);
        return request;
    }

    /**
     * 通过经纬度获取当前城市
     */
    public NetworkRequest2 requestCurrentCity(double lat, double lng, SilentCallback<City> callback) {
        // Both coordinates are stringified. The response is decoded into a City.
        NetworkRequest2 request = new NetworkRequest2.Builder("/bgs/geo/current_city")
                .setApi2("/bgs/geo/current_city")
                .addParam2("latitude", String.valueOf(lat))
                .addParam2("longitude", String.valueOf(lng))
                .build2();

        NetService.getInstance().requestAsyncByClass(request, City.class, callback);
        return request;
    }

    /**
     * 请求城市列表
     */
    public NetworkRequest2 requestCityList(SilentCallback<? extends ICityListModel> callback) {
        // Builds an absolute https URL and sets it with setUrl2, so this request targets that host
        // directly. The JSON path is repeated as both the builder name and the api name.
        HttpUrl2 url = new HttpUrl2.Builder()
                .scheme("https")
                .host("cdn.example")
                .path("/model/city_list_sorted_pinyin.json")
                .build();
        NetworkRequest2 request = new NetworkRequest2.Builder("/model/city_list_sorted_pinyin.json")
                .setUrl2(url)
                .setApi2("/model/city_list_sorted_pinyin.json")
                .build2();
        // Both headers are added to the built request with the value "true". Their effect is
        // decided inside the network layer.
        request.addHeader("Ignore-Http-Policy", "true");
        request.addHeader("Eleme-Use-Cache", "true");
        // The callback's wildcard type does not fit requestAsync's signature, hence the raw
        // BizCallback and the Type cast on the class. The body is always decoded as
        // EleCityListModel, whatever ICityListModel subtype the caller declared.
        NetService.getInstance().requestAsync(request, (Type) EleCityListModel.class, (BizCallback) callback);
        return request;
    }

    /**
     * 获取地址列表
     */
    public NetworkRequest2 requestAddressList(SilentCallback<List<DeliverAddress>> callback) {
        // The poi_type=0 query is part of the path string itself. The user id is attached under
        // the user_id placeholder name.
        NetworkRequest2 request = new NetworkRequest2.Builder("/member/v3/users/{user_id}/addresses?poi_type=0")
                .setApi2("/member/v3/users/{user_id}/addresses?poi_type=0")
                .addHeader("user_id", accountService.getUserId())
                .build2();
        // Decodes the body into a generic list of DeliverAddress, whose full type the TypeToken
        // captures.
        Type type = new TypeToken<List<DeliverAddress>>() {}.getType();
        NetService.getInstance().requestAsync(request, type, callback);
        return request;
    }

    /**
     * 获取餐馆的收货地址元信息
     * GET /booking/v1/restaurants/{restaurant_id}/geohashes/{geohash}/metadata
     */
    public NetworkRequest2 requestRestaurantMetadata(String restaurantId, String geoHash, String shard,
                                                     SilentCallback<DeliveryInfo> callback) {
        // restaurant_id and geohash are attached as headers named after the two path placeholders.
        // The shard goes on the built request as X-Shard.
        NetworkRequest2 request = new NetworkRequest2.Builder("/booking/v1/restaurants/{restaurant_id}/geohashes/{geohash}/metadata")
                .setApi2("/booking/v1/restaurants/{restaurant_id}/geohashes/{geohash}/metadata")
                .addHeader("restaurant_id", restaurantId)
                .addHeader("geohash", geoHash)
                .build2();
        request.addHeader("X-Shard", shard);

        NetService.getInstance().requestAsyncByClass(request, DeliveryInfo.class, callback);
        return request;
    }

    /**
     * 修改地址校验接口
     */
    public NetworkRequest2 checkGeohashForModifyAddress(String orderId, String geoHash, String shard, SilentCallback<DeliveryAlert> callback) {
        // user_id and order_id are attached under their placeholder names, and the geohash goes as
        // a string parameter. X-Shard is added after build2, as in requestRestaurantMetadata.
        NetworkRequest2 request = new NetworkRequest2.Builder("/bos/v1/users/{user_id}/orders/{order_id}/modify_address/check_geohash")
                .setApi2("/bos/v1/users/{user_id}/orders/{order_id}/modify_address/check_geohash")
                .addHeader("user_id", accountService.getUserId())
                .addHeader("order_id", orderId)
                .addParam2("geohash", geoHash)
                .build2();

        request.addHeader("X-Shard", shard);
        NetService.getInstance().requestAsyncByClass(request, DeliveryAlert.class, callback);
        return request;
    }

    public NetworkRequest2 checkAddressCount(SilentCallback<AddressClearHintModel> callback) {
        // Fetches AccountBridge from BaseApplication on each call rather than using the
        // accountService field. The user id is attached under the {user_id} placeholder name.
        NetworkRequest2 request = new NetworkRequest2.Builder("/euc.info/v1/users/{user_id}/checkAddressCount")
                .setApi2("/euc.info/v1/users/{user_id}/checkAddressCount")
                .addHeader("user_id", BaseApplication.getInstance(AccountBridge.class).getUserId())
                .build2();

        NetService.getInstance().requestAsyncByClass(request, AddressClearHintModel.class, callback);
        return request;
    }

    /**
     * 关闭黄色提示条
     */
    public NetworkRequest2 closeYellowBarTag(SilentCallback<AddressClearHintModel> callback) {
        // Sent as POST. This path's placeholder is {userId}, and the id is passed both as a header
        // of that name and as a userId body parameter.
        NetworkRequest2 request = new NetworkRequest2.Builder("/euc.info/v1/users/{userId}/closeYellowBarTagParam")
                .setApi2("/euc.info/v1/users/{userId}/closeYellowBarTagParam")
                .setMethod2(HttpMethod2.POST)
                .addHeader("userId", BaseApplication.getInstance(AccountBridge.class).getUserId())
                .addParam2("userId", BaseApplication.getInstance(AccountBridge.class).getUserId())
                .build2();

        NetService.getInstance().requestAsyncByClass(request, AddressClearHintModel.class, callback);
        return request;
    }

    /**
     * QUERY POPUP
     */
    public void queryPopup(Lifecycle lifecycle, String tag, double latitude, double longitude,
                           String cityId, String bizCustomInfos,
                           ApiCallback<PopupInfo> callback) {
        // Sends the caller's location, city and custom info with encoding on. The popup is decoded
        // by Gson into PopupInfo.
        MtopRequestBuilder.createFor("mtop.alsc.address.list.queryPopup")
                .addParam("sourceFrom", "ELEME")
                .addParam("", tag)
                .addParam("latitude", latitude)
                .addParam("longitude", longitude)
                .addParam("cityId", cityId)
                .addParam("bizCustomInfos", bizCustomInfos)
                .setBizType("guide")
                .setNeedEcode(true)
                .asAsync()
                .setMapper(new MtopGsonMapper<PopupInfo>() {})
                .execute(lifecycle, callback);
    }
}

/*
 * Sends address, location and POI requests over two transports. One is gateway requests built with
 * GatewayRequestBuilder and sent by NetService to a BizCallback or EmptyCallback. The other is
 * mtop calls built with MtopRequestBuilder, tied to a Lifecycle and answered through a
 * ResponseCallback. One lazily created instance holds the account and address services, which
 * several builders read for the user id, address type and coordinates. Some replies are
 * post-processed: the trace id from the x-eagleeye-id response header is copied onto parsed
 * results. Saving an address can swap raw coordinates for geohashes behind a config switch and
 * decode them again on the reply, with each step reported to APFAnswers.
 */
package me.ele.address.util;

import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.ele.application.biz.model.City;
import me.ele.application.biz.model.DeliveryAlert;
import me.ele.application.ui.address.adapter.model.EleCityListModel;
import me.ele.application.ui.address.adapter.model.ICityListModel;
import me.ele.address.entity.AddressCorrection;
import me.ele.address.entity.AddressSearchResult;
import me.ele.address.entity.AddressSearchResult2;
import me.ele.address.entity.AddressShadingInfo;
import me.ele.address.entity.DeliveryInfoHolder;
import me.ele.address.entity.DivisionInfo;
import me.ele.address.entity.PopUrlInfo;
import me.ele.address.entity.ReceiverInfo;
import me.ele.address.entity.RecommendInfo;
import me.ele.base.BaseApplication;
import me.ele.base.GsonProvider;
import me.ele.base.http.mtop.Cancelable;
import me.ele.base.http.mtop.FastjsonResponseMapper;
import me.ele.base.http.mtop.GsonResponseMapper;
import me.ele.base.http.mtop.MtopRequestBuilder;
import me.ele.base.http.mtop.MtopVoidMapper;
import me.ele.base.http.mtop.ResponseCallback;
import me.ele.base.network.EmptyCallback;
import me.ele.base.network.NetService;
import me.ele.base.utils.LocationUtils2;
import me.ele.component.airport.AoiInfo;
import me.ele.component.feedback.FeedbackMessage;
import me.ele.android.network.gateway.BizCallback;
import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.http.HttpUrl2;
import me.ele.android.network.http.HttpMethod2;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressService;
import me.ele.service.address2.DeliveryInfo;
import me.ele.service.address2.LocationCorrection;
import me.ele.service.address2.Poi2;
import me.ele.service.address2.PoiListResult;
import me.ele.service.address2.PoiSearchResult;
import me.ele.service.address2.SearchResponse2;
import me.ele.service.booking.model.DeliverAddress;
import me.ele.service.location.model.LocateResult;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 这是地址模块数据请求管理类
 */
public class AddressApiClient {
    /**
     * Dispatcher read at the top of the methods below. When AndroidInstantRuntime.support accepts
     * it for the method's key, the method forwards this and its arguments to ipc$dispatch and
     * returns that result, skipping its own body.
     */
    private static transient IpChange $ipChange;
    /**
     * Account service looked up once, when the singleton is built. Its getUserId fills user_id in
     * buildUserLocationRequest, buildCheckAddressRequest, getAddressList and
     * checkModifyAddressGeohash.
     */
    private final AccountFacade accountService = BaseApplication.getInstance(AccountFacade.class);
    /**
     * Address service looked up once at construction. It supplies the address type for
     * buildAddressTypeExtInfo and the coordinates for queryAddressListWithParams and
     * buildCheckAddressRequest. The first two guard it against null and fall back to defaults.
     */
    private final AddressService addressManager = BaseApplication.getInstance(AddressService.class);

    /**
     * Returns the one shared instance. The holder class is initialized on the first call, so the
     * instance and its service lookups are created lazily. JVM class initialization ensures this
     * happens once, even if several threads make the first call at the same time.
     */
    public static AddressApiClient getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90733")) {
            return (AddressApiClient) ipChange.ipc$dispatch("90733", new Object[0]);
        }
        return SingletonHolder.INSTANCE;
    }

    /**
     * Keeping the instance in a nested class delays its construction until getInstance first
     * touches INSTANCE.
     */
    private static class SingletonHolder {
        private static final AddressApiClient INSTANCE = new AddressApiClient();
    }

    /**
     * Private, so the holder is the only place an instance is made; the two service fields are
     * filled as part of this construction.
     */
    private AddressApiClient(){

    }

    /**
     * Builds an unsent gateway reverse-geocoding request with the coordinates as latitude and
     * longitude headers. It returns null instead when AddressConfig reports
     * isCloseHomeReverseGeoEnabled.
     */
    public GatewayRequest buildReverseGeocodeRequest(double lat, double lng) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90827")) {
            return (GatewayRequest) ipChange.ipc$dispatch("90827", new Object[]{this, Double.valueOf(lat), Double.valueOf(lng)});
        } else if (AddressConfig.getInstance().isCloseHomeReverseGeoEnabled()) {
            return null;
        } else {
            return new GatewayRequest.GatewayRequestBuilder("/bgs/poi/reverse_geo_coding").setApi2("/bgs/poi/reverse_geo_coding").addHeaderValue("latitude", Double.valueOf(lat)).addHeaderValue("longitude", Double.valueOf(lng)).build4();
        }
    }

    /**
     * Gets the request from buildReverseGeocodeRequest, sends it asynchronously with the reply
     * mapped to Poi2, and returns that same request object to the caller.
     */
    public GatewayRequest reverseGeocode(double lat, double lng, BizCallback<Poi2> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90807")) {
            return (GatewayRequest) ipChange.ipc$dispatch("90807", new Object[]{this, Double.valueOf(lat), Double.valueOf(lng), callback});
        }
        GatewayRequest request = buildReverseGeocodeRequest(lat, lng);
        NetService.getInstance().requestAsyncByClass(request, Poi2.class, callback);
        return request;
    }

    /**
     * Gateway form of the division lookup: latitude and longitude go as headers and a DivisionInfo
     * reaches the BizCallback. No request is returned, so the caller has nothing to keep for this
     * call.
     */
    public void getDivisionByLocation(double lat, double lng, BizCallback<DivisionInfo> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90758")) {
            ipChange.ipc$dispatch("90758", new Object[]{this, Double.valueOf(lat), Double.valueOf(lng), callback});
            return;
        }
        GatewayRequest request = new GatewayRequest.GatewayRequestBuilder("/bgs/division/get_division_by_location").setApi2("/bgs/division/get_division_by_location").addHeaderValue("latitude", Double.valueOf(lat)).addHeaderValue("longitude", Double.valueOf(lng)).build4();
        NetService.getInstance().requestAsyncByClass(request, DivisionInfo.class, callback);
    }

    /**
     * Mtop form of the same division lookup, with the coordinates as data fields and the call
     * bound to the given Lifecycle. The empty braces after GsonResponseMapper make an anonymous
     * subclass, which keeps DivisionInfo in its generic superclass signature at runtime. Every
     * typed mapper in this class uses the same pattern.
     */
    public void getDivisionByLocationAsync(Lifecycle lifecycle, double lat, double lng, ResponseCallback<DivisionInfo> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90761")) {
            ipChange.ipc$dispatch("90761", new Object[]{this, lifecycle, Double.valueOf(lat), Double.valueOf(lng), callback});
            return;
        }
        MtopRequestBuilder.create("mtop.ele.map.region.getDivisionByLocation").addData("latitude", Double.valueOf(lat)).addData("longitude", Double.valueOf(lng)).toAsync().setConverter(new GsonResponseMapper<DivisionInfo>() {
        }).execute(lifecycle, callback);
    }

    /**
     * Sends the home-page reverse geocode with a bizType chosen by the caller and needEcode turned
     * off, and parses the reply into GeoResponse.
     */
    public void getGeoReverseForHomePage(Lifecycle lifecycle, double lat, double lng, String bizType, ResponseCallback<GeoResponse> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90813")) {
            ipChange.ipc$dispatch("90813", new Object[]{this, lifecycle, Double.valueOf(lat), Double.valueOf(lng), bizType, callback});
        } else {
            MtopRequestBuilder.create("mtop.alsc.address.getGeoReverseForHomePage").addData("sourceFrom", "ELEME").addData("bizType", bizType).addData("latitude", Double.valueOf(lat)).addData("longitude", Double.valueOf(lng)).setNeedEcode(false).toAsync().setConverter(new GsonResponseMapper<GeoResponse>() {
            }).execute(lifecycle, callback);
        }
    }

    /**
     * Returns an unsent builder for the same API as getGeoReverseForHomePage, but with bizType
     * fixed to HOME_PAGE and needEcode turned on. Choosing the converter, lifecycle and execution
     * is left to the caller.
     */
    public MtopRequestBuilder buildHomePageGeoReverseRequest(double lat, double lng) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90820")) {
            return (MtopRequestBuilder) ipChange.ipc$dispatch("90820", new Object[]{this, Double.valueOf(lat), Double.valueOf(lng)});
        }
        return MtopRequestBuilder.create("mtop.alsc.address.getGeoReverseForHomePage").addData("sourceFrom", "ELEME").addData("bizType", "HOME_PAGE").addData("latitude", Double.valueOf(lat)).addData("longitude", Double.valueOf(lng)).setNeedEcode(true);
    }

    /**
     * Nearby POI search over the gateway. The target point (lat, lng) and the device point
     * (gpsLat, gpsLng) go as separate headers, and expand carries the address type as a number.
     * Gson's TypeToken captures List<PoiSearchResult>, so the parser gets the element type and not
     * just a raw List.
     */
    public GatewayRequest searchPoiNearby(String cityId, double lat, double lng, double gpsLat, double gpsLng, EmptyCallback<List<PoiSearchResult>> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90793")) {
            return (GatewayRequest) ipChange.ipc$dispatch("90793", new Object[]{this, cityId, Double.valueOf(lat), Double.valueOf(lng), Double.valueOf(gpsLat), Double.valueOf(gpsLng), callback});
        }
        GatewayRequest request = new GatewayRequest.GatewayRequestBuilder("/bgs/poi/search_poi_nearby").setApi2("/bgs/poi/search_poi_nearby").addHeader("cityID", cityId).addHeaderValue("latitude", Double.valueOf(lat)).addHeaderValue("longitude", Double.valueOf(lng)).addHeaderValue("gpsLatitude", Double.valueOf(gpsLat)).addHeaderValue("gpsLongitude", Double.valueOf(gpsLng)).addHeader("expand", buildAddressTypeExtInfo(false)).build4();
        Type type = new TypeToken<List<PoiSearchResult>>() {
        }.getType();
        NetService.getInstance().requestAsyncByType(request, type, callback);
        return request;
    }

    /**
     * Serializes the current address type as a one-key JSON object. The value is -1 when there is
     * no address service, and toString picks the JSON type. With true, -1 becomes
     * {"addressType":"-1"}; with false it becomes {"addressType":-1}. The gateway searches in this
     * class pass false and the mtop searches pass true.
     */
    private String buildAddressTypeExtInfo(boolean toString) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90782")) {
            return (String) ipChange.ipc$dispatch("90782", new Object[]{this, Boolean.valueOf(toString)});
        }
        // Default sent when the address service is not available.
        int addressType = -1;
        AddressService addressService = this.addressManager;
        if (addressService != null) {
            addressType = addressService.getAddressType().value;
        }
        JSONObject extInfoJson = new JSONObject();
        extInfoJson.put("addressType", toString ? String.valueOf(addressType) : Integer.valueOf(addressType));
        return extInfoJson.toJSONString();
    }

    /**
     * Category search around the device position. Here gpsLat and gpsLng are the only coordinates,
     * and they are sent as string latitude and longitude headers next to the limit, city and
     * category.
     */
    public GatewayRequest searchPoiNearbyByCategory(int limit, double gpsLat, double gpsLng, String cityId, String category, EmptyCallback<List<PoiSearchResult>> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90834")) {
            return (GatewayRequest) ipChange.ipc$dispatch("90834", new Object[]{this, Integer.valueOf(limit), Double.valueOf(gpsLat), Double.valueOf(gpsLng), cityId, category, callback});
        }
        GatewayRequest request = new GatewayRequest.GatewayRequestBuilder("/bgs/poi/search_poi_nearby").setApi2("/bgs/poi/search_poi_nearby").addHeader("limit", String.valueOf(limit)).addHeader("cityID", cityId).addHeader("latitude", String.valueOf(gpsLat)).addHeader("longitude", String.valueOf(gpsLng)).addHeader("category", category).addHeader("expand", buildAddressTypeExtInfo(false)).build4();
        Type type = new TypeToken<List<PoiSearchResult>>() {
        }.getType();
        NetService.getInstance().requestAsyncByType(request, type, callback);
        return request;
    }

    /**
     * Convenience overload that calls searchPoiNearbyAsyncWithParams with null as the business
     * context.
     */
    public void searchPoiNearbyAsync(Lifecycle lifecycle, int limit, double lat, double lng, String cityId, double gpsLat, double gpsLng, ResponseCallback<PoiListResult> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90855")) {
            ipChange.ipc$dispatch("90855", new Object[]{this, lifecycle, Integer.valueOf(limit), Double.valueOf(lat), Double.valueOf(lng), cityId, Double.valueOf(gpsLat), Double.valueOf(gpsLng), callback});
            return;
        }
        searchPoiNearbyAsyncWithParams(lifecycle, limit, lat, lng, cityId, gpsLat, gpsLng, callback, null);
    }

    /**
     * Mtop nearby search for the home page. The target position goes as latitude/longitude and the
     * device position as gpsLatitude/gpsLongitude. type is fixed to nearby, and extInfo holds the
     * address type as a string. mtopBizParams is attached as the business context and is null when
     * the call comes from searchPoiNearbyAsync.
     */
    public void searchPoiNearbyAsyncWithParams(Lifecycle lifecycle, int limit, double lat, double lng, String cityId, double gpsLat, double gpsLng, ResponseCallback<PoiListResult> callback, Map<String, Object> mtopBizParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90858")) {
            ipChange.ipc$dispatch("90858", new Object[]{this, lifecycle, Integer.valueOf(limit), Double.valueOf(lat), Double.valueOf(lng), cityId, Double.valueOf(gpsLat), Double.valueOf(gpsLng), callback, mtopBizParams});
        } else {
            MtopRequestBuilder.create("mtop.alsc.address.poi.searchpoinearby")
                .addData("bizType", "HOME_PAGE")
                .addData("cityId", cityId)
                .addData("longitude", Double.valueOf(lng))
                .addData("latitude", Double.valueOf(lat))
                .addData("gpsLongitude", Double.valueOf(gpsLng))
                .addData("gpsLatitude", Double.valueOf(gpsLat))
                .addData("limit", Integer.valueOf(limit))
                .addData("type", "nearby")
                .addData("sourceFrom", "ELEME")
                .addData("extInfo", buildAddressTypeExtInfo(true))
                .setBizContext(mtopBizParams)
                .toAsync().setConverter(new GsonResponseMapper<PoiListResult>() {
            }).execute(lifecycle, callback);
        }
    }

    /**
     * Keyword search on the same gateway endpoint as the other nearby searches. The target
     * coordinates go as string headers, and the device coordinates go through addHeaderValue as
     * boxed doubles.
     */
    public GatewayRequest searchPoiNearbyByKeyword(String keyword, double lat, double lng, String cityId, double gpsLat, double gpsLng, EmptyCallback<List<PoiSearchResult>> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90841")) {
            return (GatewayRequest) ipChange.ipc$dispatch("90841", new Object[]{this, keyword, Double.valueOf(lat), Double.valueOf(lng), cityId, Double.valueOf(gpsLat), Double.valueOf(gpsLng), callback});
        }
        GatewayRequest request = new GatewayRequest.GatewayRequestBuilder("/bgs/poi/search_poi_nearby").setApi2("/bgs/poi/search_poi_nearby").addHeader("keyword", keyword).addHeader("longitude", String.valueOf(lng)).addHeader("latitude", String.valueOf(lat)).addHeader("cityID", cityId).addHeaderValue("gpsLatitude", Double.valueOf(gpsLat)).addHeaderValue("gpsLongitude", Double.valueOf(gpsLng)).addHeader("expand", buildAddressTypeExtInfo(false)).build4();
        Type type = new TypeToken<List<PoiSearchResult>>() {
        }.getType();
        NetService.getInstance().requestAsyncByType(request, type, callback);
        return request;
    }

    /**
     * Viewport search. Besides limit, category and city, it sends the corners of the visible map
     * as mapLeft and mapRight latitude and longitude, plus the integer map level. The corner
     * values are boxed Double arguments and are handed to addHeaderValue as given.
     */
    public GatewayRequest searchPoiNearbyInMap(int limit, double gpsLat, double gpsLng, String category, String cityId, double lat, double lng, Double mapLeftLat, Double mapLeftLng, Double mapRightLat, Double mapRightLng, int mapLevel, EmptyCallback<List<PoiSearchResult>> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90848")) {
            return (GatewayRequest) ipChange.ipc$dispatch("90848", new Object[]{this, Integer.valueOf(limit), Double.valueOf(gpsLat), Double.valueOf(gpsLng), category, cityId, Double.valueOf(lat), Double.valueOf(lng), mapLeftLat, mapLeftLng, mapRightLat, mapRightLng, Integer.valueOf(mapLevel), callback});
        }
        GatewayRequest request = new GatewayRequest.GatewayRequestBuilder("/bgs/poi/search_poi_nearby").setApi2("/bgs/poi/search_poi_nearby").addHeader("limit", String.valueOf(limit)).addHeader("longitude", String.valueOf(gpsLng)).addHeader("latitude", String.valueOf(gpsLat)).addHeader("category", category).addHeader("cityID", cityId).addHeaderValue("gpsLatitude", Double.valueOf(lat)).addHeaderValue("gpsLongitude", Double.valueOf(lng)).addHeaderValue("mapLeftLat", mapLeftLat).addHeaderValue("mapLeftLng", mapLeftLng).addHeaderValue("mapRightLat", mapRightLat).addHeaderValue("mapRightLng", mapRightLng).addHeaderValue("mapLevel", Integer.valueOf(mapLevel)).addHeader("expand", buildAddressTypeExtInfo(false)).build4();
        Type type = new TypeToken<List<PoiSearchResult>>() {
        }.getType();
        NetService.getInstance().requestAsyncByType(request, type, callback);
        return request;
    }

    /**
     * Mtop viewport search that returns the Cancelable for the running call. Compared with
     * searchPoiNearbyAsyncWithParams, it sets no business context and adds the four map-corner
     * fields. Its custom converter stamps the response trace id onto each returned POI.
     */
    public Cancelable searchPoiNearbyInMapAsync(Lifecycle lifecycle, int limit, double lat, double lng, String cityId, double gpsLat, double gpsLng, Double mapLeftLat, Double mapLeftLng, Double mapRightLat, Double mapRightLng, ResponseCallback<PoiListResult> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90864")) {
            return (Cancelable) ipChange.ipc$dispatch("90864", new Object[]{this, lifecycle, Integer.valueOf(limit), Double.valueOf(lat), Double.valueOf(lng), cityId, Double.valueOf(gpsLat), Double.valueOf(gpsLng), mapLeftLat, mapLeftLng, mapRightLat, mapRightLng, callback});
        }
        return MtopRequestBuilder.create("mtop.alsc.address.poi.searchpoinearby").addData("bizType", "HOME_PAGE").addData("cityId", cityId).addData("longitude", Double.valueOf(lng)).addData("latitude", Double.valueOf(lat)).addData("gpsLongitude", Double.valueOf(gpsLng)).addData("gpsLatitude", Double.valueOf(gpsLat)).addData("limit", Integer.valueOf(limit)).addData("type", "nearby").addData("sourceFrom", "ELEME").addData("extInfo", buildAddressTypeExtInfo(true)).addData("mapLeftLat", mapLeftLat).addData("mapLeftLng", mapLeftLng).addData("mapRightLat", mapRightLat).addData("mapRightLng", mapRightLng).toAsync().setConverter(new GsonResponseMapper() {
            // Separate dispatcher for this anonymous mapper, read by parsePoiListResult in the
            // same way as the outer field.
            private static transient IpChange $ipChange;

            // Both mapper entry points, parseResponse and map, lead to parsePoiListResult, so the
            // trace id is added whichever one the request pipeline calls.
            @Override
            public Object parseResponse(MtopResponse response) {
                return parsePoiListResult(response);
            }

            // map gets the raw MtopResponse typed as Object and casts it back before parsing.
            @Override
            public Object map(Object obj) {
                return parsePoiListResult((MtopResponse) obj);
            }

            // The base Gson mapper builds the PoiListResult, then the response trace id is copied
            // onto each non-null POI in it. A null result or a null POI list is returned
            // unchanged.
            public PoiListResult parsePoiListResult(MtopResponse response) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "90588")) {
                    return (PoiListResult) ipChange.ipc$dispatch("90588", new Object[]{this, response});
                }
                // Calls the superclass parseResponse directly; calling the overridden
                // parseResponse here would re-enter this method.
                PoiListResult result = (PoiListResult) super.parseResponse(response);
                if (result != null) {
                    List<PoiSearchResult> poiList = result.getPoiList();
                    if (poiList != null) {
                        // Read once per response, so each POI in the list gets the same id; it is
                        // an empty string when the header is missing.
                        String traceId = AddressApiClient.this.getEagleEyeId(response);
                        for (PoiSearchResult source : poiList) {
                            if (source != null) {
                                source.mtopTraceId = traceId;
                            }
                        }
                    }
                }
                return result;
            }
        }).execute(lifecycle, callback);
    }

    /**
     * Queries the saved address list with an empty addressId and poiId, selected address type -2
     * and no business context.
     */
    public void queryAddressList(Lifecycle lifecycle, String bizType, ResponseCallback<List<DeliverAddress>> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90742")) {
            ipChange.ipc$dispatch("90742", new Object[]{this, lifecycle, bizType, callback});
            return;
        }
        queryAddressListWithParams(lifecycle, bizType, "", "", -2, callback, null);
    }

    /**
     * Same query as queryAddressList, but the selected address id, POI id and address type come
     * from the caller.
     */
    public void queryAddressListByType(Lifecycle lifecycle, String bizType, String addressId, String poiId, int addressType, ResponseCallback<List<DeliverAddress>> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90744")) {
            ipChange.ipc$dispatch("90744", new Object[]{this, lifecycle, bizType, addressId, poiId, Integer.valueOf(addressType), callback});
            return;
        }
        queryAddressListWithParams(lifecycle, bizType, addressId, poiId, addressType, callback, null);
    }

    /**
     * Full address-list query with coordinates from the address service. latLng comes from
     * getLatLng. The device position comes from getLatLngGcj, or from getCoordinates("HOME_PAGE")
     * when that is null. Both stay {0, 0} when the service is absent, with index 0 as latitude and
     * index 1 as longitude. parseAddressList handles the reply.
     */
    public void queryAddressListWithParams(Lifecycle lifecycle, String bizType, String addressId, String poiId, int addressType, ResponseCallback<List<DeliverAddress>> callback, Map<String, Object> mtopBizParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90746")) {
            ipChange.ipc$dispatch("90746", new Object[]{this, lifecycle, bizType, addressId, poiId, Integer.valueOf(addressType), callback, mtopBizParams});
            return;
        }
        // Defaults used when the address service has no position to give.
        double[] latLng = {0.0d, 0.0d};
        double[] gpsLatLng = {0.0d, 0.0d};
        AddressService addressService = this.addressManager;
        if (addressService != null) {
            if (addressService.getLatLng() != null) {
                latLng = this.addressManager.getLatLng();
            }
            if (this.addressManager.getLatLngGcj() != null) {
                gpsLatLng = this.addressManager.getLatLngGcj();
            } else {
                gpsLatLng = this.addressManager.getCoordinates("HOME_PAGE");
            }
        }
        // A zero device latitude or longitude is sent as null, not 0.0, while both target
        // coordinates are always sent as numbers. For example, gpsLatLng {30.5, 0.0} sends
        // gpsLatitude 30.5 and a null gpsLongitude.
        MtopRequestBuilder dataBuilder = MtopRequestBuilder.create("mtop.alsc.personal.address.query").addData("sourceFrom", "ELEME").addData("bizType", bizType).addData("selectedAddressType", Integer.valueOf(addressType)).addData("uicAddressId", addressId).addData("selectedPoiId", poiId).addData("latitude", Double.valueOf(latLng[0])).addData("longitude", Double.valueOf(latLng[1])).addData("gpsLatitude", gpsLatLng[0] == 0.0d ? null : Double.valueOf(gpsLatLng[0]));
        Double valueOf = gpsLatLng[1] != 0.0d ? Double.valueOf(gpsLatLng[1]) : null;
        // The lambda converter passes the raw MtopResponse to parseAddressList instead of using a
        // generic mapper, because the list sits one level down under data.addressList.
        dataBuilder.addData("gpsLongitude", valueOf).setEagleEyeAlias("guide").setNeedEcode(true).setBizContext(mtopBizParams).toAsync().setConverter(response -> parseAddressList(response)).execute(lifecycle, callback);
    }

    /**
     * Reads the response body as UTF-8 JSON, takes data.addressList as JSON text, and has Gson
     * turn it into an ArrayList of DeliverAddress. Each non-null address is stamped with the trace
     * id from getEagleEyeId. A null list from Gson is returned as null.
     */
    private List<DeliverAddress> parseAddressList(MtopResponse response) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90786")) {
            return (List) ipChange.ipc$dispatch("90786", new Object[]{this, response});
        }
        // Two parsers are combined here: fastjson only finds the nested addressList text, and the
        // Gson from GsonProvider does the typed conversion into DeliverAddress.
        String dataStr = JSON.parseObject(new String(response.getBytedata(), StandardCharsets.UTF_8)).getJSONObject("data").getString("addressList");
        String traceId = getEagleEyeId(response);
        Type type = new TypeToken<ArrayList<DeliverAddress>>() {
        }.getType();
        List<DeliverAddress> deliverAddresses = (List) GsonProvider.getGson().fromJson(dataStr, type);
        if (deliverAddresses != null) {
            for (DeliverAddress address : deliverAddresses) {
                if (address != null) {
                    address.mtopTraceId = traceId;
                }
            }
        }
        return deliverAddresses;
    }

    /**
     * Keyword POI search without a district limit: it calls keywordSearchWithType with an empty
     * districtId and useDistrictSearch set to false.
     */
    public void keywordSearch(Lifecycle lifecycle, String keyword, String limit, Boolean needDistrictFilter, Double lat, Double lng, Double gpsLat, Double gpsLng, String cityId, String bizType, ResponseCallback<SearchResponse2> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90775")) {
            ipChange.ipc$dispatch("90775", new Object[]{this, lifecycle, keyword, limit, needDistrictFilter, lat, lng, gpsLat, gpsLng, cityId, bizType, callback});
            return;
        }
        keywordSearchWithType(lifecycle, keyword, limit, needDistrictFilter, lat, lng, gpsLat, gpsLng, cityId, "", false, bizType, callback);
    }

    /**
     * Mtop keyword search. The device position is sent as deviceLatitude and deviceLongitude, and
     * limit is sent as a string. All boxed arguments, including the district fields and the filter
     * flag, are handed to addData as given.
     */
    public void keywordSearchWithType(Lifecycle lifecycle, String keyword, String limit, Boolean needDistrictFilter, Double lat, Double lng, Double gpsLat, Double gpsLng, String cityId, String districtId, Boolean useDistrictSearch, String bizType, ResponseCallback<SearchResponse2> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90779")) {
            ipChange.ipc$dispatch("90779", new Object[]{this, lifecycle, keyword, limit, needDistrictFilter, lat, lng, gpsLat, gpsLng, cityId, districtId, useDistrictSearch, bizType, callback});
            return;
        }
        MtopRequestBuilder.create("mtop.alsc.address.poi.keywordSearch").addData("sourceFrom", "ELEME").addData("bizType", bizType).addData("keyword", keyword).addData("limit", limit).addData("districtId", districtId).addData("useDistrictSearch", useDistrictSearch).addData("needDistrictFilter", needDistrictFilter).addData("latitude", lat).addData("longitude", lng).addData("deviceLatitude", gpsLat).addData("deviceLongitude", gpsLng).addData("cityId", cityId).toAsync().setConverter(new GsonResponseMapper<SearchResponse2>() {
        }).execute(lifecycle, callback);
    }

    /**
     * Queries personal addresses through the same mtop API as queryAddressListWithParams, but with
     * string coordinates and business info supplied by the caller. The whole reply is parsed into
     * AddressSearchResult, with the response trace id attached.
     */
    public void getPersonalAddressSearch(Lifecycle lifecycle, String bizType, String bizExtInfo, String bizCustomInfos, String uicAddressId, String latitude, String longitude, ResponseCallback<AddressSearchResult> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90751")) {
            ipChange.ipc$dispatch("90751", new Object[]{this, lifecycle, bizType, bizExtInfo, bizCustomInfos, uicAddressId, latitude, longitude, callback});
            return;
        }
        MtopRequestBuilder.create("mtop.alsc.personal.address.query").addData("sourceFrom", "ELEME").addData("uicAddressId", uicAddressId).addData("bizType", bizType).addData("bizExtInfo", bizExtInfo).addData("bizCustomInfos", bizCustomInfos).addData("latitude", latitude).addData("longitude", longitude).setEagleEyeAlias("guide").setNeedEcode(true).toAsync().setConverter(new GsonResponseMapper() {
            // Dispatcher for this anonymous mapper, read in parseAddressSearchResult.
            private static transient IpChange $ipChange;

            // Both mapper entry points lead to parseAddressSearchResult, so the trace id is set
            // whichever one is called.
            @Override
            public Object parseResponse(MtopResponse response) {
                return parseAddressSearchResult(response);
            }

            @Override
            public Object map(Object obj) {
                return parseAddressSearchResult((MtopResponse) obj);
            }

            // Builds the result with the base mapper, then records the response trace id on it
            // through setTraceId.
            public AddressSearchResult parseAddressSearchResult(MtopResponse response) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "90634")) {
                    return (AddressSearchResult) ipChange.ipc$dispatch("90634", new Object[]{this, response});
                }
                // super is used so that this class's own parseResponse override is not entered
                // again.
                AddressSearchResult result = (AddressSearchResult) super.parseResponse(response);
                result.setTraceId(AddressApiClient.this.getEagleEyeId(response));
                return result;
            }
        }).execute(lifecycle, callback);
    }

    /**
     * Fetches one address by its ids, with null business info and null custom infos.
     */
    public void getPersonalAddressById(Lifecycle lifecycle, String bizType, String addressId, String uicAddressId, ResponseCallback<DeliverAddress> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90736")) {
            ipChange.ipc$dispatch("90736", new Object[]{this, lifecycle, bizType, addressId, uicAddressId, callback});
            return;
        }
        getPersonalAddress(lifecycle, bizType, null, null, addressId, uicAddressId, callback);
    }

    /**
     * Fetches one address by addressId and uicAddressId through the get API, with needEcode on,
     * and maps the reply to DeliverAddress.
     */
    public void getPersonalAddress(Lifecycle lifecycle, String bizType, String bizExtInfo, String bizCustomInfos, String addressId, String uicAddressId, ResponseCallback<DeliverAddress> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90738")) {
            ipChange.ipc$dispatch("90738", new Object[]{this, lifecycle, bizType, bizExtInfo, bizCustomInfos, addressId, uicAddressId, callback});
            return;
        }
        MtopRequestBuilder.create("mtop.alsc.personal.address.get").addData("sourceFrom", "ELEME").addData("addressId", addressId).addData("uicAddressId", uicAddressId).addData("bizType", bizType).addData("bizExtInfo", bizExtInfo).addData("bizCustomInfos", bizCustomInfos).setEagleEyeAlias("guide").setNeedEcode(true).toAsync().setConverter(new GsonResponseMapper<DeliverAddress>() {
        }).execute(lifecycle, callback);
    }

    /**
     * Loads the details of one POI id; needEcode is off for this call, unlike most
     * personal-address calls here.
     */
    public void getPoiDetails(Lifecycle lifecycle, String poiId, ResponseCallback<PoiSearchResult> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90769")) {
            ipChange.ipc$dispatch("90769", new Object[]{this, lifecycle, poiId, callback});
            return;
        }
        MtopRequestBuilder.create("mtop.alsc.address.poi.getPoiDetails").addData("poiId", poiId).setEagleEyeAlias("guide").setNeedEcode(false).toAsync().setConverter(new GsonResponseMapper<PoiSearchResult>() {
        }).execute(lifecycle, callback);
    }

    /**
     * Asks for the type of a POI with short timeouts, 1500 ms to connect and 2000 ms for the
     * socket, so a slow server fails the call quickly.
     */
    public void queryPoiType(Lifecycle lifecycle, String poiId, ResponseCallback<AddressShadingInfo> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90771")) {
            ipChange.ipc$dispatch("90771", new Object[]{this, lifecycle, poiId, callback});
            return;
        }
        MtopRequestBuilder.create("mtop.alsc.address.queryPoiType").addData("poiId", poiId).setEagleEyeAlias("guide").setNeedEcode(false).setConnectionTimeout(1500, TimeUnit.MILLISECONDS).setSocketTimeout(2000, TimeUnit.MILLISECONDS).toAsync().setConverter(new GsonResponseMapper<AddressShadingInfo>() {
        }).execute(lifecycle, callback);
    }

    /**
     * Deletes an address by its two ids; the reply goes through MtopVoidMapper, so the callback's
     * result type is Void.
     */
    public void deleteAddress(Lifecycle lifecycle, String bizType, String addressId, String uicAddressId, ResponseCallback<Void> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90719")) {
            ipChange.ipc$dispatch("90719", new Object[]{this, lifecycle, bizType, addressId, uicAddressId, callback});
            return;
        }
        MtopRequestBuilder.create("mtop.alsc.personal.address.delete").addData("sourceFrom", "ELEME").addData("addressId", addressId).addData("uicAddressId", uicAddressId).addData("bizType", bizType).setEagleEyeAlias("guide").setNeedEcode(true).toAsync().setConverter(new MtopVoidMapper()).execute(lifecycle, callback);
    }

    /**
     * Builds the unsent POST request that saves an address. The fields of deliverAddress are
     * copied into one map, and monitoring snapshots are taken before and after encodeCoordinates.
     * The session flag is set from whether encodeCoordinates replaced the coordinates with
     * geohashes.
     */
    public MtopRequestBuilder buildPutAddressRequest(String bizType, String bizExtInfo, String bizCustomInfos, DeliverAddress deliverAddress, String addressCreationSource, boolean needCheck, String creationMode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90804")) {
            return (MtopRequestBuilder) ipChange.ipc$dispatch("90804", new Object[]{this, bizType, bizExtInfo, bizCustomInfos, deliverAddress, addressCreationSource, Boolean.valueOf(needCheck), creationMode});
        }
        Map<String, Object> params = new HashMap<>();
        Number numberNull = null;
        // An id of 0 is sent as null; any other id is sent in its string form.
        params.put("uicAddressId", deliverAddress.getAddressId() != 0 ? deliverAddress.getAddressIdString() : null);
        params.put("addressId", deliverAddress.getId() != 0 ? deliverAddress.getIdString() : null);
        params.put("stGeohash", deliverAddress.getGeoHash());
        params.put("latitude", deliverAddress.getLatitude());
        params.put("longitude", deliverAddress.getLongitude());
        params.put("aoiId", deliverAddress.getAoiId());
        // Enum-like fields go as their codes and are null when unset; poiExtra is serialized to a
        // JSON string first.
        params.put("poiType", deliverAddress.getPoiType() != null ? Integer.valueOf(deliverAddress.getPoiType().getCode()) : null);
        params.put("poiExtra", deliverAddress.getPoiExtra() != null ? deliverAddress.getPoiExtra().toJSONString() : null);
        params.put("poiId", deliverAddress.getPoiId());
        params.put("areaCode", deliverAddress.getAreaCode());
        params.put("address", deliverAddress.getAddress());
        params.put("addressDetail", deliverAddress.getAddressDetail());
        params.put("aoiIds", deliverAddress.getAoiIds());
        params.put("fullAddress", deliverAddress.getAddressFullAddress());
        params.put("tagType", deliverAddress.getTagCode());
        params.put("name", deliverAddress.getName());
        params.put("phone", deliverAddress.getPhone());
        params.put("sex", deliverAddress.getGender() != null ? Integer.valueOf(deliverAddress.getGender().getValue()) : numberNull);
        // A null or empty coordinatesSource is sent as "0".
        params.put("coordinatesSource", TextUtils.isEmpty(deliverAddress.getCoordinatesSource()) ? "0" : deliverAddress.getCoordinatesSource());
        params.put("needCheck", Boolean.valueOf(needCheck));
        params.put("operation", addressCreationSource);
        params.put("sourceFrom", "ELEME");
        params.put("bizType", bizType);
        params.put("bizExtInfo", bizExtInfo);
        params.put("bizCustomInfos", bizCustomInfos);
        params.put("addressCreationMode", creationMode);
        // A missing reason is sent as an empty string, not null.
        params.put("userSpecifiedCoorsReason", deliverAddress.getUserSpecifiedCoorsReason() != null ? deliverAddress.getUserSpecifiedCoorsReason() : "");
        // The original coordinates are added only when coordinatesSource is "1"; encodeCoordinates
        // then looks for these two keys to build stOrigGeohash.
        if ("1".equals(deliverAddress.getCoordinatesSource())) {
            params.put("origLat", deliverAddress.getOriginalLat());
            params.put("origLon", deliverAddress.getOriginalLng());
        }
        // The before and after snapshots bracket encodeCoordinates, which changes params in place.
        // reportCryptoMonitor copies the map, so each event holds the values as they were at that
        // point.
        reportCryptoMonitor("address_put_params_before", params);
        // true only when the coordinates were moved into a geohash; it becomes the request's
        // session flag.
        boolean useSessionFlag = encodeCoordinates(params);
        reportCryptoMonitor("address_put_params_after", params);
        return MtopRequestBuilder.create("mtop.alsc.personal.address.put").setEagleEyeAlias("guide").setMethod(MethodEnum.POST).putData(params).setSessionFlag(useSessionFlag).setNeedEcode(true);
    }

    /**
     * 开关开启时，用 geohash 承载 latitude/longitude 并将坐标字段清零；存在 origLat/origLon 时，
     * 同样编码为 stOrigGeohash 并清零。
     *
     * @param params put 地址接口请求体 Map，本方法原地修改
     * @return true 表示已改用 geohash、外层应以 sessionFlag=true 发送；false 表示字段未变化
     */
    private static boolean encodeCoordinates(Map<String, Object> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90696")) {
            return (Boolean) ipChange.ipc$dispatch("90696", new Object[]{params});
        }
        // With the switch off, nothing is read or reported, and params stays exactly as built.
        if (!AddressConfig.getInstance().isAddressEditEncryptEnabled()) {
            return false;
        }
        // Missing or non-numeric values read as 0. Example: latitude 31.2 and longitude 121.4 are
        // valid, so resolveGeohash encodes them. stGeohash is then overwritten with that result,
        // and both coordinates are sent as 0.0.
        double lat = getDoubleParam(params, "latitude");
        double lng = getDoubleParam(params, "longitude");
        // The stGeohash already in params is the fallback when the coordinates are (0, 0), out of
        // range, or fail to encode.
        String geohash = resolveGeohash(lat, lng, getStringParam(params, "stGeohash"));
        // This snapshot of the raw coordinates is reported even if no geohash is found just below.
        Map<String, Object> before1 = new HashMap<>();
        before1.put("latitude", lat);
        before1.put("longitude", lng);
        reportCryptoMonitor("address_put_params_before1", before1);
        // Returning false leaves every field, stGeohash included, as built, so the request is sent
        // with plain coordinates and no session flag.
        if (TextUtils.isEmpty(geohash)) {
            return false;
        }
        params.put("stGeohash", geohash);
        // The coordinates are zeroed only when both keys exist; buildPutAddressRequest always puts
        // both.
        if (params.containsKey("latitude") && params.containsKey("longitude")) {
            params.put("latitude", 0.0d);
            params.put("longitude", 0.0d);
        }
        // 原始坐标同样以 geohash 传递，编码成功后清零
        if (params.containsKey("origLat") && params.containsKey("origLon")) {
            // No fallback geohash is given for the original coordinates, so zero or invalid values
            // give an empty string and origLat/origLon stay as they are. The method still returns
            // true, because stGeohash has already been set.
            String origGeohash = resolveGeohash(getDoubleParam(params, "origLat"), getDoubleParam(params, "origLon"), null);
            if (!TextUtils.isEmpty(origGeohash)) {
                params.put("stOrigGeohash", origGeohash);
                params.put("origLat", 0.0d);
                params.put("origLon", 0.0d);
            }
        }
        return true;
    }

    /**
     * Returns the value only when it is a String; a missing key, a null value or any other type
     * gives null.
     */
    private static String getStringParam(Map<String, Object> params, String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90880")) {
            return (String) ipChange.ipc$dispatch("90880", new Object[]{params, key});
        }
        Object value = params.get(key);
        return value instanceof String ? (String) value : null;
    }

    /**
     * Accepts any Number, such as Double, Float or Integer, and widens it to double; anything
     * else, including a missing key, gives 0.
     */
    private static double getDoubleParam(Map<String, Object> params, String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90722")) {
            return (Double) ipChange.ipc$dispatch("90722", new Object[]{params, key});
        }
        Object value = params.get(key);
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    /**
     * Prefers a geohash computed from the coordinates. Otherwise it returns existingGeohash, or an
     * empty string when that is null. Example: (0, 0) skips encoding and (95, 10) fails
     * isValidCoordinate, so both return the fallback.
     */
    private static String resolveGeohash(double lat, double lng, String existingGeohash) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90891")) {
            return (String) ipChange.ipc$dispatch("90891", new Object[]{Double.valueOf(lat), Double.valueOf(lng), existingGeohash});
        }
        // Only (0, 0) counts as having no coordinate; a point with one zero axis, such as (0,
        // 100), is still encoded.
        if (lat != 0 || lng != 0) {
            if (isValidCoordinate(lat, lng)) {
                String caculated = LocationUtils2.encodeGeoHash(lat, lng);
                // An empty result from the encoder also falls through to the fallback.
                if (!TextUtils.isEmpty(caculated)) {
                    return caculated;
                }
            }
        }
        return existingGeohash != null ? existingGeohash : "";
    }

    /**
     * Post-processes a saved-address reply: when the server sent both coordinates as zero but gave
     * a geohash, the coordinates are restored by decoding it. Each branch reports its outcome
     * through reportGeohashFallback. The input object is returned in every branch, so a null
     * correction stays null.
     */
    private static AddressCorrection fillCoordinatesFromGeohash(AddressCorrection correction) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90729")) {
            return (AddressCorrection) ipChange.ipc$dispatch("90729", new Object[]{correction});
        } else if (correction == null) {
            reportGeohashFallback("noPutter", false);
            return null;
        } else {
            DeliverAddress address = correction.getAddress();
            if (address == null) {
                reportGeohashFallback("noAddress", false);
                return correction;
            }
            boolean hasGeohash = address.hasGeohash();
            // Any non-zero coordinate counts as supplied by the server and is kept, even if a
            // geohash is present too.
            if (address.getLatitude() != 0 || address.getLongitude() != 0) {
                reportGeohashFallback("coordinateFromServer", hasGeohash);
                return correction;
            } else if (!hasGeohash) {
                reportGeohashFallback("noCoordinateNoGeohash", false);
                return correction;
            } else {
                // Before and after snapshots of the whole address are reported around the decode,
                // and only on this branch.
                reportCryptoMonitor("address_put_response_before", serializeAddressForMonitor(address));
                // The decoded array is read as latitude at index 0 and longitude at index 1. A
                // null or shorter array is reported as decodeFailed, and the zero coordinates stay
                // in place.
                double[] decoded = LocationUtils2.decodeGeoHash(address.getGeoHash());
                boolean decodeSuccess = decoded != null && decoded.length >= 2;
                if (decodeSuccess) {
                    address.setLatitude(decoded[0]);
                    address.setLongitude(decoded[1]);
                    reportGeohashFallback("decodedFromGeohash", true);
                } else {
                    reportGeohashFallback("decodeFailed", true);
                }
                reportCryptoMonitor("address_put_response_after", serializeAddressForMonitor(address));
                return correction;
            }
        }
    }

    /**
     * Puts the address under updatedAddress as Gson JSON text. Any Throwable thrown while
     * serializing is caught and replaced by serializeFailed: plus the exception's simple class
     * name, so building a monitoring event cannot throw out of the response path.
     */
    private static Map<String, Object> serializeAddressForMonitor(DeliverAddress address) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90899")) {
            return (Map) ipChange.ipc$dispatch("90899", new Object[]{address});
        }
        HashMap<String, Object> params = new HashMap<>();
        try {
            params.put("updatedAddress", GsonProvider.getGson().toJson(address));
        } catch (Throwable th) {
            params.put("updatedAddress", "serializeFailed:" + th.getClass().getSimpleName());
        }
        return params;
    }

    /**
     * Sends one monitoring event whose phase tag names the step. The params are copied into a new
     * map first, so the map passed to APFAnswers is separate from the caller's map, which may
     * still change afterwards.
     */
    private static void reportCryptoMonitor(String phase, Map<String, Object> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90695")) {
            ipChange.ipc$dispatch("90695", new Object[]{phase, params});
            return;
        }
        HashMap<String, String> tags = new HashMap<>();
        tags.put("phase", phase);
        Map<String, Object> params2 = new HashMap(params);
        APFAnswers.getInstance().trackClickWithBuilder("monitor_address_crypto_count", params2, tags, "Locate", LogLevel2.Info);
    }

    /**
     * Reports which branch fillCoordinatesFromGeohash took. Only noCoordinateNoGeohash and
     * decodeFailed, where the address is left with zero coordinates, are logged at Warning level;
     * every other reason is logged at Info.
     */
    private static void reportGeohashFallback(String reason, boolean hasGeohash) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90791")) {
            ipChange.ipc$dispatch("90791", new Object[]{reason, Boolean.valueOf(hasGeohash)});
            return;
        }
        boolean isFallback = "noCoordinateNoGeohash".equals(reason) || "decodeFailed".equals(reason);
        HashMap<String, String> tags = new HashMap<>();
        tags.put("phase", "addressPutGeohashFallback");
        tags.put("result", reason);
        tags.put("hasGeohash", String.valueOf(hasGeohash));
        Map<String, Object> params = new HashMap<>();
        params.put("api", "mtop.alsc.personal.address.put");
        APFAnswers.getInstance().trackClickWithBuilder("monitor_address_crypto_count", params, tags, "Locate", isFallback ? LogLevel2.Warning : LogLevel2.Info);
    }

    /**
     * Saves an address. The request comes from buildPutAddressRequest, and the reply is parsed
     * into an AddressCorrection and passed through fillCoordinatesFromGeohash before the callback
     * sees it. That way, coordinates that came back only as a geohash are decoded again.
     */
    public void putAddress(Lifecycle lifecycle, String bizType, String bizExtInfo, String bizCustomInfos, DeliverAddress address, String operation, boolean needCheck, String addressCreationMode, ResponseCallback<AddressCorrection> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90802")) {
            ipChange.ipc$dispatch("90802", new Object[]{this, lifecycle, bizType, bizExtInfo, bizCustomInfos, address, operation, Boolean.valueOf(needCheck), addressCreationMode, callback});
            return;
        }
        buildPutAddressRequest(bizType, bizExtInfo, bizCustomInfos, address, operation, needCheck, addressCreationMode).toAsync().setConverter(new GsonResponseMapper() {
            // Dispatcher for this anonymous mapper, read in parseCorrection.
            private static transient IpChange $ipChange;

            // Hooks the byte-level parse step, unlike the other custom mappers here, which
            // override parseResponse and map.
            @Override
            protected Object parseBytes(byte[] bytes) {
                return parseCorrection(bytes);
            }

            protected AddressCorrection parseCorrection(byte[] bytes) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "90948")) {
                    return (AddressCorrection) ipChange.ipc$dispatch("90948", new Object[]{this, bytes});
                }
                // super.parseBytes builds the AddressCorrection. fillCoordinatesFromGeohash then
                // fills in its coordinates in place and returns the same object, or null when
                // parsing produced null.
                return AddressApiClient.fillCoordinatesFromGeohash((AddressCorrection) super.parseBytes(bytes));
            }
        }).execute(lifecycle, callback);
    }

    /**
     * Looks up POI and AOI data for a geohash, with the same 1500 ms connect and 2000 ms socket
     * timeouts as queryPoiType.
     */
    public void getPoiData(Lifecycle lifecycle, String bizType, String geoHash, ResponseCallback<AoiInfo> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90750")) {
            ipChange.ipc$dispatch("90750", new Object[]{this, lifecycle, bizType, geoHash, callback});
        } else {
            MtopRequestBuilder.create("mtop.alsc.personal.address.getPoiData").addData("sourceFrom", "ELEME").addData("stGeohash", geoHash).addData("bizType", bizType).setEagleEyeAlias("guide").setConnectionTimeout(1500, TimeUnit.MILLISECONDS).setSocketTimeout(2000, TimeUnit.MILLISECONDS).toAsync().setConverter(new GsonResponseMapper<AoiInfo>() {
            }).execute(lifecycle, callback);
        }
    }

    /**
     * Delivery-info query with string coordinates and a POI id; this reply is parsed with the
     * fastjson mapper, not Gson.
     */
    public void getDeliveryInfo(Lifecycle lifecycle, String bizType, String bizExtInfo, String latitude, String longitude, String poiId, ResponseCallback<DeliveryInfoHolder> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90756")) {
            ipChange.ipc$dispatch("90756", new Object[]{this, lifecycle, bizType, bizExtInfo, latitude, longitude, poiId, callback});
            return;
        }
        MtopRequestBuilder.create("mtop.alsc.personal.address.getDeliveryInfo").addData("sourceFrom", "ELEME").addData("bizType", bizType).addData("bizExtInfo", bizExtInfo).addData("latitude", latitude).addData("longitude", longitude).addData("poiId", poiId).setEagleEyeAlias("guide").setNeedEcode(true).toAsync().setConverter(new FastjsonResponseMapper<DeliveryInfoHolder>() {
        }).execute(lifecycle, callback);
    }

    /**
     * Asks for a recommended POI and contact near a point, for the given address type and address
     * and POI ids.
     */
    public void queryRecommendPoiAndContact(Lifecycle lifecycle, String bizType, double latitude, double longitude, String addressType, String uicAddressId, String poiId, ResponseCallback<RecommendInfo> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90772")) {
            ipChange.ipc$dispatch("90772", new Object[]{this, lifecycle, bizType, Double.valueOf(latitude), Double.valueOf(longitude), addressType, uicAddressId, poiId, callback});
            return;
        }
        MtopRequestBuilder.create("mtop.alsc.address.queryRecommendPoiAndContact").addData("sourceFrom", "ELEME").addData("bizType", bizType).addData("latitude", Double.valueOf(latitude)).addData("longitude", Double.valueOf(longitude)).addData("addressType", addressType).addData("uicAddressId", uicAddressId).addData("poiId", poiId).setEagleEyeAlias("guide").setNeedEcode(true).toAsync().setConverter(new GsonResponseMapper<RecommendInfo>() {
        }).execute(lifecycle, callback);
    }

    /**
     * Resolves free address text to candidate POIs through a POST, and attaches the response trace
     * id to the parsed AddressSearchResult2.
     */
    public void recallPoiByAddressText(Lifecycle lifecycle, String bizType, double userLatitude, double userLongitude, String addressText, String cityId, ResponseCallback<AddressSearchResult2> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90765")) {
            ipChange.ipc$dispatch("90765", new Object[]{this, lifecycle, bizType, Double.valueOf(userLatitude), Double.valueOf(userLongitude), addressText, cityId, callback});
            return;
        }
        MtopRequestBuilder.create("mtop.alsc.address.recallPoiByAddressText").setMethod(MethodEnum.POST).addData("sourceFrom", "ELEME").addData("bizType", bizType).addData("userLatitude", Double.valueOf(userLatitude)).addData("userLongitude", Double.valueOf(userLongitude)).addData("addressText", addressText).addData("cityId", cityId).setEagleEyeAlias("guide").setNeedEcode(true).toAsync().setConverter(new GsonResponseMapper() {
            // Dispatcher for this anonymous mapper, read in parseAddressSearchResult2.
            private static transient IpChange $ipChange;

            // Both mapper entry points lead to parseAddressSearchResult2.
            @Override
            public Object parseResponse(MtopResponse response) {
                return parseAddressSearchResult2(response);
            }

            @Override
            public Object map(Object obj) {
                return parseAddressSearchResult2((MtopResponse) obj);
            }

            // Builds the result with the base mapper, then stores the response trace id in its
            // traceId field.
            public AddressSearchResult2 parseAddressSearchResult2(MtopResponse response) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "90454")) {
                    return (AddressSearchResult2) ipChange.ipc$dispatch("90454", new Object[]{this, response});
                }
                // super is called so that this class's own parseResponse override is not entered
                // again.
                AddressSearchResult2 result = (AddressSearchResult2) super.parseResponse(response);
                result.traceId = AddressApiClient.this.getEagleEyeId(response);
                return result;
            }
        }).execute(lifecycle, callback);
    }

    /**
     * Returns the first value of the x-eagleeye-id response header as a string. It returns an
     * empty string when the response, its header map or that header's list is null, or when the
     * list is empty, so callers can assign the result without a null check.
     */
    public String getEagleEyeId(MtopResponse mtopResponse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90797")) {
            return (String) ipChange.ipc$dispatch("90797", new Object[]{this, mtopResponse});
        }
        if (!(mtopResponse == null || mtopResponse.getHeaderFields() == null)) {
            List<String> eagleEyeIdValues = (List) mtopResponse.getHeaderFields().get("x-eagleeye-id");
            if (eagleEyeIdValues != null && eagleEyeIdValues.size() > 0) {
                return String.valueOf(eagleEyeIdValues.get(0));
            }
        }
        return "";
    }

    /**
     * Fetches a suggested receiver name and number for the given bizType, parsed with the fastjson
     * mapper.
     */
    public void getRecNameAndNum(Lifecycle lifecycle, String bizType, ResponseCallback<ReceiverInfo> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90755")) {
            ipChange.ipc$dispatch("90755", new Object[]{this, lifecycle, bizType, callback});
            return;
        }
        MtopRequestBuilder.create("mtop.alsc.personal.address.getRecNameAndNum").addData("sourceFrom", "ELEME").addData("bizType", bizType).setEagleEyeAlias("guide").setNeedEcode(true).toAsync().setConverter(new FastjsonResponseMapper<ReceiverInfo>() {
        }).execute(lifecycle, callback);
    }

    /**
     * Sends POI feedback as a POST, with the feedback info and the address text the user typed;
     * the reply is mapped to Void.
     */
    public void feedbackPoi(Lifecycle lifecycle, String bizType, String bizExtInfo, String feedBackInfo, String userInputAddress, ResponseCallback<Void> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90724")) {
            ipChange.ipc$dispatch("90724", new Object[]{this, lifecycle, bizType, bizExtInfo, feedBackInfo, userInputAddress, callback});
            return;
        }
        MtopRequestBuilder.create("mtop.alsc.address.feedback.poi").setMethod(MethodEnum.POST).addData("sourceFrom", "ELEME").addData("bizType", bizType).addData("bizExtInfo", bizExtInfo).addData("feedBackInfo", feedBackInfo).addData("userInputAddress", userInputAddress).setEagleEyeAlias("guide").setNeedEcode(true).toAsync().setConverter(new MtopVoidMapper()).execute(lifecycle, callback);
    }

    /**
     * Builds an unsent user-location request: user_id comes from the account service, and the
     * caller's headers are added as given.
     */
    public GatewayRequest buildUserLocationRequest(Map<String, String> headers) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90790")) {
            return (GatewayRequest) ipChange.ipc$dispatch("90790", new Object[]{this, headers});
        }
        return new GatewayRequest.GatewayRequestBuilder("/member/v2/users/{user_id}/location").setApi2("/member/v2/users/{user_id}/location").addQuery2("user_id", this.accountService.getUserId()).addHeaders(headers).build4();
    }

    /**
     * Sends the request from buildUserLocationRequest, maps the reply to LocateResult, and returns
     * the request.
     */
    public GatewayRequest getUserLocation(Map<String, String> headers, EmptyCallback<LocateResult> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90788")) {
            return (GatewayRequest) ipChange.ipc$dispatch("90788", new Object[]{this, headers, callback});
        }
        GatewayRequest request = buildUserLocationRequest(headers);
        NetService.getInstance().requestAsyncByClass(request, LocateResult.class, callback);
        return request;
    }

    /**
     * Builds the address check from a DeliverAddress. The device position comes from
     * getLatLngLegacy, read as latitude at index 0 and longitude at index 1. The address's own
     * coordinates, text, detail, POI and city each go as separate headers.
     */
    public GatewayRequest buildCheckAddressRequest(DeliverAddress model) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90708")) {
            return (GatewayRequest) ipChange.ipc$dispatch("90708", new Object[]{this, model});
        }
        double[] gpsLatLng = this.addressManager.getLatLngLegacy();
        return new GatewayRequest.GatewayRequestBuilder("/member/v3/users/{user_id}/check_address").setApi2("/member/v3/users/{user_id}/check_address").addQuery2("user_id", this.accountService.getUserId()).addHeaderValue("latitude", Double.valueOf(model.getLatitude())).addHeaderValue("longitude", Double.valueOf(model.getLongitude())).addHeader("address", model.getAddress()).addHeader("detail_address", model.getAddressDetail()).addHeader("poi_id", model.getPoiId()).addHeader("city_id", model.getCityId()).addHeaderValue("gps_latitude", Double.valueOf(gpsLatLng[0])).addHeaderValue("gps_longitude", Double.valueOf(gpsLatLng[1])).build4();
    }

    /**
     * Sends the check built by buildCheckAddressRequest and maps the reply to LocationCorrection.
     */
    public GatewayRequest checkAddress(DeliverAddress model, BizCallback<LocationCorrection> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90698")) {
            return (GatewayRequest) ipChange.ipc$dispatch("90698", new Object[]{this, model, callback});
        }
        GatewayRequest request = buildCheckAddressRequest(model);
        NetService.getInstance().requestAsyncByClass(request, LocationCorrection.class, callback);
        return request;
    }

    /**
     * Same endpoint as checkAddress, but every value, including the user id and the device
     * position, comes from the caller, so neither service field is read.
     */
    public GatewayRequest checkAddressByIds(String userId, double latitude, double longitude, String address, String detailAddr, String poiId, String cityId, double gpsLat, double gpsLng, BizCallback<LocationCorrection> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90700")) {
            return (GatewayRequest) ipChange.ipc$dispatch("90700", new Object[]{this, userId, Double.valueOf(latitude), Double.valueOf(longitude), address, detailAddr, poiId, cityId, Double.valueOf(gpsLat), Double.valueOf(gpsLng), callback});
        }
        GatewayRequest request = new GatewayRequest.GatewayRequestBuilder("/member/v3/users/{user_id}/check_address").setApi2("/member/v3/users/{user_id}/check_address").addQuery2("user_id", userId).addHeaderValue("latitude", Double.valueOf(latitude)).addHeaderValue("longitude", Double.valueOf(longitude)).addHeader("address", address).addHeader("detail_address", detailAddr).addHeader("poi_id", poiId).addHeader("city_id", cityId).addHeaderValue("gps_latitude", Double.valueOf(gpsLat)).addHeaderValue("gps_longitude", Double.valueOf(gpsLng)).build4();
        NetService.getInstance().requestAsyncByClass(request, LocationCorrection.class, callback);
        return request;
    }

    /**
     * Asks which city contains the device position, with the coordinates sent as string headers.
     */
    public GatewayRequest getCurrentCity(double gpsLat, double gpsLng, EmptyCallback<City> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90716")) {
            return (GatewayRequest) ipChange.ipc$dispatch("90716", new Object[]{this, Double.valueOf(gpsLat), Double.valueOf(gpsLng), callback});
        }
        GatewayRequest request = new GatewayRequest.GatewayRequestBuilder("/bgs/geo/current_city").setApi2("/bgs/geo/current_city").addHeader("latitude", String.valueOf(gpsLat)).addHeader("longitude", String.valueOf(gpsLng)).build4();
        NetService.getInstance().requestAsyncByClass(request, City.class, callback);
        return request;
    }

    /**
     * Fetches the pinyin-sorted city list from a fixed absolute https URL set with setUrl2. Two
     * extra headers, both set to true, are added to the request after it is built. The casts let
     * the class literal and the wildcard-typed callback fit requestAsyncByType.
     */
    public GatewayRequest getCityList(EmptyCallback<? extends ICityListModel> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90713")) {
            return (GatewayRequest) ipChange.ipc$dispatch("90713", new Object[]{this, callback});
        }
        HttpUrl2 url = new HttpUrl2.Builder().scheme("https").host("static.host.example").path("/model/city_list_sorted_pinyin.json").build();
        GatewayRequest request = new GatewayRequest.GatewayRequestBuilder("/model/city_list_sorted_pinyin.json").setUrl2(url).setApi2("/model/city_list_sorted_pinyin.json").build4();
        request.addHeader("Ignore-Http-Policy", "true");
        request.addHeader("Eleme-Use-Cache", "true");
        NetService.getInstance().requestAsyncByType(request, (Type) EleCityListModel.class, (BizCallback) callback);
        return request;
    }

    /**
     * Loads the user's addresses over the gateway. The path carries poi_type=0 as a fixed query,
     * and TypeToken gives the parser the full List<DeliverAddress> type.
     */
    public GatewayRequest getAddressList(EmptyCallback<List<DeliverAddress>> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90799")) {
            return (GatewayRequest) ipChange.ipc$dispatch("90799", new Object[]{this, callback});
        }
        GatewayRequest request = new GatewayRequest.GatewayRequestBuilder("/member/v3/users/{user_id}/addresses?poi_type=0").setApi2("/member/v3/users/{user_id}/addresses?poi_type=0").addQuery2("user_id", this.accountService.getUserId()).build4();
        Type type = new TypeToken<List<DeliverAddress>>() {
        }.getType();
        NetService.getInstance().requestAsyncByType(request, type, callback);
        return request;
    }

    /**
     * Fetches delivery metadata for a restaurant and a geohash; the shard is added as the X-Shard
     * header after the request is built.
     */
    public GatewayRequest getRestaurantGeohashMetadata(String restaurantId, String geohash, String shard, EmptyCallback<DeliveryInfo> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90710")) {
            return (GatewayRequest) ipChange.ipc$dispatch("90710", new Object[]{this, restaurantId, geohash, shard, callback});
        }
        GatewayRequest request = new GatewayRequest.GatewayRequestBuilder("/booking/v1/restaurants/{restaurant_id}/geohashes/{geohash}/metadata").setApi2("/booking/v1/restaurants/{restaurant_id}/geohashes/{geohash}/metadata").addQuery2("restaurant_id", restaurantId).addQuery2("geohash", geohash).build4();
        request.addHeader("X-Shard", shard);
        NetService.getInstance().requestAsyncByClass(request, DeliveryInfo.class, callback);
        return request;
    }

    /**
     * Checks a geohash before changing an order's address. The account's user id and the order id
     * are passed through addQuery2, the geohash goes as a header, and the shard goes as X-Shard.
     */
    public GatewayRequest checkModifyAddressGeohash(String orderId, String geohash, String shard, EmptyCallback<DeliveryAlert> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90712")) {
            return (GatewayRequest) ipChange.ipc$dispatch("90712", new Object[]{this, orderId, geohash, shard, callback});
        }
        GatewayRequest request = new GatewayRequest.GatewayRequestBuilder("/bos/v1/users/{user_id}/orders/{order_id}/modify_address/check_geohash").setApi2("/bos/v1/users/{user_id}/orders/{order_id}/modify_address/check_geohash").addQuery2("user_id", this.accountService.getUserId()).addQuery2("order_id", orderId).addHeader("geohash", geohash).build4();
        request.addHeader("X-Shard", shard);
        NetService.getInstance().requestAsyncByClass(request, DeliveryAlert.class, callback);
        return request;
    }

    /**
     * Asks for address-count feedback for the current user; the account service is looked up again
     * here instead of using the field.
     */
    public GatewayRequest checkAddressCount(EmptyCallback<FeedbackMessage> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90706")) {
            return (GatewayRequest) ipChange.ipc$dispatch("90706", new Object[]{this, callback});
        }
        GatewayRequest request = new GatewayRequest.GatewayRequestBuilder("/euc.info/v1/users/{user_id}/checkAddressCount").setApi2("/euc.info/v1/users/{user_id}/checkAddressCount").addQuery2("user_id", BaseApplication.getInstance(AccountFacade.class).getUserId()).build4();
        NetService.getInstance().requestAsyncByClass(request, FeedbackMessage.class, callback);
        return request;
    }

    /**
     * POST that closes the yellow bar tag; the user id is sent both as the userId query value and
     * as a userId header.
     */
    public GatewayRequest closeYellowBarTag(EmptyCallback<FeedbackMessage> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90877")) {
            return (GatewayRequest) ipChange.ipc$dispatch("90877", new Object[]{this, callback});
        }
        GatewayRequest request = new GatewayRequest.GatewayRequestBuilder("/euc.info/v1/users/{userId}/closeYellowBarTagParam").setApi2("/euc.info/v1/users/{userId}/closeYellowBarTagParam").setMethod2(HttpMethod2.POST).addQuery2("userId", BaseApplication.getInstance(AccountFacade.class).getUserId()).addHeader("userId", BaseApplication.getInstance(AccountFacade.class).getUserId()).build4();
        NetService.getInstance().requestAsyncByClass(request, FeedbackMessage.class, callback);
        return request;
    }

    /**
     * Queries the popup for an address list at a position and city; the bizCustomInfo argument is
     * sent under the key bizCustomInfos.
     */
    public void queryPopup(Lifecycle lifecycle, String bizType, double lat, double lng, String cityId, String bizCustomInfo, ResponseCallback<PopUrlInfo> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90763")) {
            ipChange.ipc$dispatch("90763", new Object[]{this, lifecycle, bizType, Double.valueOf(lat), Double.valueOf(lng), cityId, bizCustomInfo, callback});
            return;
        }
        MtopRequestBuilder.create("mtop.alsc.address.list.queryPopup").addData("sourceFrom", "ELEME").addData("bizType", bizType).addData("latitude", Double.valueOf(lat)).addData("longitude", Double.valueOf(lng)).addData("cityId", cityId).addData("bizCustomInfos", bizCustomInfo).setEagleEyeAlias("guide").setNeedEcode(true).toAsync().setConverter(new GsonResponseMapper<PopUrlInfo>() {
        }).execute(lifecycle, callback);
    }

    /**
     * Locates the user from the request alone, with no coordinates, bizType fixed to HOME_PAGE,
     * and the reply parsed as Poi2.
     */
    public void getLocationByIp(Lifecycle lifecycle, ResponseCallback<Poi2> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90754")) {
            ipChange.ipc$dispatch("90754", new Object[]{this, lifecycle, callback});
            return;
        }
        MtopRequestBuilder.create("mtop.alsc.address.location.get.byip").addData("sourceFrom", "ELEME").addData("bizType", "HOME_PAGE").toAsync().setConverter(new GsonResponseMapper<Poi2>() {
        }).execute(lifecycle, callback);
    }

    /**
     * Inclusive range check with latitude in -90..90 and longitude in -180..180, so (90, 180)
     * passes and (90.1, 0) fails.
     */
    private static boolean isValidCoordinate(double lat, double lng) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90783")) {
            return ((Boolean) ipChange.ipc$dispatch("90783", new Object[]{Double.valueOf(lat), Double.valueOf(lng)})).booleanValue();
        }
        return lat >= -90.0d && lat <= 90.0d && lng >= -180.0d && lng <= 180.0d;
    }
}

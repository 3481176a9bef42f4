/*
 * Loads the filter-bar options for a search keyword over MTOP and fills a FilterMenuItem owned by
 * the caller. requestFilter builds one JSON parameter object from location, session, datasource,
 * rapid-filter and caller values, then starts the request. It reports through RequestCallback:
 * onLoadStart first, later onLoadSuccess or onLoadFail. On success the parsed data becomes tabs
 * inside the given FilterMenuItem, which is then passed to the request wrapper, the menu view and
 * the InnerFilterCallback. The business field holds the last started request so that a new call
 * can cancel it.
 */
package me.ele.search.views.homefilter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.utils.StringUtils2;
import me.ele.search.SearchGlobal;
import me.ele.search.utils.request.RemoteRequestWrapper;
import me.ele.search.views.homefilter.menu.HomeFilterMenuView;
import me.ele.search.views.homefilter.model.FilterMenuItem;
import me.ele.search.views.homefilter.model.HomeFilterData;
import me.ele.search.views.homefilter.submenu.FilterPopupWindow2;
import me.ele.search.views.rapidfilter.model.RapidFilterData;
import me.ele.search.xsearch.RecommendMtopRequests;
import me.ele.search.xsearch.XSearchDatasource;
import me.ele.search.xsearch.session.SearchSession;
import me.ele.service.address.AddressService;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

@SuppressWarnings("WeakerAccess")
public class HomeFilterRequester {
    private static transient IpChange $ipChange;

    /**
     * The last request started by this requester, kept so the next requestFilter call can cancel
     * it before starting another.
     */
    private MtopBusiness business;

    public void requestFilter(
            FilterPopupWindow2.RequestCallback callback,
            String keywords, FilterMenuItem innerFilterBeanGroups,
            final RapidFilterData rapidFilterData,
            final Context context,
            final HomeFilterMenuView menuView,
            final InnerFilterCallback filterCallback,
            @Nullable XSearchDatasource datasource,
            Map<String, String> map) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5985")) {
            change.ipc$dispatch("5985", new Object[]{this, callback, keywords, innerFilterBeanGroups, rapidFilterData, context, menuView, filterCallback, datasource, map});
            return;
        }

        // onLoadStart fires before the old request is cancelled and before any parameter is built.
        callback.onLoadStart();

        if (business != null) {
            business.cancelRequest();
        }

        AddressService addressService = BaseApplication.getInstance(AddressService.class);
        // Index 0 is sent as latitude and index 1 as longitude, both as strings, e.g. 31.23
        // becomes "31.23".
        double[] latLng = RecommendMtopRequests.getLatLng(addressService, context);
        Map<String, String> params = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("latitude", String.valueOf(latLng[0]));
        jsonObject.put("longitude", String.valueOf(latLng[1]));
        // Null city or prefecture ids become empty strings, so both keys are always present in the
        // request.
        jsonObject.put("cityId", StringUtils2.nullToEmpty(RecommendMtopRequests.getCityId(addressService, context)));
        jsonObject.put("prefectureId", StringUtils2.nullToEmpty(RecommendMtopRequests.getPrefectureId(addressService, context)));
        jsonObject.put("method", "filter_bar");
        jsonObject.put("scene", "app:search");
        jsonObject.put("keyword", keywords);
        jsonObject.put("sversion", "15.0");
        jsonObject.put("channelCode", SearchSession.getInstance(context).getTypeString());
        // searchMode starts at 1 and is written into the JSON only when the datasource supplies
        // one. If both the layout and the result view apply, the result view's value wins because
        // it is written second.
        int searchMode = 1;
        if (datasource != null) {
            if (datasource.getSrpLayout() != null) {
                searchMode = datasource.getSrpLayout().getSearchMode();
                jsonObject.put("searchMode", searchMode);
            }
            if (SearchGlobal.getInstance(datasource.getActivity()).isEnabledFalse() && datasource.getResultView() != null) {
                searchMode = datasource.getResultView().getSearchMode();
                jsonObject.put("searchMode", searchMode);
            }
            // The datasource's inner filter params are merged after the fixed keys above.
            JSONObject innerFilterParams = datasource.getInnerFilterParams();
            if (innerFilterParams != null) {
                RecommendMtopRequests.mergeParams(jsonObject, innerFilterParams);
            }
        }
        if (rapidFilterData != null) {
            if (rapidFilterData.multi != null) {
                // The rapid-filter selection travels as a JSON string nested inside the params
                // object.
                jsonObject.put("quickFilter", JSON.toJSONString(rapidFilterData.multi));
            }
        }

        // Caller entries are copied last, so they overwrite any key set above, keyword and
        // searchMode included.
        if (map != null) {
            jsonObject.putAll(map);
        }

        Map<String, String> headers = new HashMap<>();
        headers.put("x-ele-scene", "search_filter");

        // The whole object goes out as one JSON string under "params", next to the app id. The
        // wrapper below is built with the same app id.
        params.put("params", JSON.toJSONString(jsonObject));
        params.put("appId", "28665");

        final RemoteRequestWrapper<FilterMenuItem> wrapper = new RemoteRequestWrapper<FilterMenuItem>("28665", true, context);
        // searchMode is reassigned above, so the anonymous listener needs this effectively final
        // copy.
        final int finalSearchMode = searchMode;
        business = RecommendMtopRequests.createRecommendBusiness(params, new IRemoteBaseListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                IpChange innerChange = $ipChange;
                if (AndroidInstantRuntime.support(innerChange, "6066")) {
                    innerChange.ipc$dispatch("6066", new Object[]{this, i, mtopResponse, o});
                    return;
                }
                callback.onLoadFail();
            }

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                IpChange innerChange = $ipChange;
                if (AndroidInstantRuntime.support(innerChange, "6044")) {
                    innerChange.ipc$dispatch("6044", new Object[]{this, i, mtopResponse, baseOutDo, o});
                    return;
                }
                try {
                    // A response without a parsable body, or with no filterList, leads to an
                    // exception here that the catch below turns into onLoadFail.
                    HomeFilterData.FilterResponse filterResponse = RecommendMtopRequests.parseResult(mtopResponse, HomeFilterData.FilterResponse.class);
                    HomeFilterData data = filterResponse.innerFilterBean;
                    // buildFilterTabs fills innerFilterBeanGroups in place, so the caller's object
                    // is what carries the result.
                    HomeFilterUtils.buildFilterTabs(data, innerFilterBeanGroups, finalSearchMode);
                    // An empty result counts as a failure. selectedGroup is cleared only after
                    // onLoadFail has run.
                    if (innerFilterBeanGroups.itemGroups == null || innerFilterBeanGroups.itemGroups.size() == 0) {
                        callback.onLoadFail();
                        innerFilterBeanGroups.selectedGroup = null;
                    } else {
                        // The wrapper, the menu view and the filter callback each receive the same
                        // filled object, in this order, before onLoadSuccess.
                        if (wrapper != null) {
                            wrapper.onResult(innerFilterBeanGroups);
                        }
                        if (menuView != null) {
                            menuView.initInnerFilterWithRapid(innerFilterBeanGroups);
                        }
                        if (filterCallback != null) {
                            filterCallback.initInnerFilterWithRapid(innerFilterBeanGroups);
                        }
                        if (innerFilterBeanGroups.selectedGroup != null) {
                            // The selected group records the search mode this request was built
                            // with, just before success is reported.
                            innerFilterBeanGroups.selectedGroup.curSearchMode = finalSearchMode;
                        }
                        callback.onLoadSuccess();
                    }
                } catch (Exception e) {
                    callback.onLoadFail();
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                IpChange innerChange = $ipChange;
                if (AndroidInstantRuntime.support(innerChange, "6038")) {
                    innerChange.ipc$dispatch("6038", new Object[]{this, i, mtopResponse, o});
                    return;
                }
                callback.onLoadFail();
            }
        }, false, true, headers, context);
        // Page name and wrapper binding are applied to the new business before startRequest sends
        // it.
        RecommendMtopRequests.setPageName(this.business, "SearchSort");
        wrapper.bindBusiness(this.business);
        this.business.startRequest();

    }

    /**
     * Called on success with the filled FilterMenuItem, after the menu view has received the same
     * object.
     */
    public interface InnerFilterCallback {
        void initInnerFilterWithRapid(FilterMenuItem bean);
    }

}

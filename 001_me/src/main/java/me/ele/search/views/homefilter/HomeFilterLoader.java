/*
 * Fetches the search filter bar for a keyword over MTOP and fills a caller-supplied
 * HomeFilterMenuItem with the returned groups. loadFilter puts location, city, session channel,
 * search mode, inner filter, quick filter and extra parameters into one JSON object and starts a
 * recommend business request with it. The request field holds the last request, and each new local
 * load cancels the one before it. On success the groups are written into the menu item and passed
 * to the MTOP listener, the menu view and the initializer, in that order, before onLoadSuccess.
 * Errors, empty results and exceptions all end in onLoadFailed.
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
import me.ele.search.utils.mtop.MtopListener2;
import me.ele.search.views.homefilter.menu.HomeFilterMenuView;
import me.ele.search.views.homefilter.model.HomeFilterBean;
import me.ele.search.views.homefilter.model.HomeFilterMenuItem;
import me.ele.search.views.homefilter.popup.HomeFilterPopupWindow;
import me.ele.search.views.rapidfilter.model.RapidFilterModel;
import me.ele.search.xsearch.SearchMtopRequests;
import me.ele.search.xsearch.XSearchDatasource;
import me.ele.search.xsearch.session.SearchSession;
import me.ele.service.address.AddressService;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class HomeFilterLoader {
    /**
     * When the runtime reports support for a method key, that method hands its call and arguments
     * to this object instead of running its own body.
     */
    private static transient IpChange $ipChange;
    /**
     * Last request started by loadFilter, kept so the next load can cancel it before its callbacks
     * write into items.
     */
    private MtopBusiness request;

    /**
     * Lets a caller other than the menu view react to the freshly built filter groups; it is
     * called after the menu view.
     */
    public interface RapidFilterInitializer {
        void initInnerFilterWithRapid(HomeFilterMenuItem homeFilterMenuItem);
    }

    /**
     * The success callback changes items in place, so the caller must keep using the same
     * HomeFilterMenuItem instance. On the local path onLoadStart runs before anything else.
     */
    public void loadFilter(HomeFilterPopupWindow.LoadCallbacks loadCallbacks, String keyword, HomeFilterMenuItem items, RapidFilterModel rapidFilterModel, Context context, HomeFilterMenuView menuView, RapidFilterInitializer initializer, @Nullable XSearchDatasource filterBarData, Map<String, String> extraParams) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "23901")) {
            loadCallbacks.onLoadStart();
            // Cancelling here stops a response for an older keyword from overwriting items.
            if (this.request != null) {
                this.request.cancelRequest();
            }
            AddressService addressService = BaseApplication.getInstance(AddressService.class);
            // Index 0 is sent as latitude and index 1 as longitude.
            double[] latLng = SearchMtopRequests.getLatLng(addressService, context);
            Map<String, String> mParams = new HashMap<>();
            JSONObject params = new JSONObject();
            params.put("latitude", String.valueOf(latLng[0]));
            params.put("longitude", String.valueOf(latLng[1]));
            // nullToEmpty sends a missing city or prefecture id as an empty string rather than
            // null.
            params.put("cityId", StringUtils2.nullToEmpty(SearchMtopRequests.getCityId(addressService, context)));
            params.put("prefectureId", StringUtils2.nullToEmpty(SearchMtopRequests.getPrefectureId(addressService, context)));
            params.put("method", "filter_bar");
            params.put("scene", "app:search");
            params.put("keyword", keyword);
            params.put("sversion", "11.3");
            params.put("channelCode", SearchSession.getInstance(context).getTypeString());
            // Defaults to 1 when there is no layout. In that case searchMode is not sent, but 1 is
            // still written to extraFilter after success.
            int curSearchMode = 1;
            if (filterBarData != null) {
                if (filterBarData.getSrpLayout() != null) {
                    curSearchMode = filterBarData.getSrpLayout().getSearchMode();
                    params.put("searchMode", Integer.valueOf(curSearchMode));
                }
                JSONObject innerFilterParams = filterBarData.getInnerFilterParams();
                if (innerFilterParams != null) {
                    // Inner filter parameters of the current results are merged into the same
                    // object and can replace keys set above.
                    SearchMtopRequests.mergeJsonInto(params, innerFilterParams);
                }
            }
            if (rapidFilterModel != null) {
                if (!(rapidFilterModel.multi == null)) {
                    // Only the multi part of the rapid filter is sent, serialized as a JSON string
                    // nested inside params.
                    params.put("quickFilter", JSON.toJSONString(rapidFilterModel.multi));
                }
            }
            if (extraParams != null) {
                // Applied last, so an extra parameter replaces any earlier key with the same name,
                // such as keyword or method.
                params.putAll(extraParams);
            }
            Map<String, String> mHeaders = new HashMap<>();
            mHeaders.put("x-ele-scene", "search_filter");
            // The whole params object travels as one string under the "params" key.
            mParams.put("params", JSON.toJSONString(params));
            mParams.put("appId", "28665");
            MtopListener2 mtopListener = new MtopListener2("28665", true, context);
            // Copied into a final local so the anonymous listener can read it when the response
            // arrives.
            final int searchMode = curSearchMode;
            this.request = SearchMtopRequests.createRecommendBusiness(mParams, new IRemoteBaseListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                    IpChange ipChange = $ipChange;
                    if (!AndroidInstantRuntime.support(ipChange, "23950")) {
                        try {
                            // If the parse result is null, reading innerFilterBean throws, and the
                            // catch below turns that into onLoadFailed.
                            HomeFilterUtils.buildFilterGroups(SearchMtopRequests.parseFirstResult(mtopResponse, HomeFilterBean.FilterResponse.class).innerFilterBean, items);
                            // A missing or empty group list counts as failure. extraFilter is then
                            // cleared so an old extra filter is not kept with the failed load.
                            if (items.itemGroups == null || items.itemGroups.size() == 0) {
                                loadCallbacks.onLoadFailed();
                                items.extraFilter = null;
                                return;
                            }
                            if (mtopListener != null) {
                                mtopListener.onDataReady(items);
                            }
                            if (menuView != null) {
                                menuView.initInnerFilterWithRapid(items);
                            }
                            if (initializer != null) {
                                initializer.initInnerFilterWithRapid(items);
                            }
                            // Written after the listeners run, so they still see the curSearchMode
                            // value set before this line.
                            if (items.extraFilter != null) {
                                items.extraFilter.curSearchMode = searchMode;
                            }
                            loadCallbacks.onLoadSuccess();
                        } catch (Exception e) {
                            loadCallbacks.onLoadFailed();
                            e.printStackTrace();
                        }
                    } else {
                        ipChange.ipc$dispatch("23950", new Object[]{this, i, mtopResponse, baseOutDo, o});
                    }
                }

                @Override
                public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                    IpChange ipChange = $ipChange;
                    if (!AndroidInstantRuntime.support(ipChange, "23963")) {
                        loadCallbacks.onLoadFailed();
                    } else {
                        ipChange.ipc$dispatch("23963", new Object[]{this, i, mtopResponse, o});
                    }
                }

                @Override
                public void onError(int i, MtopResponse mtopResponse, Object o) {
                    IpChange ipChange = $ipChange;
                    if (!AndroidInstantRuntime.support(ipChange, "23943")) {
                        loadCallbacks.onLoadFailed();
                    } else {
                        ipChange.ipc$dispatch("23943", new Object[]{this, i, mtopResponse, o});
                    }
                }
            }, false, true, mHeaders, context);
            SearchMtopRequests.setBusinessPageName(this.request, "SearchSort");
            // The listener is bound to this request before it starts, and later onDataReady gives
            // it the built items.
            mtopListener.attachRequest(this.request);
            this.request.startRequest();
            return;
        }
        // Forwarding path: every argument is passed on and none of the local body above runs.
        ipChange.ipc$dispatch("23901", new Object[]{this, loadCallbacks, keyword, items, rapidFilterModel, context, menuView, initializer, filterBarData, extraParams});
    }
}

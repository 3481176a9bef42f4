/*
 * Drives a sort/filter bar on the search page: it implements the bar's callback interfaces and
 * reaches the bar's view through a FamilyFilterHost. bindCategory stores the category and its
 * keyword and asks the host to build the bar. bindScope supplies the event bus and datasource that
 * the two post helpers need; until then those helpers drop events. When the bar asks for its
 * folded filter options, requestFilterData cancels any request still running, sends an mtop
 * request built from location, keyword and fixed method and scene values, and passes the parsed
 * result or a failure back through the bar's callback. Every outcome of that request is reported
 * to ApfMonitor. The presenter also scrolls the enclosing list so the bar reaches its top, hides
 * the painted-egg overlay when a popup opens, and logs a click event when filters are reset.
 */
package me.ele.search.xsearch.widgets.refactor.familyFilter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.taobao.android.searchbaseframe.datasource.AbsSearchDatasource;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.LocationUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.filterbar.filter.FilterBuilder;
import me.ele.filterbar.filter.FilterItem;
import me.ele.filterbar.filter.FilterLifecycleListener;
import me.ele.filterbar.filter.FilterParams;
import me.ele.filterbar.filter.view.FilterPopupLayout;
import me.ele.filterbar.filter.view.SortFilterBar;
import me.ele.filterbar.filter.view.SwitchModeTextView;
import me.ele.search.SearchGlobal;
import me.ele.search.XSearchActivity;
import me.ele.search.utils.ApfMonitor;
import me.ele.search.utils.SearchPageUtils;
import me.ele.search.utils.TrackUtils2;
import me.ele.search.views.PaintedEggProvider;
import me.ele.search.xsearch.SearchMtopRequests;
import me.ele.search.xsearch.widgets.category.CategoryCellBean;
import me.ele.service.address.AddressManager;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public abstract class BaseFamilyFilterPresenter implements FilterBuilder.OnFilterItemCheckedListener,
        FilterParams.OptionFilterListener, FilterLifecycleListener, SortFilterBar.SortFilterCallback,
        SortFilterBar.PopupDismissListener, SortFilterBar.PopupShowListener, SortFilterBar.ScrollToSortFilterListener,
        SwitchModeTextView.SwitchModeListener {

    /**
     * Used as the XSearchActivity for the painted-egg overlay, and as the key for page-level
     * helpers such as scroll interception and the global search keyword.
     */
    private final Context context;

    @NonNull
    protected final FamilyFilterHost host;
    /**
     * Sent as the keyword of each filter request. It stays null until bindCategory sees a category
     * with a filterItem, and it keeps its previous value when a later category has none.
     */
    protected String keyword;
    protected CategoryCellBean category;
    protected EventBus eventBus;
    protected AbsSearchDatasource datasource;

    /**
     * Looked up once here, but requestFilterData fetches its own AddressManager into a local of
     * the same name and does not read this field.
     */
    protected AddressManager service;


    public BaseFamilyFilterPresenter(@NonNull Context context, @NonNull FamilyFilterHost host) {
        this.context = context;
        this.host = host;
        this.service = BaseApplication.getInstance(AddressManager.class);
    }

    /**
     * Always asks the host to init the bar with forceInit false, even when the category has no
     * filterItem and the keyword is left unchanged.
     */
    public void bindCategory(@NonNull CategoryCellBean category) {
        this.category = category;
        if (category.filterItem != null) {
            keyword = category.filterItem.getKeyword();
        }
        host.initSortFilterBar(category, false);
    }

    /**
     * Until this is called, postEvent and postDatasourceEvent do nothing.
     */
    public void bindScope(EventBus eventBus, AbsSearchDatasource datasource) {
        this.eventBus = eventBus;
        this.datasource = datasource;
    }

    public void postEvent(Object event) {
        if (eventBus != null) {
            eventBus.post(event);
        }
    }

    public void postDatasourceEvent(Object event) {
        if (datasource != null) {
            datasource.postEvent(event);
        }
    }

    /**
     * Also reached through requestComprehensive. callback.onCreate runs first. Any earlier request
     * is then cancelled, so only the newest response reaches a callback. The new MtopBusiness goes
     * into the field, where the next call cancels it and the reports read it.
     */
    public void requestFilterData(SortFilterBar.FilterRequestCallback callback) {
        callback.onCreate();
        if (mtopBusiness != null) {
            mtopBusiness.cancelRequest();
        }

        AddressManager service = BaseApplication.getInstance(AddressManager.class);
        // The decoded array is read as [latitude, longitude], so it must hold at least two
        // entries.
        double[] locations = LocationUtils.decodeGeoHash(service.getAddressText());

        Map<String, String> params = new HashMap<>();

        JSONObject searchParam = new JSONObject();

        searchParam.put("latitude", String.valueOf(locations[0]));
        searchParam.put("longitude", String.valueOf(locations[1]));
        searchParam.put("cityId", StringUtils2.nullToEmpty(service.getPhone()));
        searchParam.put("method", "filter_bar");
        searchParam.put("scene", "app:search");
        searchParam.put("keyword", keyword);

        // All search parameters travel as one JSON string under the "params" key, for example
        // {"method":"filter_bar","scene":"app:search","keyword":...}.
        params.put("params", JSON.toJSONString(searchParam));
        params.put("appId", "YOUR_APP_ID");

        mtopBusiness = SearchMtopRequests.createRecommendBusiness(params, new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                // A null filterGroup, or any exception thrown while parsing or inside
                // handleResponse, ends up in the catch. That path calls onCommonFailure and
                // reports a parse failure instead.
                try {
                    me.ele.filterbar.filter.model.FilterGroup filterGroup = SearchMtopRequests.parseFirstResult(mtopResponse, me.ele.filterbar.filter.model.FilterGroup.class);
                    callback.handleResponse(filterGroup.getFoldedFilters());
                    callback.onFinish();
                    // The success report passes a null exception, so reportUploadResult attaches
                    // the response headers rather than the full response text.
                    reportUploadResult(mtopBusiness, mtopResponse, null, "search_inner_filter_parse");
                } catch (Exception e) {
                    callback.onCommonFailure();
                    e.printStackTrace();

                    String info = "onParseException:" + e.getMessage();
                    reportUploadResult(mtopBusiness, mtopResponse, ApfMonitor.ApfException.createNetworkException(null, info), "search_inner_filter_parse");
                }
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                callback.onCommonFailure();

                // mappingCodeSuffix is read only when a response exists; for example, code 5 with
                // no response gives "onSystemError info=5: ".
                String info = "onSystemError info=" + i + ": " + (mtopResponse == null ? "" : mtopResponse.mappingCodeSuffix);
                reportUploadResult(mtopBusiness, mtopResponse, ApfMonitor.ApfException.createNetworkException(null, info), "search_inner_filter_parse");
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                callback.onCommonFailure();

                String info = "onError info=" + i + ": " + (mtopResponse == null ? "" : mtopResponse.mappingCodeSuffix);
                reportUploadResult(mtopBusiness, mtopResponse, ApfMonitor.ApfException.createNetworkException(null, info), "search_inner_filter_parse");
            }
        }, false, false, null);
        mtopBusiness.startRequest();
    }

    @Override
    public void onPopupShow() {
        // Works only when the context is the XSearchActivity itself; any other context leaves the
        // overlay visible.
        if (context instanceof XSearchActivity) {
            PaintedEggProvider.getPaintedEgg(((XSearchActivity) context)).hide();
        }
    }

    @Override
    public void requestComprehensive(SortFilterBar.FilterRequestCallback callback) {
        // Comprehensive sort options come from the same request as the filter data.
        requestFilterData(callback);
    }

    /**
     * Scrolls the enclosing list by the bar's offset so the bar lands at the list's top. The page
     * is told to intercept tab scrolling by the same amount before the list scrolls.
     */
    @Override
    public void onScrollToSortFilter() {
        View view = host.getView();
        if (view == null) {
            return;
        }
        // When the bar sits directly in a RecyclerView, getTop() is already its offset from the
        // list's top; a bar at top 300 scrolls the list by 300px.
        if (view.getParent() instanceof RecyclerView) {
            RecyclerView parent = (RecyclerView) view.getParent();
            int sortFilterBarTop = view.getTop();
            SearchPageUtils.setTabScrollIntercept(context, sortFilterBarTop);
            parent.scrollBy(0, sortFilterBarTop);
        } else {
            // Otherwise, walk up to the nearest CoordinatorLayout and then look up the header list
            // RecyclerView inside it.
            ViewGroup parentViewGroup = (ViewGroup) view.getParent();
            while (parentViewGroup != null) {
                if (parentViewGroup instanceof CoordinatorLayout) {
                    break;
                }
                // The walk stops when a parent is not a ViewGroup, such as the view root.
                // parentViewGroup is then null and nothing scrolls.
                if (parentViewGroup.getParent() instanceof ViewGroup) {
                    parentViewGroup = (ViewGroup) parentViewGroup.getParent();
                } else {
                    parentViewGroup = null;
                }
            }
            if (parentViewGroup != null) {
                parentViewGroup = parentViewGroup.findViewById(R.id.libsf_srp_header_list_recycler);
            }

            // A null result, or a view that is not a RecyclerView, skips the scroll.
            if (parentViewGroup instanceof RecyclerView) {
                int[] location = new int[2];
                view.getLocationInWindow(location);

                int[] parentViewLocation = new int[2];
                parentViewGroup.getLocationInWindow(parentViewLocation);

                // Window coordinates are used because the bar can be nested deep inside the list;
                // a bar at y=900 in a list at y=200 gives a 700px scroll.
                int deltaY = location[1] - parentViewLocation[1];
                SearchPageUtils.setTabScrollIntercept(context, deltaY);
                parentViewGroup.scrollBy(0, deltaY);
            }
        }
    }

    /**
     * Only tracks the reset. It gathers the builder's current state into fresh FilterParams and
     * logs their default params as JSON, along with the global keyword, channel and rainbow
     * buckets, under the finish-button spm.
     */
    @Override
    public void onFilterReset(FilterBuilder filterBuilder) {
        Map<String, String> map = new ArrayMap<>();
        FilterParams queryParams = new FilterParams();
        filterBuilder.gather(queryParams);
        map.put("sort_filter", new Gson().toJson(queryParams.getDefaultParams()));
        map.put("guideTrack", SearchGlobal.getInstance(context).getKeyword());
        map.put("channel", "app");
        map.put("rainbow", TrackUtils2.getRainbowBuckets());

        TrackUtils2.trackClickWithDefaults(host.getView(), "Button-Click_Search_SpeedFilter_FinishButton", map, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "Search_SpeedFilter_FinishButton";
            }

            @Override
            public String getSpmd() {
                return String.valueOf(1);
            }
        });
    }

    /**
     * The running or most recently started request; null before the first requestFilterData call.
     * The callbacks read this field when they report, not the value it held when the request
     * started.
     */
    private MtopBusiness mtopBusiness;

    /**
     * Builds the monitor payload inside a Runnable handed to ApfMonitor.execute. With an
     * exception, the full response text is attached; without one, only the response headers are
     * attached, and only when present. If building the payload throws, the same event is reported
     * with a parse exception instead.
     */
    private void reportUploadResult(MtopBusiness mtopBusiness, Object object, ApfMonitor.ApfException exception, String arg) {
        ApfMonitor.execute(new Runnable() {
            @Override
            public void run() {
                HashMap params = new HashMap<>();
                try {
                    // requestParams is always set, empty when there is no request.
                    if (mtopBusiness != null && mtopBusiness.request != null) {
                        params.put("requestParams", mtopBusiness.request.toString());
                    } else {
                        params.put("requestParams", "");
                    }
                    params.put("apiType", "mtop");

                    if (exception != null) {
                        if (object instanceof MtopResponse) {
                            params.put("mtopResponse", object.toString());
                        } else {
                            params.put("mtopResponse", "");
                        }
                    } else {
                        if (object instanceof MtopResponse) {
                            if (((MtopResponse) object).getHeaderFields() != null) {
                                params.put("responseHeader", ((MtopResponse) object).getHeaderFields());
                            }
                        }
                    }

                    ApfMonitor.getInstance().reportEvent(arg, params, exception);
                } catch (Exception e) {
                    e.printStackTrace();
                    ApfMonitor.getInstance().reportEvent(arg, params, ApfMonitor.ApfException.createParseException(e, "upload error: " + e.getMessage()));
                }
            }
        });
    }

    /**
     * The remaining callbacks are empty defaults that subclasses can override.
     */
    @Override
    public void onFilterOpen(FilterBuilder filterBuilder) {
    }

    @Override
    public void onFilterItemClick(FilterBuilder filterBuilder, FilterItem item) {
    }

    @Override
    public void onModeSwitched(boolean switched) {
    }

    @Override
    public void onFilterClear(FilterBuilder filterBuilder) {
    }

    @Override
    public void onFilterConfirm(FilterBuilder filterBuilder) {
    }

    @Override
    public void onFilterInflated(FilterBuilder filterBuilder) {
    }

    @Override
    public void onFilterItemCheckedChanged(FilterBuilder filterBuilder, FilterItem item, boolean checked) {
    }

    @Override
    public void onPopupDismiss() {
    }

    @Override
    public void requestCount(FilterParams queryParams, FilterPopupLayout.CountCallback callback) {
    }

    @Override
    public void requestFilter(SortFilterBar.FilterRequestCallback callback) {
    }

}

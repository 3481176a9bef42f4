/*
 * Customizes a page container for the order-success page. At context creation it reads remote
 * config to turn preloading on or off. Before each request it injects a slip-guide flag into the
 * request data. It picks the main and collection API names from config flags. After assembly it
 * trims cached feed children, and after a cached render it tags the root view for APM. It also
 * builds the error view, choosing buttons by failure type. The remaining overrides return null or
 * false, or do nothing.
 */
package me.ele.paysuccesspage;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.econfig.EConfig;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.ralrolia.android.ltracker.utils.ViewUtils;
import com.taobao.monitor.impl.processor.launcher.PageCalculateThreshold;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.callback3.BasePageCallback;
import me.ele.android.lmagex.container.widget.refresh.EMSwipeRefreshLayout;
import me.ele.android.lmagex.error.NetworkException;
import me.ele.android.lmagex.error.UnloginException;
import me.ele.android.lmagex.model.ApiResponse;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.RefreshItem;
import me.ele.base.BaseApplication;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.component.errorview.EleErrorView;
import me.ele.message.config.FatigueControlManager;

public class OrderSuccessPageCallback extends BasePageCallback {
    /**
     * Set in onCreatePageContext and read later by onPageRenderSuccess; it stays null until the
     * first call, which is why that method checks it.
     */
    private PageContext2 pageContext;

    @Override
    public void onCreatePageContext(PageContext2 pageContext) {
        this.pageContext = pageContext;
        pageContext.getArguments().putBoolean("autoZoomInForElder", true);
        // Defaults to "1", so a config read that throws keeps preloading on. A config object that
        // lacks "setPreload" yields null from getString, which turns preloading off.
        String feed_key = "1";
        try {
            com.alibaba.fastjson.JSONObject configJsonObject = (com.alibaba.fastjson.JSONObject) EConfig.instance().getPersistConfigs("order_success_android");
            if (configJsonObject != null) {
                feed_key = configJsonObject.getString("setPreload");
            }
        } catch (Throwable thr) {
            thr.printStackTrace();
        }

        // Only the exact value "1" enables pre-rendering, the preload template scheme, a hidden
        // title and data preloading; any other value leaves the page params untouched.
        if ("1".equals(feed_key)) {
            pageContext.getPageParams().setPreRender(true);
            pageContext.getPageParams().setScheme("preloadTemplate");
            pageContext.getPageParams().setHideTitle(true);
            pageContext.getPageParams().setPreloadDataEnabled(true);
        }
    }

    @Override
    public void onPrepareRequest(Map<String, Object> requestParams, boolean isSubRequest) {
        if (requestParams != null) {
            JSONObject paramObject = (JSONObject) requestParams.get("data");
            // Fetched once and written twice: at the top level of "data" and inside bizInfos.
            String showFootPrint = FatigueControlManager.isShowPushSlipGuide(BaseApplication.get(), 16);
            if (paramObject != null) {
                paramObject.put("isShowSlip", showFootPrint);
                JSONObject bizInfos = paramObject.getJSONObject("bizInfos");
                if (bizInfos != null) {
                    bizInfos.put("isShowSlip", showFootPrint);
                    // bizInfos is stored back as a serialized JSON string, replacing the nested
                    // object.
                    paramObject.put("bizInfos", bizInfos.toJSONString());
                }
                requestParams.put("data", paramObject);
            }
        }
        // Called after the edits so the base processing sees the updated "data" entry.
        super.onPrepareRequest(requestParams, isSubRequest);
    }

    @Override
    public void onAssemblePageData(PageModel2 pageModel) {

        // The tracker global param "_ltracker_iscache" is "1" for cached page data and "0"
        // otherwise.
        LTracker.updatePageGlobalParams(ViewUtils.getPageContext(this), "a2ogi.bx108491", Collections.singletonMap("_ltracker_iscache"
            , pageModel.isCache() ? "1" : "0"));

        // Cached pages keep at most 7 life feed cards when data simplification is on
        CardModel cardModel = findCardByPrefix(pageModel, "find_life_feeds_");
        // subList yields a view of the first seven children. For example, ten children become
        // indexes 0 through 6, while a list of seven or fewer is kept as is.
        List<CardModel> subCard = cardModel.getChildCardList();
        if (!subCard.isEmpty() && subCard.size() > 7) {
            subCard = subCard.subList(0, 7);
        }

        boolean isUseDataSimplify = false;
        String useDataSimplify = EConfig.instance().getPersistConfig("elemeorderedpage_config", "use_data_simplify", "1");
        // A value of "1", or a null value, enables simplification; any other string disables it.
        isUseDataSimplify = useDataSimplify != null ? "1".equals(useDataSimplify) : true;

        // The trimmed list is applied only when both conditions hold, so non-cached data keeps all
        // its feed children.
        if (pageModel.isCache() && isUseDataSimplify) {
            cardModel.setChildCardList(subCard);
        }
    }

    /**
     * Scans the body cards in order and returns the first one whose name starts with the prefix.
     * The break stops the scan at the first match. The result is null when the list is empty or no
     * name matches.
     */
    public CardModel findCardByPrefix(PageModel2 pageModel, String prefix) {
        CardModel cardModel = null;
        for (CardModel tmp : pageModel.getBodyCardList()) {
            if (tmp.getName().startsWith(prefix)) {
                cardModel = tmp;
            }
            if (cardModel != null) {
                break;
            }
        }
        return cardModel;
    }

    @Override
    public void onPageRenderSuccess(PageStateModel pageStateModel) {
        // Only renders from cached data mark the root view with the "x-apm-yes" APM tag and
        // register it with the resource config.
        if (pageStateModel.getPageData().isCache()) {
            if (pageContext != null) {
                View rootView = pageContext.getView();
                if (rootView != null) {
                    rootView.setTag(com.taobao.monitor.impl.data.ViewUtils.TAG_APM, "x-apm-yes");
                    LMagexInitializer.resourceConfig.includeInApm(rootView);
                }
            }
        }
    }

    @Override
    public View provideErrorView(PageContext2 pageContext, ViewGroup viewGroup, Throwable throwable) {
        // The full-size clickable frame consumes touches so they do not reach the views beneath
        // it. The error view is centred inside it at its wrapped size.
        final FrameLayout layout = new FrameLayout(viewGroup.getContext());
        layout.setBackgroundColor(0xfff3f8fb);
        layout.setClickable(true);
        layout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        EleErrorView errorView = new EleErrorView(viewGroup.getContext());

        // Error types are chosen as follows. Unlogged gets type 2 with only a login button.
        // NetworkException with status "420" gets 12, and "-200" gets 1. Any other network failure
        // or throwable gets 0. Every case except unlogged gets the reload and home buttons.
        if (throwable instanceof UnloginException) {
            errorView.setErrorType(2);
            errorView.setErrorTitle("登录后查看");
            errorView.setErrorSubtitle(null);
            errorView.setNegativeButtonEnable(false);
            errorView.setPositiveButtonEnable(true);
            errorView.setPositiveButtonText("去登录");
            errorView.setOnPositiveClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SchemeDispatcher.dispatchUrl(view.getContext(), "eleme://login");
                }
            });
        } else if (throwable instanceof NetworkException) {
            NetworkException networkException = (NetworkException) throwable;
            // Status codes are compared as strings, so a response with a null status code falls
            // through to type 0.
            if (networkException != null && networkException.getResponse() != null &&
                "420".equals(networkException.getResponse().getStatusCode())) {
                errorView.setErrorType(12);
                setupErrorActions(errorView, pageContext);
            } else if (networkException != null && networkException.getResponse() != null &&
                "-200".equals(networkException.getResponse().getStatusCode())) {
                errorView.setErrorType(1);
                setupErrorActions(errorView, pageContext);
            } else {
                errorView.setErrorType(0);
                setupErrorActions(errorView, pageContext);
            }
        } else {
            errorView.setErrorType(0);
            setupErrorActions(errorView, pageContext);
        }

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;

        layout.addView(errorView, lp);

        return layout;
    }

    /**
     * The negative button dispatches the home scheme. The positive button calls subscribeData on
     * the pageContext parameter, which is not the field.
     */
    private void setupErrorActions(EleErrorView errorView, final PageContext2 pageContext) {
        errorView.setPositiveButtonEnable(true);
        errorView.setPositiveButtonText("重新加载");
        errorView.setNegativeButtonEnable(true);
        errorView.setNegativeButtonText("返回首页");
        errorView.setOnNegativeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SchemeDispatcher.dispatchUrl(view.getContext(), "eleme://home");
            }
        });
        errorView.setOnPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the final parameter captured from provideErrorView, so reload targets the
                // context the error view was built for.
                pageContext.subscribeData();
            }
        });
    }

    @Override
    public void onPreparePageParams(Bundle pageParams, Map<String, Object> requestParams, boolean isSubRequest) {
        // Sets a visible-percent threshold of 0.2 for "ELEME_ORDERED_PAGE" before any page params
        // are written.
        PageCalculateThreshold.setPageVisiblePercent("ELEME_ORDERED_PAGE", 0.2f);

        // These initial values are overwritten below.
        boolean useCache = true;
        boolean useDefault = true;
        String api = "mtop.alsc.eleme.orderedpage";
        String collectApi = "mtop.alsc.eleme.orderedpage.collect";

        String uCache = EConfig.instance().getPersistConfig("elemeorderedpage_config", "use_cache", "1");
        // Each flag follows the same rule: "1" or null gives true, and any other string gives
        // false.
        useCache = uCache != null ? "1".equals(uCache) : true;
        String uDefault = EConfig.instance().getPersistConfig("elemeorderedpage_config", "use_default", "1");
        useDefault = uDefault != null ? "1".equals(uDefault) : true;
        String useOrderedpage = EConfig.instance().getPersistConfig("elemeorderedpage_config", "use_orderedpage", "1");
        boolean isUseOrderedpage = useOrderedpage != null ? "1".equals(useOrderedpage) : true;

        // One flag switches between two API pairs: the orderedpage main API with its ".collect"
        // API, or the ordersuccesspage API with the collection ordersuccesspage API.
        api = isUseOrderedpage ? "mtop.alsc.eleme.orderedpage" : "mtop.alsc.eleme.ordersuccesspage";
        collectApi = isUseOrderedpage ? "mtop.alsc.eleme.orderedpage.collect" : "mtop.alsc.eleme.collection.ordersuccesspage";
        // The same four values go into both the bundle and the request map, each only when that
        // target is non-null.
        if (pageParams != null) {
            pageParams.putBoolean("useCache", useCache);
            pageParams.putBoolean("useDefault", useDefault);
            pageParams.putString("main_interface", api);
            pageParams.putString("collection_interface", collectApi);
        }

        if (requestParams != null) {
            requestParams.put("useCache", useCache);
            requestParams.put("useDefault", useDefault);
            requestParams.put("main_interface", api);
            requestParams.put("collection_interface", collectApi);
        }
    }

    /**
     * Returns false.
     */
    @Override
    public boolean hideLoading(PageContext2 context) {
        return false;
    }

    @Override
    public String onCheckSubRequest(RefreshItem subRefreshItem) {
        // Returns null for every sub-refresh item.
        return null;
    }

    @Override
    public void onContainerDestroy() {

    }

    @Override
    public void onContainerHidden() {

    }

    @Override
    public void onContainerShow() {

    }

    @Override
    public void onCreateChildContext(PageContext2 childPageContext) {

    }

    @Override
    public void onDestroyChildContext(PageContext2 pageContext) {

    }

    @Override
    public void onDestroyPageContext(PageContext2 pageContext) {

    }

    @Override
    public void onFirstLayoutComplete() {

    }

    @Override
    public void onLayoutComplete() {

    }

    @Override
    public void onLoadPageData(PageStateModel pageStateModel) {

    }

    @Override
    public void onPageError(Throwable throwable) {

    }

    @Override
    public void onPartialAssemblePageData(PageModel2 partialModel2) {

    }

    @Override
    public void onPartialFirstLayoutComplete(PageContext2 childPageContext) {

    }

    @Override
    public void onPartialLayoutComplete(PageContext2 childPageContext) {

    }

    @Override
    public void onPartialLoadError(PageContext2 childPageContext, RefreshItem subRefreshItem, PageStateModel pageStateModel) {

    }

    @Override
    public void onPartialLoadError(PageStateModel pageStateModel) {

    }

    @Override
    public void onPartialLoadPageData(PageStateModel pageStateModel) {

    }

    @Override
    public void onPartialRenderSuccess(PageContext2 childPageContext, PageModel2 pageModel2) {

    }

    @Override
    public void onPartialRequestDidFinish(ApiResponse apiResponse) {

    }

    /**
     * Returns false.
     */
    @Override
    public boolean onPullToRefresh(PageContext2 pageContext) {
        return false;
    }

    @Override
    public void onRequestResponse(ApiResponse apiResponse) {

    }

    @Override
    public void onTrack(String event, CardModel cardModel, Map<String, Object> map) {
    }

    /**
     * Returns null here, as do provideLoadMoreView and provideLoadingView, so this callback
     * supplies none of these components itself.
     */
    @Override
    public EMSwipeRefreshLayout.RefreshManager provideCustomRefreshManager(PageContext2 context) {
        return null;
    }

    @Override
    public View provideLoadMoreView(PageContext2 pageContext, ViewGroup viewGroup) {
        return null;
    }

    @Override
    public View provideLoadingView(PageContext2 pageContext, ViewGroup viewGroup) {
        return null;
    }

    @Override
    public boolean showLoading(PageContext2 context, String text) {
        // Returns false for every context and text.
        return false;
    }

}

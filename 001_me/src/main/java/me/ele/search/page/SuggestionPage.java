/*
 * Builds and drives the search suggestion panel, a rounded container holding a recycler list whose
 * adapter renders suggestion responses. fetchSuggestions hands the keyword to a
 * SuggestionRequester, and the requester calls back onSuggestionSelected with the parsed response.
 * That callback saves the guide track, keyword, chat mode and extra search params, then renders
 * the rows and shows the container. A row click either dispatches the row's URL scheme or fills
 * the search bar and starts a search through the controller. The view is built lazily when a
 * response arrives before createView has run.
 */
package me.ele.search.page;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.search.SearchGlobal;
import me.ele.search.XSearchActivity;
import me.ele.search.biz.hotkeyword.SearchParams;
import me.ele.search.newsearch.view.CustomLinearLayoutManger;
import me.ele.search.utils.FirstScreenMonitor;
import me.ele.search.utils.SearchTrackUtils;
import me.ele.search.views.custom.DispatchDrawListener;
import me.ele.search.views.custom.LTrackerRoundedFrameLayout;
import me.ele.search.views.custom.PRecycleView;
import me.ele.search.views.suggestion.SearchSuggestionAdapterV2;
import me.ele.search.views.suggestion.model.SuggestResponse;
import me.ele.search.views.suggestion.viewholder.BaseSuggestionViewHolder;
import me.ele.search.xsearch.SearchPageController;
import me.ele.search.xsearch.session.SearchSession;
import me.ele.search.xsearch.predict.SrpPredictClickHelper;

public class SuggestionPage extends BaseSearchPage implements SuggestionCallback {

    private static transient IpChange $ipChange;
    /**
     * Created in the constructor with this page as its callback, so results come back through
     * onSuggestionSelected and the requester can ask isSuggestionVisible while building a request.
     */
    private final SuggestionRequester requester;
    private PRecycleView recyclerView;
    private LTrackerRoundedFrameLayout container;
    private SearchSuggestionAdapterV2 adapter;
    /**
     * Keyword of the last response delivered to onSuggestionSelected, and what getKeyword returns;
     * stays empty until a first response arrives.
     */
    private String keyword = "";
    /**
     * Guide track of the last response; a plain row click hands it to SearchGlobal.setKeyword
     * before searching.
     */
    private String guideTrack = "";
    /**
     * chatMode, searchExtraParams and searchTrackParams are overwritten from the response meta on
     * every non-null delivery and are public so other code can read them.
     */
    public boolean chatMode = false;
    /**
     * Only read in this class; isSuggestionVisible returns it, and when it is true the requester
     * adds chatMode true to its request payload.
     */
    public boolean visible = false;
    public Map<String, Object> searchExtraParams;
    public HashMap<String, Object> searchTrackParams;

    public SuggestionPage(Activity activity, SearchPageController viewProvider) {
        super(activity, viewProvider);
        this.requester = new SuggestionRequester(this, activity);
    }

    /**
     * Builds a new container and list each time it is called and wires the click listener into
     * them; getView returns null until this has run once.
     */
    public View createView() {

        // When a runtime patch is registered for this method, the call is forwarded to it and the
        // body below is skipped; every method here follows the same pattern.
        if (AndroidInstantRuntime.support($ipChange, "22401")) {
            return (View) $ipChange.ipc$dispatch("22401", new Object[]{this});

        }

        container = new LTrackerRoundedFrameLayout(activity);
        container.setLTrackerView(searchContext.getTrackerView());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
        );
        lp.topMargin = ScreenUtil2.dpToPx(2.0F);
        container.setLayoutParams(lp);
        int px = ScreenUtil2.dpToPx(12.0F);
        // only the top corners are rounded
        container.setRadius(new float[]{px, px, px, px, 0, 0, 0, 0});
        recyclerView = new PRecycleView(activity);
        recyclerView.setBackgroundColor(Color.WHITE);
        // Handles plain clicks, which search for the row's keyword, and predict clicks, which hand
        // the work to the predict helper.
        BaseSuggestionViewHolder.OnSuggestionActionListener listener = new BaseSuggestionViewHolder.OnSuggestionActionListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuggestionClick(String keyword, int position, String url,
                          Map<String, Object> params, Map<String, Object> extraParams, @Nullable SearchParams searchParams,
                          @Nullable SrpPredictClickHelper predictClickHelper) {

                if (AndroidInstantRuntime.support($ipChange, "22208")) {
                    $ipChange.ipc$dispatch("22208", new Object[]{this, keyword, position, url, params, extraParams, searchParams, predictClickHelper});

                } else {
                    // A row that carries a URL only jumps through the scheme dispatcher and leaves
                    // the search bar and search context untouched.
                    if (!TextUtils.isEmpty(url)) {
                        SchemeDispatcher.dispatch(activity, url);
                    } else {
                        // The first-screen timer starts before the search is launched, so the
                        // measurement covers the whole search.
                        FirstScreenMonitor.markStart();
                        if (viewProvider.getSearchBar().isUseUpWord()) {
                            //清除纠错敏感词
                            viewProvider.getSearchBar().clearUpWord();
                        }
                        SearchGlobal.getInstance(activity).setKeyword(guideTrack);
                        // When the search context reports an original-keyword search, the keyword
                        // parameter (not the field) becomes searchParams.originalKeyword, and
                        // after the search the bar query is set directly to it.
                        boolean useOriginalKeyword = false;
                        if (searchContext.isOriginalKeywordSearch(searchParams)) {
                            keyword = searchParams.originalKeyword;
                            useOriginalKeyword = true;
                        }
                        // Factors are forwarded only when non-empty, so an empty value leaves
                        // whatever the factor holder already has.
                        if (searchParams != null && StringUtils2.isNotEmpty(searchParams.factors)) {
                            searchContext.getDatasource().getFactorHolder().setFactors(searchParams.factors);
                        }
                        if (predictClickHelper != null) {
                            searchContext.setPredictClickHelper(predictClickHelper);
                        }

                        // The input text and click params are set before search runs, so the
                        // search sees the clicked row's position and params.
                        viewProvider.setInputText(keyword);
                        searchContext.setClickParams(params, extraParams, position, searchParams);

                        viewProvider.search(keyword);
                        if (useOriginalKeyword) {
                            viewProvider.getSearchBar().directSetQuery(keyword);
                        }
                    }
                }

            }

            @Override
            public void onSuggestionPredictClick(String keyword, int position, String url,
                          Map<String, Object> params, @Nullable Map<String, Object> extraParams, @Nullable SearchParams searchParams,
                          @NonNull SrpPredictClickHelper predictClickHelper) {

                if (AndroidInstantRuntime.support($ipChange, "22224")) {
                    $ipChange.ipc$dispatch("22224", new Object[]{this, keyword, position, url, params, extraParams, searchParams, predictClickHelper});

                } else {
                    // Only rows without a URL start a prediction; the helper gets an empty
                    // click-params map and the activity cast to XSearchActivity, so the host must
                    // be that activity.
                    if (TextUtils.isEmpty(url)) {
                        predictClickHelper.start(searchContext, (XSearchActivity) activity, keyword, null, position, new HashMap(), extraParams, searchParams);

                    }
                }

            }
        };
        bindSuggestionListener(listener);
        return container;
    }

    /**
     * Gives the list its layout manager and a new adapter, adds the list to the container and
     * keeps the adapter in the field used by renderResults, hide and clearAdapter.
     */
    private void bindSuggestionListener(BaseSuggestionViewHolder.OnSuggestionActionListener listener) {


        if (AndroidInstantRuntime.support($ipChange, "22383")) {
            $ipChange.ipc$dispatch("22383", new Object[]{this, listener});
            return;

        }

        CustomLinearLayoutManger manager = new CustomLinearLayoutManger(activity, recyclerView);
        recyclerView.setLayoutManager(manager);
        SearchSuggestionAdapterV2 adapter = new SearchSuggestionAdapterV2(activity, manager);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams
                .MATCH_PARENT);
        container.addView(recyclerView, params);
        (this.adapter = adapter).setOnActionListener(listener);
        recyclerView.setAdapter(adapter);
        // Each list draw marks T4 on the requester's tracker, closing the timing that the
        // requester opened when the request started.
        recyclerView.setDispatchDrawCB(new DispatchDrawListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onDispatchDraw(int changedPosition) {


                if (AndroidInstantRuntime.support($ipChange, "22470")) {
                    $ipChange.ipc$dispatch("22470", new Object[]{this, changedPosition});

                } else {
                    requester.getPerformance().markT4();
                }
            }
        });
    }

    /**
     * Only logged-in users trigger a request; otherwise nothing is fetched and the panel keeps its
     * current content.
     */
    public void fetchSuggestions(String keyword, HashMap<String, String> extraParams, String recWord) {
        if (AndroidInstantRuntime.support($ipChange, "22447")) {
            $ipChange.ipc$dispatch("22447", new Object[]{this, keyword, extraParams, recWord});
            return;
        }

        if (SearchGlobal.getInstance(activity).isLoggedIn()) {
            String backToSugFlag = viewProvider.getSearchBar().getBackToSugFlag();
            // An empty back-to-suggestion flag from the search bar is sent as "other", so the
            // request always carries an enter value.
            if (TextUtils.isEmpty(backToSugFlag)) {
                backToSugFlag = "other";
            }
            requester.requestSuggest(keyword, extraParams, recWord, backToSugFlag);
        }
    }

    /**
     * Delegates to the requester; the callback receives either the chat URL or a finished signal.
     */
    public void createConversation(Map<String, Object> extraParams, SuggestionRequester.Callback2 callback) {

        if (AndroidInstantRuntime.support($ipChange, "22443")) {
            $ipChange.ipc$dispatch("22443", new Object[]{this, extraParams, callback});
            return;

        }

        requester.createConversation(extraParams, callback);
    }

    public View getView() {


        if (AndroidInstantRuntime.support($ipChange, "22414")) {
            return (View) $ipChange.ipc$dispatch("22414", new Object[]{this});

        }

        return container;
    }

    /**
     * Stops both the pending feature query and the in-flight suggestion request, if any.
     */
    public void cancelRequests() {


        if (AndroidInstantRuntime.support($ipChange, "22393")) {
            $ipChange.ipc$dispatch("22393", new Object[]{this});
            return;

        }

        requester.cancelRequest();
    }

    public String getKeyword() {


        if (AndroidInstantRuntime.support($ipChange, "22421")) {
            return (String) $ipChange.ipc$dispatch("22421", new Object[]{this});

        }

        return keyword;
    }


    /**
     * Builds the view on demand first, so a response arriving before createView can still be
     * shown; a null response returns after that and leaves all saved state as it was.
     */
    @Override
    public void onSuggestionSelected(SuggestResponse response, String keyword) {
        if (AndroidInstantRuntime.support($ipChange, "22453")) {
            $ipChange.ipc$dispatch("22453", new Object[]{this, response, keyword});
            return;

        }

        if (container == null) {
            createView();
        }
        if (response == null) {
            return;
        }
        // guideTrack is saved before rendering, while keyword and the meta values are saved after;
        // getMeta is read without a null check.
        this.guideTrack = response.guideTrack;
        renderResults(response, keyword);
        // Registers this page with the search context on every delivered response.
        this.searchContext.setSuggestionPage(this);
        this.keyword = keyword;
        this.chatMode = response.getMeta().chatMode;
        this.searchExtraParams = response.getMeta().searchExtraParams;
        this.searchTrackParams = response.getMeta().searchTrackParams;
    }

    @Override
    public boolean isSuggestionVisible() {


        if (AndroidInstantRuntime.support($ipChange, "22431")) {
            return (boolean) $ipChange.ipc$dispatch("22431", new Object[]{this});

        }

        return visible;
    }

    /**
     * Hides the container and tells the adapter; before the view exists it does nothing, and the
     * visible field is not changed.
     */
    public void hide() {


        if (AndroidInstantRuntime.support($ipChange, "22424")) {
            $ipChange.ipc$dispatch("22424", new Object[]{this});

        } else {
            if (container != null) {
                container.setVisibility(View.GONE);
                this.adapter.onHide();
            }
        }
    }

    /**
     * Passes the adapter tracking params (guide track, rank id, the query as keyword, session
     * channel code and rainbow buckets), shows the container and scrolls to row 0 so each new list
     * starts at its top.
     */
    private void renderResults(SuggestResponse response, String query) {


        if (AndroidInstantRuntime.support($ipChange, "22459")) {
            $ipChange.ipc$dispatch("22459", new Object[]{this, response, query});
            return;

        }

        if (response == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("guideTrack", response.guideTrack);
        params.put("rank_id", response.rankId);
        params.put("keyword", query);
        params.put("channel_code", SearchSession.getInstance(activity).getTypeString());
        params.put("rainbow", SearchTrackUtils.getRainbowBuckets());
        adapter.setData(response, params);
        container.setVisibility(View.VISIBLE);
        recyclerView.scrollToPosition(0);
    }

    /**
     * Besides the base handling, tells the search bar that the suggestion page is being left.
     */
    @Override
    public void notifyPageDisappear(boolean isFinishOrRestart) {
        if (AndroidInstantRuntime.support($ipChange, "22433")) {
            $ipChange.ipc$dispatch("22433", new Object[]{this, isFinishOrRestart});
            return;

        }

        super.notifyPageDisappear(isFinishOrRestart);
        this.viewProvider.getSearchBar().onSugLeave();
    }

    /**
     * Same as notifyPageDisappear(false); it does not hide the container.
     */
    public void dismiss() {


        if (AndroidInstantRuntime.support($ipChange, "22438")) {
            $ipChange.ipc$dispatch("22438", new Object[]{this});
            return;

        }

        notifyPageDisappear(false);
    }

    /**
     * Safe to call before the view exists, since the adapter is null until bindSuggestionListener
     * runs.
     */
    public void clearAdapter() {
        if (AndroidInstantRuntime.support($ipChange, "22410")) {
            $ipChange.ipc$dispatch("22410", new Object[]{this});
            return;
        }

        if (adapter != null) {
            adapter.clearData();
        }
    }
}

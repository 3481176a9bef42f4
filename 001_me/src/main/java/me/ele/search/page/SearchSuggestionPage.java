/*
 * Builds the suggestion list shown during a search and turns taps on its rows into searches.
 * createView assembles a container with rounded top corners around a RecyclerView and attaches a
 * click listener. That listener either opens a link or runs a search through the page controller.
 * reportSearch hands network work to the SuggestionLoader made in the constructor, which calls
 * back into onSuggestionSelected to bind the card, show the list and store the keyword, chat mode
 * and tracking maps that later clicks read.
 */
package me.ele.search.page;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StringUtils2;
import me.ele.search.SearchGlobal;
import me.ele.search.XSearchActivity;
import me.ele.search.biz.request.SearchParams;
import me.ele.search.newsearch.view.CustomLinearLayoutManger;
import me.ele.search.utils.SearchFirstScreenMonitor;
import me.ele.search.utils.SearchTrackUtils;
import me.ele.search.utils.SearchViewUtils2;
import me.ele.search.views.custom.LTrackerRoundedFrameLayout;
import me.ele.search.views.custom.OnTickListener;
import me.ele.search.views.custom.PRecycleView;
import me.ele.search.views.suggestion.SearchSuggestionAdapterV2;
import me.ele.search.views.suggestion.model.SuggestCardData;
import me.ele.search.views.suggestion.viewholder.BaseSuggestionViewHolder;
import me.ele.search.xsearch.predict.SrpPredictClickHelper;
import me.ele.search.xsearch.session.SearchSession;
import me.ele.search.xsearch.SearchPageController;

/**
 * Acts as the loader's SuggestionHost, so the loader can push parsed cards back and ask whether
 * the list is visible.
 */
public class SearchSuggestionPage extends BaseSearchPage implements SuggestionHost {

    private LTrackerRoundedFrameLayout suggestionLayout;
    private PRecycleView recyclerView;
    private SearchSuggestionAdapterV2 adapter;
    /**
     * Starts empty and is replaced with the typed keyword each time onSuggestionSelected binds a
     * card.
     */
    private String keyword = "";
    /**
     * Comes from the last bound card and is written as the global keyword when a row is clicked,
     * whichever row it is.
     */
    private String guideTrack = "";
    public boolean chatMode = false;
    /**
     * Read by the loader through isSuggestionVisible; when true, the suggest request carries
     * chatMode=true.
     */
    public boolean sugVisible = false;
    public HashMap<String, Object> searchTrackParams;
    public Map<String, Object> searchExtraParams;

    private final SuggestionLoader loader;

    public SearchSuggestionPage(Activity activity, SearchPageController searchContext) {
        super(activity, searchContext);
        // Passes this page as host, so results come back through onSuggestionSelected.
        loader = new SuggestionLoader(this, activity);
    }

    public View createView() {
        suggestionLayout = new LTrackerRoundedFrameLayout(activity);
        suggestionLayout.setLTrackerView(searchContext.getLTrackerView());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        lp.topMargin = ScreenUtil2.dpToPx(2.0F);
        suggestionLayout.setLayoutParams(lp);
        int radius = SearchViewUtils2.getCornerRadius();
        float cornerRadius = radius;
        // only the top corners are rounded
        suggestionLayout.setRadius(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0.0F, 0.0F, 0.0F, 0.0F});
        recyclerView = new PRecycleView(activity);
        recyclerView.setBackgroundColor(Color.WHITE);
        setupSuggestionList(new BaseSuggestionViewHolder.SuggestionClickListener() {
            @Override
            public void onItemClick(String keyword, int index, String param, Map<String, Object> customExposeParams, Map<String, Object> customClickParams, @Nullable SearchParams searchParams, @Nullable SrpPredictClickHelper helper) {
                // A non-empty param is treated as a link: it is dispatched and no search runs.
                if (!TextUtils.isEmpty(param)) {
                    SchemeDispatcher.dispatchUrl(activity, param);
                    return;
                }

                // Starts first-screen timing before any search work, so the measurement covers the
                // whole path.
                SearchFirstScreenMonitor.beginFirstScreen();
                boolean directQuery = true;
                if (searchViewProvider.getSuggestModel().isUseUpWord()) {
                    searchViewProvider.getSuggestModel().clearUpWord();
                }
                SearchGlobal.getInstance(activity).setKeyword(guideTrack);
                // The keyword parameter shadows the field, so on a result page this replaces only
                // the local value with originalKeyword. Any other page leaves the clicked keyword
                // and skips the direct query update at the end.
                if (searchContext.isResultPage(searchParams)) {
                    keyword = searchParams.originalKeyword;
                } else {
                    directQuery = false;
                }
                if (searchParams != null && StringUtils2.isNotEmpty(searchParams.factors)) {
                    searchContext.getSrpPage().getFactorsHolder().setFactors(searchParams.factors);
                }

                // Apply the prediction helper before runSearch, so the search uses the request the
                // helper prepared.
                if (null != helper) {
                    searchContext.applySearchRequest(helper);
                }

                // beforeSearch, runSearch and afterSearch must keep this order around the single
                // search call.
                searchViewProvider.beforeSearch(keyword);
                searchContext.runSearch(customExposeParams, customClickParams, index, searchParams);
                searchViewProvider.afterSearch(keyword);
                if (directQuery) {
                    searchViewProvider.getSuggestModel().directSetQuery(keyword);
                }
            }

            @Override
            public void onItemSubmit(String keyword, int index, String param, Map<String, Object> customExposeParams, @Nullable Map<String, Object> customClickParams, @Nullable SearchParams searchParams, @NonNull SrpPredictClickHelper helper) {
                // Rows carrying a link never start a prediction. Otherwise the activity is cast to
                // XSearchActivity, so the page must be hosted by one, and expose params are
                // replaced by an empty map.
                if (!TextUtils.isEmpty(param)) {
                    return;
                }
                helper.startPredict(searchContext, (XSearchActivity) activity, keyword, null, index, new HashMap(), customClickParams, searchParams);
            }
        });
        return suggestionLayout;
    }

    /**
     * Requires suggestionLayout and recyclerView to exist already, which createView ensures before
     * calling this.
     */
    private void setupSuggestionList(final BaseSuggestionViewHolder.SuggestionClickListener listener) {

        CustomLinearLayoutManger layoutManager = new CustomLinearLayoutManger(activity, recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SearchSuggestionAdapterV2(activity, layoutManager);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        suggestionLayout.addView(recyclerView, lp);
        adapter.setItemListener(listener);
        recyclerView.setAdapter(adapter);

        // Each drawing pass of the list reports finish to the loader's performance tracker,
        // closing the timing that search started.
        recyclerView.setDispatchDrawCB(new OnTickListener() {
            @Override
            public void onTick(int childCount) {
                loader.getPerformance().finish();
            }
        });
    }

    /**
     * Runs only for a logged-in user. An empty back-to-suggestion flag is sent as sugType "other",
     * otherwise the flag itself is sent.
     */
    public void reportSearch(String key, HashMap<String, String> params, String rec) {
        if (SearchGlobal.getInstance(activity).isLoggedIn()) {
            String backToSugFlag = searchViewProvider.getSuggestModel().getBackToSugFlag();
            loader.search(key, params, rec, TextUtils.isEmpty(backToSugFlag) ? "other" : backToSugFlag);
        }
    }

    public void createConversation(Map<String, Object> bizParam, SuggestionLoader.Callback2 callback) {
        loader.createConversation(bizParam, callback);
    }

    public View getView() {
        return suggestionLayout;
    }

    public void cancelRequests() {
        loader.cancelRequest();
    }

    public String getKeyword() {
        return keyword;
    }

    @Override
    public void onSuggestionSelected(SuggestCardData data, String keyword) {
        // Results can arrive before createView has run, so the view is built lazily here to give
        // the adapter something to bind into.
        if (suggestionLayout == null) {
            this.createView();
        }
        guideTrack = data.guideTrack;
        bindSuggestions(data, keyword);
        // Registers this page with the controller on every delivered result, not only the first.
        searchContext.bindPage(this);
        this.keyword = keyword;
        chatMode = data.getMeta().chatMode;
        searchExtraParams = data.getMeta().searchExtraParams;
        searchTrackParams = data.getMeta().searchTrackParams;
    }

    @Override
    public boolean isSuggestionVisible() {
        return sugVisible;
    }

    /**
     * Does nothing if the view was never created. Otherwise it clears the adapter as well, so
     * showing the list again needs a fresh bind.
     */
    public void hide() {
        if (null != suggestionLayout) {
            suggestionLayout.setVisibility(View.GONE);
            adapter.clearSuggestions();
        }
    }

    /**
     * A null card leaves the list untouched. Otherwise the rows are rebuilt with tracking data,
     * made visible and scrolled back to the top.
     */
    private void bindSuggestions(SuggestCardData data, String keyword) {
        if (data == null) {
            return;
        }
        HashMap<String, String> trackData = new HashMap<>();
        trackData.put("guideTrack", data.guideTrack);
        trackData.put("rank_id", data.rankId);
        trackData.put("keyword", keyword);
        trackData.put("channel_code", SearchSession.getInstance(activity).getTypeString());
        trackData.put("rainbow", SearchTrackUtils.getEncodedRainbowBuckets());
        adapter.updateSuggestions(data, trackData);
        suggestionLayout.setVisibility(View.VISIBLE);
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void notifyPageDisappear(boolean beFullyCovered) {
        super.notifyPageDisappear(beFullyCovered);
        searchViewProvider.getSuggestModel().onSugLeave();
    }

    /**
     * Goes through notifyPageDisappear, so the suggest model also receives onSugLeave.
     */
    public void dismiss() {
        notifyPageDisappear(false);
    }

    public void clearAdapter() {
        if (adapter != null) {
            adapter.release();
        }
    }

}

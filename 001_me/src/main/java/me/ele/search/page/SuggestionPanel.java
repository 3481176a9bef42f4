/*
 * Shows search suggestions in a white, full-size list and turns a tapped suggestion into either a
 * scheme dispatch or a new search. fetchSuggestions forwards to a SuggestionFetcher only when
 * SearchGlobal's isLoggedIn is true, and the fetcher calls back into bindSuggestion.
 * bindSuggestion builds the view on first use, remembers the guide track and keyword, fills the
 * adapter with tracking values and makes the list visible. hide collapses the container and clears
 * the adapter.
 */
package me.ele.search.page;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.ScreenUtils2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.android.lmagex.container.widget.RoundedFrameLayout;
import me.ele.search.SearchGlobal;
import me.ele.search.biz.mtop.SearchRequest;
import me.ele.search.utils.FirstScreenTracker;
import me.ele.search.utils.TrackUtils2;
import me.ele.search.views.suggestion.SearchSuggestionAdapter;
import me.ele.search.views.suggestion.model.SuggestionResponse;
import me.ele.search.views.suggestion.viewholder.BaseSuggestionViewHolder;
import me.ele.search.xsearch.SearchController;
import me.ele.search.xsearch.session.SearchSession;

public class SuggestionPanel extends BaseSearchPage implements SuggestionHost {

    /**
     * The keyword of the last bound callback, returned by getKeyword, and empty until the first
     * bind.
     */
    private String keyword = "";
    /**
     * The guide track of the last non-null response, passed to SearchGlobal.setKeyword when a
     * suggestion is tapped.
     */
    private String guideTrack = "";
    private final SuggestionFetcher requestHelper;
    private RoundedFrameLayout suggestionContainer;
    private RecyclerView recyclerView;
    private SearchSuggestionAdapter adapter;

    public SuggestionPanel(Activity activity, SearchController context) {
        super(activity, context);
        requestHelper = new SuggestionFetcher(this, activity);
    }

    public View createView() {
        suggestionContainer = new RoundedFrameLayout(activity);
        FrameLayout.LayoutParams suggestParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        suggestionContainer.setLayoutParams(suggestParams);
        if (SearchGlobal.getInstance(activity).isNewNaviBarStyle()) {
            int radius = ScreenUtils2.dp2px(12);
            // Only the top corners are rounded.
            suggestionContainer.setRadius(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
        }
        recyclerView = new RecyclerView(activity);
        recyclerView.setBackgroundColor(Color.WHITE);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        FrameLayout.LayoutParams recyclerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        suggestionContainer.addView(recyclerView, recyclerParams);
        adapter = new SearchSuggestionAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new BaseSuggestionViewHolder.OnSuggestionSelectListener() {
            @Override
            public void onSelect(String keyword, SearchRequest.SearchEntry searchEntry, String extra, Map<String, Object> searchParams) {
                // A non-empty extra is treated as a link and dispatched instead of searching.
                // Otherwise the global keyword is set to the stored guide track, the tapped
                // keyword goes into the search view without interception, and a search starts with
                // the suggestion's entry and params.
                if (!TextUtils.isEmpty(extra)) {
                    SchemeDispatcher.dispatchUrl(activity, extra);
                } else {
                    FirstScreenTracker.startFirstScreen();
                    SearchGlobal.getInstance(activity).setKeyword(guideTrack);
                    searchViewProvider.setQueryNoIntercept(keyword);
                    searchContext.searchWithParams(searchEntry, searchParams);
                }
            }
        });
        return suggestionContainer;
    }

    public void fetchSuggestions(String keyword, HashMap<String, String> params, String recKeyword) {
        if (SearchGlobal.getInstance(activity).isLoggedIn()) {
            requestHelper.requestSuggestions(keyword, params, recKeyword);
        }
    }

    public View getContainerView() {
        return suggestionContainer;
    }

    public void cancelRequest() {
        requestHelper.cancelRequest();
    }

    public String getKeyword() {
        return keyword;
    }

    @Override
    public void bindSuggestion(SuggestionResponse suggestionResponse, String keyword) {
        // The fetcher can call back before createView has run, so the view is built on demand
        // here.
        if (this.suggestionContainer == null) {
            this.createView();
        }
        // A null response keeps the previous guide track and the previous list, but the stored
        // keyword is still replaced.
        if (suggestionResponse != null) {
            this.guideTrack = suggestionResponse.guideTrack;
        }
        bindSuggestions(suggestionResponse, keyword);
        this.searchContext.addPageListener(this);
        this.keyword = keyword;
    }

    public void hide() {
        // Does nothing until a view exists, and the adapter is cleared only together with hiding
        // the container.
        if (suggestionContainer != null) {
            suggestionContainer.setVisibility(View.GONE);
            adapter.clear();
        }
    }

    private void bindSuggestions(SuggestionResponse response, String keyword) {
        if (response == null) {
            return;
        }
        // Tracking values given to the adapter along with the data, including the session channel
        // code and the current rainbow buckets.
        HashMap<String, String> params = new HashMap<>();
        params.put("guideTrack", response.guideTrack);
        params.put("rank_id", response.rankId);
        params.put("keyword", keyword);
        params.put("channel_code", SearchSession.getInstance(activity).getTypeString());
        params.put("rainbow", TrackUtils2.getRainbowBuckets());
        adapter.setData(response, params);
        suggestionContainer.setVisibility(View.VISIBLE);
        // Scrolling to the first row shows new results from the top even when the list was
        // scrolled for an earlier keyword.
        recyclerView.scrollToPosition(0);
    }
}

/*
 * Binds one search-suggestion card into a RecyclerView row and reports its exposure and clicks for
 * tracking. The owner should call bindParams before bind: both tracking helpers do nothing while
 * baseParams is null, and the typed keyword used for highlighting stays "" until then. Subclasses
 * build their views in bind, call trackExpose for the row or its parts, and call trackClick and
 * then SuggestionClickListener from their click handlers. Exposure is tagged on the view right
 * away. Click tracking runs on SearchExecutor, so it reads baseParams and the card's track data
 * when the task runs.
 */
package me.ele.search.views.suggestion.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.utils.ViewUtils;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.search.biz.request.SearchParams;
import me.ele.search.newsearch.view.CallbackProvider;
import me.ele.search.newsearch.view.IndexedCallback;
import me.ele.search.utils.SearchExecutor;
import me.ele.search.utils.SearchTrackUtils;
import me.ele.search.views.suggestion.model.SuggestCardData;
import me.ele.search.xsearch.predict.SrpPredictClickHelper;

/**
 * Base ViewHolder for suggestion card
 */
public abstract class BaseSuggestionViewHolder extends RecyclerView.ViewHolder implements CallbackProvider {

    /**
     * Key that bindParams reads from the params map to get the typed keyword used for
     * highlighting.
     */
    public static final String KEYWORD = "keyword";
    /**
     * GenSugViewHolder checks this key and sends response 3 when it has a non-empty value,
     * otherwise 0.
     */
    public static final String RANK_ID = "rank_id";
    public static final String CHANNEL_CODE = "channel_code";
    public static final String GUIDE_TRACK = "guideTrack";
    public static final String RAINBOW = "rainbow";
    /**
     * Starts as "" so highlighting never gets a null keyword, even before bindParams runs or when
     * the map lacks the key.
     */
    protected String keyword = "";
    protected SuggestionClickListener listener;
    /**
     * Holds a reference to the caller's map, not a copy. Each tracking call copies it into a new
     * map, so later changes the caller makes show up in later events.
     */
    protected HashMap<String, String> baseParams;

    public BaseSuggestionViewHolder(ViewGroup parent, @LayoutRes int layoutId) {
        // Inflates without attaching (false) because RecyclerView adds the row itself. Passing
        // parent still lets the layout's root params resolve against it.
        super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    /**
     * Fills the row from one card and wires its click handlers. Views are recycled, so each call
     * must overwrite whatever a previous card set.
     */
    public abstract void bind(final SuggestCardData.SuggestCard card);

    /**
     * init base parameters
     *
     * @param params base parameters
     */
    public void bindParams(HashMap<String, String> params) {
        // A null keyword entry becomes "" below.
        this.baseParams = params;
        keyword = params.get(KEYWORD);
        if (keyword == null) {
            keyword = "";
        }
    }

    public void setListener(SuggestionClickListener listener) {
        this.listener = listener;
    }

    protected void trackExpose(View view, SuggestCardData.TrackInfo trackInfo, int position) {
        trackExpose(view, trackInfo, position, null);
    }

    /**
     * Merges baseParams first and trackInfo.trackParams second, so trackInfo wins on duplicate
     * keys. It then adds page-level params and reports an ad exposure. A non-empty adInfo argument
     * takes priority over trackInfo.adInfo, which is used only when its isAd is the string "true".
     * Finally it tags the view. For example, spmC "w" at position 3 gives scm
     * "a2ogi.11834787.w.3".
     */
    protected void trackExpose(View view, SuggestCardData.TrackInfo trackInfo, int position, JSONObject adInfo) {
        if (baseParams != null && trackInfo != null && trackInfo.expoEvent != null) {
            HashMap<String, String> params = new HashMap<>();
            params.putAll(baseParams);
            params.putAll(trackInfo.trackParams);

            SearchTrackUtils.putTrackParams(params, itemView.getContext());
            if (CollectionUtils2.isMapNotEmpty(adInfo)) {
                String scm = "a2ogi.11834787." + trackInfo.spmC + "." + position;
                SearchTrackUtils.reportAdExposure(ViewUtils.traversePageContext(view), scm, adInfo, params);
            } else if (trackInfo.adInfo != null && trackInfo.adInfo.isAd.equals("true")) {
                String scm = "a2ogi.11834787." + trackInfo.spmC + "." + position;
                // Round-trips the ad object through fastjson to get the JSONObject form that
                // reportAdExposure takes.
                JSONObject adInfoObj = JSONObject.parseObject(JSONObject.toJSONString(trackInfo.adInfo));
                SearchTrackUtils.reportAdExposure(ViewUtils.traversePageContext(view), scm, adInfoObj, params);
            }
            // The trackable supplies the same four SPM segments as the scm above. The view's
            // exposure event therefore uses the same a2ogi/11834787/spmC/position id as the ad
            // report.
            UTTrackerUtil.setExpoTag(view, trackInfo.expoEvent, params, new UTTrackerUtil.BaseSpmTrackable() {
                @Override
                public String getSpmc() {
                    return trackInfo.spmC;
                }

                @Override
                public String getSpmd() {
                    return String.valueOf(position);
                }

                @Override
                public String getSpma() {
                    return "a2ogi";
                }

                @Override
                public String getSpmb() {
                    return "11834787";
                }
            });
        }
    }

    protected void trackClick(SuggestCardData.TrackInfo trackInfo, final int position) {
        trackClick(trackInfo, position, null, null);
    }

    protected void trackClick(SuggestCardData.TrackInfo trackInfo, final int position, JSONObject adInfo) {
        trackClick(trackInfo, position, adInfo, null);
    }

    /**
     * Builds params in the same order as trackExpose, with extraParams merged last so they
     * override both baseParams and trackInfo.trackParams. All of this runs as a task on
     * SearchExecutor, not on the calling thread. The ad choice and scm format match trackExpose;
     * here the ad click is reported against itemView.
     */
    protected void trackClick(final SuggestCardData.TrackInfo trackInfo, final int position,
                              final JSONObject adInfo, final HashMap<String, String> extraParams) {
        if (baseParams != null && trackInfo != null && trackInfo.clickEvent != null) {
            SearchExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, String> params = new HashMap<>();
                    params.putAll(baseParams);
                    params.putAll(trackInfo.trackParams);

                    if (extraParams != null) {
                        params.putAll(extraParams);
                    }
                    SearchTrackUtils.putTrackParams(params, itemView.getContext());
                    if (CollectionUtils2.isMapNotEmpty(adInfo)) {
                        String scm = "a2ogi.11834787." + trackInfo.spmC + "." + position;
                        SearchTrackUtils.reportAdClick(ViewUtils.traversePageContext(itemView), scm, adInfo, params);
                    } else if (trackInfo.adInfo != null && trackInfo.adInfo.isAd.equals("true")) {
                        String scm = "a2ogi.11834787." + trackInfo.spmC + "." + position;
                        JSONObject object = JSONObject.parseObject(JSONObject.toJSONString(trackInfo.adInfo));
                        SearchTrackUtils.reportAdClick(ViewUtils.traversePageContext(itemView), scm, object, params);
                    }

                    // Sends the click under the page name "Page_Search", with the same SPM
                    // segments as the ad scm.
                    UTTrackerUtil.trackClick("Page_Search", trackInfo.clickEvent, params, new UTTrackerUtil.BaseSpmTrackable() {
                        @Override
                        public String getSpmc() {
                            return trackInfo.spmC;
                        }

                        @Override
                        public String getSpmd() {
                            return String.valueOf(position);
                        }

                        @Override
                        public String getSpma() {
                            return "a2ogi";
                        }

                        @Override
                        public String getSpmb() {
                            return "11834787";
                        }
                    });
                }
            }, true);
        }
    }

    /**
     * No holder shown here overrides this, so it always yields null for them.
     */
    @Override
    public IndexedCallback getCallback() {
        return null;
    }

    /**
     * Receives what a row resolves to when tapped. Every holder shown calls onItemClick with a
     * null helper, and only GenSugViewHolder passes a searchInfo map.
     */
    public interface SuggestionClickListener {
        /**
         * Called when user click item
         *
         * @param keyword     keyword of item
         * @param response    response type
         * @param navScheme   scheme of item
         * @param searchInfo  other params
         * @param searchExtra extra parameters
         * @param params      search parameters
         * @param helper      SrpPredictClickHelper
         */
        void onItemClick(String keyword,
                         int response,
                         String navScheme,
                         Map<String, Object> searchInfo,
                         @Nullable Map<String, Object> searchExtra,
                         @Nullable SearchParams params,
                         @Nullable SrpPredictClickHelper helper);

        /**
         * Called when user submit search
         *
         * @param keyword      param keyword
         * @param response     param response
         * @param scheme       param scheme
         * @param searchInfo   param searchInfo
         * @param params       extra parameters
         * @param searchParams search parameters
         * @param helper       SrpPredictClickHelper
         */
        void onItemSubmit(String keyword, int response, String scheme,
                          Map<String, Object> searchInfo, @Nullable Map<String, Object> params,
                          @Nullable SearchParams searchParams, @NonNull SrpPredictClickHelper helper);
    }
}

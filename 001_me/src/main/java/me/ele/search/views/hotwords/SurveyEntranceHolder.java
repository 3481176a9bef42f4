/*
 * Supplies a sticky survey-entry view that stays hidden until a visible-frame callback reports a
 * state above 50. createView inflates the view and tags it for exposure tracking. It also attaches
 * a click handler that logs a click, stores a JSON snapshot of the search middle page in shared
 * preferences and dispatches entryUrl. Both tracking helpers read surveyView, so they rely on
 * createView having assigned it first. saveSurveyData is public and static, so it gathers its data
 * from the given context alone.
 */
package me.ele.search.views.hotwords;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.base.image.ImageLoader2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.search.SearchGlobal;
import me.ele.search.XSearchActivity;
import me.ele.search.newsearch.view.StickyItem;
import me.ele.search.utils.history.HistoryManager;
import me.ele.search.xsearch.session.SearchSession;
import me.ele.util.SharedPreferencesUtils;

public class SurveyEntranceHolder implements StickyItem, SearchHotWordsViewV2.VisibleFrameListener {

    private String entryUrl;
    /**
     * Stays null until createView runs; onVisibleFrameChanged returns early in that case.
     */
    View surveyView;

    public SurveyEntranceHolder(String entryUrl) {
        this.entryUrl = entryUrl;
    }

    @Override
    public View createView(ViewGroup parent) {
        surveyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sc_wenjuan_view, parent, false);
        // 图片
        ImageLoader2.load("").placeholder(R.drawable.sc_promotion_default_icon).into((ImageView) surveyView.findViewById(R.id.icon));

        // Starts hidden, so the entry appears only after onVisibleFrameChanged reports a state
        // above 50.
        surveyView.setVisibility(View.GONE);
        surveyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 点击埋点
                trackClick();
                // 保存问卷数据
                saveSurveyData(view.getContext(), null);
                // 跳页面
                SchemeDispatcher.dispatch(view.getContext(), entryUrl);
            }
        });

        trackExposure();

        return surveyView;
    }

    private void trackClick() {
        Map<String, String> params = new HashMap<>(8);
        params.put("guideTrack", SearchGlobal.getInstance(surveyView.getContext()).getPageRefer());
        try {
            // request_timing is "1" only when the host is an XSearchActivity whose mid page
            // reports request timing. Any exception in this lookup chain is swallowed, and the key
            // is then left out of the map.
            boolean isNewRequest = surveyView.getContext() instanceof XSearchActivity && ((XSearchActivity) surveyView.getContext()).getPageManager().getMidPage().isRequestTiming();
            params.put("request_timing", isNewRequest ? "1" : "0");
        } catch (Exception e) {}
        params.put("clickpos", "1");
        // Sends the click on Page_Search with spm c "SurveyEntrance" and d "0", alongside
        // guideTrack, request_timing and clickpos.
        UTTrackerUtil.trackClick(surveyView, "Page_Search", "Button-Click_SurveyEntrance", params, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "SurveyEntrance";
            }

            @Override
            public String getSpmd() {
                return "0";
            }
        });
    }

    private void trackExposure() {
        Map<String, String> params = new HashMap<>(8);
        params.put("guideTrack", SearchGlobal.getInstance(surveyView.getContext()).getPageRefer());
        try {
            boolean isNewRequest = surveyView.getContext() instanceof XSearchActivity && ((XSearchActivity) surveyView.getContext()).getPageManager().getMidPage().isRequestTiming();
            params.put("request_timing", isNewRequest ? "1" : "0");
        } catch (Exception e) {}
        params.put("show_pos", "1");
        // The exposure tag uses the same spm pair as the click, with show_pos in place of
        // clickpos.
        UTTrackerUtil.setExpoTag(surveyView, "Exposure-Show_SurveyEntrance", params, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "SurveyEntrance";
            }

            @Override
            public String getSpmd() {
                return "0";
            }
        });
    }

    @Override
    public String getConfig() {
        // Anchors the view to "root", shifted up by 12dp and inset 12dp from the right, both
        // converted to px.
        return "root"
                + "|top:" + (-ScreenUtil2.dpToPx(12f))
                + "|right:" + ScreenUtil2.dpToPx(12f)
                + "";
    }

    @Override
    public void onVisibleFrameChanged(int state, Rect frame) {
        if (surveyView == null) {
            return;
        }

        // A state of exactly 50 or less hides the view. Above 50 it is shown and shifted down by
        // the frame height; for example, a 200px-tall frame gives translationY 200.
        if (state > 50) {
            surveyView.setVisibility(View.VISIBLE);
            surveyView.setTranslationY(frame.height());

            // Registers the visible entry with the activity as a region whose touches it ignores.
            if (surveyView.getContext() != null && surveyView.getContext() instanceof XSearchActivity) {
                ((XSearchActivity) surveyView.getContext()).setIgnoreTouchRegion(surveyView);
            }
        } else {
            surveyView.setVisibility(View.GONE);
        }
    }

    public static void saveSurveyData(Context context, JSONObject response) {
        JSONObject object = new JSONObject();
        // downWords is written only when the recommended-word view is flagged as shown.
        if (SearchSession.getInstance(context).getHotWords().getData().isShowRecoWordView()) {
            object.put("downWords", SearchSession.getInstance(context).getHotWords().getData().getRecoWordList());
        }
        if (context instanceof XSearchActivity) {
            object.put("hotWords", ((SearchHotWordsViewV2) ((XSearchActivity) context).getPageManager().getMidPage().getHotWordsView()).mostSearchWordsView.getShowingListData());
        }
        // history is a boolean that is true when at least one history entry exists, not the
        // entries themselves.
        object.put("history", HistoryManager.getHistory(context).size() > 0);
        object.put("hotBoard", ((XSearchActivity) context).getPageManager().getMidPage() != null && ((SearchHotWordsViewV2) ((XSearchActivity) context).getPageManager().getMidPage().getHotWordsView()).mHotBoardAdapter.getItemCount() > 0 ? true : false);

        // The whole snapshot is serialized under one fixed key, so each call replaces the previous
        // one.
        SharedPreferencesUtils.putString("sp_ele_search_mid_page_wenjuan_data", object.toJSONString());
    }
}

/*
 * Provides a sticky survey-entrance view that stays hidden until the panel it is attached to is
 * more than half visible. createView inflates the view, stores it in the view field and registers
 * an exposure tag. It also wires a click that records a click event, stores a snapshot of the
 * search page's words in shared preferences, and opens targetUrl. The tracking helpers read the
 * view field, so they work only after createView has run; onVisibleFrameChanged checks for null
 * before the field is set.
 */
package me.ele.search.views.hotwords;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.base.image.EleImageLoader;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.search.SearchGlobal;
import me.ele.search.XSearchActivity;
import me.ele.search.newsearch.view.StickyItem;
import me.ele.search.utils.history.HistoryManager;
import me.ele.search.xsearch.session.SearchSession;
import me.ele.util.SharedPreferencesUtils;

public class SurveyEntranceProvider implements StickyItem, SearchHotWordsViewV2.VisibleFrameListener {
    private static transient IpChange $ipChange;
    /**
     * Set by createView and null until then.
     */
    View view;
    private String targetUrl;

    public SurveyEntranceProvider(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    @Override
    public View createView(ViewGroup parent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6316")) {
            return (View) ipChange.ipc$dispatch("6316",
                new Object[]{this, parent});
        }
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sc_wenjuan_view, parent, false);
        EleImageLoader.load("")
            .placeholder(R.drawable.sc_promotion_default_icon)
            .into((ImageView) view.findViewById(R.id.icon));
        view.setVisibility(View.GONE); // 滚动前默认不可见
        view.setOnClickListener(new View.OnClickListener() {

            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "6400")) {
                    ipChange.ipc$dispatch("6400", new Object[]{this, v});
                    return;
                }
                // Both the tracking call and the snapshot write happen before targetUrl is
                // dispatched.
                trackClick();
                saveWenjuanData(v.getContext(), null);
                SchemeDispatcher.dispatchUrl(v.getContext(), targetUrl);
            }
        });
        // The exposure tag is attached as soon as the view exists, while the view is still GONE.
        trackExposure();
        return view;
    }

    private void trackClick() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6346")) {
            ipChange.ipc$dispatch("6346", new Object[]{this});
            return;
        }
        // guideTrack comes from the page refer. request_timing is "1" when the hot-words
        // controller reports a predict request and "0" otherwise, and it is left out entirely if
        // reading it throws.
        Map<String, String> params = new HashMap<>(8);
        params.put("guideTrack", SearchGlobal.getInstance(view.getContext()).getPageRefer());
        try {
            boolean predict = false;
            if (view.getContext() instanceof XSearchActivity) {
                predict = ((XSearchActivity) view.getContext()).getSearchController().getHotWordsController().isPredictRequested();
            }
            params.put("request_timing", predict ? "1" : "0");
        } catch (Exception e) {
            // ignore
        }
        params.put("clickpos", "1");
        // Reported on Page_Search with spm c "SurveyEntrance" and d "0"; clickpos is always "1".
        UTTrackerUtil.trackClick(view, "Page_Search", "Button-Click_SurveyEntrance", params, new UTTrackerUtil.ClickTrackParams() {

            private static transient IpChange $ipChange;

            @Override
            public String getSpmd() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "6638")) {
                    return (String) ipChange.ipc$dispatch("6638",
                        new Object[]{this});
                }
                return "0";
            }

            @Override
            public String getSpmc() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "6633")) {
                    return (String) ipChange.ipc$dispatch("6633",
                        new Object[]{this});
                }
                return "SurveyEntrance";
            }
        });
    }

    private void trackExposure() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6322")) {
            ipChange.ipc$dispatch("6322", new Object[]{this});
            return;
        }
        // Same parameters as trackClick, with show_pos "1" in place of clickpos.
        Map<String, String> params = new HashMap<>(8);
        params.put("guideTrack", SearchGlobal.getInstance(view.getContext()).getPageRefer());
        try {
            boolean predict = false;
            if (view.getContext() instanceof XSearchActivity) {
                predict = ((XSearchActivity) view.getContext()).getSearchController().getHotWordsController().isPredictRequested();
            }
            params.put("request_timing", predict ? "1" : "0");
        } catch (Exception e) {
            // ignore
        }
        params.put("show_pos", "1");
        UTTrackerUtil.setExpoTag(view, "Exposure-Show_SurveyEntrance", params, new UTTrackerUtil.ClickTrackParams() {

            private static transient IpChange $ipChange;

            @Override
            public String getSpmc() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "6275")) {
                    return (String) ipChange.ipc$dispatch("6275",
                        new Object[]{this});
                }
                return "SurveyEntrance";
            }

            @Override
            public String getSpmd() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "6277")) {
                    return (String) ipChange.ipc$dispatch("6277",
                        new Object[]{this});
                }
                return "0";
            }
        });
    }

    @Override
    public String getConfig() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6330")) {
            return (String) ipChange.ipc$dispatch("6330",
                new Object[]{this});
        }
        // Uses dpToPx, not the rounded variant. Top is negative 12dp and right is 12dp; at a
        // density of 3 the result is "root|top:-36|right:36".
        int right = ScreenUtil2.dpToPx(12);
        int top = -ScreenUtil2.dpToPx(12);
        return "root|top:" + top + "|right:" + right + "";
    }

    @Override
    public void onVisibleFrameChanged(int visibleAreaPercent, Rect visibleRect) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6334")) {
            ipChange.ipc$dispatch("6334", new Object[]{this, visibleAreaPercent, visibleRect});
            return;
        }
        if (view == null) return;
        // The check is strictly greater than 50, so at exactly 50 percent the entrance is hidden.
        // When shown, the view is shifted down by the visible rect's height, and the activity
        // registration below repeats on every call above the threshold.
        if (visibleAreaPercent > 50) {
            view.setVisibility(View.VISIBLE);
            view.setTranslationY(visibleRect.height());
            if (view.getContext() != null && view.getContext() instanceof XSearchActivity) {
                // 屏蔽该view的监听
                ((XSearchActivity) view.getContext()).setIgnoreTouchRegion(view);
            }
        } else {
            view.setVisibility(View.GONE);
        }
    }

    public static void saveWenjuanData(Context context, JSONObject result) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6340")) {
            ipChange.ipc$dispatch("6340", new Object[]{context, result});
            return;
        }
        // Builds a JSON snapshot of what the panel shows. downWords is added only when the
        // recommended-word view is shown, and hotWords only for an XSearchActivity. Two booleans
        // are always added: history (any saved history exists) and hotBoard (controller present
        // and hot-board adapter non-empty).
        JSONObject jsonObject = new JSONObject();
        if (SearchSession.getInstance(context).getHotwordsPanel().getRecoWordModel().isShowRecoWordView()) {
            jsonObject.put("downWords", SearchSession.getInstance(context).getHotwordsPanel().getRecoWordModel().getRecoWordList());
        }
        if (context instanceof XSearchActivity) {
            jsonObject.put("hotWords", ((SearchHotWordsViewV2) ((XSearchActivity) context).getSearchController().getHotWordsController().getHotWordsView())
                .mostSearchWordsView
                .getShowingListData());
        }
        jsonObject.put("history", HistoryManager.getHistory(context).size() > 0);
        jsonObject.put("hotBoard", (((XSearchActivity)context).getSearchController().getHotWordsController() != null &&
                ((SearchHotWordsViewV2) ((XSearchActivity) context).getSearchController().getHotWordsController().getHotWordsView())
                        .mHotBoardAdapter.getItemCount() > 0));
        // Stored as one JSON string under a fixed key, replacing any earlier snapshot.
        SharedPreferencesUtils.putString("sp_ele_search_mid_page_wenjuan_data", jsonObject.toJSONString());
    }
}

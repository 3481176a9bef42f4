package me.ele.search;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.search.xsearch.XSearchConfig;
import me.ele.service.address.AddressFlags;

/**
 * The state of the running search that its views share: the guide track of the word that started
 * it, its track info, the keyword and parameters of the last request, and the style switches
 * (multi-tab and new style from the "ele_xsearch_config" namespace, large style in elder mode).
 */
public class SearchConfig {

    private static final SearchConfig INSTANCE = new SearchConfig();

    private volatile String guideTrack;
    private volatile String trackInfo;
    private volatile String keyword;
    private volatile boolean newSearch;
    private volatile JSONObject paramsSnapshot;
    private final Map<String, String> extraParams = new HashMap<>();

    public static SearchConfig getInstance() {
        return INSTANCE;
    }

    public boolean isMultiTabEnabled() {
        return XSearchConfig.getOrangeInt("enableMultiTab", 0) == 1;
    }

    public boolean isNewStyle() {
        return XSearchConfig.getOrangeInt("enableNewStyle", 0) == 1;
    }

    /** Elder mode, as the address flags tell it. */
    public boolean isElder() {
        AddressFlags flags = BaseApplication.getInstance(AddressFlags.class);
        return flags != null && flags.isActive();
    }

    /** Large text and items go with elder mode. */
    public boolean isLargeStyle() {
        return isElder();
    }

    public String getGuideTrack() {
        return guideTrack;
    }

    public void setGuideTrack(String guideTrack) {
        this.guideTrack = guideTrack;
    }

    /** Keeps the guide track of a word the user picked, for the search it starts. */
    public void saveGuideTrack(String guideTrack) {
        setGuideTrack(guideTrack);
    }

    public void setTrackInfo(String trackInfo) {
        this.trackInfo = trackInfo;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setNewSearch(boolean newSearch) {
        this.newSearch = newSearch;
    }

    public JSONObject getParamsSnapshot() {
        return paramsSnapshot;
    }

    public void setParamsSnapshot(JSONObject paramsSnapshot) {
        this.paramsSnapshot = paramsSnapshot;
    }

    /** Records the parameters of the search request just sent: its keyword and its string values. */
    public void recordSearchParams(Map<String, ?> params) {
        synchronized (extraParams) {
            extraParams.clear();
            if (params == null) {
                return;
            }
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    extraParams.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            keyword = extraParams.get("keyword");
        }
    }

    /** The string parameters of the last recorded search request. */
    public Map<String, String> getExtraParams() {
        synchronized (extraParams) {
            return new HashMap<>(extraParams);
        }
    }

    /** The track values every search event carries: the track info and whether a new search runs. */
    public Map<String, String> getBaseTrackParams() {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(trackInfo)) {
            params.put("trackInfo", trackInfo);
        }
        params.put("newSearch", newSearch ? "1" : "0");
        return params;
    }

    /** The base track values with the keyword and guide track of the running search. */
    public Map<String, String> getTrackParams() {
        Map<String, String> params = getBaseTrackParams();
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }
        if (!TextUtils.isEmpty(guideTrack)) {
            params.put("guideTrack", guideTrack);
        }
        return params;
    }
}

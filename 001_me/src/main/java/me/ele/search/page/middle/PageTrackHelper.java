/*
 * Collects analytics parameters for the search middle page and sends a keyboard exposure event.
 * Callers register extra parameters per Context with addTrackParams, and trackKeyboardExposure
 * later merges them into each event it sends. The fill methods write a search hint's or
 * recommended word's keyword fields into a caller's map. The build methods return a copy of
 * default params with those same fields serialized as a JSON string under "referTrack".
 */
package me.ele.search.page.middle;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import me.ele.base.log.Logger2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.search.SearchGlobal;
import me.ele.search.biz.model.HomeFactorsData;
import me.ele.search.biz.model.SearchHint;

public class PageTrackHelper {
    public static final String timingEntry = "0";
    public static final String timingBack = "1";
    public static final String timingInpage = "2";
    public static final String keyboardShow = "0";
    public static final String keyboardHide = "1";
    public static final String searchPageName = "search";
    public static final String searchSpmModule = "search";
    public static final String searchSpmAction = "search";

    public static final String historicalWordSpmc = "SearchHistoricalWord";
    public static final String hotWordSpmc = "SearchHotWord";
    public static final String hotWordSpmd = "SearchHotWord";
    public static final String hotBoardSpmc = "SearchHotBoard";
    public static final String surveySpmc = "SurveyEntrance";
    public static final String surveySpmd = "SurveyEntrance";

    /**
     * Each Context maps to its own accumulated parameters; weak keys let an entry go once its
     * Context is garbage-collected, so no explicit cleanup call exists.
     */
    private static WeakHashMap<Context, HashMap<String, String>> contextTrackParams = new WeakHashMap<>();

    /**
     * The map for a context is created on its first call and merged into on later calls, so a
     * repeated key keeps the newest value; trackParams must be non-null because HashMap.putAll
     * dereferences it.
     */
    public static void addTrackParams(Context context, Map<String, String> trackParams){
        HashMap<String, String> current;
        if(!contextTrackParams.containsKey(context)){
            current = new HashMap<>();
            contextTrackParams.put(context, current);
        }else{
            current = contextTrackParams.get(context);
        }
        current.putAll(trackParams);
    }

    // 虚拟键盘曝光
    public static void trackKeyboardExposure(Context context,
                                             String requestTiming,
                                             String keyboardShowHide) {
        Map<String, String> params = new HashMap<>(8);

        // Stored params go in first so the three fixed keys below overwrite any same-named stored
        // value.
        if(contextTrackParams.get(context) != null) {
            params.putAll(contextTrackParams.get(context));
        }

        params.put("guideTrack", SearchGlobal.getInstance(context).getPageRefer());
        //参数 请求时机:0：页面初始化 1：返回页面 2：页面交互
        params.put("request_timing", requestTiming);
        //参数 虚拟键盘弹出：0，不弹出：1
        params.put("keyboard_status", keyboardShowHide);

        // requestTiming must be "0".."2" and keyboardShowHide "0" or "1", since they index these
        // arrays; e.g. "1" and "0" log "back, show", while other input throws
        // NumberFormatException or ArrayIndexOutOfBoundsException.
        String[] timingLabels = new String[] { "entry", "back", "inpage" };
        String[] kbdLabels = new String[] { "show", "hide" };
        Logger2.debug("MidBizCollection", timingLabels[Integer.parseInt(requestTiming)] + ", " + kbdLabels[Integer.parseInt(keyboardShowHide)]);
        // The event goes out with spm c "Keyboard" and d "0" from this provider, on page
        // "Page_Search".
        UTTrackerUtil.trackExpo(null, "Page_Search", "Exposure-Show_Keyboard", params, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "Keyboard";
            }

            @Override
            public String getSpmd() {
                return "0";
            }
        });
    }

    public static void fillHintParams(Map<String, String> params, SearchHint hint){
        params.put("searchKeyword", hint.getContent());
        params.put("showKeyword", hint.getHint());
        params.put("sgWordType", hint.getSgWordType());
        // An sgAlgoIndex of -1 means no index, so the key is left out rather than written as "-1".
        if (hint.getSgAlgoIndex() != -1) {
            params.put("sgAlgoIndex", Integer.toString(hint.getSgAlgoIndex()));
        }
    }

    /**
     * The defaults are copied into a new map, so the caller's map is not changed; null defaults
     * give a map holding only "referTrack".
     */
    public static Map<String, Object> buildHintReferTrack(Map<String, Object> defParams, SearchHint hint) {
        Map<String, Object> arg = new HashMap<>();
        if (defParams != null) {
            arg.putAll(defParams);
        }
        Map<String, Object> referTrack = new HashMap<>();
        referTrack.put("searchKeyword", hint.getContent());
        referTrack.put("showKeyword", hint.getHint());
        referTrack.put("sgWordType", hint.getSgWordType() == null ? "" : hint.getSgWordType());
        if (hint.getSgAlgoIndex() != -1) {
            referTrack.put("sgAlgoIndex", Integer.toString(hint.getSgAlgoIndex()));
        }
        // The nested map becomes one JSON string and replaces any "referTrack" from the defaults;
        // e.g. index 3 yields a string containing "sgAlgoIndex":"3".
        arg.put("referTrack", JSON.toJSONString(referTrack));
        return arg;
    }

    public static void fillRecWordParams(HashMap<String, String> params, HomeFactorsData.RecWord recWord){
        params.put("searchKeyword", recWord.word);
        params.put("showKeyword", recWord.label);
        // A null word type becomes "" so the key is always present.
        params.put("sgWordType", recWord.sgWordType == null ? "" : recWord.sgWordType);
        if (recWord.sgAlgoIndex != -1) {
            params.put("sgAlgoIndex", Integer.toString(recWord.sgAlgoIndex));
        }
    }

    /**
     * Builds the same structure as buildHintReferTrack, reading the fields of a RecWord instead of
     * a SearchHint.
     */
    public static Map<String, Object> buildRecWordReferTrack(Map<String, Object> defParams, HomeFactorsData.RecWord recWord) {
        Map<String, Object> arg = new HashMap<>();
        if (defParams != null) {
            arg.putAll(defParams);
        }
        Map<String, Object> referTrack = new HashMap<>();
        referTrack.put("searchKeyword", recWord.word);
        referTrack.put("showKeyword", recWord.label);
        referTrack.put("sgWordType", recWord.sgWordType == null ? "" : recWord.sgWordType);
        if (recWord.sgAlgoIndex != -1) {
            referTrack.put("sgAlgoIndex", Integer.toString(recWord.sgAlgoIndex));
        }
        arg.put("referTrack", JSON.toJSONString(referTrack));
        return arg;
    }
}

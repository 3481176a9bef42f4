/*
 * Builds tracking data for the search page. It sends keyboard exposure events and fills parameter
 * maps for a search hint or a recommended word. It also builds refer maps, which copy the page
 * info and add those parameters as a JSON string under "referTrack". The timing and keyboard codes
 * are digit strings. trackKeyboardExposure sends each code and also uses it as an index into its
 * own label arrays for a log line. Every method is static and writes only into maps it is given or
 * creates itself.
 */
package me.ele.search.page.edgerec;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.log.LogUtil2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.search.SearchGlobal;
import me.ele.search.biz.model.HomeFactorsData;
import me.ele.search.biz.model.SearchHint;

public class SearchTracker {

    // 请求时机
    public static final String TIMING_ENTRY = "0";
    /**
     * Each timing value is the index of its label in the timings array of trackKeyboardExposure,
     * so "1" is logged as "back".
     */
    public static final String TIMING_BACK = "1";
    public static final String TIMING_INPAGE = "2";

    /**
     * The keyboard status codes work the same way as the timing codes: "0" indexes "show" and "1"
     * indexes "hide" in statusArray.
     */
    public static final String KEYBOARD_SHOW = "0";
    public static final String KEYBOARD_HIDE = "1";

    public static final String PAGE_NAME = "search";
    public static final String SPM_A = "search";
    public static final String SPM_B = "search";
    public static final String HISTORICAL_WORD_TYPE = "SearchHistoricalWord";
    public static final String HOT_WORD_TYPE = "SearchHotWord";
    public static final String HOT_WORD_SPM = "SearchHotWord";
    public static final String HOT_BOARD_TYPE = "SearchHotBoard";
    public static final String SURVEY_ENTRANCE_TYPE = "SurveyEntrance";
    public static final String SURVEY_ENTRANCE_SPM = "SurveyEntrance";

    public static void trackKeyboardExposure(Context context, String timing, String keyboardStatus) {
        Map<String, String> utParams = new HashMap<>(8);
        utParams.put("guideTrack", SearchGlobal.getInstance(context).getPageRefer());
        utParams.put("request_timing", timing);
        utParams.put("keyboard_status", keyboardStatus);
        String[] timings = {"entry", "back", "inpage"};
        String[] statusArray = {"show", "hide"};
        // timing must be a digit string from 0 to 2 and keyboardStatus from 0 to 1. Any other
        // value makes parseInt or the array lookup throw before the exposure is sent. For example,
        // timing "2" with status "0" logs "inpage, show".
        LogUtil2.verbose("MidBizCollection", timings[Integer.parseInt(timing)] + ", " + statusArray[Integer.parseInt(keyboardStatus)]);
        // The exposure is sent with a null first argument, the fixed spmc "Keyboard" and spmd "0".
        UTTrackerUtil.trackExpo(null, "Page_Search", "Exposure-Show_Keyboard", utParams, new UTTrackerUtil.SpmSource() {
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

    /**
     * Writes into the caller's map. sgAlgoIndex is left out when it is -1. Unlike buildHintRefer,
     * this method puts a null sgWordType in as it is.
     */
    public static void putHintParams(Map<String, String> utParams, SearchHint searchHint) {
        utParams.put("searchKeyword", searchHint.getContent());
        utParams.put("showKeyword", searchHint.getHint());
        utParams.put("sgWordType", searchHint.getSgWordType());
        if (searchHint.getSgAlgoIndex() != -1) {
            utParams.put("sgAlgoIndex", Integer.toString(searchHint.getSgAlgoIndex()));
        }
    }

    /**
     * pageInfo is copied into a new map and left unchanged. A null pageInfo gives a map that holds
     * only referTrack.
     */
    public static Map<String, Object> buildHintRefer(Map<String, Object> pageInfo, SearchHint searchHint) {
        Map<String, Object> referInfo = new HashMap<>();
        if (pageInfo != null) {
            referInfo.putAll(pageInfo);
        }
        Map<String, String> utParams = new HashMap<>();
        utParams.put("searchKeyword", searchHint.getContent());
        utParams.put("showKeyword", searchHint.getHint());
        utParams.put("sgWordType", searchHint.getSgWordType() == null ? "" : searchHint.getSgWordType());
        if (searchHint.getSgAlgoIndex() != -1) {
            utParams.put("sgAlgoIndex", Integer.toString(searchHint.getSgAlgoIndex()));
        }
        referInfo.put("referTrack", JSON.toJSONString(utParams));
        return referInfo;
    }

    /**
     * word and label are written as given, while a null sgWordType becomes an empty string so the
     * JSON in buildRecWordRefer always carries that key.
     */
    public static void putRecWordParams(HashMap<String, String> args, HomeFactorsData.RecWord word) {
        args.put("searchKeyword", word.word);
        args.put("showKeyword", word.label);
        args.put("sgWordType", word.sgWordType == null ? "" : word.sgWordType);
        if (word.sgAlgoIndex != -1) {
            args.put("sgAlgoIndex", Integer.toString(word.sgAlgoIndex));
        }
    }

    public static Map<String, Object> buildRecWordRefer(Map<String, Object> pageInfo, HomeFactorsData.RecWord recWord) {
        Map<String, Object> referInfo = new HashMap<>();
        if (pageInfo != null) {
            referInfo.putAll(pageInfo);
        }
        Map<String, String> referTrack = new HashMap<>();
        // The cast holds only because referTrack is created as a HashMap just above.
        putRecWordParams((HashMap<String, String>) referTrack, recWord);
        referInfo.put("referTrack", JSON.toJSONString(referTrack));
        return referInfo;
    }

}

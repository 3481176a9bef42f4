/*
 * Sends one home page exposure tracking event built from the first tab's userTrack data in freshly
 * loaded page data. handle walks tsfmData, then home_tab_list_container, items[0], fields and
 * userTrack, and stops silently at the first level that is missing or empty. Cached page data is
 * skipped, so the event fires only for non-cache loads.
 */
package me.ele.homepage.task;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.base.ut.SpmParams;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.homepage.repository.PageEntity;
import me.ele.homepage.state.handler.EventHandler;
import me.ele.homepage.utils.Log;

public class UtExposureTask implements EventHandler {
    private static final String TAG = "UtExposureTask";

    @Override
    public void handle(PageContext2 pageContext, PageEntity pageEntity, boolean cache) {
        if (cache) {
            return;
        }

        JSONObject tsfmData = pageEntity.tsfmData;
        if (CollectionUtils2.isMapEmpty(tsfmData)) {
            return;
        }

        JSONObject tabContainerData = tsfmData.getJSONObject("home_tab_list_container");
        if (CollectionUtils2.isMapEmpty(tabContainerData)) {
            return;
        }

        JSONArray items = tabContainerData.getJSONArray("items");
        if (items != null && items.size() > 0) {
            // Only the first tab is reported; any later tabs in the list are ignored.
            JSONObject tab = items.getJSONObject(0);
            if (tab != null && tab.getJSONObject("fields") != null) {
                JSONObject userTrack = tab.getJSONObject("fields").getJSONObject("userTrack");
                if (userTrack != null) {
                    // bizParams are flattened into string values for the tracker; when bizParams
                    // is absent, the map is sent empty.
                    Map<String, String> params = new HashMap<>();
                    if (userTrack.getJSONObject("bizParams") != null) {
                        for (Map.Entry<String, Object> entry : userTrack.getJSONObject("bizParams").entrySet()) {
                            // Nested JSON objects are serialized and URL-encoded as UTF-8 so each
                            // one travels as a single parameter value.
                            if (entry.getValue() instanceof JSONObject) {
                                try {
                                    params.put(entry.getKey(), URLEncoder.encode(String.valueOf(entry.getValue()), "utf-8"));
                                } catch (Exception e) {
                                    // If encoding fails, the error is logged and that key is left
                                    // out of the parameters.
                                    Log.e(TAG, e.getMessage(), e);
                                }
                            } else {
                                // Plain values are stringified as they are, so a null value
                                // becomes the text "null".
                                params.put(entry.getKey(), String.valueOf(entry.getValue()));
                            }
                        }
                    }
                    // Either key may be absent, in which case a null name or spm_c is passed to
                    // the tracker.
                    String exposure_name = userTrack.getString("exposure_name");
                    String spmc = userTrack.getString("spm_c");
                    UTTrackerUtil.trackExpo(null, "Page_Home", exposure_name, params, new SpmParams("11834692", spmc));
                }
            }
        }
    }
}

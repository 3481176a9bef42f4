/*
 * Sends one UT exposure event for the home tab list when fresh page data arrives. It walks
 * tsfmData to home_tab_list_container and uses only the first element of its items array, reading
 * that element's fields.userTrack. Every key of userTrack.bizParams becomes a string parameter.
 * exposure_name and spm_c then name the event, which is sent on Page_Home. A missing level
 * anywhere along that path ends the method without sending anything.
 */
package me.ele.homepage.task.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.base.track.SpmInfo;
import me.ele.base.utils.CheckUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.homepage.repository.PageEntity;
import me.ele.homepage.task.HomeTask;
import me.ele.homepage.utils.Log;

public class UtExposureTask implements HomeTask {
    private static transient IpChange $ipChange;
    private static final String TAG = "UtExposureTask";

    @Override
    public void execute(PageContext2 lmageXPage, PageEntity entity, boolean isCache) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43598")) {
            ipChange.ipc$dispatch("43598", new Object[]{this, lmageXPage, entity, Boolean.valueOf(isCache)});
        } else if (!isCache) {
            JSONObject data = entity.tsfmData;
            if (!CheckUtils.isEmpty(data)) {
                JSONObject container = data.getJSONObject("home_tab_list_container");
                if (!CheckUtils.isEmpty(container)) {
                    JSONArray items = container.getJSONArray("items");
                    if (items != null && items.size() > 0) {
                        // Only the first item is tracked; any later items in the array are
                        // ignored.
                        JSONObject item = items.getJSONObject(0);
                        if (item != null && item.getJSONObject("fields") != null) {
                            JSONObject fields = item.getJSONObject("fields");
                            JSONObject userTrack = fields.getJSONObject("userTrack");
                            if (userTrack != null) {
                                Map<String, String> map = new HashMap<>();
                                if (userTrack.getJSONObject("bizParams") != null) {
                                    Iterator it = userTrack.getJSONObject("bizParams").entrySet().iterator();

                                    while (it.hasNext()) {
                                        Map.Entry<String, Object> entry = (Map.Entry) it.next();
                                        // Nested objects are turned into JSON text and URL-encoded
                                        // as UTF-8, so {"a":1} becomes %7B%22a%22%3A1%7D. If
                                        // encoding throws, the error is logged and that key is
                                        // left out of the map.
                                        if (entry.getValue() instanceof JSONObject) {
                                            try {
                                                map.put(entry.getKey(), URLEncoder.encode(String.valueOf(entry.getValue()), "utf-8"));
                                            } catch (Exception e) {
                                                Log.e(TAG, e.getMessage(), e);
                                            }
                                        } else {
                                            // Other values, including arrays, use String.valueOf
                                            // directly, so a null value becomes the text "null".
                                            map.put(entry.getKey(), String.valueOf(entry.getValue()));
                                        }
                                    }
                                }

                                // Both values are passed on exactly as read, including null when
                                // the key is absent.
                                String exposureName = userTrack.getString("exposure_name");
                                String spmC = userTrack.getString("spm_c");
                                SpmInfo spm = new SpmInfo("11834692", spmC);
                                UTTrackerUtil.trackExpo(null, "Page_Home", exposureName, map, spm);
                            }
                        }
                    }
                }
            }
        }
    }
}

/*
 * Sends a homeRefresh event through Walle for each processed page entity, running on the home page
 * work executor so the caller's thread does no parsing. The task parses the raw textBody, reads
 * the nested data.data object of cards, and builds a string map. The map holds the refresh source,
 * the city short name and coordinates, and optional weather, area and hot-word guide values taken
 * from specific cards. Missing or empty pieces are skipped, but an empty textBody or empty
 * top-level data ends the task without sending any event.
 */
package me.ele.homepage.repository.processor;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.lwalle.Walle;
import me.ele.address.util.ElderDensityUtils;
import me.ele.base.utils.CollectionUtils2;
import me.ele.homepage.repository.PageEntity;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.scheduling.HomePageThreads;
import me.ele.service.address.AddressService;

public class UserTrackProcessor implements Processor2 {
    private static transient IpChange $ipChange;
    private static final String TAG = "UserTrackProcessor";

    @Override
    public void process2(@NonNull PageEntity pageEntity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46060")) {
            ipChange.ipc$dispatch("46060", new Object[]{this, pageEntity});
            return;
        }
        // The task keeps a reference to the entity, not a copy, and reads it later on the worker
        // thread.
        RefreshTrackTask refreshTrackTask = new RefreshTrackTask(pageEntity);
        HomePageThreads.getWorkExecutor().execute(refreshTrackTask);
    }

    /**
     * Runnable that does all the parsing and reporting; it reads only textBody and params from the
     * entity.
     */
    public static class RefreshTrackTask implements Runnable {
        private static transient IpChange $ipChange;
        private final PageEntity repositoryResult;

        public RefreshTrackTask(PageEntity repositoryResult) {
            this.repositoryResult = repositoryResult;
        }

        @Override
        public void run() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "46073")) {
                ipChange.ipc$dispatch("46073", new Object[]{this});
                return;
            }
            if (TextUtils.isEmpty(repositoryResult.textBody)) {
                return;
            }
            JSONObject resultData = JSON.parseObject(repositoryResult.textBody);
            if (CollectionUtils2.isMapEmpty(resultData)) {
                return;
            }
            JSONObject data = resultData.getJSONObject("data");
            if (CollectionUtils2.isMapEmpty(data)) {
                return;
            }
            // openCardBody is the inner data object, response.data.data; when it is missing or
            // empty, only the source and location are reported.
            JSONObject openCardBody = data.getJSONObject("data");
            Map<String, String> map = new HashMap<String, String>();
            // In elder mode the source is always elderModel; otherwise it is refreshFrom from the
            // params' debugParams, and it is left out when params is null.
            if (ElderDensityUtils.isElderModeEnabled()) {
                map.put("refreshSource", "elderModel");
            } else if (repositoryResult.params != null) {
                map.put("refreshSource", repositoryResult.params.debugParams.getString("refreshFrom"));
            }
            AddressService addressService = HomePageUtils.getCachedInstance(AddressService.class);
            if (addressService != null) {
                // Location is serialized to a JSON string because the event map holds only
                // strings; lx and ly are latLng[0] and latLng[1], e.g. a pair {31.2, 121.4} gives
                // lx "31.2" and ly "121.4".
                Map location = new HashMap();
                location.put("pid", addressService.getCityShortName());
                double[] latLng = addressService.getLatLng();
                location.put("lx", String.valueOf(latLng[0]));
                location.put("ly", String.valueOf(latLng[1]));
                map.put("cLocation", JSON.toJSONString(location));
            }

            // 尝试获取天气信息
            if (CollectionUtils2.isMapNotEmpty(openCardBody)) {
                // Each card lookup sits in its own catch-all block, so a malformed card drops only
                // its own values, and whatever was put into the map before the failure stays.
                try {
                    JSONObject weatherCard = openCardBody.getJSONObject("home_sceneCard_container_v2");
                    if (CollectionUtils2.isMapNotEmpty(weatherCard)) {
                        JSONObject weatherCardFields = weatherCard.getJSONObject("fields");
                        JSONArray items = weatherCardFields.getJSONArray("items");
                        // Every item with a weatherInfo key is visited, so when several qualify,
                        // the last non-empty weatherInfo and aoiInfo overwrite earlier ones.
                        for (int i = 0; i < items.size(); i++) {
                            JSONObject item = items.getJSONObject(i).getJSONObject("fields");
                            if (item.containsKey("weatherInfo")) {
                                if (!TextUtils.isEmpty(item.getString("weatherInfo"))) {
                                    map.put("weatherInfo", item.getString("weatherInfo"));
                                }
                                if (!TextUtils.isEmpty(item.getString("aoiInfo"))) {
                                    map.put("aoiInfo", item.getString("aoiInfo"));
                                }
                            }
                        }
                    }
                } catch (Throwable e) {
                }

                try {
                    JSONObject guideTrackCard = openCardBody.getJSONObject("home_hotplace_words");
                    if (CollectionUtils2.isMapNotEmpty(guideTrackCard)) {
                        JSONObject guideCardFields = guideTrackCard.getJSONObject("fields");
                        String guideTrack = guideCardFields.getString("guideTrack");
                        if (!TextUtils.isEmpty(guideTrack)) {
                            map.put("bgwordsGuideTrack", guideTrack);
                        }
                    }
                } catch (Throwable e) {
                }
            }
            // The event's second argument is refreshFrom even in elder mode, while refreshSource
            // in the map may say elderModel; it stays unknown only when params is null.
            String refreshFrom = "unknown";
            if (repositoryResult.params != null) {
                refreshFrom = repositoryResult.params.debugParams.getString("refreshFrom");
            }
            Walle.sendEvent("homeRefresh", refreshFrom, map);
        }
    }
}

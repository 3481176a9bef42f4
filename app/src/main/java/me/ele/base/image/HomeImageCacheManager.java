/*
 * Collects width, height and URL records of home-page images, grouped by format key in a map the
 * caller owns. Once that map holds as many keys as ImageConfig.SUPPORTED_FORMATS, the whole map is
 * saved as one JSON string in shared preferences. The single shared instance keeps only the last
 * JSON string it wrote, and uses it to skip writes when nothing changed. cacheImageUrl just
 * forwards to cacheHomeImage, and entries build up only if callers pass the same map on each call.
 */
package me.ele.base.image;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import me.ele.log.LogUtil2;
import me.ele.util.SharedPreferencesUtils;

public class HomeImageCacheManager {

    private static transient IpChange $ipChange;
    public static final String CACHED_URL_KEY = "home_cached_url";
    private static final String TAG = "HomeImageCacheManager";
    /**
     * Last JSON string passed to SharedPreferencesUtils.putString. It is null until the first
     * save, so the first complete map is always written.
     */
    private String lastSavedJson;

    /**
     * The holder class is initialised on the first getInstance call, which gives one shared
     * instance without explicit locking.
     */
    private static class SingletonHolder {
        public static final HomeImageCacheManager INSTANCE = new HomeImageCacheManager();
    }

    public static HomeImageCacheManager getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98206")) {
            return (HomeImageCacheManager) ipChange.ipc$dispatch("98206", new Object[0]);
        }
        return SingletonHolder.INSTANCE;
    }

    public void cacheImageUrl(ImageUrlBuilder imageUrlBuilder, Map<String, JSONArray> cachedHomeImageMap, String url) {
        cacheHomeImage(imageUrlBuilder, cachedHomeImageMap, url);
    }

    public void cacheHomeImage(ImageUrlBuilder imageUrlBuilder, Map<String, JSONArray> cachedHomeImageMap, String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98212")) {
            ipChange.ipc$dispatch("98212", new Object[]{this, imageUrlBuilder, cachedHomeImageMap, url});
            return;
        }
        try {
            // A record is added only under a format key equal to the builder's getUrl value. When
            // getUrl matches no format, the map is left unchanged and only the save check below
            // runs.
            for (String format : ImageConfig.SUPPORTED_FORMATS) {
                if (TextUtils.equals(imageUrlBuilder.getUrl(), format)) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("width", Integer.valueOf(imageUrlBuilder.getWidth()));
                    jsonObject.put("height", Integer.valueOf(imageUrlBuilder.getHeight()));
                    jsonObject.put("url", url);
                    LogUtil2.log("HomePage", TAG, 6, "homeCacheUrlArray add url: " + jsonObject.toJSONString());
                    JSONArray array = null;
                    boolean alreadySave = false;
                    // The first record for a key starts a new array. Otherwise the existing array
                    // is scanned for a record with the same width, height and URL, so that a
                    // duplicate is not appended.
                    if (!cachedHomeImageMap.containsKey(format)) {
                        JSONArray array2 = new JSONArray();
                        array = array2;
                        array2.add(jsonObject);
                    } else {
                        array = cachedHomeImageMap.get(format);
                        if (array != null && array.size() > 0) {
                            int i = 0;
                            while (true) {
                                if (i >= array.size()) {
                                    break;
                                }
                                JSONObject existItem = (JSONObject) array.get(i);
                                int existWidth = existItem.getIntValue("width");
                                int existHeight = existItem.getIntValue("height");
                                String existUrl = existItem.getString("url");
                                // Example: with an existing record of width 100, height 100 and
                                // url u, a new 100x100 request for u sets alreadySave and stops
                                // the scan, while a 100x200 request for u is appended.
                                if (existWidth == imageUrlBuilder.getWidth() && existHeight == imageUrlBuilder.getHeight() && TextUtils.equals(existUrl, url)) {
                                    alreadySave = true;
                                    LogUtil2.e(TAG, "already save this one: ");
                                    break;
                                }
                                i++;
                            }
                        }
                        // If the key maps to null, array stays null and nothing is appended, and
                        // the put below stores null for that key.
                        if (!alreadySave && array != null) {
                            array.add(jsonObject);
                        }
                    }
                    // Putting the same array back changes nothing, while a new key grows the map
                    // toward the save threshold.
                    cachedHomeImageMap.put(format, array);
                    LogUtil2.log("HomePage", TAG, 6, "cachedHomeImageMap size: " + cachedHomeImageMap.size() + " list size: " + ImageConfig.SUPPORTED_FORMATS.size());
                }
            }
            // persist only once every supported entry has been collected
            if (cachedHomeImageMap.size() > 0 && cachedHomeImageMap.size() == ImageConfig.SUPPORTED_FORMATS.size()) {
                // Example: with three supported formats, a map that holds two keys is never saved;
                // the call that adds the third key builds the JSON and saves it.
                JSONObject saveUrlObj = new JSONObject();
                for (Map.Entry<String, JSONArray> entry : cachedHomeImageMap.entrySet()) {
                    saveUrlObj.put(entry.getKey(), entry.getValue());
                }
                String currJson = saveUrlObj.toJSONString();
                // Comparing against lastSavedJson skips the preference write when a duplicate
                // record left the JSON unchanged. lastSavedJson lives only in memory, so after a
                // process restart the first complete map is written again.
                if (!TextUtils.equals(this.lastSavedJson, currJson)) {
                    LogUtil2.log("HomePage", TAG, 6, "createPhenixCreator cached url: " + saveUrlObj.size() + " content: " + saveUrlObj.toJSONString());
                    this.lastSavedJson = currJson;
                    SharedPreferencesUtils.putString(CACHED_URL_KEY, this.lastSavedJson);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

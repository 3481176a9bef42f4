/*
 * Requests ads from the mtop gateway for a fixed list of space ids, or for mpids supplied in the
 * request params. When an "mpids" list is present, the full list is forwarded as a JSON extra.
 * Each mpid, cut to the length of the first default space id, then becomes a request key. Results
 * are stored under the "mpid" in each ad's creative extension, or under its pid when that is
 * empty.
 */
package me.ele.o2oads.provider;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.o2o.ad.cpm.CpmAdvertise;
import com.o2o.ad.net.pojo.response.O2OCpmAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.o2oads.AdSpaceConfig;
import me.ele.o2oads.cpm.CpmAdItem;
import me.ele.o2oads.cpm.CpmAdProvider;
import me.ele.o2oads.support.DebugUtil2;

public class SplashAdProvider extends MtopAdProvider {
    static final boolean useMpids = true;
    static final String mpidsKey = "mpids";

    @Override
    public String[] getDefaultKeys() {
        return AdSpaceConfig.SPACE_IDS_000000;
    }

    @Override
    protected void parseParams(Map params) {
        super.parseParams(params);
        // Null params return right after the base parsing, leaving the keys as they are.
        if (params == null) return;

        Object ids = params.get(mpidsKey);
        // Only an ArrayList value is accepted; any other type or a missing entry keeps the current
        // keys.
        if (!(ids instanceof ArrayList)) return;

        ArrayList<String> list = (ArrayList<String>) ids;
        Set<String> set = new HashSet<>();

        // The untrimmed list is forwarded as a JSON array string under the mpids extra before any
        // trimming.
        JSONArray array = new JSONArray();
        array.addAll(list);
        putExtra(mpidsKey, array.toJSONString());

        // Trim each mpid to the length of a space id.
        String s;
        // Ids no longer than a space id are kept whole. Trimmed ids that share the same leading
        // prefix collapse into a single key in the set.
        for (int i = 0, length = list.size(); i < length; i++) {
            s = list.get(i);
            if (s.length() > AdSpaceConfig.SPACE_IDS_000000[0].length())
                s = s.substring(0, AdSpaceConfig.SPACE_IDS_000000[0].length());
            set.add(s);
        }
        DebugUtil2.logInfoWithTag(getTag(), "pids:\t" + set);

        // HashSet order is unspecified, so the keys come out in no fixed order.
        String[] keys = new String[set.size()];
        set.toArray(keys);
        setKeys(keys);
    }

    @Override
    protected Map toAdMap(List list) {
        Map<String, CpmAdItem> map = new HashMap<>();
        CpmAdvertise ad;
        for (O2OCpmAd response : (List<O2OCpmAd>) list) {
            ad = CpmAdProvider.toCpmAdvertise(response);
            CpmAdItem i = new CpmAdItem(ad);

            // An ad with an mpid in its creative extension is stored under that mpid; a null or
            // empty mpid falls back to the pid. A later ad with the same key replaces an earlier
            // one.
            String key = (String) i.getCreativeExt().get("mpid");
            if (TextUtils.isEmpty(key)) key = i.getPid();

            map.put(key, i);
            DebugUtil2.logInfoWithTag(getTag(), key + ", " + i.getImage()+ ", " + i.getTimeRange());
        }
        return map;
    }

    @Override
    Object convertResult(Map map) {
        return applyFilter(map);
    }

    Map<String, CpmAdItem> applyFilter(Map<String, CpmAdItem> map) {
        return map;
    }

    @Override
    public String getTag() {
        return "SplashAdsDataProvider";
    }

    @Override
    public String getAdId() {
        return "ele_app_splash_ad";
    }
}

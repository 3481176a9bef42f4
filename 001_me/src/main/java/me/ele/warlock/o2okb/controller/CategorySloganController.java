/*
 * Decides for each menu entry whether its slogan shows, and hides a slogan once it has been seen,
 * remembering that in SharedPreferences. initialState takes the city code from bizData's cityInfo
 * or the current location, reads the menu list, and builds sloganStates, a map from index to
 * boolean, by asking SloganCache.needShow. When the template fires "checkSloganDisappear" for a
 * DYNAMIC_ONCE or DYNAMIC_DAY slogan, the action marks it shown under the same cityCode. After 500
 * ms it pushes the map with that index set to false. initialState must run before the action,
 * which reads cityCode and the stored map.
 */
package me.ele.warlock.o2okb.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.template.TemplateObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.ele.warlock.o2okb.location.LbsHelper;
import me.ele.warlock.o2okb.net.response.CityInfo;
import me.ele.warlock.o2okb.o2ocommon.CommonUtils;
import me.ele.warlock.o2okb.o2ocommon.GlobalConfigHelper;
import me.ele.warlock.o2okb.o2ocommon.O2OItemController;
import me.ele.warlock.o2okb.o2ocommon.log.O2OLog;

public class CategorySloganController extends O2OItemController {

    protected static final String STABLE = "STABLE";
    protected static final String DYNAMIC_DAY = "DYNAMIC_DAY";
    protected static final String DYNAMIC_ONCE = "DYNAMIC_ONCE";
    /**
     * Written by initialState and read by DisappearAction, so that both build the same cache key
     * for a given slogan.
     */
    private String cityCode = "";

    public CategorySloganController(MistItem item) {
        super(item);
        registerAction(new DisappearAction());
    }

    @Override
    public void initialState(TemplateObject state) {
        super.initialState(state);

        JSONObject data = (JSONObject) mistItem.getBizData();
        CityInfo cityInfo = (CityInfo) data.get("cityInfo");
        if (cityInfo != null) {
            cityCode = cityInfo.cityId;
        } else {
            cityCode = LbsHelper.getCurrentCityCode();
        }

        // 优先使用menus，否则使用cateList
        JSONArray menus;
        if (data.containsKey("menus")) {
            menus = data.getJSONArray("menus");
        } else {
            menus = data.getJSONArray("cateList");
        }

        if (menus != null) {
            // Only entries that contain a "slogan" key get a map entry; other indices are absent
            // rather than false.
            Map<Integer, Boolean> sloganStates = new HashMap<>();

            int size = menus.size();
            for (int i = 0; i < size; i++) {
                JSONObject item = menus.getJSONObject(i);
                if (item.containsKey("slogan")) {
                    // Entries without a sloganId or a show type default to shown, without touching
                    // the cache.
                    boolean show = true;
                    String sloganId = item.getString("sloganId");
                    String sloganShowType = item.getString("sloganShowType");
                    if (!TextUtils.isEmpty(sloganId) && !TextUtils.isEmpty(sloganShowType)) {
                        show = SloganCache.needShow(cityCode, sloganId, sloganShowType);
                    }
                    sloganStates.put(i, show);
                }
            }

            state.put("sloganStates", sloganStates);
        }
    }

    private class DisappearAction implements NodeAction {

        @Override
        public void invoke(NodeEvent nodeEvent, String s, Object o) {
            Map payload = (Map) o;

            String sloganId = (String) payload.get("sloganId");
            String sloganShowType = (String) payload.get("sloganShowType");

            O2OLog.getInstance().debug("testlong", "checkSloganDisappear " + sloganId + "," + sloganShowType);

            if (!TextUtils.isEmpty(sloganId) && !TextUtils.isEmpty(sloganShowType) &&
                    (DYNAMIC_ONCE.equals(sloganShowType) || DYNAMIC_DAY.equals(sloganShowType))) {

                int index = (int) payload.get("_index");
                SloganCache.setSloganHasShow(cityCode, sloganId);

                // The map in the current state is changed in place and then republished; the new
                // _token makes the posted state differ from the old one.
                Map<Integer, Boolean> sloganStates = (Map) mistItem.getState().getValueAt("sloganStates");
                sloganStates.put(index, false);

                // 延迟500ms后更新状态
                final TemplateObject state = new TemplateObject();
                state.put("sloganStates", sloganStates);
                state.put("_token", SystemClock.elapsedRealtime());
                nodeEvent.view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateState(state);
                    }
                }, 500);
            }
        }

        @Override
        public String name() {
            return "checkSloganDisappear";
        }
    }

    public static class SloganCache {

        /**
         * Keys combine the slogan id, then the city id; the shown flag is stored under the key
         * itself and its timestamp under the key plus "_time".
         */
        private static final String CACHE_KEY_FORMAT = "O2OHome_Category_Slogan_Cache_%s_%s";

        private static SharedPreferences getPrefs() {
            // The preferences file is per user, because the current user id is appended to its
            // name.
            final SharedPreferences prefs = CommonUtils.getApplicationContext().getSharedPreferences("O2OHome.BlockCache.sMainCacheTag" + GlobalConfigHelper.getCurUserId(), Context.MODE_PRIVATE);
            return prefs;
        }

        /**
         * Returns true for STABLE and for any slogan never marked shown. A marked DYNAMIC_DAY
         * slogan returns true again once more than a day of elapsedRealtime has passed, and both
         * keys are cleared; e.g. marked at 1,000 ms, checked at 86,401,001 ms. Any other marked
         * type stays false.
         */
        public static boolean needShow(String cityId, String sloganId, String showType) {
            if (!STABLE.equals(showType)) {
                String key = String.format(CACHE_KEY_FORMAT, sloganId, cityId);
                SharedPreferences prefs = getPrefs();
                if (prefs.getBoolean(key, false)) {
                    if (DYNAMIC_DAY.equals(showType)) {
                        long time = prefs.getLong(key + "_time", 0);
                        long now = SystemClock.elapsedRealtime();
                        if ((now - time) > TimeUnit.DAYS.toMillis(1)) {
                            O2OLog.getInstance().debug("testlong", "elapsed " + (now - time));

                            prefs.edit()
                                    .remove(key)
                                    .remove(key + "_time")
                                    .apply();
                            return true;
                        }
                    }
                    return false;
                }
            }
            return true;
        }

        /**
         * Stores the shown flag together with the current elapsedRealtime, which needShow compares
         * against for DYNAMIC_DAY.
         */
        public static void setSloganHasShow(String cityId, String sloganId) {
            String key = String.format(CACHE_KEY_FORMAT, sloganId, cityId);
            SharedPreferences.Editor editor = getPrefs().edit();
            editor.putBoolean(key, true);
            editor.putLong(key + "_time", SystemClock.elapsedRealtime());
            editor.apply();
        }
    }
}

/*
 * Decides for each menu entry whether its slogan is shown, and records in per-user
 * SharedPreferences, keyed by slogan and city, when a dynamic slogan was seen. initialState
 * resolves the city code and walks the menu list. It stores an index-to-boolean map under
 * "sloganStates". The "checkSloganDisappear" action records the slogan and sets its entry to
 * false. It pushes the map back into the state 500 ms later. STABLE slogans always show,
 * DYNAMIC_ONCE ones stop after one record, and DYNAMIC_DAY ones return once a day has passed.
 */
package me.ele.warlock.o2ohome.controller;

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

import me.ele.warlock.o2ohome.location.LbsHelper;
import me.ele.warlock.o2okb.net.response.CityInfo;
import me.ele.warlock.o2ohome.o2ocommon.CommonUtils;
import me.ele.warlock.o2ohome.o2ocommon.GlobalConfigHelper;
import me.ele.warlock.o2okb.o2ocommon.O2OItemController;
import me.ele.warlock.o2ohome.o2ocommon.log.O2OLog;

public class CategorySloganController extends O2OItemController {

    protected static final String STABLE = "STABLE";
    protected static final String DYNAMIC_ONCE = "DYNAMIC_ONCE";
    protected static final String DYNAMIC_DAY = "DYNAMIC_DAY";

    /**
     * Set in initialState and read by DisappearAction, so initialState must run before the action
     * for records to use the right city.
     */
    private String cityCode = "";

    public static class SloganCache {

        /**
         * Filled with sloganId first, then the city code, so the same slogan has separate records
         * per city.
         */
        private static final String keyPrefix = "O2OHome_Category_Slogan_Cache_%s_%s";

        private static SharedPreferences getSp() {
            // The file name ends with the current user id, so each user has their own show
            // records.
            return CommonUtils.getApplicationContext().getSharedPreferences("O2OHome.BlockCache.sMainCacheTag" + GlobalConfigHelper.getCurUserId(), Context.MODE_PRIVATE);
        }

        /**
         * Returns true when the slogan should be shown: always for STABLE, and when nothing is
         * recorded yet; otherwise only for DYNAMIC_DAY after one day.
         */
        public static boolean needShow(String cityCode, String sloganId, String showType) {
            if (STABLE.equals(showType)) {
                return true;
            }
            String key = String.format(keyPrefix, sloganId, cityCode);
            SharedPreferences sp = getSp();
            boolean hasShow = sp.getBoolean(key, false);
            if (hasShow) {
                if (DYNAMIC_DAY.equals(showType)) {
                    long last = sp.getLong(key + "_time", 0);
                    // Example: recorded at elapsed 1,000,000 ms and checked at 87,500,000 ms gives
                    // 86,500,000 ms, over 86,400,000, so the record is cleared and the slogan
                    // shows.
                    if (SystemClock.elapsedRealtime() - last > TimeUnit.DAYS.toMillis(1)) {
                        O2OLog.getInstance().debug("testlong", "elapsed " + (SystemClock.elapsedRealtime() - last));
                        // Both keys are removed so later checks also return true until the slogan
                        // is recorded again.
                        sp.edit().remove(key).remove(key + "_time").apply();
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    // A recorded slogan of any type other than STABLE or DYNAMIC_DAY, such as
                    // DYNAMIC_ONCE, stays hidden.
                    return false;
                }
            } else {
                return true;
            }
        }

        public static void setSloganHasShow(String cityCode, String sloganId) {
            String key = String.format(keyPrefix, sloganId, cityCode);
            SharedPreferences.Editor edit = getSp().edit();
            edit.putBoolean(key, true);
            // The boot-relative timestamp is read only by the DYNAMIC_DAY check in needShow.
            edit.putLong(key + "_time", SystemClock.elapsedRealtime());
            edit.apply();
        }

    }

    public CategorySloganController(MistItem mistItem) {
        super(mistItem);

        registerAction(new DisappearAction());
    }

    public void initialState(TemplateObject initialState) {
        super.initialState(initialState);

        JSONObject bizData = (JSONObject) mistItem.getBizData();

        // A CityInfo in the biz data takes priority; without it the current location's city code
        // is used.
        CityInfo cityInfo = (CityInfo) bizData.get("cityInfo");
        if (cityInfo != null) {
            cityCode = cityInfo.cityId;
        } else {
            cityCode = LbsHelper.getCurrentCityCode();
        }

        JSONArray menus = null;
        // "menus" is preferred; "cateList" is read only when "menus" is absent, and if both are
        // missing no "sloganStates" is stored.
        if (bizData.containsKey("menus")) {
            menus = bizData.getJSONArray("menus");
        } else {
            menus = bizData.getJSONArray("cateList");
        }

        if (menus != null) {
            Map<Integer, Boolean> sloganStates = new HashMap<>();
            int len = menus.size();
            for (int i = 0; i < len; i++) {
                JSONObject menu = menus.getJSONObject(i);
                if (menu.containsKey("slogan")) {
                    String sloganId = menu.getString("sloganId");
                    String sloganShowType = menu.getString("sloganShowType");
                    boolean needShow = true;
                    // An entry without an id or a show type has nothing to check against, so its
                    // slogan is shown.
                    if (!TextUtils.isEmpty(sloganId) && !TextUtils.isEmpty(sloganShowType)) {
                        needShow = SloganCache.needShow(cityCode, sloganId, sloganShowType);
                    }
                    // Only entries that have a "slogan" key get a value, keyed by list position,
                    // which DisappearAction later gets back as "_index".
                    sloganStates.put(i, needShow);
                }
            }
            initialState.put("sloganStates", sloganStates);
        }
    }

    private class DisappearAction implements NodeAction {

        @Override
        public void invoke(NodeEvent event, String param, Object object) {
            final Map map = (Map) object;
            String sloganId = (String) map.get("sloganId");
            String sloganShowType = (String) map.get("sloganShowType");

            O2OLog.getInstance().debug("testlong", "checkSloganDisappear " + sloganId + "," + sloganShowType);

            // Without an id and a type nothing can be recorded, so the event is ignored.
            if (TextUtils.isEmpty(sloganId) || TextUtils.isEmpty(sloganShowType)) {
                return;
            }

            // STABLE slogans are not recorded, so they keep showing.
            if (DYNAMIC_ONCE.equals(sloganShowType) || DYNAMIC_DAY.equals(sloganShowType)) {
                //动态有效期标签1次失效 或 动态有效期内1天失效
                int index = (int) map.get("_index");
                SloganCache.setSloganHasShow(cityCode, sloganId);

                // The map from the current state is changed in place and then set again in a new
                // state so the template sees the change.
                Map<Integer, Boolean> sloganStates = (Map<Integer, Boolean>) mistItem.getState().getValueAt("sloganStates");
                sloganStates.put(index, false);

                final TemplateObject state = new TemplateObject();
                state.put("sloganStates", sloganStates);
                // The token makes the new state differ even though it holds the same map object.
                state.put("_token", SystemClock.elapsedRealtime());

                // The state update is posted on the view's handler to run 500 ms later.
                event.view.postDelayed(new Runnable() {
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

}

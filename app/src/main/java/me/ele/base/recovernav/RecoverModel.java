/*
 * Remembers the last matching page the user left, together with the location and time, so it can
 * be offered again later. matchPage records a routed URI that fits one of the configured patterns.
 * onActivityStarted binds it to the activity whose class name the pattern maps to.
 * onActivityPaused saves the URL, coordinates and time in SharedPreferences. getRecoverPage
 * returns the saved page only while it passes the age, distance, close back-off and daily-count
 * limits. An Orange listener copies remote config into the same preferences, and the constructor
 * reads the limits from there.
 */
package me.ele.base.recovernav;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.amap.api.location.AMapLocation;
import com.taobao.orange.OrangeConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import me.ele.base.BaseApplication;
import me.ele.base.EventBusWrapper;
import me.ele.router.RouteRequest;
import me.ele.service.address.AddressService;

public class RecoverModel {
    private static final String TAG = "RecoverNav";

    private final static String ORANGE_GROUP = "recover_nav";
    private final static String PREFS_NAME = "recover_nav";
    /**
     * These keys are used both as Orange config keys and as preference keys, because syncConfig
     * copies each value under the same name.
     */
    public final static String KEY_ENABLE = "enable";
    public final static String KEY_DURATION = "duration";
    public final static String KEY_DISTANCE = "distance";
    public final static String KEY_MAX_COUNT = "max_count";
    public final static String KEY_PAGE_SCHEME_LIST = "page_scheme_list";
    public final static String KEY_CLOSE_PLAN = "close_plan";
    private final static String KEY_STORE_LATITUDE = "store_latitude";
    private final static String KEY_STORE_LONGITUDE = "store_longitude";
    private final static String KEY_STORE_SCHEME = "store_scheme";
    private final static String KEY_STORE_STATIC_PARAMS = "store_static_params";
    private final static String KEY_STORE_TIME = "store_time";
    private final static String KEY_STORE_COUNT = "store_count";
    private final static String KEY_STORE_DAY = "store_day";
    private final static String KEY_STORE_CLOSE_COUNT = "store_close_count";
    private final static String KEY_STORE_LAST_DISPLAY_TIME = "store_last_display_time";
    private boolean enabled;
    private int durationMinutes;
    private int distanceMeters;
    private int maxCount;
    /**
     * Hours to wait before showing the page again, indexed by closeCount - 1. The last entry is
     * reused once closeCount runs past the end.
     */
    private int[] closePlan;
    /**
     * Maps a URL pattern to an activity class name, parsed from "pattern,class$$pattern,class".
     */
    private Map<String, String> pageSchemeMap = new HashMap<>();

    /**
     * Set by matchPage, then used by the next onActivityStarted and onActivityPaused.
     */
    private String matchedUrl;
    private String matchedScheme;
    /**
     * Keeps repeated pauses of the same URL from rewriting the stored page.
     */
    private String lastStoredUrl;
    /**
     * These maps hold the URL and pattern bound to each live activity, removed in
     * onActivityDestroyed.
     */
    private Map<Activity, String> activityUrls = new HashMap<>();
    private Map<Activity, String> activitySchemes = new HashMap<>();

    private AddressService locationService;
    private SharedPreferences prefs;
    /**
     * Formats the day key, so the display count restarts each calendar day.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private static final String RESULT_KEY = "result"; // 结果码

    private static volatile RecoverModel instance;

    private int closeCount = 0;
    private long lastDisplayTime = 0;

    public RecoverModel(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        registerConfigListener();
        // The limits are read from preferences only here, so later syncs change the stored values,
        // not these fields. When disabled, nothing else loads: locationService stays null and
        // pageSchemeMap stays empty.
        enabled = prefs.getInt(KEY_ENABLE, 0) == 1;
        if (enabled) {
            locationService = BaseApplication.getInstance(AddressService.class);
            durationMinutes = prefs.getInt(KEY_DURATION, 0);
            distanceMeters = prefs.getInt(KEY_DISTANCE, 0);
            maxCount = prefs.getInt(KEY_MAX_COUNT, 0);

            // The close count is restored only when a display time has been recorded.
            if (prefs.contains(KEY_STORE_LAST_DISPLAY_TIME)) {
                lastDisplayTime = prefs.getLong(KEY_STORE_LAST_DISPLAY_TIME, 0);
                closeCount = prefs.getInt(KEY_STORE_CLOSE_COUNT, 0);
            }

            String pageMapStr = prefs.getString(KEY_PAGE_SCHEME_LIST, "");
            if (!TextUtils.isEmpty(pageMapStr)) {
                String[] pages = pageMapStr.split("\\$\\$");
                for (int i = 0; i < pages.length; i++) {
                    String[] mapValue = pages[i].split(",");
                    if (mapValue != null && mapValue.length == 2) {
                        pageSchemeMap.put(mapValue[0], mapValue[1]);
                    }
                }
            }

            String closePlanStr = prefs.getString(KEY_CLOSE_PLAN, "");
            if (!TextUtils.isEmpty(closePlanStr)) {
                try {
                    String[] plans = closePlanStr.split(",");
                    closePlan = new int[plans.length];
                    for (int i = 0; i < plans.length; i++) {
                        closePlan[i] = Integer.parseInt(plans[i]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public long getStoreTime() {
        return prefs.getLong(KEY_STORE_TIME, 0);
    }

    public void incrementCloseCount() {
        closeCount += 1;
        prefs.edit().putInt(KEY_STORE_CLOSE_COUNT, closeCount).apply();
    }

    /**
     * Checks run in order: stored URL, age, distance, close back-off, then daily count. A failure
     * at any step clears the stored page. On success markRecovered removes the page, so a second
     * call returns null.
     */
    public Pair<String, String> getRecoverPage() {
        String url = prefs.getString(KEY_STORE_SCHEME, null);
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        long storeTime = prefs.getLong(KEY_STORE_TIME, 0);
        long diff = System.currentTimeMillis() - storeTime;
        // For example, with durationMinutes 30 the limit is 1,800,000 ms. A page stored 40 minutes
        // ago fails, reports code "1" with 40 and is cleared.
        if (diff > durationMinutes * 60 * 1000) {
            /** 时间不满足 */
            AppMonitor.Alarm.commitFail(TAG, RESULT_KEY, "1", diff / 1000 / 60 + "");
            clearStoredPage();
            return null;
        }
        // Coordinates were saved as floats, and a missing value reads as 0.
        double[] lastLatLng = {prefs.getFloat(KEY_STORE_LATITUDE, 0), prefs.getFloat(KEY_STORE_LONGITUDE, 0)};
        double[] currentLatLng = locationService.getLatLngLegacy();
        float distance = computeDistance(lastLatLng, currentLatLng);
        if (distance > distanceMeters) {
            /**不满足距离 */
            AppMonitor.Alarm.commitFail(TAG, RESULT_KEY, "2", (int) distance + "");
            clearStoredPage();
            return null;
        }

        // 检查二访逻辑
        if (closeCount > 0 && closePlan != null) {
            int displayHour = 0;
            if (closeCount <= closePlan.length) {
                displayHour = closePlan[closeCount - 1];
            } else {
                displayHour = closePlan[closePlan.length - 1];
            }
            long hourDiff = (System.currentTimeMillis() - lastDisplayTime) / 1000 / 60 / 60;
            if (hourDiff < displayHour) {
                clearStoredPage();
                return null;
            }
        }

        // The count goes up before it is compared. With maxCount 2, the third success-path call on
        // the same day fails with code "3". The first call of a new day resets the count to 1.
        int storeCount = prefs.getInt(KEY_STORE_COUNT, 0);
        String storeDay = prefs.getString(KEY_STORE_DAY, "");
        String today = dateFormat.format(new Date());
        if (TextUtils.equals(today, storeDay)) {
            storeCount++;
            prefs.edit().putInt(KEY_STORE_COUNT, storeCount).apply();
        } else {
            storeCount = 1;
            prefs.edit().putInt(KEY_STORE_COUNT, 1).putString(KEY_STORE_DAY, today).apply();
        }

        if (storeCount > maxCount) {
            /**超过次数*/
            AppMonitor.Alarm.commitFail(TAG, RESULT_KEY, "3", storeCount + "");
            clearStoredPage();
            return null;
        }

        // This value holds the matched pattern that onActivityPaused saved under this key.
        String staticParams = prefs.getString(KEY_STORE_STATIC_PARAMS, "");

        markRecovered();
        return new Pair<>(appendRevivalParam(url), staticParams);
    }

    /**
     * For example, "a?x=1" becomes "a?x=1&pagerevival=1" and "a" becomes "a?pagerevival=1".
     */
    private String appendRevivalParam(String url) {
        if (url != null) {
            if (url.contains("?")) {
                url += "&pagerevival=1";
            } else {
                url += "?pagerevival=1";
            }
        }
        return url;
    }

    public void registerConfigListener() {
        OrangeConfig.getInstance().registerListener(new String[]{ORANGE_GROUP}, this::onConfigChanged, true);
    }

    /**
     * The changed content is ignored, and every key is read from Orange again.
     */
    private void onConfigChanged(String configName, Map<String, String> content) {
        syncConfig();
    }

    private void syncConfig() {
        SharedPreferences.Editor editor = prefs.edit();
        // The non-short-circuit |= runs every sync call, so all six keys are compared. One
        // synchronous commit happens only if any of them changed.
        boolean dirty = syncIntConfig(editor, KEY_ENABLE);
        dirty |= syncIntConfig(editor, KEY_DURATION);
        dirty |= syncIntConfig(editor, KEY_DISTANCE);
        dirty |= syncIntConfig(editor, KEY_MAX_COUNT);
        dirty |= syncStringConfig(editor, KEY_PAGE_SCHEME_LIST);
        dirty |= syncStringConfig(editor, KEY_CLOSE_PLAN);
        if (dirty) {
            editor.commit();
        }
    }

    private boolean syncIntConfig(SharedPreferences.Editor editor, String configKey) {
        // Integer.MIN_VALUE marks a missing key, which leaves the stored value alone. A
        // non-numeric value is caught and also skipped.
        String configValue = OrangeConfig.getInstance().getConfig(ORANGE_GROUP, configKey, String.valueOf(Integer.MIN_VALUE));
        try {
            int configInt = Integer.parseInt(configValue);
            if (configInt == Integer.MIN_VALUE) {
                return false;
            }
            int originValue = prefs.getInt(configKey, Integer.MIN_VALUE);
            if (originValue != configInt) {
                editor.putInt(configKey, configInt);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean syncStringConfig(SharedPreferences.Editor editor, String configKey) {
        // A missing key reads as "", so a list that disappears from config overwrites the stored
        // string with "".
        String configValue = OrangeConfig.getInstance().getConfig(ORANGE_GROUP, configKey, "");
        try {
            String originValue = prefs.getString(configKey, "");
            if (!TextUtils.equals(originValue, configValue)) {
                editor.putString(configKey, configValue);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The first slot of ret holds the distance that callers compare with distanceMeters.
     */
    private float computeDistance(double[] start, double[] end) {
        float[] ret = new float[2];
        AMapLocation.distanceBetween(start[0], start[1], end[0], end[1], ret);
        return ret[0];
    }

    /**
     * Removes only the stored page fields. The daily count, close count and last display time
     * survive.
     */
    private void clearStoredPage() {
        prefs.edit().remove(KEY_STORE_STATIC_PARAMS).remove(KEY_STORE_SCHEME).remove(KEY_STORE_TIME)
                .remove(KEY_STORE_LATITUDE).remove(KEY_STORE_LONGITUDE).apply();
    }

    /**
     * Runs the same age and distance checks as getRecoverPage, but without the count or back-off
     * checks, and posts a RecoverEvent instead of returning the page.
     */
    private void postRecoverEvent() {
        String url = prefs.getString(KEY_STORE_SCHEME, null);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        long storeTime = prefs.getLong(KEY_STORE_TIME, 0);
        long diff = System.currentTimeMillis() - storeTime;
        if (diff > durationMinutes * 60 * 1000) {
            clearStoredPage();
            return;
        }
        double[] lastLatLng = {prefs.getFloat(KEY_STORE_LATITUDE, 0), prefs.getFloat(KEY_STORE_LONGITUDE, 0)};
        double[] currentLatLng = locationService.getLatLngLegacy();
        float distance = computeDistance(lastLatLng, currentLatLng);
        if (distance > distanceMeters) {
            clearStoredPage();
            return;
        }
        EventBusWrapper.getDefault().post(new RecoverEvent(url));
    }

    /**
     * Records the display time used by the close back-off, and removes the stored close count
     * along with the page.
     */
    private void markRecovered() {
        prefs.edit().putLong(KEY_STORE_LAST_DISPLAY_TIME, System.currentTimeMillis())
                .remove(KEY_STORE_CLOSE_COUNT).remove(KEY_STORE_STATIC_PARAMS).
                remove(KEY_STORE_SCHEME).remove(KEY_STORE_TIME).remove(KEY_STORE_LATITUDE)
                .remove(KEY_STORE_LONGITUDE).apply();
    }

    /**
     * Creates the model lazily with the context passed on the first call. Later calls return that
     * instance.
     */
    public static RecoverModel getInstance(Context context) {
        if (instance == null) {
            synchronized (RecoverModel.class) {
                instance = new RecoverModel(context);
            }
        }
        return instance;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Only flips the flag. Limits, patterns and locationService are loaded in the constructor, and
     * only when the stored switch was on.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void matchPage(RouteRequest routeRequest) {
        if (routeRequest == null) {
            return;
        }
        if (!enabled) {
            return;
        }
        Uri uri = routeRequest.getUri();

        if (uri == null) {
            return;
        }

        String url = uri.toString();
        Set<String> schemes = pageSchemeMap.keySet();
        for (String scheme : schemes) {
            if (scheme.contains("?")) {
                Uri schemeUri = Uri.parse(scheme);
                if (schemeUri == null) {
                    continue;
                }
                if (!TextUtils.equals(schemeUri.getHost(), uri.getHost()) || !TextUtils.equals(schemeUri.getScheme(), uri.getScheme())) {
                    continue;
                }
                boolean match = true;
                Set<String> queryNames = schemeUri.getQueryParameterNames();
                for (String queryName : queryNames) {
                    if (!TextUtils.equals(uri.getQueryParameter(queryName), schemeUri.getQueryParameter(queryName))) {
                        match = false;
                        break;
                    }
                }
                if (match) {
                    matchedUrl = url;
                    matchedScheme = scheme;
                    break;
                }
            } else {
                if (url.startsWith(scheme)) {
                    matchedUrl = url;
                    matchedScheme = scheme;
                    break;
                }
            }
        }
    }

    public void onActivityStarted(Activity activity) {
        String scheme = pageSchemeMap.get(matchedScheme);
        // Clearing matchedScheme keeps later activities from binding the same match. matchedUrl
        // stays for the coming pause.
        if (activity.getClass().getName().equals(scheme)) {
            activityUrls.put(activity, matchedUrl);
            activitySchemes.put(activity, matchedScheme);
            matchedScheme = null;
        }
    }

    public void onActivityPaused(Activity activity) {
        // Without a fresh match, the URL bound to this activity is used instead.
        if (matchedUrl == null) {
            matchedUrl = activityUrls.get(activity);
        }
        if (matchedUrl != null) {
            if (!TextUtils.equals(matchedUrl, lastStoredUrl)) {
                String matchScheme = activitySchemes.get(activity);
                double[] latLng = locationService.getLatLngLegacy();
                prefs.edit().putFloat(KEY_STORE_LATITUDE, (float) (latLng[0]))
                        .putString(KEY_STORE_STATIC_PARAMS, matchScheme)
                        .putFloat(KEY_STORE_LONGITUDE, (float) (latLng[1]))
                        .putString(KEY_STORE_SCHEME, matchedUrl).putLong(KEY_STORE_TIME, System.currentTimeMillis()).apply();
                lastStoredUrl = matchedUrl;
            }
        } else {
            // Pausing a page with no match clears the previously stored page.
            if (lastStoredUrl != null) {
                // 没有匹配的命中规则，清空存储的页面。
                clearStoredPage();
                lastStoredUrl = null;
            }
        }
        // Resetting matchedUrl means each match is consumed by a single pause.
        matchedUrl = null;
    }

    public void onActivityDestroyed(Activity activity) {
        // Removing these entries keeps the maps from holding destroyed activities.
        activityUrls.remove(activity);
        activitySchemes.remove(activity);
    }
}

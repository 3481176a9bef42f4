/*
 * A zero-height home page card that turns device shakes into an action set by the card's fields.
 * The detector listens only while three flags all hold: business permission, granted in onCreate
 * or in updateView when the config wants fields first; the home tab being selected, set by
 * HomeTabSelectedEvent through EventBus; and the host lifecycle being resumed. Every flag change
 * goes through updateShakeListener, which starts or stops the ShakeDetector. updateView passes
 * tuning values from the fields to the detector. onShake checks feature switches, an absolute time
 * window and optional daily time ranges before it vibrates and dispatches actionUrl.
 */
package me.ele.homepage.emagex.card.shake;

import android.content.Context;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.render.impl.card.ViewCard;
import me.ele.base.AppLog;
import me.ele.base.BaseApplication;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.homepage.HomePageState;
import me.ele.homepage.event.HomeTabSelectedEvent;
import me.ele.homepage.utils.HomeConfigManager;
import me.ele.homepage.utils.HomePageTracker;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.ShakeDetector;

public class ShakeActionCard extends ViewCard<View> implements LifecycleObserver, ShakeDetector.ShakeListener {

    public static final String SHAKE_ACTION = "homepage_shake_action";
    public static final String SHAKE_NATIVE_ACTION = "homepage_shake_action_native";
    private static final String TAG = "ShakeActionCard";

    private long createTime; // 页面生命周期内创建时间
    /**
     * Starts false, so nothing listens until onCreate or the first non-empty updateView grants
     * permission.
     */
    private boolean bizAllowed = false; // 是否可监听 根据业务配置确定
    /**
     * Defaults to true so that listening is not blocked before any HomeTabSelectedEvent arrives.
     */
    private boolean tabSelectedAllowed = true; // 在首页 选中首页tab时能监听 未选中首页tab时不能监听
    /**
     * Stays false until ON_RESUME is delivered to onLifeCycleResume.
     */
    private boolean lifeCycleAllowed = false; //首页处于生命周期onResume时能监听 onStop时不能监听
    /**
     * The constructor registers this card as a listener, so detected shakes reach onShake.
     */
    private final ShakeDetector shakeDetector = new ShakeDetector();

    public ShakeActionCard() {
        shakeDetector.addListener(this);
        AppLog.debug("HomePage", TAG, "ShakeActionCard(), %s", hashCode());
    }

    @Override
    protected void onCreate(PageContext2 context) {
        AppLog.debug("HomePage", TAG, "onCreate(), %s", hashCode());
        // onShake subtracts this from the current time to get the elapsed time it adds to
        // HomePageState.timestamp.
        createTime = System.currentTimeMillis();

        // 注册监听
        EventBus.getDefault().register(this);
        Lifecycle hostLifecycle = context.getLifecycleOwner().getLifecycle();
        // Removing first keeps the card from being observed twice if onCreate runs again on this
        // instance. A newly added observer is brought up to the owner's current state, so a host
        // that is already resumed triggers onLifeCycleResume at once.
        hostLifecycle.removeObserver(this);
        hostLifecycle.addObserver(this);

        // When the config requires fields, permission waits until updateView sees a non-empty
        // fields map; otherwise it is granted here.
        if (!HomeConfigManager.getInstance().isShakeEnsureFields()) {
            allowBiz();
        }
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        AppLog.debug("HomePage", TAG, "onCreateView(), %s", hashCode());
        // 统一给个0高度的view
        View fakeView = new View(parent.getContext());
        fakeView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        return fakeView;
    }

    @Override
    protected Object onPreRender() throws Exception {
        AppLog.debug("HomePage", TAG, "onPreRender(), %s", hashCode());
        return null;
    }

    @Override
    protected void onUpdateCardModel(CardModel cardModel) {
        AppLog.debug("HomePage", TAG, "onUpdateCardModel(), %s", hashCode());
    }

    @Override
    protected void onStickyChanged(View cardView, boolean isSticky) {
        AppLog.debug("HomePage", TAG, "onStickyChanged(), %s", hashCode());
    }

    @Override
    protected boolean updateView(View cardView, CardModel cardModel) {
        AppLog.debug("HomePage", TAG, "updateView(), %s", hashCode());
        // A missing model or empty fields returns false before any tracking or tuning, so in
        // ensure-fields mode the listener stays off.
        if (cardModel == null) {
            return false;
        }
        JSONObject fields = cardModel.getFields();
        if (CollectionUtils2.isMapEmpty(fields)) {
            return false;
        }

        HomePageTracker.reportShake(true, "data", new HashMap<String, Object>());

        // Runs on every successful update; repeating it only re-evaluates the same flags.
        if (HomeConfigManager.getInstance().isShakeEnsureFields()) {
            allowBiz();
        }

        JSONObject userTrack = cardModel.getUserTrack();
        if (CollectionUtils2.isMapNotEmpty(userTrack)) {
            HomePageUtils.trackExposure(cardView, userTrack.getJSONObject("*"));
            HomePageUtils.trackExposure(cardView, userTrack.getJSONObject("event_shanke_data"));
        }

        // 摇一摇检测参数配置
        int interval = fields.getIntValue("interval");
        if (interval > 0) {
            shakeDetector.setMaxInterval(interval);
        }

        // Expects "a,b", e.g. "3,2" calls setCountConfig(3, 2); a malformed value gives an empty
        // array and leaves the count config as it was.
        int[] shakeFrequency = parseIntPair(fields, "shakeFrequency");
        if (shakeFrequency.length >= 2) {
            shakeDetector.setCountConfig(shakeFrequency[0], shakeFrequency[1]);
        }

        int shakeDuration = fields.getIntValue("shakeDuration");
        int androidShakeDurationThreshold = fields.getIntValue("androidShakeDurationThreshold");
        // Both values must be positive; if either is missing the duration config stays unchanged.
        if (shakeDuration > 0 && androidShakeDurationThreshold > 0) {
            shakeDetector.setDurationConfig(shakeDuration, androidShakeDurationThreshold);
        }

        return true;
    }

    /**
     * Splits on commas and parses the first two parts, ignoring the rest: "3,2,9" gives [3, 2]. An
     * empty map or value, fewer than two parts, or a part that Integer.parseInt rejects (such as "
     * 2" with a space) gives an empty array; only the last case is logged.
     */
    private int[] parseIntPair(JSONObject fields, String key) {
        if (CollectionUtils2.isMapNotEmpty(fields)) {
            String value = fields.getString(key);
            if (!TextUtils.isEmpty(value)) {
                String[] parts = value.split(",");
                if (parts.length >= 2) {
                    try {
                        return new int[]{Integer.parseInt(parts[0]), Integer.parseInt(parts[1])};
                    } catch (Throwable e) {
                        AppLog.error("HomePage", TAG, e, String.format("parse %s", key));
                    }
                }
            }
        }
        return new int[0];
    }

    @Override
    protected void onDestroy(CardModel cardModel) {
        AppLog.debug("HomePage", TAG, "onDestroy(), %s", hashCode());

        // Undoes the registrations from onCreate; disallowBiz then stops the detector through
        // updateShakeListener.
        EventBus.getDefault().unregister(this);
        getLMagexContext().getLifecycleOwner().getLifecycle().removeObserver(this);
        disallowBiz();
    }

    /**
     * EventBus calls this for posted HomeTabSelectedEvent objects; a false value stops listening
     * whatever the other two flags are.
     */
    public void onEvent(HomeTabSelectedEvent event) {
        tabSelectedAllowed = event.getEnabled();
        updateShakeListener();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onLifeCycleResume() {
        allowLifeCycle();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onLifeCycleStop() {
        // With the leave-homepage config on, ON_STOP keeps the flag set, so shakes are still
        // detected after the page stops, until onDestroy or a tab change turns listening off.
        if (!HomeConfigManager.getInstance().isLeaveHomepageShake()) {
            disallowLifeCycle();
        }
    }

    private void allowBiz() {
        bizAllowed = true;
        updateShakeListener();
    }

    private void disallowBiz() {
        bizAllowed = false;
        updateShakeListener();
    }

    private void allowLifeCycle() {
        lifeCycleAllowed = true;
        updateShakeListener();
    }

    private void disallowLifeCycle() {
        lifeCycleAllowed = false;
        updateShakeListener();
    }

    /**
     * Listening needs bizAllowed, tabSelectedAllowed and lifeCycleAllowed all true; any false flag
     * stops the detector. This runs after every flag change, so start or stop can be requested
     * again with no change in state.
     */
    private void updateShakeListener() {
        AppLog.info("HomePage", TAG, "%s, updateShakeListener, bizAllowed: %s, tabSelectedAllowed: %s, lifeCycleAllowed: %s", hashCode(), bizAllowed, tabSelectedAllowed, lifeCycleAllowed);
        if (!bizAllowed) {
            stopShakeListener();
        } else if (!tabSelectedAllowed) {
            stopShakeListener();
        } else if (!lifeCycleAllowed) {
            stopShakeListener();
        } else {
            startShakeListener();
        }
    }


    private void startShakeListener() {
        // This switch blocks only starting; a detector that is already running is not stopped
        // here.
        if (!HomeConfigManager.getInstance().isShakeListenerEnabled()) {
            AppLog.warn("HomePage", TAG, "shakeListener is disable");
            return;
        }
        if (shakeDetector != null) {
            shakeDetector.start();
        }
    }

    private void stopShakeListener() {
        if (shakeDetector != null) {
            shakeDetector.stop();
        }
    }

    @Override
    public void onShake() {
        AppLog.debug("HomePage", TAG, "摇了摇了");

        // The shake is reported before any check, so reports count shakes even when the action is
        // disabled or the time is outside the window.
        HomePageTracker.reportShake(true, "shake", new HashMap<String, Object>());

        if (!HomeConfigManager.getInstance().isShakeActionEnabled()) {
            AppLog.warn("HomePage", TAG, "shakeAction is disable");
            return;
        }

        CardModel cardModel = getCardModel();
        if (cardModel == null) {
            AppLog.error("HomePage", TAG, "cardModel is null");
            return;
        }
        JSONObject userTrack = cardModel.getUserTrack();
        if (CollectionUtils2.isMapNotEmpty(userTrack)) {
            HomePageUtils.trackClick(getCardView(), userTrack.getJSONObject("event_shanke_user"));
        }

        JSONObject fields = cardModel.getFields();
        if (CollectionUtils2.isMapEmpty(fields)) {
            AppLog.error("HomePage", TAG, "fields is null");
            return;
        }

        // 时间判断
        long nowTime = HomePageState.timestamp + System.currentTimeMillis() - createTime;
        long beginTimestamp = fields.getLongValue("beginTimestamp");
        long endTimestamp = fields.getLongValue("endTimestamp");
        // getLongValue gives 0 for absent keys, so a missing endTimestamp makes every positive
        // nowTime fail; both bounds are inclusive.
        if (nowTime < beginTimestamp || nowTime > endTimestamp) {
            AppLog.error("HomePage", TAG, "nowTime is invalid, beginTimestamp: %s, endTimestamp: %s, nowTime: %s", formatTime(beginTimestamp), formatTime(endTimestamp), formatTime(nowTime));
            return;
        }

        JSONArray timeRanges = fields.getJSONArray("timeRanges");
        boolean inRange = false;
        // 时段判断
        if (CollectionUtils2.isCollectionNotEmpty(timeRanges)) {
            for (int i = 0; i < timeRanges.size(); i++) {
                JSONObject timeRange = timeRanges.getJSONObject(i);
                if (timeRange != null) {
                    String showStart = timeRange.getString("showStart");
                    String showEnd = timeRange.getString("showEnd");
                    Calendar showStartCalendar = buildCalendar(nowTime, showStart);
                    Calendar showEndCalendar = buildCalendar(nowTime, showEnd);
                    if (showStartCalendar != null && showEndCalendar != null) {
                        long startRange = showStartCalendar.getTime().getTime();
                        long endRange = showEndCalendar.getTime().getTime();
                        if (nowTime >= startRange && nowTime <= endRange) {
                            AppLog.info("HomePage", TAG, "命中, showStart: %s, showEnd: %s, startRange: %s, endRange: %s, nowTime: %s", showStart, showEnd, formatTime(startRange), formatTime(endRange), formatTime(nowTime));
                            inRange = true;
                        }
                    }
                }
            }
        } else {
            // An absent or empty timeRanges array allows any time of day.
            inRange = true;
        }
        AppLog.warn("HomePage", TAG, "inRange: %s, beginTimestamp: %s, endTimestamp: %s, nowTime: %s, timeRanges: %s", inRange, formatTime(beginTimestamp), formatTime(endTimestamp), formatTime(nowTime), timeRanges);
        if (!inRange) {
            return;
        }

        //震动处理
        Boolean vibrate = fields.getBoolean("vibrate");
        // Vibrates when "vibrate" is absent or true. An absent "vibrateDuration" means 200 ms, and
        // zero or a negative value means no vibration.
        if (vibrate == null || vibrate != null && vibrate) {
            Vibrator vib = (Vibrator) BaseApplication.get().getSystemService(Context.VIBRATOR_SERVICE);
            if (vib != null) {
                Long vibrateDuration = fields.getLong("vibrateDuration");
                if (vibrateDuration == null) {
                    vib.vibrate(200);
                } else if (vibrateDuration > 0) {
                    vib.vibrate(vibrateDuration);
                }
            }
        }

        //跳转处理
        String actionUrl = fields.getString("actionUrl");
        // The jump is tracked and reported with the URL before dispatch; an empty URL only logs,
        // after any vibration has already happened.
        if (!TextUtils.isEmpty(actionUrl)) {
            if (CollectionUtils2.isMapNotEmpty(userTrack)) {
                HomePageUtils.trackClick(getCardView(), userTrack.getJSONObject("event_shanke_jumpactivity"));
            }
            AppLog.info("HomePage", TAG, "actionUrl: %s", actionUrl);
            Map<String, Object> extMap = new HashMap<>();
            extMap.put("actionUrl", actionUrl);
            HomePageTracker.reportShake(true, "shake", extMap);
            SchemeDispatcher.dispatchUrl(getLMagexContext().getContext(), actionUrl);
        } else {
            AppLog.error("HomePage", TAG, "actionUrl is null");
        }
    }

    /**
     * Keeps nowTime's date and takes hour, minute and second from the parsed string; milliseconds
     * stay those of nowTime, e.g. 11:30:00.450 with "12:00:00" becomes 12:00:00.450. Returns null
     * when the string does not parse.
     */
    private static Calendar buildCalendar(long nowTime, String hh_mm_ss) {
        Date date = parseTime(hh_mm_ss);
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(nowTime);
        calendar.set(Calendar.HOUR_OF_DAY, date.getHours());
        calendar.set(Calendar.MINUTE, date.getMinutes());
        calendar.set(Calendar.SECOND, date.getSeconds());
        return calendar;
    }

    private static Date parseTime(String hh_mm_ss) {
        try {
            // A new formatter per call means no SimpleDateFormat is shared between calls; null,
            // empty or non-matching input lands in the catch and returns null.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
            return simpleDateFormat.parse(hh_mm_ss);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Used only for log output, in the default locale and time zone.
     */
    private static String formatTime(long time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return simpleDateFormat.format(new Date(time));
    }

}

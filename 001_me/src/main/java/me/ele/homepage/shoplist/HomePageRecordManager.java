/*
 * Caches shop-list data per geohash and user through a ShopListDao, gated by home config flags.
 * recordVisit writes at most one record per shop id for the life of the process. findLatestRecord
 * returns the first stored match that is no older than an hour and not from before 5 a.m. of the
 * current business day. clearRecordsBefore prunes old rows only when the cutoff's day key is newer
 * than the one saved in SharedPreferences. An ElapsedTimer restarted by clearExpired drives
 * shouldShowCard and shouldShowNonLogin, which read the timer in opposite ways.
 */
package me.ele.homepage.shoplist;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import me.ele.base.BaseApplication;
import me.ele.base.ServiceLocator;
import me.ele.component.monitor.RecommendListMonitor;
import me.ele.homepage.storage.ShopListDao;
import me.ele.homepage.storage.ShopListDaoImpl;
import me.ele.homepage.storage.ShopListRecord;
import me.ele.homepage.timer.ElapsedTimer;
import me.ele.homepage.utils.HomeConfigManager;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.service.account.AccountFacade;

public class HomePageRecordManager {
    private static final long ONE_HOUR_MILLIS = 60 * 60 * 1000;
    private static final int MAX_RECORDS = 300;
    ShopListDao recordStore = new ShopListDaoImpl();
    private ElapsedTimer timer = new ElapsedTimer();
    /**
     * Shop ids already recorded in this process; kept only in memory, so the check starts empty in
     * each new process.
     */
    private List<String> shopIds = new ArrayList<>();

    /**
     * The holder class is loaded on the first getInstance call, which creates the single instance
     * lazily and once.
     */
    private static final class InstanceHolder {
        private static final HomePageRecordManager INSTANCE = new HomePageRecordManager();
    }

    public static HomePageRecordManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private HomePageRecordManager() {
        recordStore = new ShopListDaoImpl();
    }

    public void recordVisit(String geohash, String data) {
        if (!isFeatureEnabled()) {
            return;
        }
        if (TextUtils.isEmpty(data)) {
            return;
        }
        if (!HomePageUtils.getCachedInstance(AccountFacade.class).isLogin()) {
            return;
        }
        if (TextUtils.isEmpty(geohash)) {
            return;
        }
        final String shopId = ServiceLocator.getCommonService().getShopId();
        // A second visit for the same shop id is dropped even if the geohash or data differ.
        if (shopIds.contains(shopId)) {
            return;
        }
        shopIds.add(shopId);
        ShopListRecord record = new ShopListRecord();
        record.geohash = geohash;
        Calendar now = Calendar.getInstance();
        // Day 45 of year Y gives Y*1000+45; day-of-year stays below 1000, so keys sort correctly
        // across years.
        record.dayOfYearKey = now.get(Calendar.YEAR) * 1000 + now.get(Calendar.DAY_OF_YEAR);
        record.timestamp = System.currentTimeMillis();
        // For example, 14:30 gives 14*60+30 = 870.
        record.minuteOfDay = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        record.shopId = ServiceLocator.getCommonService().getShopId();
        record.userId = HomePageUtils.getCachedInstance(AccountFacade.class).getUserId();
        // Always 1 here because logged-out users returned earlier.
        record.loginStatus = 1;
        record.data = data;
        recordStore.insert(record);
    }

    public ShopListRecord findLatestRecord(String geohash) {
        if (!isFeatureEnabled()) {
            return null;
        }
        if (TextUtils.isEmpty(geohash)) {
            return null;
        }
        String userId = HomePageUtils.getCachedInstance(AccountFacade.class).getUserId();
        int isLogin = HomePageUtils.getCachedInstance(AccountFacade.class).isLogin()? 1 : 0;
        long timeMillis = System.currentTimeMillis();
        // Takes the later of one hour ago and the business-day start; at 05:20 the cutoff is
        // 05:00, not 04:20.
        long openTimeMillis = Math.max(timeMillis - ONE_HOUR_MILLIS, getBusinessDayStart(timeMillis));

        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(openTimeMillis);

        final String shopid = ServiceLocator.getCommonService().getShopId();

        // Only the first returned row is used, so which record counts as latest depends on the
        // DAO's ordering. The monitor is told "1" for a hit and "0" for a miss.
        List<ShopListRecord> records = recordStore.query(geohash, userId, isLogin, openTimeMillis, shopid);
        if (!records.isEmpty()) {
            ShopListRecord record = records.get(0);
            RecommendListMonitor.reportCache(geohash, "end", "", "1", new HashMap<String, Object>());
            return record;
        } else {
            RecommendListMonitor.reportCache(geohash, "end", "", "0", new HashMap<String, Object>());
            return null;
        }
    }

    // 以凌晨 5 点作为一天的开始
    private long getBusinessDayStart(long now) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Hours before 5 a.m. belong to the previous business day; at 03:10:20 the hour becomes
        // 27, so 22h10m20s is subtracted, landing on 05:00 of the previous day.
        if (hour < 5) {
            hour += 24;
        }
        int timeSeconds = (hour - 5) * 60 * 60
                + calendar.get(Calendar.MINUTE) * 60
                + calendar.get(Calendar.SECOND);
        long startTimeSeconds = now - timeSeconds * 1000L;
        return startTimeSeconds;
    }

    public void clearRecordsBefore(int days) {
        SharedPreferences sp = BaseApplication.get().getSharedPreferences("shopListDeleteRecord", 0);

        // With days = 7 the cutoff is exactly seven days before now.
        long deleteTime = System.currentTimeMillis() - days * 24 * 60 * 60 * 1000L;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(deleteTime);
        int v = calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
        // "ds" holds the last day key that was pruned; the default 0 means the first call always
        // deletes.
        if (sp.getInt("ds", 0) < v) {
            recordStore.deleteBefore(deleteTime);
            sp.edit().putInt("ds", v).apply();
        }
    }

    public boolean isFeatureEnabled() {
        return HomeConfigManager.getInstance().isShopListRecordEnabled();
    }

    public boolean isDeleteEnabled() {
        return HomeConfigManager.getInstance().isShopListRecordDeleteEnabled();
    }

    public void clearExpired() {
        // Restarts the shared timer, so for the next minute shouldShowNonLogin can be true while
        // shouldShowCard is false.
        timer.markStart();
    }

    /**
     * Before clearExpired is ever called the start time is 0, so the timer reads as expired once
     * the device has been up for over a minute.
     */
    public boolean shouldShowCard() {
        return isFeatureEnabled() && isDeleteEnabled() && timer.isExpired();
    }

    public boolean shouldShowNonLogin() {
        return isFeatureEnabled() && !timer.isExpired();
    }
}

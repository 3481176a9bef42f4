/*
 * Keeps a local store of request data per geohash and decides when stored data may be shown.
 * recordVisit saves at most one record per user id while this singleton lives, stamped with time,
 * a day key and minutes of the day. findRecord looks near a geohash for a record saved in the last
 * hour but not before the 05:00 day start, and reports a hit or miss to RecommendMonitor.
 * clearExpired prunes old rows at most once per cutoff day, and reset starts the timer that
 * canShowRecord and canShowOtherRecord check.
 */
package me.ele.homepage.edgelog;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import me.ele.base.BaseApplication;
import me.ele.base.ServiceLocator;
import me.ele.component.m.RecommendMonitor;
import me.ele.homepage.db.ShopListDao;
import me.ele.homepage.db.ShopListDaoImpl;
import me.ele.homepage.db.ShopListItem;
import me.ele.homepage.monitor.ElapsedTimer;
import me.ele.homepage.utils.HomeBizConfig;
import me.ele.service.account.AccountFacade;

public class RecordManager {

    private static RecordManager instance;
    ShopListDao repository = new ShopListDaoImpl();
    private ElapsedTimer monitor = new ElapsedTimer();
    /**
     * User ids already recorded by this instance, held only in memory, so the one-record rule
     * lasts until the process restarts.
     */
    private List<String> reportedUserIds = new ArrayList<>();

    private static final long ONE_HOUR_MILLIS = 60 * 60 * 1000;
    private static final int MAX_RECORDS = 300;

    private RecordManager() {
        repository = new ShopListDaoImpl();
    }

    /**
     * Creates the single instance on the first call and returns that same instance after that.
     */
    public static RecordManager getInstance() {
        if (instance == null) {
            synchronized (RecordManager.class) {
                instance = new RecordManager();
            }
        }
        return instance;
    }


    /**
     * Each guard returns silently: caching off, empty request data, no login or an empty geohash
     * leave the store untouched.
     */
    public void recordVisit(String geohash, final String requestData) {

        if (!isHomeEnabled()) {
            return;
        }

        if (TextUtils.isEmpty(requestData)) {
            return;
        }

        if (!BaseApplication.getInstance(AccountFacade.class).isLogin()) {
            return;
        }

        if (TextUtils.isEmpty(geohash)) {
            return;
        }

        String r256Id = ServiceLocator.getMainService().getUserId();

        //只存储第一条记录
        if (reportedUserIds.contains(r256Id)) {
            return;
        }
        // The id is marked before the insert, so a later call for the same user is skipped even if
        // this insert throws.
        reportedUserIds.add(r256Id);

        final ShopListItem shopListItem = new ShopListItem();
        shopListItem.geohash = geohash;

        Calendar calendar = Calendar.getInstance();
        // The day key packs year and day of year, so year Y and day 45 give Y*1000+45, and keys
        // grow in calendar order.
        shopListItem.dayKey = calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
        shopListItem.time = System.currentTimeMillis();
        // Minutes since local midnight, so 14:30 gives 14*60+30 = 870.
        shopListItem.timeOffset = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        shopListItem.userId = ServiceLocator.getMainService().getUserId();
        shopListItem.ds = BaseApplication.getInstance(AccountFacade.class).getAccountId();
        shopListItem.login = 1;
        shopListItem.requestData = requestData;
        repository.insert(shopListItem);
    }

    public ShopListItem findRecord(String geohash) {

        if (!isHomeEnabled()) {
            return null;
        }

        if (TextUtils.isEmpty(geohash)) {
            return null;
        }

        String ds = BaseApplication.getInstance(AccountFacade.class).getAccountId();
        int login = BaseApplication.getInstance(AccountFacade.class).isLogin() ? 1 : 0;
        long currentTime = System.currentTimeMillis();
        // The window starts one hour back but never before the 05:00 day start: at 05:20 one hour
        // back is 04:20, so the start becomes 05:00 and earlier records are ignored.
        long startTime = Math.max(currentTime - ONE_HOUR_MILLIS, getDayStartMillis(currentTime));
        Calendar startTimeRecord = Calendar.getInstance();
        startTimeRecord.setTimeInMillis(startTime);
        String userId = ServiceLocator.getMainService().getUserId();
        List<ShopListItem> recommendRecords = repository.queryNearby(geohash, ds, login, startTime, userId);
        // Only the first row of the query result is returned; a hit is tracked with "1" and a miss
        // with "0".
        if(!recommendRecords.isEmpty()){
            RecommendMonitor.trackRecommendCache(geohash, "end", "", "1", new HashMap<String, Object>());
            return recommendRecords.get(0);
        }
        RecommendMonitor.trackRecommendCache(geohash, "end", "", "0", new HashMap<String, Object>());
        return null;
    }

    // The day is counted from 05:00 local time
    private long getDayStartMillis(long currentMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentMillis);
        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        int REAL_HOURS = 5;
        // Before 05:00 the hour is shifted by 24 so the start falls on the previous day: at
        // 03:10:20 the offset is 22*3600+10*60+20 = 79820 seconds, which gives 05:00 of the day
        // before.
        if (hourOfDay < REAL_HOURS) {
            hourOfDay += 24;
        }
        int dayTime = (hourOfDay - REAL_HOURS) * 60 * 60 + calendar.get(Calendar.MINUTE) * 60 + calendar.get(Calendar.SECOND);
        long currentDayStartMillis = currentMillis - dayTime * 1000L;
        return currentDayStartMillis;
    }

    /**
     * Deletes rows older than the given number of days, at most once per cutoff day: the last
     * cutoff day key is kept in shared preferences under "ds", and it defaults to 0, so the first
     * call always deletes. The key is saved only after deleteBefore returns.
     */
    public void clearExpired(int days) {
        SharedPreferences sp = BaseApplication.get().getSharedPreferences("shopListDeleteRecord", Context.MODE_PRIVATE);
        long millis = System.currentTimeMillis() - days * 24 * 60 * 60 * 1000L;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        int ds = calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
        if (sp.getInt("ds", 0) < ds) {
            repository.deleteBefore(millis);
            sp.edit().putInt("ds", ds).apply();
        }
    }

    public boolean isHomeEnabled() {
        return HomeBizConfig.getInstance().isShoplistCacheEnabled();
    }

    public boolean isSecondaryEnabled() {
        return HomeBizConfig.getInstance().isShoplistRefreshEnabled();
    }

    public void reset() {
        monitor.start();
    }

    /**
     * Needs both flags and an expired timer, while canShowOtherRecord needs the timer not expired,
     * so for one timer state at most one of them holds.
     */
    public boolean canShowRecord() {
        return isHomeEnabled() && isSecondaryEnabled() && monitor.isExpired();
    }

    public boolean canShowOtherRecord() {
        return isHomeEnabled() && !monitor.isExpired();
    }
}

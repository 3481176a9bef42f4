/*
 * Saves home shop-list request payloads per user and looks up a recent one for reuse, through one
 * process-wide instance created lazily by the holder class. recordShop and queryLatest are both
 * gated by the shop-list cache switch, and queryLatest reports each hit or miss to the
 * recommend-list monitor. purgeOlderThan deletes old rows at most once per day key, which it keeps
 * in SharedPreferences. An ExpiryTimer started by startTracking drives the two tracking checks.
 */
package me.ele.homepage.rerank;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import me.ele.base.BaseApplication;
import me.ele.base.ServiceLocator;
import me.ele.component.monitor.RecommendListMonitor;
import me.ele.homepage.db.ShopListDao;
import me.ele.homepage.db.ShopRecord;
import me.ele.homepage.db.ShopRecordStore;
import me.ele.homepage.timer.ExpiryTimer;
import me.ele.homepage.utils.HomeBizConfig;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.service.account.AccountBridge;

// 首页店铺列表请求记录的存取与清理
public class ShopRecordTracker {

  private static final long ONE_HOUR_MILLIS = 1000 * 60 * 60;
  private static final int MAX_RECORDS = 300;

  ShopRecordStore store = new ShopListDao();
  private ExpiryTimer cache = new ExpiryTimer();
  /**
   * User ids already recorded by this instance; the list lives only in memory and is never
   * cleared, so each user gets at most one saved record per process.
   */
  private List<String> recordedShops = new ArrayList<>();

  public static ShopRecordTracker getInstance() {
    return InstanceHolder.INSTANCE;
  }

  private ShopRecordTracker() {
    this.store = new ShopListDao();
  }

  public void recordShop(String pageCode, String shopListVO) {
    if (!isEnabled() || TextUtils.isEmpty(shopListVO)) {
      return;
    }
    if (!HomePageUtils.getCachedInstance(AccountBridge.class).isLogin()) {
      return;
    }
    if (TextUtils.isEmpty(pageCode)) {
      return;
    }
    String userId = ServiceLocator.getCommonService().getUserId();
    if (!recordedShops.contains(userId)) {
      recordedShops.add(userId);
      ShopRecord record = new ShopRecord();
      record.pageCode = pageCode;
      Calendar calendar = Calendar.getInstance();
      // The day key is year*1000 + day-of-year, so day 45 of year Y gives Y*1000+45 and keys keep
      // rising across year ends. minuteOfDay maps 14:30 to 870.
      record.dateKey = calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
      record.timestamp = System.currentTimeMillis();
      record.minuteOfDay = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
      record.userId = ServiceLocator.getCommonService().getUserId();
      record.loginKey = HomePageUtils.getCachedInstance(AccountBridge.class).getLoginKey();
      record.recordType = 1;
      record.requestData = shopListVO;
      store.save(record);
    }
  }

  public ShopRecord queryLatest(String busiCode) {
    if (!isEnabled() || TextUtils.isEmpty(busiCode)) {
      return null;
    }
    String loginKey = HomePageUtils.getCachedInstance(AccountBridge.class).getLoginKey();
    int vip = HomePageUtils.getCachedInstance(AccountBridge.class).isLogin() ? 1 : 0;
    long current = System.currentTimeMillis();
    // The lower bound is the later of one hour ago and the 5 a.m. business-day start. At 05:30 it
    // is 05:00. At 03:00 the business day began at 05:00 the previous day, so the bound is 02:00.
    long c1 = current - ONE_HOUR_MILLIS;
    long c2 = getBusinessDayStart(current);
    long st = Math.max(c1, c2);
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(st);

    List<ShopRecord> records = store.query(busiCode, loginKey, vip, st, ServiceLocator.getCommonService().getUserId());
    if (!records.isEmpty()) {
      RecommendListMonitor.reportRecommendCache(busiCode, "end", "", "1", new HashMap<String, Object>());
      // Returns the first record in whatever order the store yields them.
      ShopRecord record = records.get(0);
      return record;
    } else {
      RecommendListMonitor.reportRecommendCache(busiCode, "end", "", "0", new HashMap<String, Object>());
      return null;
    }
  }

  // 业务日从凌晨 5 点开始
  private long getBusinessDayStart(long current) {
    // Example at 14:20:10: (14-5)*3600 + 20*60 + 10 = 33610 s back gives 05:00:00 today. Before 5
    // a.m. the hour is shifted by 24, so 03:00 goes back 22 h to 05:00 the previous day.
    // Milliseconds are not subtracted and stay in the result.
    Calendar c = Calendar.getInstance();
    c.setTimeInMillis(current);
    int hour = c.get(Calendar.HOUR_OF_DAY);
    if (hour < 5) {
      hour = 24 + hour;
    }
    int second = (hour - 5) * 60 * 60 + c.get(Calendar.MINUTE) * 60 + c.get(Calendar.SECOND);
    long interval = second * 1000L;
    return current - interval;
  }

  public void purgeOlderThan(int day) {
    SharedPreferences dayStore = BaseApplication.get().getSharedPreferences("shopListDeleteRecord", Context.MODE_PRIVATE);
    long current = System.currentTimeMillis();
    // With day=7 the boundary is exactly seven days before now. Rows older than it are deleted,
    // and the boundary's day key is stored under "ds", so later calls yielding the same key skip
    // the delete.
    long dayBoundary = current - day * 24 * 60 * 60 * 1000L;
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(dayBoundary);

    int dateKey = calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);

    int recordDay = dayStore.getInt("ds", 0);
    if (recordDay < dateKey) {
      store.deleteBefore(dayBoundary);
      dayStore.edit().putInt("ds", dateKey).apply();
    }
  }

  public boolean isEnabled() {
    return HomeBizConfig.getInstance().isShoplistCacheEnabled();
  }

  public boolean isShopEnabled() {
    return HomeBizConfig.getInstance().isShoplistRefreshEnabled();
  }

  public void startTracking() {
    this.cache.start();
  }

  /**
   * True only when both config switches are on and the timer reports expiry; isTrackingPaused
   * needs only the cache switch and an unexpired timer.
   */
  public boolean isTracking() {
    return isEnabled() && isShopEnabled() && cache.isExpired();
  }

  public boolean isTrackingPaused() {
    return isEnabled() && !cache.isExpired();
  }

  private static final class InstanceHolder {

    private static final ShopRecordTracker INSTANCE = new ShopRecordTracker();
  }

}

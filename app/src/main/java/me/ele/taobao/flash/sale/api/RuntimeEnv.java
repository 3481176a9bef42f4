package me.ele.taobao.flash.sale.api;

import android.app.Application;
import android.content.Context;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

import me.ele.taobao.flash.sale.FlashHost;
import me.ele.taobao.flash.sale.callback.ResultCallbacks;

public interface RuntimeEnv {
   void registerCallback(ResultCallbacks.StringCallback action);

   /**
    * The context may be null. The pair holds two integer sizes.
    */
   Pair<Integer, Integer> getContainerSize(@Nullable Context context);

   ScheduledExecutorService getNamedScheduledExecutor(String name);

   boolean isDebug();

   FlashHost getHomeController();

   String getCityId();

   String getUserId();

   boolean isLoggedIn();

   boolean isValid(@Nullable JSONObject json);

   String getSessionId();

   String getEnvName();

   String getAppVersion();

   String getDeviceId();

   void startSync();

   void stopSync();

   boolean isGrayEnabled();

   /**
    * baseParams must not be null. The token's type is left open as Object.
    */
   JSONObject mergeParams(@NonNull JSONObject baseParams, Object token);

   ExecutorService getExecutor(String scheduledExecutorService);

   /**
    * Takes a core pool size and a name for the scheduled executor.
    */
   ScheduledExecutorService getScheduledExecutor(int corePoolSize, String name);

   Application getApplication();

   void clearCache();

   boolean isDowngraded();

   String getBizId();

   String getShopId();

   boolean isOnline();

   String getChannel();

   boolean isMiniApp();

   String getAppUid();

   String getHostUid();

   String getUtdid();

   Context getAppContext();

   boolean shouldRunIdleTask();

   /**
    * The key the offline data cache is saved and loaded under.
    */
   String getOfflineDataSource();

   /**
    * The logged-in user's id; empty or null when nobody is logged in.
    */
   String getIPLocation();

   Map<String, Object> getUserInfo();

   Map<String, Object> getExtraInfo();

   /**
    * Whether the host app is Taobao rather than Eleme; storage names and request tags follow it.
    */
   boolean isTaobao();

   /**
    * A fresh id for one request, such as a native location request.
    */
   String getRequestId();

   /**
    * The name the host gives as the source of its location requests.
    */
   String getLocationSource();

   String getTtid();

   String getTaobaoUserId();

   /**
    * Extra fields for prefetch requests as a JSON string.
    */
   String getRequestExtra();

   /**
    * Applies the search box values the page sent to data, and returns the result.
    */
   JSONObject refreshSearchBox(JSONObject data, Map<String, Object> h5SearchBox);
}

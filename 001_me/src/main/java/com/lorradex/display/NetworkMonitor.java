/*
 * Keeps a process-wide cached code for the current network kind and tells registered callbacks
 * when connectivity changes. Callers read the code through getNetworkTypeWithin, which recomputes
 * it synchronously when it is too old or was never set, and otherwise returns the cache while
 * starting a background refresh once refreshIntervalMs has passed. The first addListener registers
 * ConnectivityReceiver for connectivity broadcasts. Each broadcast goes through
 * refreshNetworkState into one background task that recomputes the code and, when listeners exist,
 * hands it to them. All state is static and shared, held in volatile fields, atomic flags and a
 * concurrent map.
 */
package com.lorradex.display;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.proxy.ThreadService;
import com.lorradex.bridge2.ConfigHub;
import com.lorradex.instantrun.Callback2;
import com.lorradex.instantrun.SubtypeResolver;
import com.lorradex.meta.VersionInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

@VersionInfo(value =  {0,1,63,257} )
public class NetworkMonitor{
   private static transient IpChange $ipChange;
   // Holds a code from computeNetworkType, or 0 when a broadcast reported no connectivity; it
   // stays -1 until the first computation.
   public static volatile int cachedNetworkType;
   // Age in milliseconds after which getNetworkTypeWithin starts a background refresh while still
   // returning the cached code; the static block sets it to 60000.
   public static volatile int refreshIntervalMs;
   // SystemClock.elapsedRealtime() of the last synchronous computation, so it is unaffected by
   // wall-clock changes.
   public static volatile long lastCheckElapsed;
   // Set while a background refresh is queued or running, so at most one runs at a time; requests
   // arriving meanwhile are dropped, not queued.
   public static final AtomicBoolean refreshing;
   // Keyed by each callback's own key, so adding a second callback with an equal key replaces the
   // first.
   public static final Map<Long,Callback2> listeners;
   // Set only after registerReceiver succeeds, so a failed registration is retried on the next
   // addListener.
   public static  AtomicBoolean receiverRegistered;
   public static  SubtypeResolver subtypeResolver;

   public static AtomicBoolean getRefreshing() {
      return refreshing;
   }

   public static Map getListeners() {
      return listeners;
   }

   public static int getCachedNetworkType() {
      return cachedNetworkType;
   }

   public static int setCachedNetworkType(int networkType){
      cachedNetworkType = networkType;
      return networkType;
   }

   public static int getNetworkType(Context context) {
      return NetworkMonitor.updateNetworkType(context);
   }

   public static void dispatchNetworkChange(Context context, Intent intent, int networkType, boolean noConnectivity) {
      NetworkMonitor.notifyListeners(context, intent, networkType, noConnectivity);
   }

   public static void refreshNetworkState(Context context, Intent intent, boolean hasListeners, boolean noConnectivity) {
      NetworkMonitor.refreshNetworkStateAsync(context, intent, hasListeners, noConnectivity);
   }

   // When the runtime hook reports support for this method's id, the call is forwarded to it and
   // the body below is skipped; the same pattern opens every method here.
   public static void setSubtypeResolver(SubtypeResolver subtypeResolver) {IpChange change = $ipChange; if (AndroidInstantRuntime.support(change, "204044")){change.ipc$dispatch("204044", new Object[]{subtypeResolver});return;}
      NetworkMonitor.subtypeResolver = subtypeResolver;
   }

   public static void addListener(Callback2 callback2, Context context) {IpChange change = $ipChange; if (AndroidInstantRuntime.support(change, "204048")){change.ipc$dispatch("204048", new Object[]{callback2,context});return;}
      if (callback2 == null) {
         return;
      }
      // The receiver is registered on the first successful add and never unregistered here, so
      // later adds only touch the map.
      if (!receiverRegistered.get()) {
         try {
            IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            context.registerReceiver(new ConnectivityReceiver(), intentFilter);
            receiverRegistered.set(true);
         }
         catch (Throwable ignored) {}
      }
      Long key = NetworkMonitor.getListenerKey(callback2);
      // A callback whose getKey throws is not stored, though the receiver may already have been
      // registered above.
      if (key == null) {
         return;
      }
      listeners.put(key, callback2);
   }

   public static void removeListener(Callback2 callback2) {IpChange change = $ipChange; if (AndroidInstantRuntime.support(change, "204062")){change.ipc$dispatch("204062", new Object[]{callback2});return;}
      if (callback2 == null) {
         return;
      }
      Long key = NetworkMonitor.getListenerKey(callback2);
      if (key == null) {
         return;
      }
      listeners.remove(key);
   }

   private static Long getListenerKey(Callback2 callback2) {IpChange change = $ipChange; if (AndroidInstantRuntime.support(change, "203990")){return (Long)change.ipc$dispatch("203990", new Object[]{callback2});}
      try {
         return callback2.getKey();
      }
      catch (Throwable e) {
         return null;
      }
   }

   public static int getNetworkTypeWithin(Context context, long maxAgeMs) {IpChange change = $ipChange; if (AndroidInstantRuntime.support(change, "204066")){return (int)change.ipc$dispatch("204066", new Object[]{context,maxAgeMs});}
      long elapsedRealtime = SystemClock.elapsedRealtime();
      // Example: with maxAgeMs 300000 and a check 90000 ms ago, this test fails, the cache is not
      // -1, and 90000 >= 60000 starts an async refresh while the old code is returned at once.
      if (lastCheckElapsed + maxAgeMs <= elapsedRealtime) {
         return NetworkMonitor.updateNetworkType(context);
      }
      // Covers a cache that was never filled, or was reset to -1 by setCachedNetworkType.
      if (cachedNetworkType == -1) {
         return NetworkMonitor.updateNetworkType(context);
      }
      if (elapsedRealtime - lastCheckElapsed >= refreshIntervalMs) {
         NetworkMonitor.refreshNetworkStateAsync(context, null, false, false);
      }
      return cachedNetworkType;
   }

   private static int updateNetworkType(Context context) {IpChange change = $ipChange; if (AndroidInstantRuntime.support(change, "203997")){return (int)change.ipc$dispatch("203997", new Object[]{context});}
      cachedNetworkType = NetworkMonitor.computeNetworkType(context);
      // Stamps the time only on this synchronous path; a background refresh also lands here
      // through getNetworkType.
      lastCheckElapsed = SystemClock.elapsedRealtime();
      return cachedNetworkType;
   }

   private static void refreshNetworkStateAsync(Context context, Intent intent, boolean hasListeners, boolean noConnectivity) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "204010")) {
         change.ipc$dispatch("204010", new Object[]{context, intent, Boolean.valueOf(hasListeners), Boolean.valueOf(noConnectivity)});
         return;
      }
      // With nobody to notify and the broadcast saying the network is gone, the code is set to 0
      // directly without scheduling work.
      if (!hasListeners && noConnectivity) {
         cachedNetworkType = 0;
         return;
      }
      // compareAndSet lets only one caller schedule the task; the task clears the flag as its last
      // step.
      if (refreshing.compareAndSet(false, true)) {
         ((ThreadService) ConfigHub.get("thread_service")).execute(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {IpChange change = $ipChange;
               if (AndroidInstantRuntime.support(change, "204093")) {change.ipc$dispatch("204093", new Object[]{this});return;}
               // getNetworkType recomputes through updateNetworkType, so a refresh also advances
               // lastCheckElapsed; when there is no connectivity the code is forced to 0 without
               // querying the system.
               setCachedNetworkType(noConnectivity ? 0 : getNetworkType(context));
               if (hasListeners) {
                  dispatchNetworkChange(context, intent, getCachedNetworkType(), noConnectivity);
               }
               // Clearing the flag last keeps a new refresh from starting while listeners are
               // still being called.
               getRefreshing().set(false);
            }
         });
      }
   }

   private static void notifyListeners(Context context, Intent intent, int networkType, boolean noConnectivity) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "204017")) {
         change.ipc$dispatch("204017", new Object[]{context, intent, Integer.valueOf(networkType), Boolean.valueOf(noConnectivity)});
         return;
      }
      if (listeners.isEmpty()) {
         return;
      }
      for (Map.Entry<Long, Callback2> entry : listeners.entrySet()) {
         Callback2 value = entry.getValue();
         if (value != null) {
            // The callback's boolean is the inverse of the broadcast's noConnectivity flag, so
            // true means connected.
            value.onNetworkChange(context, intent, !noConnectivity, networkType);
         } else {
            listeners.remove(entry.getKey());
         }
      }
   }

   // Maps the active network to 0 none, 1 other, 2 2G, 3 3G, 4 Wi-Fi, 5 4G, 6 5G.
   private static int computeNetworkType(Context context) {IpChange change = $ipChange; if (AndroidInstantRuntime.support(change, "204031")){return (int)change.ipc$dispatch("204031", new Object[]{context});}
      try {
         // The string is the Context service name for ConnectivityManager; no active network or
         // one not available yields 0.
         NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
         if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable()) {
            return 0;
         }
         int type = activeNetworkInfo.getType();
         // Type 0 is the mobile network type, so the subtype decides the generation; type 1,
         // Wi-Fi, falls through to return 4 below.
         if (type == 0) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
            switch (activeNetworkInfo.getSubtype()) {
               case 1:
               case 2:
               case 4:
               case 7:
               case 11:
               case 16:
                  return 2;
               case 3:
               case 5:
               case 6:
               case 8:
               case 9:
               case 10:
               case 12:
               case 14:
               case 15:
               case 17:
                  return 3;
               // These three subtypes count as 4G unless the optional resolver confirms 5G; with
               // no resolver set they always return 5.
               case 13:
               case 18:
               case 19:
                  if (subtypeResolver == null || !subtypeResolver.resolve(context, telephonyManager)) {
                     return 5;
                  }
                  return 6;
               case 20:
                  return 6;
               default:
                  // Unlisted subtypes are matched by name against three 3G technology names,
                  // ignoring case; an empty name or no match gives 1.
                  String subtypeName = activeNetworkInfo.getSubtypeName();
                  if (!TextUtils.isEmpty(subtypeName)) {
                     if ("TD-SCDMA".equalsIgnoreCase(subtypeName) || "WCDMA".equalsIgnoreCase(subtypeName) || "CDMA2000".equalsIgnoreCase(subtypeName)) {
                        return 3;
                     }
                     break;
                  }
                  break;
            }
            return 1;
         }
         if (type != 1) {
            return 1;
         }
         return 4;
      }
      catch (Throwable e) {
         // Any failure, such as a missing service, reports 1 rather than 0, so the network is not
         // treated as absent.
         return 1;
      }
   }

   static {
      refreshing = new AtomicBoolean(false);
      listeners = new ConcurrentHashMap<>();
      receiverRegistered = new AtomicBoolean(false);
      subtypeResolver = null;
      refreshIntervalMs = 60000;
      cachedNetworkType = -1;
   }

   @VersionInfo(value =  {0,1,63,725})
   public static class ConnectivityReceiver extends BroadcastReceiver {
      private static transient IpChange $ipChange;

      private ConnectivityReceiver() {}

      @Override
      public void onReceive(Context context, Intent intent) {
         IpChange change = $ipChange;
         if (AndroidInstantRuntime.support(change, "203963")) {
            change.ipc$dispatch("203963", new Object[]{this, context, intent});
            return;
         }
         NetworkMonitor.refreshNetworkState(context, intent, !NetworkMonitor.getListeners().isEmpty(), intent.getBooleanExtra("noConnectivity", false));
      }
   }
}

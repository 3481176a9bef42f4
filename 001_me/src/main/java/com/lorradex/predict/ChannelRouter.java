/*
 * Picks, for one integer mode, the callbacks that handle requests and the preload strategy to use.
 * The constructor wires a primary and a fallback callback for the mode, each given this router,
 * and getRoute chooses between them. getStrategy derives a status from the mode's cache config and
 * a global enable flag, and keeps the strategy it built until that status changes. Each method
 * first checks whether the runtime holds a replacement under its id and, if so, dispatches the
 * call there with the same arguments.
 */
package com.lorradex.predict;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.adsdk.AppContext2;
import com.lorradex.ads2.ExpiryHandler;
import com.lorradex.ads2.RequestHandler;
import com.lorradex.autotest.AdInfo;
import com.lorradex.autotest.CacheConfig;
import com.lorradex.bu.AppConfig2;
import com.lorradex.callback2.BaseCallback;
import com.lorradex.loader.MaterialLoader;
import com.lorradex.pageload.PageLoader;
import com.lorradex.preload2.CustomPreloadStrategy;
import com.lorradex.preload2.LoadDeletePreloadStrategy;
import com.lorradex.preload2.NoopPreloadStrategy;
import com.lorradex.preload2.PreloadStrategy;
import com.lorradex.preload2.ShowDeletePreloadStrategy;
import com.lorradex.request2.ItemLoader;

@com.lorradex.meta.VersionInfo(value = {0, 1, 734, 57})
public class ChannelRouter {
   private static transient IpChange $ipChange;
   // Last status a strategy was built for; starts at -2, the value computeStatus gives with no
   // config, but the null cachedStrategy still forces a build on the first call.
   public int cachedStatus = -2;
   public PreloadStrategy cachedStrategy;
   public BaseCallback fallbackCallback;
   public int mode;
   public BaseCallback primaryCallback;

   // mode must be assigned before initRoutes, which reads it to choose the callbacks.
   public ChannelRouter(int mode) {
      this.mode = mode;
      this.initRoutes();
   }

   // Returns -2 when the mode has no config, -1 when the config or the shared app context is
   // disabled, and otherwise the config's type.
   private int computeStatus() {
      IpChange change = $ipChange;
      if (!AndroidInstantRuntime.support(change, "210774")) {
         CacheConfig.Entry config = this.getConfig();
         if (config == null) {
            return -2;
         } else {
            return config.isEnabled() && AppContext2.getInstance().isEnabled() ? config.getType() : -1;
         }
      } else {
         return (Integer)change.ipc$dispatch("210774", new Object[]{this});
      }
   }

   private void initRoutes() {
      IpChange change = $ipChange;
      if (!AndroidInstantRuntime.support(change, "210772")) {
         int mode = this.mode;
         // Modes 1, 5 and 9 get a MaterialLoader primary plus a mode-specific fallback; 6, 7 and 8
         // get only a fallback; any other mode leaves both null, so getRoute then returns null.
         if (mode != 1) {
            switch(mode) {
               case 5:
                  this.primaryCallback = new MaterialLoader(this, mode);
                  this.fallbackCallback = new com.lorradex.creative.CreativeCallback(this);
                  return;
               case 6:
                  this.fallbackCallback = new PageLoader(this);
                  return;
               case 7:
                  this.fallbackCallback = new RequestHandler(this);
                  return;
               case 8:
                  this.fallbackCallback = new ExpiryHandler(this);
                  return;
               case 9:
                  this.primaryCallback = new MaterialLoader(this, mode);
                  this.fallbackCallback = new com.lorradex.channel.ChannelCallback(this);
                  return;
               default:
                  return;
            }
         } else {
            this.primaryCallback = new MaterialLoader(this, mode);
            this.fallbackCallback = new ItemLoader(this);
         }
      } else {
         change.ipc$dispatch("210772", new Object[]{this});
      }
   }

   // Allows everything except ad info whose state in AppConfig2 is 3.
   public boolean isAllowed(AdInfo adInfo) {
      IpChange change = $ipChange;
      return !AndroidInstantRuntime.support(change, "210776") ? AppConfig2.getInstance().getState(adInfo) != 3 : (Boolean)change.ipc$dispatch("210776", new Object[]{this, adInfo});
   }

   // May return null; computeStatus maps that to -2.
   public CacheConfig.Entry getConfig() {
      IpChange change = $ipChange;
      return !AndroidInstantRuntime.support(change, "210777") ? CacheConfig.get(this.mode) : (CacheConfig.Entry)change.ipc$dispatch("210777", new Object[]{this});
   }

   /**
    * Returns the preload strategy for the current status, creating a new one only when the status changed.
    */
   public PreloadStrategy getStrategy() {
      IpChange change = $ipChange;
      if (!AndroidInstantRuntime.support(change, "210773")) {
         int status = this.computeStatus();
         if (this.cachedStrategy != null && status == this.cachedStatus) {
            return this.cachedStrategy;
         } else {
            // Status -1 gives a no-op strategy, 0 load-delete, 1 show-delete and 3 custom;
            // anything else, including -2 and 2, falls to StrategyFactory, so status 2 with mode 7
            // yields a show-delete strategy.
            if (status != -1) {
               if (status != 0) {
                  if (status != 1) {
                     if (status != 3) {
                        this.cachedStrategy = StrategyFactory.create(this.mode);
                     } else {
                        this.cachedStrategy = new CustomPreloadStrategy(this.mode);
                     }
                  } else {
                     this.cachedStrategy = new ShowDeletePreloadStrategy(this.mode);
                  }
               } else {
                  this.cachedStrategy = new LoadDeletePreloadStrategy(this.mode);
               }
            } else {
               this.cachedStrategy = new NoopPreloadStrategy(this.mode);
            }

            // Recorded only after the new strategy is stored, so the next call with the same
            // status reuses this instance.
            this.cachedStatus = status;
            return this.cachedStrategy;
         }
      } else {
         return (PreloadStrategy)change.ipc$dispatch("210773", new Object[]{this});
      }
   }

   // Returns the primary callback only when it is asked for and present, otherwise the fallback,
   // which may itself be null for modes without routes.
   public BaseCallback getRoute(boolean preferPrimary) {
      IpChange change = $ipChange;
      if (!AndroidInstantRuntime.support(change, "210779")) {
         if (preferPrimary) {
            BaseCallback primary = this.primaryCallback;
            if (primary != null) {
               return primary;
            }
         }

         return this.fallbackCallback;
      } else {
         return (BaseCallback)change.ipc$dispatch("210779", new Object[]{this, preferPrimary});
      }
   }
}

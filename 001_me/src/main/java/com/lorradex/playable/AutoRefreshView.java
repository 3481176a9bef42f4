/*
 * An ad view that starts inactive and, on each state change, lets its superclass handle the change
 * and then may reload itself. Every method first hands off to the hot-patch hook if a patch
 * supports it, and otherwise runs its own body.
 */
package com.lorradex.playable;

import android.content.Context;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.autotest.AdInfo;
import com.lorradex.display.AdDisplayChecker;
import com.lorradex.touch2.AdListener;
import com.lorradex.view.BaseAdView;

@VersionInfo(
   value = {0, 1, 141, 57}
)
public class AutoRefreshView extends BaseAdView {
   // Hot-patch hook: when a patch supports a method, the call is forwarded to it.
   private static transient IpChange $ipChange;
   // Read on each state change; it is public, so it can be set directly as well as through
   // setAutoRefresh, and starts true.
   public boolean autoRefresh = true;

   public AutoRefreshView(Context ctx, ViewGroup parent, AdInfo adInfo, AdListener listener) {
      super(ctx, parent, adInfo, listener);
      // The view is built inactive, so it needs a later state change to become active.
      this.setActive(false);
   }

   @Override
   public void onStateChanged(boolean force) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "202533")) {
         change.ipc$dispatch("202533", new Object[]{this, force});
      } else {
         super.onStateChanged(force);
         // A reload happens when auto-refresh is on and either the display check fails or it
         // passes and isReady is true; for example, check true with isReady false skips the
         // reload.
         if (this.autoRefresh && (!AdDisplayChecker.check(this.adModel) || this.isReady())) {
            this.reload();
         }

      }
   }

   public void refresh() {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "202521")) {
         change.ipc$dispatch("202521", new Object[]{this});
      } else {
         // Runs refreshInternal whatever autoRefresh holds, so a manual refresh is not gated by
         // the flag.
         this.refreshInternal();
      }
   }

   public void setAutoRefresh(boolean autoRefresh) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "202540")) {
         change.ipc$dispatch("202540", new Object[]{this, autoRefresh});
      } else {
         this.autoRefresh = autoRefresh;
      }
   }

   @Override
   public int getType() {
      IpChange change = $ipChange;
      // Without a patch, getType and isSupported return the fixed 5 and false.
      return AndroidInstantRuntime.support(change, "202554") ? (Integer)change.ipc$dispatch("202554", new Object[]{this}) : 5;
   }

   @Override
   public boolean isSupported() {
      IpChange change = $ipChange;
      return AndroidInstantRuntime.support(change, "202560") ? (Boolean)change.ipc$dispatch("202560", new Object[]{this}) : false;
   }
}

/*
 * Sets up the mini-app runtime at most once per process: ensureInit runs a fixed sequence of steps
 * under a lock on the class, and call lets the same setup run as an Action1 callback on the
 * Application. The steps run in this order: optional WindVane pre-init, RPC, Orange config
 * listeners, TRiverSDK, an ACCS listener, a preload trigger, and a TLog filter. Each of the first
 * five steps logs its duration in milliseconds under "TriverInit". The isInited flag is the only
 * shared state, and the code writes it only after the last step.
 */
package me.ele.eriver.triver;

import android.app.Application;

import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.lriver.accs.AccsSyncListener;
import com.alibaba.triver.TRiverSDK;
import com.alibaba.triver.point.OnPreloadPoint;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.accs.client.GlobalClientInfo;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.log.LogLevel;
import com.taobao.tao.log.TLog;
import com.taobao.tao.log.TLogController;
import com.taobao.tlog.adapter.AdapterForTLog;

import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.eriver.api.basic.Action1;
import me.ele.rpc.RpcStarter;
import me.ele.service.launch.link.ExternalLinkService;

public class Triver  implements Action1<Application> {
  /**
   * Each method of this class, including those of the anonymous listeners, reads this first; when
   * AndroidInstantRuntime.support accepts the method's key, the call goes to ipc$dispatch and the
   * rest of the body is skipped.
   */
  private static transient IpChange $ipChange;
  
  /**
   * Volatile so the unlocked check in ensureInit sees a true written by another thread. Because it
   * becomes true only after every step, a caller arriving mid-init waits on the lock instead of
   * returning early.
   */
  private volatile static boolean isInited = false;
  
  @Override
  public void call(Application application) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "58080")) {
      change.ipc$dispatch("58080", new Object[]{this, application});
      return;
    }
    ensureInit(application);
  }

  public static void ensureInit(Application application) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "58083")) {
      change.ipc$dispatch("58083", new Object[]{application});
      return;
    }

    // Fast path once setup has finished, so later calls take no lock.
    if (isInited) {
      return;
    }

    synchronized (Triver.class) {
      // Second check under the lock: when two threads both passed the first check, the one that
      // enters second returns here instead of registering every listener again.
      if (isInited) {
        return;
      }

      //triver sdk 初始化
      long t1 = System.currentTimeMillis();
      // When no ExternalLinkService is available, WindVane pre-init is skipped, but its timing
      // line is still logged.
      ExternalLinkService service = BaseApplication.getInstance(ExternalLinkService.class);
      if (service != null) {
        service.log("Triver", "I", "WindVane double check init");
        service.preInitWindVane();
      }
      TLog.logi("Lriver", "TriverInit", "initWindVane:" + (System.currentTimeMillis() - t1));

      long t3 = System.currentTimeMillis();
      RpcStarter.init(application);
      TLog.logi("Lriver", "TriverInit", "initRPC:" + (System.currentTimeMillis() - t3));

      long t4 = System.currentTimeMillis();
      String[] groups = {
        "ariver_common_config",
        "l_river_prefetch",
        "triver_white_list_config",
        "triver_important_config",
        "group_windmill_common",
        "jst2_group",
      };
      OrangeConfig.getInstance().registerListener(groups, new OConfigListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onConfigUpdate(String nameSpace, Map<String, String> map) {
          IpChange change = $ipChange;
          if (AndroidInstantRuntime.support(change, "58062")) {
            change.ipc$dispatch("58062", new Object[]{this, nameSpace, map});
          }
        }
      }, true);
      TLog.logi("Lriver", "TriverInit", "initOrange:" + (System.currentTimeMillis() - t4));

      long t2 = System.currentTimeMillis();
      //triver sdk init
      TRiverSDK.init(application);
      TLog.logi("Lriver", "TriverInit", "initTRiverSDK:" + (System.currentTimeMillis() - t2));

      long t5 = System.currentTimeMillis();
      // Registers an AccsSyncListener under the "eleme-miniapp" key.
      GlobalClientInfo.getInstance(application).registerListener("eleme-miniapp", new  AccsSyncListener());
      TLog.logi("Lriver", "TriverInit", "initACCS:" + (System.currentTimeMillis() - t5));

      //预加载
      OrangeConfig.getInstance().registerListener(new String[]{"triver_common_config"}, new OConfigListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onConfigUpdate(String s, Map<String, String> map) {
          IpChange change = $ipChange;
          if (AndroidInstantRuntime.support(change, "58054")) {
            change.ipc$dispatch("58054", new Object[]{this, s, map});
            return;
          }
          // Every Orange update of triver_common_config builds a fresh OnPreloadPoint and asks it
          // to preload resources.
          OnPreloadPoint PRELOAD_POINT = ExtensionPoint.as(OnPreloadPoint.class).create();
          PRELOAD_POINT.resourcePointPreload();
        }
      }, true);

      // The "Triver" module filter at debug level is added only when AdapterForTLog reports itself
      // valid.
      if (AdapterForTLog.isValid()) {
        TLogController.getInstance().addModuleFilter("Triver", LogLevel.D);
      }

      // If any earlier step throws, this line is not reached and the flag stays false, so the next
      // call runs every step again from the start.
      isInited = true;
    }
    
  }
  
}

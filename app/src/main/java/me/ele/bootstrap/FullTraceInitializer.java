/*
 * Sets up full-trace v3 tracing once per process. The first call wins an atomic flag and posts the
 * setup to the main thread through MainPoster; later calls do nothing. The posted task reads the
 * stored enable flag and clears it on low-end devices. It then initialises the Tracer with a
 * module whitelist and opens and closes a cold-start business span, which it hands to PageTracker.
 * Last, it schedules a delayed task that resets that span and stops page tracing.
 */
package me.ele.bootstrap;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Pair;

import com.taobao.analysis.v3.Tracer;
import com.taobao.android.launcher.device.Device;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.altriax.launcher.log.LaunchTimeLog;
import me.ele.apm.span.PageTracker;
import me.ele.base.AppState;
import me.ele.base.BaseApplication;
import me.ele.base.apm.ColdStartApm;
import me.ele.base.thread.MainPoster;

public class FullTraceInitializer {

  private static final AtomicBoolean initialized = new AtomicBoolean(false);

  public static void initFullTrace() {
    // compareAndSet lets only the first caller, on any thread, post the setup, even when several
    // threads race here.
    if (initialized.compareAndSet(false, true)) {
      MainPoster.post(new Runnable() {
        @Override
        public void run() {
          final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BaseApplication.get());
          // Read before the low-device check, so the value logged below is the stored one even
          // when that check then writes false.
          final boolean fullTraceEnable = prefs.getBoolean("fulltrace_v3_enable", false);
          Pair pair = Device.lowIdentify();
          // Full trace v3 is switched off on low-end devices
          if (null != pair.first && (Boolean) pair.first) {
            prefs.edit().putBoolean("fulltrace_v3_enable", false).apply();
            LaunchTimeLog.logLaunch(new String[]{"low device full trace v3 close"});
          }
          LaunchTimeLog.logLaunch(new String[]{"isFullTraceV3Enable", String.valueOf(fullTraceEnable)});
          Tracer.getInstance().init();
          Tracer tracer = Tracer.getInstance();
          tracer.addModuleInWhiteList("AltriaX");
          tracer.addModuleInWhiteList("EMagexFruitsActivity");
          tracer.addModuleInWhiteList("EMagexFlowerActivity");
          tracer.addModuleInWhiteList("ShopDetailV2Activity");
          tracer.addModuleInWhiteList("EmagexDeliciousTabFragment");
          // The business span is started and finished right away; the finished span is what
          // PageTracker receives below.
          final ColdStartApm coldStartApm = ColdStartApm.getInstance();
          coldStartApm.startBusinessSpan();
          coldStartApm.finishBusinessSpan();
          PageTracker.setActive(true);
          PageTracker.setTracing(true);
          PageTracker.setBusinessSpan(coldStartApm.getBusinessSpan());
          // Tracing window: 20 * 60 * 1000 = 1,200,000 ms (20 minutes) in debug mode, 15 * 1000 =
          // 15,000 ms otherwise.
          long delay = AppState.isDebugMode ? 20 * 60 * 1000 : 15 * 1000;
          MainPoster.postDelayed(new Runnable() {
            @Override
            public void run() {
              coldStartApm.reset();
              PageTracker.setTracing(false);
            }
          }, delay);
        }
      });
    }
  }
}

/*
 * Sets up full-link tracing once, inside a task posted to the looper handler. It reads a stored
 * switch and clears it on low-end devices. When the switch is on, it makes each Mtop request carry
 * the current page span's trace context. It then initialises the tracer, whitelists modules, and
 * opens a business span that a delayed task later ends.
 */
package me.ele.startup;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Pair;

import com.taobao.analysis.v3.FalcoBusinessSpan;
import com.taobao.analysis.v3.FalcoGlobalTracer;
import com.taobao.analysis.v3.Tracer;
import com.taobao.android.launcher.device.Device;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.base.AppConfig3;
import me.ele.base.BaseApplication;
import me.ele.base.apm.ApmTracker;
import me.ele.base.looper.LooperHandler;
import me.ele.apm.trace.PageTracer;

import mtopsdk.mtop.common.MtopNetworkProp;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.MtopBuilder;

public class FullTraceInitializer {

    /**
     * Lets only the first call to initFullTrace post the setup task. Later calls, even from other
     * threads, do nothing.
     */
    private static final AtomicBoolean initialized = new AtomicBoolean(false);

    public static void initFullTrace() {
        if (initialized.compareAndSet(false, true)){
            LooperHandler.post(new Runnable() {
                @Override
                public void run() {
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(BaseApplication.get());
                    // The switch is read before the low-device check. Clearing it below therefore
                    // affects only later launches, and this launch keeps the value read here.
                    boolean isFullTraceV3Enable = sp.getBoolean("fulltrace_v3_enable", false);
                    // The first element of the Pair is cast to Boolean. A null first counts as not
                    // low.
                    Pair low = Device.lowIdentify();
                    if (low.first != null && (Boolean) low.first){
                        sp.edit().putBoolean("fulltrace_v3_enable", false).apply();
                        AltriaXLaunchTime.v("low device full trace v3 close");
                    }
                    AltriaXLaunchTime.v("isFullTraceV3Enable", String.valueOf(isFullTraceV3Enable));
                    if (isFullTraceV3Enable) {
                        // The provider is installed only when the switch is on, and it is asked
                        // for extra context for each Mtop request.
                        MtopBuilder.setOpenTracingContextProvider(
                                new MtopBuilder.OpenTracingContextProvider() {
                                    @Override
                                    public Map<String, String> getOpenTracingContext(MtopRequest request, MtopNetworkProp prop) {
                                        // An exception or a missing current span yields null, so
                                        // tracing errors do not escape the provider.
                                        try {
                                            FalcoBusinessSpan businessSpan = PageTracer.getCurrentSpan();
                                            if (businessSpan != null) {
                                                Map<String, String> headerAdd = FalcoGlobalTracer.get().injectContextToMap(businessSpan.context());
                                                return headerAdd;
                                            }
                                        } catch (Exception e) {
                                        }
                                        return null;
                                    }
                                }
                        );
                    }

                    Tracer.getInstance().init();
                    Tracer.getInstance().addModuleInWhiteList("AltriaX");
                    Tracer.getInstance().addModuleInWhiteList("EMagexFruitsActivity");
                    Tracer.getInstance().addModuleInWhiteList("EMagexFlowerActivity");
                    Tracer.getInstance().addModuleInWhiteList("ShopDetailV2Activity");
                    Tracer.getInstance().addModuleInWhiteList("EmagexDeliciousTabFragment");
                    // The business span is created and started before PageTracer receives it.
                    // Manual spans stay enabled until the delayed task turns them off.
                    final ApmTracker tracker = ApmTracker.getInstance();
                    tracker.createBusinessSpan();
                    tracker.startBusinessSpan();
                    PageTracer.setEnabled(true);
                    PageTracer.setManualSpanEnabled(true);
                    PageTracer.setBusinessSpan(tracker.getBusinessSpan());
                    // The delay is 20 * 60 * 1000 = 1,200,000 ms in debug and 15 * 1000 = 15,000
                    // ms otherwise. It depends on AppConfig3.debug holding its value when this
                    // runs.
                    long delay = AppConfig3.debug ? 20 * 60 * 1000 : 15 * 1000;
                    LooperHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tracker.endSpans();
                            PageTracer.setManualSpanEnabled(false);
                        }
                    }, delay);
                }
            });
        }
    }

}

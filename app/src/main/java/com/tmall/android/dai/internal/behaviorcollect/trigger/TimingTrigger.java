/* Stand-in for the on-device compute SDK's timer trigger: runs each registered model that has a timing
 * trigger, every period. It names the SDK's own types, so it stays beside them until they are in the build. */
package com.tmall.android.dai.internal.behaviorcollect.trigger;

import com.tmall.android.dai.compute.DAIComputeService;
import com.tmall.android.dai.internal.SdkContext;
import com.tmall.android.dai.model.DAIModel;
import com.tmall.android.dai.model.DAIModelTrigger;
import com.tmall.android.dai.model.DAIModelTriggerType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class TimingTrigger {
    private static final TimingTrigger INSTANCE = new TimingTrigger();

    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    private final List<ScheduledFuture<?>> scheduled = new ArrayList<>();

    public static TimingTrigger getInstance() {
        return INSTANCE;
    }

    /** The registered models changed: the timers are set again from their timing triggers. */
    public synchronized void onModelUpadated() {
        for (ScheduledFuture<?> f : scheduled) {
            f.cancel(false);
        }
        scheduled.clear();
        DAIComputeService service = SdkContext.getInstance().getModelComputeService();
        Collection<DAIModel> models = service == null ? null : service.getRegisteredModels();
        if (models == null) {
            return;
        }
        for (DAIModel model : models) {
            for (DAIModelTrigger trigger : model.getTriggers()) {
                if (trigger.getType() != DAIModelTriggerType.Timing || !(trigger.getData() instanceof DAITimingTriggerData)) {
                    continue;
                }
                long period = ((DAITimingTriggerData) trigger.getData()).getPeriodSeconds();
                if (period <= 0) {
                    continue;
                }
                final String name = model.getName();
                scheduled.add(scheduler.scheduleAtFixedRate(new Runnable() {
                    @Override
                    public void run() {
                        DAIComputeService s = SdkContext.getInstance().getModelComputeService();
                        if (s != null) {
                            Map<String, Object> params = new HashMap<>();
                            params.put("triggerType", "timing");
                            s.addComputeTask(name, params, DAIComputeService.TaskPriority.NORMAL, null);
                        }
                    }
                }, period, period, TimeUnit.SECONDS));
            }
        }
    }
}

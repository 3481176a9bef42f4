/*
 * Performs one-time startup of the mini-app runtime. init registers TRiverEnvProxyImpl as the
 * RVEnvironmentService proxy. It then builds a MiniappConfigs with three init tasks and
 * multi-process turned off, and passes it with the application to Miniapp.init.
 */
package me.ele.eriver.elmc;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.LinkedList;
import java.util.List;

import me.ele.base.BaseApplication;
import me.ele.eriver.Miniapp;
import me.ele.eriver.MiniappConfigs;
import me.ele.eriver.api.basic.Action1;
import me.ele.eriver.elmc.tasks.phenix.PhenixStrategy;
import me.ele.eriver.elmc.tasks.unicorn.UnicornTask;
import me.ele.eriver.triver.Triver;

public class Eriver {
    private static transient IpChange $ipChange;

    /**
     * Set to true before any setup work runs, so later calls skip the whole block.
     */
    private static volatile boolean isInited = false;

    public static void init() {
        IpChange $change = $ipChange;
        if (AndroidInstantRuntime.support($change, "57902")) {
            $change.ipc$dispatch("57902", new Object[0]);
            return;
        }
        if (!isInited) {
            isInited = true;
            // Registered before Miniapp.init, so the environment proxy is already in place when
            // initialization starts.
            RVProxy.set(RVEnvironmentService.class, new TRiverEnvProxyImpl());

            // A LinkedList keeps insertion order, so the tasks are handed over as PhenixStrategy,
            // UnicornTask, then Triver.
            List<Action1> task = new LinkedList<>();
            task.add(new PhenixStrategy());
            task.add(new UnicornTask());
            task.add(new Triver());

            MiniappConfigs configs = MiniappConfigs.newBuilder()
                    .initTaskList(task)
                    .openMultiProcess(false)
                    .build();

            Miniapp.init(BaseApplication.get(), configs);
        }
    }

}

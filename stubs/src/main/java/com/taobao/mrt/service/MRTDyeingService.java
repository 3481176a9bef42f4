// Stand-in for the model runtime's run-marking contract (com.taobao.mrt.service.MRTDyeingService).
package com.taobao.mrt.service;

import java.util.Map;

/** Marks the host's logs with the task that runs now, and clears the mark; the host supplies it. */
public interface MRTDyeingService {
    void dyeingMRTRunningInfo(Map info);

    void unDyeingTaskName();
}

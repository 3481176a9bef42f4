/*
 * Installs NaiveToast with an error listener that turns each reported toast exception into a
 * business log record and sends it through the shared SlsTracker.
 */
package me.ele.altriax.tasks;

import androidx.annotation.NonNull;

import java.util.HashMap;

import me.ele.ApplicationContext;
import me.ele.altriax.launcher.biz.bridge.entries.NaiveToastBridge;
import me.ele.altriax.monitor.TraceStarter;
import me.ele.log.tracking.BizLogRecord;
import me.ele.log.tracking.SlsRecord;
import me.ele.log.tracking.SlsTracker;
import me.ele.naivetoast.NaiveToast;
import me.ele.naivetoast.OnToastErrorListener;

public class NaiveToastErrorTask extends TraceStarter implements NaiveToastBridge {
    public NaiveToastErrorTask(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void initNaiveToast() {
        NaiveToast.install(context, new OnToastErrorListener() {
            @Override
            public void onError(Exception e) {
                HashMap<String, Object> data = new HashMap<>();
                // The exception object itself goes into the extra map under the key "error", and
                // both builder arguments are the same "naive_toast" tag.
                data.put("error", e);
                BizLogRecord.Builder builder = new BizLogRecord.Builder("naive_toast", "naive_toast");
                builder.putExtraLegacy(data);
                SlsTracker.getInstance().track((SlsRecord) builder.build());
            }
        });
    }
}

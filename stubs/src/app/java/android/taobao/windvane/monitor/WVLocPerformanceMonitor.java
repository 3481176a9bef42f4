// Stand-in for the web container's monitors (android.taobao.windvane.monitor): the container SDK is not had here.
package android.taobao.windvane.monitor;

import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventResult;
import android.taobao.windvane.util.TaoLog;

/** Notes, while switched on, each container event with the time it came; it handles none. */
public class WVLocPerformanceMonitor implements WVEventListener {
    private static final WVLocPerformanceMonitor INSTANCE = new WVLocPerformanceMonitor();
    private static volatile boolean open;

    public static WVLocPerformanceMonitor getInstance() {
        return INSTANCE;
    }

    public static void setOpenLocPerformanceMonitor(boolean isOpen) {
        open = isOpen;
    }

    @Override
    public WVEventResult onEvent(int id, WVEventContext context, Object... params) {
        if (open) TaoLog.d("WVLocPerformanceMonitor", "event " + id + " at " + System.currentTimeMillis());
        return new WVEventResult(false);
    }
}

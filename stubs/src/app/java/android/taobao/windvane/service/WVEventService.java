// Stand-in for the web container's event service (android.taobao.windvane.service): the container SDK is not had here.
package android.taobao.windvane.service;

import java.util.ArrayList;
import java.util.List;

/** Hands each container event to its listeners in order, until one handles it. */
public class WVEventService {
    public static final int WV_FORWARD_EVENT = -1;
    public static final int WV_EVENT = 0;
    public static final int WV_BACKWARD_EVENT = 1;

    private static final WVEventService INSTANCE = new WVEventService();
    private final List<WVEventListener> forward = new ArrayList<>();
    private final List<WVEventListener> normal = new ArrayList<>();
    private final List<WVEventListener> backward = new ArrayList<>();

    public static WVEventService getInstance() {
        return INSTANCE;
    }

    public synchronized void addEventListener(WVEventListener listener) {
        addEventListener(listener, WV_EVENT);
    }

    public synchronized void addEventListener(WVEventListener listener, int order) {
        if (listener == null) return;
        List<WVEventListener> list = order < 0 ? forward : order > 0 ? backward : normal;
        if (!list.contains(listener)) list.add(listener);
    }

    public synchronized void removeEventListener(WVEventListener listener) {
        forward.remove(listener);
        normal.remove(listener);
        backward.remove(listener);
    }

    public WVEventResult onEvent(int id) {
        return onEvent(id, null, (Object[]) null);
    }

    public WVEventResult onEvent(int id, Object... params) {
        return onEvent(id, null, params);
    }

    public WVEventResult onEvent(int id, WVEventContext context, Object... params) {
        List<WVEventListener> all = new ArrayList<>();
        synchronized (this) {
            all.addAll(forward);
            all.addAll(normal);
            all.addAll(backward);
        }
        for (WVEventListener l : all) {
            WVEventResult r = l.onEvent(id, context, params);
            if (r != null && r.isSuccess) return r;
        }
        return new WVEventResult(false);
    }
}

/*
 * Forwards each LMagexListener callback it overrides to one delegate held in a static field, so
 * callers can use the single proxy instance before any real listener is installed. setListener can
 * swap the delegate at any time. Each callback reads the field once into a local, returns quietly
 * when it is null, and otherwise passes its arguments through unchanged. The proxy keeps no state
 * beyond that field and is created lazily as a singleton.
 */
package me.ele.android.lmagex.registry;

import java.util.Map;

import me.ele.android.lmagex.container.LMagexView;
import me.ele.android.lmagex.model.ApiResponse;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.mtop.MtopParams2;
import me.ele.android.lmagex.res.model.ResModel;

public class LMagexListenerProxy implements LMagexListener {

    /**
     * Shared delegate for every caller of the proxy; while it is null, all callbacks are dropped
     * without error.
     */
    private static LMagexListener listener;

    /**
     * Volatile so a thread that sees a non-null value in the unlocked check also sees the fully
     * constructed object.
     */
    private static volatile LMagexListenerProxy instance;

    /**
     * Takes effect for proxies already handed out, since callbacks read this static field on each
     * call rather than caching it; passing null turns forwarding off.
     */
    public static void setListener(LMagexListener listener) {
        LMagexListenerProxy.listener = listener;
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from creating two instances.
     */
    public static LMagexListenerProxy getInstance() {
        if (instance == null) {
            //线程锁
            synchronized (LMagexListenerProxy.class) {
                if (instance == null) {
                    instance = new LMagexListenerProxy();
                }
            }
        }
        return instance;
    }

    /**
     * Private so getInstance is the only way to obtain the proxy.
     */
    private LMagexListenerProxy() {
    }
    @Override
    public void onViewCreated(LMagexView lMagexView) {
        // Copied into a local so the null check and the call use the same reference even if
        // setListener replaces it in between; every method below repeats this pattern.
        LMagexListener listener = LMagexListenerProxy.listener;
        if (listener == null) {
            return;
        }
        listener.onViewCreated(lMagexView);
    }

    @Override
    public void onViewDestroyed(LMagexView lMagexView) {
        LMagexListener listener = LMagexListenerProxy.listener;
        if (listener == null) {
            return;
        }
        listener.onViewDestroyed(lMagexView);
    }

    @Override
    public void onResourceDownloaded(ResModel resModel, String s) {
        LMagexListener listener = LMagexListenerProxy.listener;
        if (listener == null) {
            return;
        }
        listener.onResourceDownloaded(resModel, s);
    }

    @Override
    public void onDataChanged(Object o) {
        LMagexListener listener = LMagexListenerProxy.listener;
        if (listener == null) {
            return;
        }
        listener.onDataChanged(o);
    }

    @Override
    public void onDataBound(Object object) {
        LMagexListener listener = LMagexListenerProxy.listener;
        if (listener == null) {
            return;
        }
        listener.onDataBound(object);
    }

    @Override
    public void onDataUpdated(Object object) {
        LMagexListener listener = LMagexListenerProxy.listener;
        if (listener == null) {
            return;
        }
        listener.onDataUpdated(object);
    }

    @Override
    public void onResponse(MtopParams2 mtopParams2, ApiResponse apiResponse) {
        LMagexListener listener = LMagexListenerProxy.listener;
        if (listener == null) {
            return;
        }
        listener.onResponse(mtopParams2, apiResponse);
    }

    @Override
    public void onViewModelBound(LMagexView lMagexView, PageModel2 pageModel2) {
        LMagexListener listener = LMagexListenerProxy.listener;
        if (listener == null) {
            return;
        }
        listener.onViewModelBound(lMagexView, pageModel2);
    }

    @Override
    public void onTrackWithParams(LMagexView lMagexView, Map<String, String> map, Map<String, Double> map1,
        Map<String, Object> map2, String s) {
        // The three maps, the view and the string go to the delegate as the same references, with
        // no copying or checks.
        LMagexListener listener = LMagexListenerProxy.listener;
        if (listener == null) {
            return;
        }
        listener.onTrackWithParams(lMagexView, map, map1, map2, s);
    }

    @Override
    public void onTrack(Map<String, String> map, Map<String, Double> map1, String s) {
        LMagexListener listener = LMagexListenerProxy.listener;
        if (listener == null) {
            return;
        }
        listener.onTrack(map, map1, s);
    }

    @Override
    public void onTrackView(LMagexView lMagexView, Map<String, String> map, Map<String, Double> map1, String s) {
        LMagexListener listener = LMagexListenerProxy.listener;
        if (listener == null) {
            return;
        }
        listener.onTrackView(lMagexView, map, map1, s);
    }

    @Override
    public void onTrackObjects(LMagexView lMagexView, Map<String, String> event, Map<String, Double> properties,
        Object objects1, Object objects2) {
        LMagexListener listener = LMagexListenerProxy.listener;
        if (listener == null) {
            return;
        }
        listener.onTrackObjects(lMagexView, event, properties, objects1, objects2);
    }

    @Override
    public void onTrackFinish(Map<String, String> stringMap, Map<String, Double> doubleMap, String urlQueryParams) {
        LMagexListener listener = LMagexListenerProxy.listener;
        if (listener == null) {
            return;
        }
        listener.onTrackFinish(stringMap, doubleMap, urlQueryParams);
    }

    @Override
    public void onViewPropertyChanged(LMagexView lMagexView, String s, String s1) {
        LMagexListener listener = LMagexListenerProxy.listener;
        if (listener == null) {
            return;
        }
        listener.onViewPropertyChanged(lMagexView, s, s1);
    }

}

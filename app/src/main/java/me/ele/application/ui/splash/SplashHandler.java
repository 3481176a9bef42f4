package me.ele.application.ui.splash;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Keeps the listeners that take part in the spotlight (splash to home) hand-over. */
public class SplashHandler {
    private static final SplashHandler INSTANCE = new SplashHandler();

    private final List<SpotlightListener> listeners = new CopyOnWriteArrayList<>();

    public static SplashHandler getInstance() {
        return INSTANCE;
    }

    public void register(SpotlightListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Where the registered home card wants the spotlight to land; null when none gives one. */
    public JSONObject getSpotlightInfo() {
        for (SpotlightListener listener : listeners) {
            JSONObject info = listener.getSpotlightInfo();
            if (info != null) {
                return info;
            }
        }
        return null;
    }

    /** Tells every registered listener that the spotlight animation has started. */
    public void notifySpotlightAnimateStart() {
        for (SpotlightListener listener : listeners) {
            listener.onSpotlightAnimateStart();
        }
    }

    /** Tells every registered listener that the spotlight animation has ended. */
    public void notifySpotlightAnimateEnd() {
        for (SpotlightListener listener : listeners) {
            listener.onSpotlightAnimateEnd();
        }
    }

    /** A page that shows the spotlight data a splash ad hands on. */
    public interface SpotlightListener {
        void onSpotlightDataReceived(JSONObject spotLightData);

        void onLaunchAdDisplay(JSONObject spotLightSplash);

        void onSplashDisplayEnd(int durationMills);

        JSONObject getSpotlightInfo();

        void onSpotlightAnimateStart();

        void onSpotlightAnimateEnd();
    }
}

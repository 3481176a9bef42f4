/* Stand-in for the dynamic-feature (split install) SDK:  each feature's install status, and who watches it. */
package com.alibaba.android.split.status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeatureStatusManager {
    public interface StatusObserver {
        void onFeatureStatusChange(String featureName, int status);
    }

    public static class StatusObservable {
        private final List<StatusObserver> observers = new ArrayList<>();
        private final FeatureStatusManager owner;

        StatusObservable(FeatureStatusManager owner) {
            this.owner = owner;
        }

        public synchronized void addObserver(StatusObserver o) { observers.add(o); }

        public synchronized void removeObserver(StatusObserver o) { observers.remove(o); }

        /** Records the feature's new status and tells each observer. */
        public void notifyFeatureStatusChange(String featureName, int status) {
            owner.setFeatureStatus(featureName, status);
            List<StatusObserver> copy;
            synchronized (this) {
                copy = new ArrayList<>(observers);
            }
            for (StatusObserver o : copy) {
                o.onFeatureStatusChange(featureName, status);
            }
        }
    }

    private static final FeatureStatusManager INSTANCE = new FeatureStatusManager();

    private final Map<String, Integer> statuses = new HashMap<>();
    private final StatusObservable observable = new StatusObservable(this);

    public static FeatureStatusManager getInstance() { return INSTANCE; }

    /** The feature's status; 0 when nothing was recorded. */
    public synchronized int getFeatureStatus(String featureName) {
        Integer s = statuses.get(featureName);
        return s == null ? 0 : s;
    }

    public synchronized void setFeatureStatus(String featureName, int status) {
        statuses.put(featureName, status);
    }

    public StatusObservable getStatusObserveble() { return observable; }
}

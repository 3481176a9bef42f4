/*
 * Process-wide cache of RelationDetail objects and per-id timestamps keyed by the same integer id,
 * plus a loading flag that callers set and clear. Storing a detail drops that id's timestamp.
 */
package me.ele.message.detailv4;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.message.detailv4.model.RelationDetail;

public class RelationDetailCache {

    private boolean loading = false;

    private Map<Integer, RelationDetail> details = new ConcurrentHashMap<>();
    private Map<Integer, Long> timestamps = new ConcurrentHashMap<>();

    /**
     * The holder class is initialized on the first getInstance call, which creates the single
     * instance lazily and only once.
     */
    private static class SingletonHolder {
        private final static RelationDetailCache INSTANCE = new RelationDetailCache();
    }

    public static final RelationDetailCache getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void stopLoading() {
        loading = false;
    }

    public void startLoading() {
        loading = true;
    }

    public boolean isLoading() {
        return loading;
    }

    public RelationDetail getDetail(int detailId) {
        return details.get(detailId);
    }

    public long getTimestamp(int detailId) {
        try {
            // A missing id yields null, and unboxing it throws; the exception is caught and 0 is
            // returned instead.
            return timestamps.get(detailId);
        } catch (Exception ignore) {
        }
        return 0L;
    }

    public void setTimestamp(int detailId, long timestamp) {
        timestamps.put(detailId, timestamp);
    }

    public void removeTimestamp(int detailId) {
        if (timestamps.containsKey(detailId)) {
            timestamps.remove(detailId);
        }
    }

    public void putDetail(int detailId, RelationDetail detail) {
        details.put(detailId, detail);
        // A freshly stored detail drops its old timestamp, so getTimestamp returns 0 for it until
        // setTimestamp is called again.
        removeTimestamp(detailId);
    }

    public void clear() {
        details.clear();
        timestamps.clear();
    }
}

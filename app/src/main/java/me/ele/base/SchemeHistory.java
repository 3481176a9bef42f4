/*
 * Keeps the last ten scheme strings in arrival order and logs each one as an SLS event as it is
 * recorded. It is one shared instance, created on first use, and joinHistory turns the stored list
 * into one readable string.
 */
package me.ele.base;

import java.util.LinkedList;
import java.util.List;

import me.ele.base.utils.CollectionUtils2;
import me.ele.log.sls.SlsEvent;
import me.ele.log.sls.SlsTracker;

public class SchemeHistory {

    /**
     * Oldest entry at the head, newest at the tail.
     */
    private LinkedList<String> history = new LinkedList<>();
    private static final int MAX_SIZE = 10;
    private static final String SEPARATOR = " + ";
    private static SchemeHistory instance;

    private SchemeHistory() {
    }

    /**
     * Created lazily on first call with a plain null check, no locking.
     */
    public static SchemeHistory getInstance() {
        if (instance == null) {
            instance = new SchemeHistory();
        }
        return instance;
    }

    public void report(String scheme) {
        // At the cap, the head is dropped before adding, so the eleventh report evicts the first
        // and the size stays ten.
        if (history.size() == MAX_SIZE) {
            history.removeFirst();
        }
        history.add(scheme);
        trackScheme(scheme);
    }

    private void trackScheme(String scheme) {
        SlsEvent slsEvent = new SlsEvent.Builder("scheme", "scheme")
                .putExtra("value", (Object) scheme)
                .build();
        SlsTracker.getInstance().track(slsEvent, false);
    }

    /**
     * Returns the live list itself, so callers see later reports and can change the stored
     * history.
     */
    public List<String> getHistory() {
        return history;
    }

    /**
     * Example: history ["a", "b", "c"] gives "a + b + c"; an empty history gives an empty string.
     */
    public String joinHistory() {
        if (CollectionUtils2.isCollectionEmpty(history)) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < history.size(); i++) {
            builder.append(history.get(i));
            if (i < history.size() - 1) {
                builder.append(SEPARATOR);
            }
        }
        return builder.toString();
    }


}

/*
 * Keeps a process-wide, bounded list of recent message strings, oldest first, behind a lazily
 * created singleton. add appends a message and drops the oldest entry once 20 are held.
 * getJoinedHistory concatenates the entries, and getLast returns the newest.
 */
package me.ele.base.utils;

import java.util.ArrayList;
import java.util.List;

public class HistoryRecorder {

    private List<String> history = new ArrayList<>();
    private int maxSize = 20;

    private HistoryRecorder() {
    }

    /**
     * The holder class is initialised on the first getInstance call, which creates the single
     * instance at that point.
     */
    private static class InstanceHolder {
        private static HistoryRecorder INSTANCE = new HistoryRecorder();
    }

    public static synchronized HistoryRecorder getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Null messages are ignored. With 20 entries held, adding "x" removes index 0 and then appends
     * "x", so the size stays 20.
     */
    public void add(String msgInfo) {
        try {
            if (msgInfo != null) {
                if (history.size() < maxSize) {
                    history.add(msgInfo);
                } else {
                    history.remove(0);
                    if (history.size() < maxSize) {
                        history.add(msgInfo);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public String getJoinedHistory() {
        StringBuilder sb = new StringBuilder();
        try {
            for (int i = 0; i < history.size(); ++i) {
                sb.append(history.get(i));
                // The separator goes only between entries, so ["a","b","c"] gives "a+b+c" and an
                // empty list gives "".
                if (i < history.size() - 1) {
                    sb.append("+");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Returns null while the history is empty.
     */
    public String getLast() {
        String last = null;
        try {
            int lastIndex = history.size() - 1;
            if (lastIndex >= 0) {
                last = history.get(lastIndex);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return last;
    }
}

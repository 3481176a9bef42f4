package me.ele.quicksparrow;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the app-state paths (foreground, background, screen cast start and stop, each with its
 * time) that wait to go out with the next security report; the oldest are dropped beyond
 * MAX_PENDING.
 */
public class SparrowManager {

    static final int MAX_PENDING = 50;

    private static SparrowManager instance;

    private final List<String> pendingPaths = new ArrayList<>();

    private SparrowManager() {
    }

    /**
     * One manager per process; later calls return the first, whatever context they pass.
     */
    public static synchronized SparrowManager createInstance(Context context) {
        if (instance == null) {
            instance = new SparrowManager();
        }
        return instance;
    }

    public synchronized void addPendingPath(String path) {
        if (path == null) {
            return;
        }
        pendingPaths.add(path);
        while (pendingPaths.size() > MAX_PENDING) {
            pendingPaths.remove(0);
        }
    }
}

package com.taobao.android.weex_framework.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Records the inputs given to page instances (instance id, call and its arguments) while watching
 * is enabled, keeping the last {@value #MAX_RECORDS}, so that a run can be looked into later.
 */
public class WeexWatchUtil {
    static final int MAX_RECORDS = 200;

    private static volatile boolean enabled;
    private static final LinkedList<String> RECORDS = new LinkedList<>();

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static void recordInput(int instanceId, String method, Object... args) {
        if (!enabled) {
            return;
        }
        StringBuilder sb = new StringBuilder().append(instanceId).append(' ').append(method);
        if (args != null) {
            for (Object arg : args) {
                sb.append(' ').append(arg instanceof byte[] ? "bytes[" + ((byte[]) arg).length + "]"
                        : arg instanceof Object[] ? Arrays.toString((Object[]) arg) : String.valueOf(arg));
            }
        }
        synchronized (RECORDS) {
            RECORDS.add(sb.toString());
            while (RECORDS.size() > MAX_RECORDS) {
                RECORDS.removeFirst();
            }
        }
    }

    public static List<String> getRecords() {
        synchronized (RECORDS) {
            return new ArrayList<>(RECORDS);
        }
    }
}

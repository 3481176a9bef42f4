// Stand-in for the mini-app kernel's API (com.alibaba.ariver.integration): the kernel is not had here.
package com.alibaba.ariver.integration;

import android.util.LongSparseArray;

import com.alibaba.ariver.integration.ipc.server.RVAppRecord;

import java.util.ArrayList;
import java.util.List;

/** The kernel's table of started mini-apps, by start token. Nothing starts one without the kernel. */
public class RVMain {
    private static final LongSparseArray<RVAppRecord> APP_RECORDS = new LongSparseArray<>();

    public static synchronized void addAppRecord(RVAppRecord record) {
        if (record != null) APP_RECORDS.put(record.getStartToken(), record);
    }

    public static synchronized void removeAppRecord(long startToken) {
        APP_RECORDS.remove(startToken);
    }

    public static synchronized RVAppRecord getAppRecord(long startToken) {
        return APP_RECORDS.get(startToken);
    }

    public static synchronized LongSparseArray<RVAppRecord> getAppRecords() {
        return APP_RECORDS.clone();
    }

    /** The started records of the app id, in start-token order. */
    public static synchronized List<RVAppRecord> getAppRecords(String appId) {
        List<RVAppRecord> records = new ArrayList<>();
        for (int i = 0; i < APP_RECORDS.size(); i++) {
            RVAppRecord record = APP_RECORDS.valueAt(i);
            if (record != null && appId != null && appId.equals(record.getAppId())) {
                records.add(record);
            }
        }
        return records;
    }
}

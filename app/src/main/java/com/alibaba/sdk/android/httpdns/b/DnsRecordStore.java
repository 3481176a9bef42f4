/*
 * Implements RecordStorage by passing each call straight to a RecordDatabase built from the given
 * context.
 */
package com.alibaba.sdk.android.httpdns.b;

import android.content.Context;

import java.util.List;

public class DnsRecordStore implements RecordStorage {

    private final RecordDatabase database;

    DnsRecordStore(Context context) {
        database = new RecordDatabase(context);
    }

    @Override
    public List<DnsRecord> getRecords() {
        return database.getRecords();
    }

    @Override
    public void addRecord(DnsRecord record) {
        database.insert(record);
    }

    @Override
    public void removeRecord(DnsRecord record) {
        // Deletion matches on the record's host and network fields, not on the whole record.
        database.delete(record.host, record.network);
    }

}

package com.alibaba.sdk.android.httpdns.b;

import java.util.List;

/** Where the DNS cache keeps its records. */
public interface RecordStorage {

    List<DnsRecord> getRecords();

    void addRecord(DnsRecord record);

    void removeRecord(DnsRecord record);
}

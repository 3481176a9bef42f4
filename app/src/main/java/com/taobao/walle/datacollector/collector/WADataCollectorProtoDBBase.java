/*
 * The base save reports -1 when no data is set and 0 otherwise, and writes nothing itself.
 */
package com.taobao.walle.datacollector.collector;

public class WADataCollectorProtoDBBase extends WADataCollectorBase {
    // milliseconds
    private long duration = 60L * 1000L;

    public long save() {
        if (data == null) {
            return -1;
        }
        return 0;
    }
}

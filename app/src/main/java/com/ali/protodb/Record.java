package com.ali.protodb;

/**
 * One record of a RecordSet in the native store.
 */
public class Record extends NativeBridgedObject {

    public Record(long handle) {
        super(handle);
    }
}

package com.ali.protodb;

import java.io.Serializable;

/**
 * Represents a result collection when performing a search.
 */
public class RecordSet extends NativeBridgedObject implements Serializable {
    public RecordSet(long handle) {
        super(handle);
    }

    /**
     * Get the next record from result collection.
     *
     * @return Return true if exists and moves the cursor to the next record.
     */
    public boolean next() {
        return nativeNext();
    }

    /**
     * Gets the current record, or null if none exists.
     *
     * @return Returns the current record, or null if none exists.
     */
    public Record getRecord() {
        long recordHandle = nativeGetRecord();
        // A handle of zero or below means there is no current record, so null is returned. Each
        // positive handle gets a new Record wrapper.
        return recordHandle > 0 ? new Record(recordHandle) : null;
    }

    private native boolean nativeNext();
    private native long nativeGetRecord();
}

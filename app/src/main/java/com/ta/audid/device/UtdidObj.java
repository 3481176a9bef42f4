/*
 * Plain holder for what AppUtdidDecoder extracts from a utdid: a timestamp, a version and a
 * validity flag. Each getter and setter first offers the call to the static IpChange hook, as the
 * other classes here do. Otherwise it reads or writes its field directly, with no checks.
 */
package com.ta.audid.device;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 说明:utdid解析对象
 */
public class UtdidObj {

    private static transient IpChange $ipChange;

    /**
     * Set from ByteUtils.getLongByByte4 on the first four decoded bytes, and stays 0 when decoding
     * stops early.
     */
    private long timestamp;
    /**
     * Receives a byte from the decoder that is sign-extended when widened to int, so a byte of
     * 0x80 is stored as -128.
     */
    private int version;
    /**
     * Starts false, so a new object counts as invalid until setValid(true) is called. The decoder
     * relies on this when the decoded length is not 18.
     */
    private boolean isValid = false;

    public long getTimestamp() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "166886")) {
            return (Long) change.ipc$dispatch("166886", new Object[]{this});
        }
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "166911")) {
            change.ipc$dispatch("166911", new Object[]{this, timestamp});
            return;
        }
        this.timestamp = timestamp;
    }

    public int getVersion() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "166896")) {
            return (Integer) change.ipc$dispatch("166896", new Object[]{this});
        }
        return version;
    }

    public void setVersion(int version) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "166934")) {
            change.ipc$dispatch("166934", new Object[]{this, version});
            return;
        }
        this.version = version;
    }

    public boolean isValid() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "166904")) {
            return (Boolean) change.ipc$dispatch("166904", new Object[]{this});
        }
        return isValid;
    }

    public void setValid(boolean valid) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "166925")) {
            change.ipc$dispatch("166925", new Object[]{this, valid});
            return;
        }
        isValid = valid;
    }
}

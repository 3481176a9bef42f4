package com.ta.utdid2.device;

/**
 * The device id as this process already holds it in memory.
 */
public class AppUtdid {

    private static final AppUtdid INSTANCE = new AppUtdid();

    private AppUtdid() {
    }

    public static AppUtdid getInstance() {
        return INSTANCE;
    }

    /** The id read so far in this process, or null while none has been read. */
    public String getUtdidCache() {
        return com.ut.device.UTDevice.getUtdidCache();
    }
}

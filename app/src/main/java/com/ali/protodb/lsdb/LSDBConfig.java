package com.ali.protodb.lsdb;

/**
 * Data class for configuration of storage engine instance.
 */
public class LSDBConfig {
    /**
     * Fields start at zero until set. No setter checks or clamps its value, so zero or negative
     * sizes and times are stored as given.
     */
    private int walSize;
    private long timeToLive;
    private int openFlag;

    /**
     * Get WAL file size.
     *
     * @return Return WAL File size
     */
    public int getWalSize() {
        return walSize;
    }

    /**
     * Setting WAL file size.
     *
     * @param walSize WAL file size
     */
    public void setWalSize(int walSize) {
        this.walSize = walSize;
    }

    /**
     * Get time to live.
     *
     * @return Return time to live
     */
    public long getTimeToLive() {
        return timeToLive;
    }

    /**
     * Setting time to live.
     *
     * @param timeToLive Time to live
     */
    public void setTimeToLive(long timeToLive) {
        this.timeToLive = timeToLive;
    }

    /**
     * Get flags for engine instance open action.
     *
     * @return Return the flags for engine instance open action.
     */
    public int getOpenFlag() {
        return openFlag;
    }

    /**
     * Set flags for engine instance open action.
     *
     * @param openFlag Open flags
     */
    public void setOpenFlag(int openFlag) {
        this.openFlag = openFlag;
    }
}

package com.taobao.phenix.cache.disk;

public class DiskHelper {

    //Duration used when detecting Alivfs
    public static long sDurationOfDetectAlivfs = 1000;

    //Number of detections of Alivfs
    public static int sNumOfDetectAlivfs = 5;

    //Force skipping alivfs once this many operations
    //without alivfs have been counted.
    public static int sThresholdOfSkipAlivfs = DiskHelper.THRESHOLD_OF_SKIP_ALIVFS;

    //Whether Alivfs blocking should be checked
    private static boolean sCheckAlivfsBlock = false;

    //History number to perform operations without alivfs.
    public int historyOfSkipAlivfs = 0;

    //Whether operations are forced to skip Alivfs
    public boolean forcedSkipAlivfs = false;

    //Is checking Alivfs
    public static boolean sDetectingAlivfs = false;

    //Time that we use fallback mechanism
    public long lastForceSkipAlivfsTime = 0l;

    //After forced skipping, check Alivfs again after DEFAULT_DETECT_ALIVFS_DURATION
    private final static long DEFAULT_DETECT_ALIVFS_DURATION = 30 * 1000;
    private static final int THRESHOLD_OF_SKIP_ALIVFS = 5;
    private static final int DEFAULT_SKIP_ALIVFS_DURATION = 1000;
    private static final int DEFAULT_DETECT_ALIVFS_NUM = 5;

    private DiskHelper() {
    }

    /**
     * Holder idiom: the instance is built on the first call, and class initialization runs only
     * once.
     */
    public static DiskHelper getInstance() {
        return Singleton.INSTANCE;
    }

    public void setCheckAlivfsBlock(boolean block) {
        sCheckAlivfsBlock = block;
    }

    public boolean checkAlivfsBlock() {
        return sCheckAlivfsBlock;
    }

    public void setThresholdOfSkipAlivfs(int num) {
        sThresholdOfSkipAlivfs = num;
    }

    public void setDurationOfDetectAlivfs(int duration) {
        sDurationOfDetectAlivfs = duration;
    }

    public void setNumOfDetectAlivfs(int num) {
        sNumOfDetectAlivfs = num;
    }

    public void skipAlivfs(boolean isCreateCacheDesc) {
        // Counting stops while skipping is forced; the counter goes back to 0 each time forcing
        // starts.
        if (!forcedSkipAlivfs) {
            // Only calls that create a cache descriptor count; other calls leave the count
            // unchanged.
            historyOfSkipAlivfs = calculateNewCount(historyOfSkipAlivfs, isCreateCacheDesc);
            // With the default threshold of 5, the fifth counted call forces skipping.
            if (historyOfSkipAlivfs >= sThresholdOfSkipAlivfs) {
                forcedSkipAlivfs = true;
                // Start of the 30-second wait checked in shouldDetectAlivfs.
                lastForceSkipAlivfsTime = System.currentTimeMillis();
                historyOfSkipAlivfs = 0;
            }
        }
    }

    public boolean shouldDetectAlivfs() {
        // True only while skipping is forced, no detection is running, and at least 30 seconds
        // have passed since forcing began.
        return forcedSkipAlivfs && !sDetectingAlivfs
                && System.currentTimeMillis() - lastForceSkipAlivfsTime >= DEFAULT_DETECT_ALIVFS_DURATION;
    }

    private int calculateNewCount(int originValue, boolean delta) {
        return delta ? originValue + 1 : originValue;
    }

    /**
     * Lazily initialized holder for the singleton instance.
     */
    private static class Singleton {
        private static final DiskHelper INSTANCE = new DiskHelper();
    }
}

package me.ele.pkg_sdk.resplatform;

/**
 * Values of a resource's rsc_status. A missing status reads as 0, the normal level; DEGRADE marks
 * a resource that must be fetched in full from its own url, with neither CDN nor patch.
 */
public enum ResourceLevel {
    DEGRADE(1);

    private final int val;

    ResourceLevel(int val) {
        this.val = val;
    }

    public int getVal() {
        return val;
    }
}

/*
 * Holds an allow set and a deny set of names for filtering tracked events; either set may be null.
 */
package me.ele.wp.apfanswers.filestore;

import java.util.TreeSet;

/**
 * 埋点过滤器
 */
public class TrackingFilter {

    /**
     * True when at least one set is non-null and non-empty; a null set and an empty one count the
     * same.
     */
    public boolean hasRules() {
        return (allowList != null && !allowList.isEmpty()) || (denyList != null && !denyList.isEmpty());
    }

    public TreeSet<String> allowList;
    public TreeSet<String> denyList;

    /**
     * Leaves denyList null.
     */
    public TrackingFilter(TreeSet<String> allowList) {
        this.allowList = allowList;
    }

    public TrackingFilter(TreeSet<String> allowList, TreeSet<String> denyList) {
        this.allowList = allowList;
        this.denyList = denyList;
    }

}

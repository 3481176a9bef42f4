/*
 * Stand-in for the image loader's prefetch event: how a batch of prefetched images ended.
 */
package com.taobao.phenix.intf.event;

import java.util.ArrayList;
import java.util.List;

public class PrefetchEvent extends PhenixEvent {

    public int totalCount;
    public int completeCount;
    public long completeSize;
    public boolean allSucceeded;
    public final List<String> listOfSucceeded = new ArrayList<>();
    public final List<String> listOfFailed = new ArrayList<>();

    public PrefetchEvent(List<String> urls) {
        super(null);
        this.totalCount = urls == null ? 0 : urls.size();
    }
}

/*
 * Holds counters for one ad: a running total, success and error counts, a capacity fixed at
 * construction, and an adjustable limit. The capacity comes from AppContext2: a video value or a
 * default value, keyed by the ad's type. getTimeMillis and getSize hold nothing themselves; they
 * read the player's estimated position and the page's left seconds each time they are called. All
 * fields are public, so direct writes skip the accessors and their patch dispatch.
 */
package com.lorradex.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.adsdk.AppContext2;
import com.lorradex.ad.VideoPlayerController;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.autotest.AdInfo;
import com.lorradex.reward.VideoAdPage;
import com.lorradex.uri.AdUtils;

@VersionInfo(value = {0, 1, 1725, 23})
public class TaskCounter {
    private static transient IpChange $ipChange;
    // Starts at 0 and changes only through addTotal or direct writes.
    public int total;

    public final VideoPlayerController timer;
    public final VideoAdPage source;
    public int okCount = 0;
    public int errCount = 0;
    public final int capacity;

    public TaskCounter(boolean isVideo, AdInfo ad, VideoPlayerController timer, VideoAdPage source) {

        this.timer = timer;
        this.source = source;
        // The ad is used only to look up its type; isVideo picks which capacity table to query.
        this.capacity = isVideo ? AppContext2.getInstance().getVideoCapacity(AdUtils.getAdType(ad)):AppContext2.getInstance().getDefaultCapacity(AdUtils.getAdType(ad));

    }

    // Although it is declared after the constructor, this initializer runs before the constructor
    // body, so every instance starts with 1000 until setLimit is called.
    public int limit = 1000;

    public long getTimeMillis() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "191674")) {
            return  (long) ipChange.ipc$dispatch("191674", new Object[]{this});
        }
        // Returns the controller's estimate each time it is called, so the value changes as
        // playback moves on.
        return timer.getEstimatedPosition();

    }

    public int getTotal() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "191636")) {
            return  (int) ipChange.ipc$dispatch("191636", new Object[]{this});
        }
        return total;

    }

    public void addTotal(int t) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "191681")) {
            ipChange.ipc$dispatch("191681", new Object[]{this, t});
            return;
        }
        // Adds t with no check against capacity or limit; a negative t lowers the total.
        total += t;

    }

    public int getCapacity() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "191661")) {
            return  (int) ipChange.ipc$dispatch("191661", new Object[]{this});
        }
        return capacity;

    }

    public int getSize() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "191626")) {
            return  (int) ipChange.ipc$dispatch("191626", new Object[]{this});
        }
        // Reports the page's remaining seconds, not a count kept in this object.
        return source.getLeftSeconds();

    }

    public int getOkCount() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "191651")) {
            return  (int) ipChange.ipc$dispatch("191651", new Object[]{this});
        }
        return okCount;

    }

    public int getErrCount() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "191632")) {
            return  (int) ipChange.ipc$dispatch("191632", new Object[]{this});
        }
        return errCount;

    }

    public void incrementOkCount() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "191645")) {
            ipChange.ipc$dispatch("191645", new Object[]{this});
            return;
        }
        okCount++;

    }

    public void incrementErrCount() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "191657")) {
            ipChange.ipc$dispatch("191657", new Object[]{this});
            return;
        }
        errCount++;

    }

    public void setErrCount(int count) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "191639")) {
            ipChange.ipc$dispatch("191639", new Object[]{this, count});
            return;
        }
        // Overwrites the count instead of adding to it, so passing 0 resets it.
        this.errCount = count;

    }

    public void setLimit(int limit) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "191666")) {
            ipChange.ipc$dispatch("191666", new Object[]{this, limit});
            return;
        }
        this.limit = limit;
    }

    public int getLimit() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "191617")) {
            return  (int) ipChange.ipc$dispatch("191617", new Object[]{this});
        }
        return limit;
    }
}

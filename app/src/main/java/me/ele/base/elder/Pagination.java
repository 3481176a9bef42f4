/*
 * Tracks a page number for offset and limit paging and keeps a map of "limit" and "offset"
 * parameters in step with it. Each mutator changes the state and then calls updateParams, so the
 * map from getParams reflects the latest call. The map's offset is pageSize * pageNo +
 * extraOffset, and reset returns to startPage and clears extraOffset.
 */
package me.ele.base.elder;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unused")
public class Pagination {
    private static transient IpChange $ipChange;

    private static final String OFFSET_KEY = "offset";
    private static final String LIMIT_KEY = "limit";

    /**
     * Counts up from startPage, and isFirstPage compares against that value.
     */
    private int pageNo;
    private int pageSize;
    private int startPage;
    private int extraOffset;

    /**
     * Rewritten on every change; getParams hands out this same instance, not a copy.
     */
    private final Map<String, Integer> params = new HashMap<>();

    /**
     * Leaves every int at 0 and params empty, because updateParams is not called.
     */
    private Pagination() {
    }

    /**
     * Pagination(20, 1) already gives offset 20 for the first request, because the offset
     * multiplies the page number itself, not its distance from startPage.
     */
    public Pagination(int pageSize, int startPage) {
        this.pageSize = pageSize;
        this.startPage = startPage;
        this.pageNo = startPage;
        updateParams();
    }

    public Pagination(int pageSize) {
        this(pageSize, 0);
    }

    public void nextPage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85913")) {
            ipChange.ipc$dispatch("85913", new Object[]{this});
            return;
        }
        pageNo++;
        updateParams();
    }

    public void reset() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85925")) {
            ipChange.ipc$dispatch("85925", new Object[]{this});
            return;
        }
        this.pageNo = startPage;
        extraOffset = 0;
        updateParams();
    }

    /**
     * Unlike reset, this keeps any extraOffset that has been set.
     */
    public void setPage(int pageNo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85931")) {
            ipChange.ipc$dispatch("85931", new Object[]{this, Integer.valueOf(pageNo)});
            return;
        }
        this.pageNo = pageNo;
        updateParams();
    }

    /**
     * extraOffset shifts only the offset in the map; getOffset leaves it out.
     */
    public void setExtraOffset(int extraOffset) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85943")) {
            ipChange.ipc$dispatch("85943", new Object[]{this, Integer.valueOf(extraOffset)});
            return;
        }
        this.extraOffset = extraOffset;
        updateParams();
    }

    /**
     * Example: pageSize 20, pageNo 2 and extraOffset 3 give limit 20 and offset 43. No range check
     * is made, so negative values pass through and a large product wraps around as an int.
     */
    private void updateParams() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "85918")) {
            params.put(LIMIT_KEY, pageSize);
            params.put(OFFSET_KEY, pageSize * pageNo + extraOffset);
            return;
        }
        ipChange.ipc$dispatch("85918", new Object[]{this});
    }

    public int getPageSize() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85899")) {
            return ((Integer) ipChange.ipc$dispatch("85899", new Object[]{this})).intValue();
        }
        return pageSize;
    }

    public int getPage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85893")) {
            return ((Integer) ipChange.ipc$dispatch("85893", new Object[]{this})).intValue();
        }
        return pageNo;
    }

    /**
     * Leaves out extraOffset, so in the example above this returns 40 while the map holds 43.
     */
    public int getOffset() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85880")) {
            return ((Integer) ipChange.ipc$dispatch("85880", new Object[]{this})).intValue();
        }
        return pageSize * pageNo;
    }

    public boolean isFirstPage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85904")) {
            return ((Boolean) ipChange.ipc$dispatch("85904", new Object[]{this})).booleanValue();
        }
        return pageNo == startPage;
    }

    public Map<String, Integer> getParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85952")) {
            return (Map) ipChange.ipc$dispatch("85952", new Object[]{this});
        }
        return params;
    }
}

/*
 * Tracks a paging cursor and keeps a map of "limit" and "offset" request values in step with it.
 * Each mutator changes pageIndex or extraOffset and then calls updateParams, which recomputes the
 * map as pageSize * pageIndex + extraOffset. Each public method except getTag first checks the
 * static $ipChange hook; when AndroidInstantRuntime.support accepts it for that method's id, the
 * dispatched result is returned and the body is skipped.
 */
package me.ele.base.support;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

public class Pager2 {
    private static final String LIMIT_KEY = "limit";
    private static final String OFFSET_KEY = "offset";

    private int pageSize;
    private int pageIndex;
    /**
     * Index that reset restores and isFirstPage compares against; with firstPage 1 and pageSize 20
     * the initial offset is already 20.
     */
    private int firstPage;
    /**
     * Added to the offset in params but left out of getBaseOffset.
     */
    private int extraOffset;

    /**
     * getParams hands out this same instance, so callers holding it see later updates.
     */
    private final Map<String, Integer> params = new HashMap<>();

    /**
     * Tag of the page request; GatewayRequest hands it to BatchRequest as the sub-request key.
     * Nothing sets it yet, so it stays null and the request goes out untagged.
     */
    private String tag;

    private static transient IpChange $ipChange;


    /**
     * Skips updateParams, so params stays empty and pageSize stays 0.
     */
    private Pager2() {
    }

    public Pager2(int pageSize) {
        this(pageSize, 0);
    }

    public Pager2(int pageSize, int firstPage) {
        this.pageSize = pageSize;
        this.firstPage = firstPage;
        // Starting at firstPage makes isFirstPage true right after construction.
        this.pageIndex = firstPage;
        // Fills params at once so getParams is usable before any paging call.
        updateParams();
    }

    public void nextPage() {
        IpChange $ipChange = Pager2.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "106590")) {
            $ipChange.ipc$dispatch("106590", new Object[]{this});
            return;
        }
        // Advances the offset by exactly one pageSize; extraOffset carries over unchanged.
        pageIndex++;
        updateParams();
    }

    public void reset() {
        IpChange $ipChange = Pager2.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "106603")) {
            $ipChange.ipc$dispatch("106603", new Object[]{this});
            return;
        }
        pageIndex = firstPage;
        // Clearing extraOffset makes a reset pager send the same offset as a new one.
        extraOffset = 0;
        updateParams();
    }

    public void setPageIndex(int pageIndex) {
        IpChange $ipChange = Pager2.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "106606")) {
            $ipChange.ipc$dispatch("106606", new Object[]{this, pageIndex});
            return;
        }
        this.pageIndex = pageIndex;
        updateParams();
    }

    public void setExtraOffset(int extraOffset) {
        IpChange $ipChange = Pager2.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "106610")) {
            $ipChange.ipc$dispatch("106610", new Object[]{this, extraOffset});
            return;
        }
        this.extraOffset = extraOffset;
        updateParams();
    }

    private void updateParams() {
        IpChange $ipChange = Pager2.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "106600")) {
            $ipChange.ipc$dispatch("106600", new Object[]{this});
            return;
        }
        params.put(LIMIT_KEY, pageSize);
        // Example: pageSize 20, pageIndex 2, extraOffset 3 gives limit 20 and offset 43; plain int
        // math, so huge products wrap.
        params.put(OFFSET_KEY, pageSize * pageIndex + extraOffset);
    }

    public int getPageSize() {
        IpChange $ipChange = Pager2.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "106583")) {
            return ((Integer) $ipChange.ipc$dispatch("106583", new Object[]{this})).intValue();
        }
        return pageSize;
    }

    public int getPageIndex() {
        IpChange $ipChange = Pager2.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "106574")) {
            return ((Integer) $ipChange.ipc$dispatch("106574", new Object[]{this})).intValue();
        }
        return pageIndex;
    }

    public int getBaseOffset() {
        IpChange $ipChange = Pager2.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "106566")) {
            return ((Integer) $ipChange.ipc$dispatch("106566", new Object[]{this})).intValue();
        }
        // Leaves out extraOffset, giving 20 * 2 = 40 in the example above.
        return pageSize * pageIndex;
    }

    public boolean isFirstPage() {
        IpChange $ipChange = Pager2.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "106586")) {
            return ((Boolean) $ipChange.ipc$dispatch("106586", new Object[]{this})).booleanValue();
        }
        // Ignores extraOffset, so a pager with only an extra offset still counts as the first
        // page.
        return pageIndex == firstPage;
    }

    public String getTag() {
        return tag;
    }

    public Map<String, Integer> getParams() {
        IpChange $ipChange = Pager2.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "106616")) {
            return (Map) $ipChange.ipc$dispatch("106616", new Object[]{this});
        }
        return params;
    }
}

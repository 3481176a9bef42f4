/*
 * Tracks paging state and keeps a limit/offset map ready for a request. Each mutator changes page
 * or offset and then calls updateParams, so the map returned by getParams stays current with no
 * separate rebuild step. The offset in the map is pageSize * page plus an extra offset, while
 * getPageOffset leaves the extra offset out.
 */
package me.ele.base.error;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

public class Pager {
    private static transient IpChange $ipChange;
    private static final String LIMIT_KEY = "limit";
    private static final String OFFSET_KEY = "offset";
    private int initialPage;
    private int offset;
    private final Map<String, Integer> params;
    private int page;
    private int pageSize;

    static {
        ReportUtil.addClassCallTime(-1586460277);
    }

    /**
     * updateParams is not called here, so the map starts empty.
     */
    private Pager() {
        this.params = new HashMap();
    }

    /**
     * page starts at initialPage and the extra offset at zero; for example, pageSize 20 and
     * initialPage 1 give limit 20 and offset 20.
     */
    public Pager(int pageSize, int initialPage) {
        this.params = new HashMap();
        this.pageSize = pageSize;
        this.initialPage = initialPage;
        this.page = initialPage;
        updateParams();
    }

    public Pager(int pageSize) {
        this(pageSize, 0);
    }

    public void nextPage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67736")) {
            ipChange.ipc$dispatch("67736", new Object[]{this});
            return;
        }
        // Only page moves, and an offset set through setOffset is kept: with pageSize 10, page 2
        // and offset 3, the next call yields offset 33.
        this.page++;
        updateParams();
    }

    public void reset() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67742")) {
            ipChange.ipc$dispatch("67742", new Object[]{this});
            return;
        }
        // Clearing the extra offset too brings the map back to exactly pageSize * initialPage.
        this.page = this.initialPage;
        this.offset = 0;
        updateParams();
    }

    public void setPage(int page) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67747")) {
            ipChange.ipc$dispatch("67747", new Object[]{this, Integer.valueOf(page)});
            return;
        }
        this.page = page;
        updateParams();
    }

    public void setOffset(int offset) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67752")) {
            ipChange.ipc$dispatch("67752", new Object[]{this, Integer.valueOf(offset)});
            return;
        }
        this.offset = offset;
        updateParams();
    }

    private void updateParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67740")) {
            ipChange.ipc$dispatch("67740", new Object[]{this});
            return;
        }
        this.params.put(LIMIT_KEY, Integer.valueOf(this.pageSize));
        // For example, pageSize 20, page 2 and offset 5 give limit 20 and offset 45.
        this.params.put(OFFSET_KEY, Integer.valueOf((this.pageSize * this.page) + this.offset));
    }

    public int getPageSize() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "67722") ? ((Integer) ipChange.ipc$dispatch("67722", new Object[]{this})).intValue() : this.pageSize;
    }

    public int getPage() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "67716") ? ((Integer) ipChange.ipc$dispatch("67716", new Object[]{this})).intValue() : this.page;
    }

    public int getPageOffset() {
        IpChange ipChange = $ipChange;
        // Leaves out the extra offset, so this can differ from the offset stored in params.
        return AndroidInstantRuntime.support(ipChange, "67710") ? ((Integer) ipChange.ipc$dispatch("67710", new Object[]{this})).intValue() : this.pageSize * this.page;
    }

    public boolean isFirstPage() {
        IpChange ipChange = $ipChange;
        // Only page is compared, so after setPage(initialPage) this is true even with a nonzero
        // extra offset.
        return AndroidInstantRuntime.support(ipChange, "67725") ? ((Boolean) ipChange.ipc$dispatch("67725", new Object[]{this})).booleanValue() : this.page == this.initialPage;
    }

    public Map<String, Integer> getParams() {
        IpChange ipChange = $ipChange;
        // Returns the internal map itself, so callers see later updates, and any change they make
        // alters this Pager's params.
        return AndroidInstantRuntime.support(ipChange, "67757") ? (Map) ipChange.ipc$dispatch("67757", new Object[]{this}) : this.params;
    }
}

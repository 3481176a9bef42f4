/*
 * Carries a single Entrance banner as a cell bean marked Validatable. The class declares no
 * validity check of its own, and neither the constructor nor the setter checks the banner for
 * null.
 */
package me.ele.search.cell;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.search.biz.model.Entrance;
import me.ele.search.utils.Validatable;

public class EntranceBannerCell extends BaseCellBean implements Validatable {
    private static transient IpChange $ipChange;

    private Entrance banner;

    static {
        ReportUtil.addClassCallTime(226010445);
        ReportUtil.addClassCallTime(1191491632);
    }

    public EntranceBannerCell() {
    }

    /**
     * Stores the banner as given; the empty constructor leaves it null, so callers of getBanner
     * must handle null.
     */
    public EntranceBannerCell(Entrance banner) {
        this.banner = banner;
    }

    public Entrance getBanner() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27718")) {
            return (Entrance) change.ipc$dispatch("27718", new Object[]{this});
        }
        return banner;
    }

    public void setBanner(Entrance banner) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27733")) {
            change.ipc$dispatch("27733", new Object[]{this, banner});
            return;
        }
        this.banner = banner;
    }
}

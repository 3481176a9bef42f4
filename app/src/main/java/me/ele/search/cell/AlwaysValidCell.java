/*
 * Bare cell bean whose only behaviour is to report itself valid; it carries no data of its own.
 */
package me.ele.search.cell;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.search.utils.ValidatableItem;

public class AlwaysValidCell extends BaseCellBean implements ValidatableItem {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-970951204);
        ReportUtil.addClassCallTime(200707634);
    }

    @Override
    public boolean isValid() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27645")) {
            return (Boolean) change.ipc$dispatch("27645", new Object[]{this});
        }
        return true;
    }
}

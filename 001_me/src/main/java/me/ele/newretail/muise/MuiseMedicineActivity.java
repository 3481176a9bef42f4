/*
 * Registers a route alias that opens the shared Muise page for medicine delivery, declaring the
 * string parameters the route accepts and fixing the page label, tracking page name and spmb
 * value, with everything else inherited from MuiseActivity.
 */
package me.ele.newretail.muise;

import android.os.Bundle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.router.Params;
import me.ele.router.RouterAlias;

@Params(value = {":S{marsh_biz_id}", ":S{theme_color}", ":S{theme_mid_color}",
        ":S{selected_color}", ":S{pre_biz_id}", ":S{pre_title}", ":S{from}"})
@RouterAlias("eleme://retail_medicine_internal_muise")
public class MuiseMedicineActivity extends MuiseActivity {
    private static transient IpChange $ipChange;

    // Only delegates to MuiseActivity and adds no setup of its own.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10772")) {
            change.ipc$dispatch("10772", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
    }

    // Returns a fixed Chinese label string and sets up no views itself.
    public String initViews() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10737")) {
            return (String)change.ipc$dispatch("10737", new Object[]{this});
        }
        return "送药上门";
    }

    @Override
    public String getPageName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10707")) {
            return (String)change.ipc$dispatch("10707", new Object[]{this});
        }
        return "Page_Health";
    }

    @Override
    public String getSpmb() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10762")) {
            return (String)change.ipc$dispatch("10762", new Object[]{this});
        }
        return "13893704";
    }
}

/*
 * Web activity opened for H5 pops that ties its lifetime to PopManager. onCreate reads the unique
 * id and url from the launching intent, registers itself with PopManager under that id and reports
 * the opening with the url, its hash and the id. onDestroy removes the pop under the same id.
 */
package me.ele.component.pops2;

import android.content.Intent;
import android.os.Bundle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.component.webcontainer.view.AppUCWebActivity;
import me.ele.log.D;
import me.ele.pops2.PopManager;
import me.ele.pops2.monitor.PopsReporter;

public class TransparentAppWebActivity extends AppUCWebActivity {
    private static transient IpChange $ipChange;

    /**
     * Set once in onCreate from the _pops2_unique_id extra; null when the launcher attached none.
     */
    private String mUniqueId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40684")) {
            change.ipc$dispatch("40684", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        Intent inte = getIntent();
        mUniqueId = inte.getStringExtra("_pops2_unique_id");
        PopManager.getInstance().registerPopListener(mUniqueId, this);
        D.log("Pops2", "TransparentAppWebActivity", 4, "onCreate->");

        String url = inte.getStringExtra("url");
        Map<String, Object> args = new HashMap<>();
        args.put("url", url);
        // A null url is reported with the string -1 in place of an Integer hash, so the type of
        // the urlHash value differs between the two cases.
        args.put("urlHash", url != null ? Integer.valueOf(url.hashCode()) : "-1");
        args.put("uniqueId", mUniqueId);
        PopsReporter.reportOtherDialog("TAA_H5C", args);
    }

    @Override
    protected void onDestroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40695")) {
            change.ipc$dispatch("40695", new Object[]{this});
            return;
        }
        super.onDestroy();
        // Removal runs after the base destroy and goes through getUniqueId, the same id registered
        // in onCreate.
        PopManager.getInstance().removePop(getUniqueId());
    }

    public String getUniqueId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40675")) {
            return (String) change.ipc$dispatch("40675", new Object[]{this});
        }
        return mUniqueId;
    }
}

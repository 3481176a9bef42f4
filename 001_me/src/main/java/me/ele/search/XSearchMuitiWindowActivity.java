/*
 * A search activity variant that runs the normal XSearchActivity creation and then asks the search
 * view provider, when one exists, to adjust its layout for multi-window mode.
 */
package me.ele.search;

import android.os.Bundle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class XSearchMuitiWindowActivity extends XSearchActivity {
    // Hot-patch hook, looked up by name at runtime.
    private static transient IpChange $ipChange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3154")) {
            ipChange.ipc$dispatch("3154", new Object[]{this, savedInstanceState});
            return;
        }
        // The provider is read only after super.onCreate has run, and may still be null at that
        // point.
        super.onCreate(savedInstanceState);
        if (this.searchViewProvider != null) {
            this.searchViewProvider.adjustForMultiWindow();
        }
    }
}

/*
 * A BaseToolPage subclass whose only behaviour is its title: getPageTitle returns the fixed string
 * 物料Mock unless the IpChange dispatcher takes the call.
 */
package com.lorradex.xrn;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.zs.VersionInfo;

/**
 * 物料Mock页面
 */
@VersionInfo(value = {0, 1, 1614, 1637})
public class AdMockPage extends BaseToolPage {
    private static transient IpChange $ipChange;

    @Override
    public String getPageTitle() {
        IpChange change = $ipChange;
        // When support accepts key 212063, the dispatcher's result replaces the fixed title.
        if (AndroidInstantRuntime.support(change, "212063")) {
            return (String) change.ipc$dispatch("212063", new Object[]{this});
        }
        return "物料Mock";
    }

}

/*
 * A BaseToolPage subclass whose only behaviour is its title: getPageTitle returns the fixed string
 * 菜单 unless the IpChange dispatcher takes the call.
 */
package com.lorradex.xrn;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.zs.VersionInfo;

/**
 * 菜单
 */
@VersionInfo(value = {0, 1, 1614, 2076})
public class MenuPage extends BaseToolPage {
    private static transient IpChange $ipChange;

    @Override
    public String getPageTitle() {
        IpChange change = $ipChange;
        // When support accepts key 211911, the dispatcher's result replaces the fixed title.
        if (AndroidInstantRuntime.support(change, "211911")) {
            return (String) change.ipc$dispatch("211911", new Object[]{this});
        }
        return "菜单";
    }


}

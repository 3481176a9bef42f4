/*
 * Inherits all behavior from the support FileProvider and overrides nothing; loading the class
 * only adds a ReportUtil call.
 */
package me.ele.upgrademanager.provider;

import android.support.v4.content.FileProvider;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class UpgradeFileProvider extends FileProvider {

    
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1654215839);
    }

}

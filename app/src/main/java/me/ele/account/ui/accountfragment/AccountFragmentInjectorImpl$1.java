package me.ele.account.ui.accountfragment;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Empty class whose static block only registers it with ReportUtil.
 */
class AccountFragmentInjectorImpl$1 {
    static {
        ReportUtil.addClassCallTime(-533850351);
    }
}

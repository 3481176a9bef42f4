/*
 * Adds nothing of its own; all behaviour comes from PersonalCenterMagexFragment, which it extends.
 */
package me.ele.account.mist;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.account.magex.PersonalCenterMagexFragment;

@Deprecated
public class PersonalCenterFragment extends PersonalCenterMagexFragment {
    static {
        ReportUtil.addClassCallTime(1617008205);
    }
}

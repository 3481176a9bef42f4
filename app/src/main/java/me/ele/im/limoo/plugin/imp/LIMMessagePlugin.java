/*
 * Opens LIMActivity for the "message" plugin from the scheme's context; when the static IpChange
 * hook is set, the call is routed through it instead.
 */
package me.ele.im.limoo.plugin.imp;

import android.content.Intent;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.im.limoo.activity.LIMActivity;
import me.ele.im.limoo.plugin.LIMScheme;

public class LIMMessagePlugin {
    public static transient volatile IpChange $ipChange;
    public static String NAME = "message";

    static {
        ReportUtil.addClassCallTime(1731183847);
    }

    public LIMMessagePlugin() {
    }

    public void open(LIMScheme scheme) {
        IpChange $ipChange = LIMMessagePlugin.$ipChange;
        // instanceof is false for null, so an unset hook runs the local body below.
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("open.(Lme/ele/im/limoo/plugin/LIMScheme;)V", new Object[]{this, scheme});
        } else {
            // Only the scheme's context is used; the Intent carries no extras.
            Intent intent = new Intent(scheme.getContext(), LIMActivity.class);
            scheme.getContext().startActivity(intent);
        }
    }
}

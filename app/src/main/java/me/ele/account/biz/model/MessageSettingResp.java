/*
 * Response model for a message-setting query whose reply fills the public fields. The payload
 * nests Data, then MessageSetting, which holds a list of per-business NotifySwitch entries plus
 * one in-app and one system switch. @Keep keeps these classes and members through code shrinking.
 */
package me.ele.account.biz.model;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import me.ele.performance.core.AppMethodBeat;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

@Keep
public class MessageSettingResp extends BaseOutDo {
    private static transient IpChange $ipChange;
    public String errorCode;
    public String errorMsg;
    public Data data;
    public String successs;
    public String traceId;
    public String resultCode;

    static {
        AppMethodBeat.i(34602);
        ReportUtil.addClassCallTime(-1889547259);
        AppMethodBeat.o(34602);
    }

    /**
     * Returns null unless $ipChange takes over the call, so callers read the payload through the
     * public data field instead.
     */
    @Override
    public Object getData() {
        AppMethodBeat.i(34601);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25575")) {
            Object result = (Object) change.ipc$dispatch("25575", new Object[] { this });
            AppMethodBeat.o(34601);
            return result;
        }
        else {
            AppMethodBeat.o(34601);
            return null;
        }
    }

    @Keep
    public static class Data implements IMTOPDataObject {
        public MessageSetting data;

        static {
            AppMethodBeat.i(34599);
            ReportUtil.addClassCallTime(1531158793);
            ReportUtil.addClassCallTime(-350052935);
            AppMethodBeat.o(34599);
        }
    }

    @Keep
    public static class MessageSetting {
        /**
         * Each business switch is its own NotifySwitch, while the in-app and system switches below
         * are single objects.
         */
        public List<NotifySwitch> businessNotifySwitchResponse;
        public NotifySwitch appInternalNotifySwitchResponse;
        public NotifySwitch systemNotifySwitchResponse;

        static {
            AppMethodBeat.i(34600);
            ReportUtil.addClassCallTime(-1677809944);
            AppMethodBeat.o(34600);
        }
    }
}

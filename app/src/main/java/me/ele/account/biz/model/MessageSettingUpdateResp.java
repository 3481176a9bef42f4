/*
 * Response model for updating a message setting, with the same status fields as
 * MessageSettingResp. Its Data carries a single NotifySwitch rather than a whole MessageSetting,
 * and @Keep keeps these classes through shrinking.
 */
package me.ele.account.biz.model;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.performance.core.AppMethodBeat;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

@Keep
public class MessageSettingUpdateResp extends BaseOutDo {
    private static transient IpChange $ipChange;
    public String errorCode;
    public String errorMsg;
    public Data data;
    public String successs;
    public String traceId;
    public String resultCode;

    static {
        AppMethodBeat.i(34610);
        ReportUtil.addClassCallTime(-1550045010);
        AppMethodBeat.o(34610);
    }

    /**
     * Yields null unless $ipChange handles the call, so the updated switch is reached through the
     * public field path data.data.
     */
    @Override
    public Object getData() {
        AppMethodBeat.i(34609);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25603")) {
            Object result = (Object) change.ipc$dispatch("25603", new Object[] { this });
            AppMethodBeat.o(34609);
            return result;
        }
        else {
            AppMethodBeat.o(34609);
            return null;
        }
    }

    @Keep
    public static class Data implements IMTOPDataObject {
        public NotifySwitch data;

        static {
            AppMethodBeat.i(34608);
            ReportUtil.addClassCallTime(1367916032);
            ReportUtil.addClassCallTime(-350052935);
            AppMethodBeat.o(34608);
        }
    }

}

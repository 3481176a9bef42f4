/*
 * Request body for the MTOP API that updates one notification switch for a user, naming the switch
 * and its new status as strings. @Keep keeps these public fields from being stripped or renamed.
 */
package me.ele.account.request;

import androidx.annotation.Keep;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

@Keep
public class MessageSettingUpdateRequest implements IMTOPDataObject {

    public String API_NAME = "mtop.eleme.notify.notifySwitchClientService.updateNotifySwitch";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public String userId = "";
    public String switchName = "";
    public String switchStatus = "";

    static {
        ReportUtil.addClassCallTime(1867015891);
        ReportUtil.addClassCallTime(-350052935);
    }

}

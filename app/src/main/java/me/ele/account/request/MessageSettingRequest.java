/*
 * Request body for the MTOP API that queries notification switch settings for a user. @Keep stops
 * code shrinking from renaming or removing its public fields.
 */
package me.ele.account.request;

import androidx.annotation.Keep;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

@Keep
public class MessageSettingRequest implements IMTOPDataObject {

    public String API_NAME = "mtop.eleme.notify.notifySwitchClientService.queryNotifySwitch";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public String userId = "";

    static {
        ReportUtil.addClassCallTime(24054172);
        ReportUtil.addClassCallTime(-350052935);
    }

}

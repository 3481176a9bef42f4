/*
 * Describes one call to the mtop API named in API_NAME, version 1.0 with NEED_ECODE true; an
 * unmodified instance carries switch orderNotifySwitchN with status "1".
 */
package me.ele.account.request;

import androidx.annotation.Keep;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 控制订单状态更新挽留通知开关的接口
 */
@Keep
public class MessageUpRetainUpdateSwitchRequest implements IMTOPDataObject {

    public String API_NAME = "mtop.alsc.notify.switchClientService.setUpRetainUpdateSwitch";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public String switchName = "orderNotifySwitchN";
    public String switchStatus = "1";
}

/*
 * Response model for message notification settings. The payload sits two levels deep in the public
 * data field, and getData always returns null, so callers read data.data directly.
 */
package me.ele.account.biz.model;

import androidx.annotation.Keep;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

@Keep
public class MessageSettingResp2 extends BaseOutDo {

    public Data data;

    public String successs;
    public String errorCode;
    public String errorMsg;
    public String resultCode;
    public String traceId;

    @Override
    public Object getData() {
        return null;
    }

    @Keep
    public static class Data implements IMTOPDataObject {
        public MessageSetting data;
    }

    @Keep
    public static class MessageSetting {

        // 系统通知
        public NotifySwitch2 systemNotifySwitchResponse;
        // 短信通知
        public NotifySwitch2 smsSwitchResponse;
        // App内通知
        public NotifySwitch2 appInternalNotifySwitchResponse;
        // 业务通知开关
        public List<NotifySwitch2> businessNotifySwitchResponse;
        // 消息账号开关
        public NotifySwitch2 msgAccountSwitchResponse;
        // 订阅消息设置
        public NotifySubscribe subscribeManageResponse;
        // 删除全部消息设置
        public delAllMsgManage delAllMsgManageResponse;
        // IM消息通知
        public NotifySwitch2 imNotifySwitchResponse;

        /**
         * Requires the system and in-app switches plus a non-empty business switch list; the SMS,
         * account, subscribe, delete-all and IM entries may be null. For example, an empty
         * business list gives false even when both switches are present.
         */
        public boolean isValid() {
            return systemNotifySwitchResponse != null && appInternalNotifySwitchResponse != null
                    && businessNotifySwitchResponse != null && businessNotifySwitchResponse.size() != 0;
        }
    }
}

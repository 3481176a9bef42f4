/*
 * Two host entry points that both report back through EIMLeaveInfoPhoneCallback. Submitting takes
 * a Context plus the card's conversation and message ids, while modifying takes an Activity and a
 * modify-page url.
 */
package me.ele.im.uikit;

import android.app.Activity;
import android.content.Context;

/**
 * 宿主提供的留资手机号服务：提交卡片里填写的手机号，或跳转修改手机号。
 */
public interface EIMLeaveInfoPhone {

    void submitPhone(Context context, String leavePageUrl, String phone, String cardType, String industryType,
            String cid, String msgId, EIMLeaveInfoPhoneCallback callback);

    void modifyPhone(Activity activity, String modifyMobileUrl, String phone, String cardType, String industryType,
            EIMLeaveInfoPhoneCallback callback);
}

/*
 * When the pop-up hook fires for a chat session, this fetches the session's members asynchronously
 * and reads the current user's "birthday" member extension. If it equals today's date written as
 * "M月d日", it dispatches a birthday pop-up scheme, at most once per calendar day for each session
 * and user pair. The display time is stored in the "IMBrandAccountSettings" shared preferences
 * under a key built from the session id and the user id. That stored time is what the same-day
 * check reads back.
 */
package me.ele.im.brand;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.ele.base.log.LogUtil2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.im.base.entity.EIMGroupMember;
import me.ele.im.base.utils.CollectionUtils;
import me.ele.im.base.utils.SharedPreferencesUtils;
import me.ele.im.uikit.EIMCallback;
import me.ele.im.uikit.EIMPopAction;
import me.ele.im.uikit.EIMPopUpCallBack;
import me.ele.im.uikit.conversation.ConversationHelper;
import me.ele.im.util.ImGroupUtils;

@Keep
public class IMBrandPopupCallBack implements EIMPopUpCallBack {

    /**
     * Month and day have no zero padding, for example 3月5日, so the stored birthday must use
     * exactly this form to match.
     */
    private static final SimpleDateFormat yearFormat = new SimpleDateFormat("M月d日", Locale.CHINA);

    public IMBrandPopupCallBack() {
    }

    @Override
    public void onShowPop(Context context, Bundle extra, EIMPopAction action) {
        if (context == null || extra == null) {
            return;
        }
        final String sessionId = extra.getString("sessionId");
        final String imUserId = extra.getString("imUserId");
        // Both ids are needed, since they drive the member query and make up the preferences key.
        if (TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(imUserId)) {
            return;
        }

        ConversationHelper.listAllMembersByConversationId(imUserId, sessionId, 1, new EIMCallback<List<EIMGroupMember>>() {
            @Override
            public void onResult(List<EIMGroupMember> members) {
                handleMembers(members);
            }

            public void handleMembers(List<EIMGroupMember> members) {
                if (!CollectionUtils.isEmpty(members)) {
                    LogUtil2.error("IMBrandPopupCallBack", "listAllMembersByConversationId  cid:" + sessionId + " data:" + JSON.toJSONString(members));
                    String birthday = ImGroupUtils.getMemberExtension(members, imUserId, "birthday");
                    Date now = new Date();
                    String today = yearFormat.format(now);
                    // This is an exact string comparison: a birthday of "12月1日" matches only when
                    // today formats to the same text on December 1.
                    if (birthday != null && birthday.equals(today)) {
                        String settingKey = "im-brand-" + sessionId + "-" + imUserId;
                        if (!isBithdayShowed(context, settingKey, now)) {
                            // The timestamp is written before dispatching, so a later call on the
                            // same day finds it and skips the pop-up.
                            SharedPreferencesUtils.putLong(context, "IMBrandAccountSettings", settingKey, System.currentTimeMillis());
                            SchemeDispatcher.dispatchUrl(context, "eleme://waimai_popup_alert?type=5&scene_name=eleme_birthday_popup&params=%7B%7D");
                        } else {
                            LogUtil2.error("IMBrandPopupCallBack", "IMBrandAccountSettings 生日已使用过 " + settingKey);
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns true only when a stored timestamp exists and falls on the same year, month and day
     * as now. Null arguments or a missing record, stored as 0, give false, which allows the pop-up
     * to show.
     */
    private boolean isBithdayShowed(@Nullable Context context, String settingKey, @Nullable Date now) {
        if (context == null || settingKey == null || now == null){
            return false;
        }
        long lastShowedTime = SharedPreferencesUtils.getLong(context,"IMBrandAccountSettings", settingKey,0);
        if (lastShowedTime > 0){
            Calendar today = Calendar.getInstance(Locale.CHINA);
            today.setTimeInMillis(now.getTime());
            int nowYear = today.get(Calendar.YEAR);
            int nowMonth = today.get(Calendar.MONTH);
            int nowDate = today.get(Calendar.DATE);


            // The same Calendar is reused after the current date fields are read. For example, a
            // stored time of 23:59 yesterday against 00:01 now gives different dates, so the
            // result is false.
            today.setTimeInMillis(lastShowedTime);
            int oldYear = today.get(Calendar.YEAR);
            int oldMonth = today.get(Calendar.MONTH);
            int oldDate = today.get(Calendar.DATE);

            return nowYear == oldYear && nowMonth == oldMonth && nowDate == oldDate;
        }
        return false;
    }
}

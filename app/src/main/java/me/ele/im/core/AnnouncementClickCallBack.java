/*
 * Turns a click on a conversation announcement into navigation. It builds an announcement URL from
 * the conversation id and the announcement id, then hands that URL to the scheme dispatcher.
 */
package me.ele.im.core;

import android.content.Context;
import android.text.TextUtils;

import me.ele.base.utils.SchemeDispatcher;
import me.ele.im.base.conversation.Announcement.AnnouncementJsonData;
import me.ele.im.uikit.EIMAnnouncementCallback;
import me.ele.im.util.ImGroupUtils;

public class AnnouncementClickCallBack implements EIMAnnouncementCallback {
    @Override
    public void onClick(Context context, String conversationId, AnnouncementJsonData jsonData) {
        // Without an announcement id no URL can be built, so the click is ignored.
        if (jsonData == null || TextUtils.isEmpty(jsonData.announcementId)) {
            return;
        }

        String schema = ImGroupUtils.buildAnnouncementUrl(conversationId, jsonData.announcementId);
        SchemeDispatcher.dispatchUrl(context, schema);
    }
}

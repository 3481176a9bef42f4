/*
 * Gives the host the context, the conversation id and the parsed announcement data for the tapped
 * announcement.
 */
package me.ele.im.uikit;

import android.content.Context;

import me.ele.im.base.conversation.Announcement.AnnouncementJsonData;

/**
 * 点击群公告时的回调。
 */
public interface EIMAnnouncementCallback {

    void onClick(Context context, String conversationId, AnnouncementJsonData announcement);
}

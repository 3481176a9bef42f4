/*
 * Wraps an AIM group announcement, exposing its raw text and parsing that text as JSON into
 * AnnouncementJsonData; a null wrapped announcement yields null from both accessors.
 */
package me.ele.im.base.conversation.Announcement;

import android.text.TextUtils;

import com.alibaba.dingpaas.aim.AIMGroupAnnouncement;
import com.google.gson.JsonSyntaxException;

import me.ele.im.base.utils.GsonUtils;

public class EIMGroupAnnouncementImpl implements EIMGroupAnnouncement {

    private AIMGroupAnnouncement aimGroupAnnouncement;

    public EIMGroupAnnouncementImpl(AIMGroupAnnouncement aimGroupAnnouncement) {
        this.aimGroupAnnouncement = aimGroupAnnouncement;
    }

    public AIMGroupAnnouncement getRawAnnouncement(){
        return aimGroupAnnouncement;
    }

    @Override
    public String getAnnouncement() {
        if (aimGroupAnnouncement == null) {
            return null;
        }
        return aimGroupAnnouncement.announcement;
    }

    @Override
    public AnnouncementJsonData getAnnouncementData() {
        if (aimGroupAnnouncement == null) {
            return null;
        }
        // Null or empty text counts as no data and is never handed to Gson.
        if (TextUtils.isEmpty(aimGroupAnnouncement.getAnnouncement())) {
            return null;
        }
        String json = aimGroupAnnouncement.getAnnouncement();
        AnnouncementJsonData data = null;
        try {
            data = GsonUtils.singleton().fromJson(json, AnnouncementJsonData.class);
        } catch (JsonSyntaxException e) {
            // Malformed JSON only prints the stack trace; data stays null, so the caller gets null
            // instead of an exception.
            e.printStackTrace();
        }
        if (data == null) {
            return null;
        }
        return data;
    }
}

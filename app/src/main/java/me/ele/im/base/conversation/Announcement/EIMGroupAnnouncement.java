package me.ele.im.base.conversation.Announcement;

/**
 * A group conversation's announcement: its raw text, and that text read as JSON.
 */
public interface EIMGroupAnnouncement {

    String getAnnouncement();

    AnnouncementJsonData getAnnouncementData();
}

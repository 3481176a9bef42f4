/*
 * Holds an announcement's id and short summary as public string fields.
 */
package me.ele.im.base.conversation.Announcement;

public class AnnouncementJsonData {
    public String announcementId;
    public String announcementBrief;
}

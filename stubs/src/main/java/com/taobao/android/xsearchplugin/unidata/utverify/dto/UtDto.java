// Stand-in for the search frame's UT verify event record (com.taobao.android.xsearchplugin.unidata.utverify.dto.UtDto), written from its callers.
package com.taobao.android.xsearchplugin.unidata.utverify.dto;

/**
 * One tracked event of a UT verify batch: its page, its event name, its arguments joined into one
 * string and its numeric event id, as the reporter is given them. It is turned into JSON by its
 * fields.
 */
public class UtDto {
    public String page;
    public String eventID;
    public String arg2;
    public int eventId;

    public UtDto(String page, String eventID, String arg2, int eventId) {
        this.page = page;
        this.eventID = eventID;
        this.arg2 = arg2;
        this.eventId = eventId;
    }
}

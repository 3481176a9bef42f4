/*
 * Maps one user-track event between its fields and a table row: the Cursor constructor reads a
 * row, toContentValues builds the values to write, and the getters and setters carry the fields in
 * between. The args map is kept in the row as a JSON string and parsed back into a map on read.
 * sesionId has no column, so it is neither read from a row nor written to one.
 */
package com.tmall.android.dai.internal.usertrack;

import android.content.ContentValues;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tmall.android.dai.internal.database.DataObject;

import org.tensorflow.contrib.tmall.sqlite.Cursor;

import java.util.Map;

/**
 * One user-track event as DAI stores it in the usertrack table and hands it to triggers.
 */
public class UserTrackDO extends DataObject {
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_PAGE_NAME = "page_name";
    public static final String COLUMN_EVENT_ID = "event_id";
    public static final String COLUMN_ARG1 = "arg1";
    public static final String COLUMN_ARG2 = "arg2";
    public static final String COLUMN_ARG3 = "arg3";
    public static final String COLUMN_ARGS = "args";
    public static final String COLUMN_AUCTION_ID = "auction_id";
    public static final String COLUMN_PAGE_STAY_TIME = "page_stay_time";
    public static final String COLUMN_OWNER_ID = "owner_id";
    public static final String COLUMN_CREATE_TIME = "create_time";

    private long id;
    private String pageName;
    private int eventId;
    private String arg1;
    private String arg2;
    private String arg3;
    private Map<String, String> args;
    private long auctionId;
    private long pageStayTime;
    private String ownerId;
    /**
     * No column backs this field; neither the Cursor constructor nor toContentValues touches it.
     */
    private String sesionId;
    private long createTime;

    public UserTrackDO() {
    }

    /**
     * The raw Map from JSON.parseObject is assigned to a Map<String, String> field, hence the
     * unchecked suppression.
     */
    @SuppressWarnings("unchecked")
    public UserTrackDO(Cursor cursor) {
        // _id is read from the row here, but toContentValues never puts it into the values it
        // builds.
        id = getCursorLong(cursor, COLUMN_ID);
        pageName = getCursorString(cursor, COLUMN_PAGE_NAME);
        eventId = getCursorInt(cursor, COLUMN_EVENT_ID);
        arg1 = getCursorString(cursor, COLUMN_ARG1);
        arg2 = getCursorString(cursor, COLUMN_ARG2);
        arg3 = getCursorString(cursor, COLUMN_ARG3);
        String argsJson = getCursorString(cursor, COLUMN_ARGS);
        // Empty or missing args leave the field null, and JSON that fails to parse also yields
        // null instead of failing the whole row read.
        if (!TextUtils.isEmpty(argsJson)) {
            try {
                args = JSON.parseObject(argsJson, Map.class);
            } catch (Throwable ignored) {
                args = null;
            }
        }
        auctionId = getCursorLong(cursor, COLUMN_AUCTION_ID);
        pageStayTime = getCursorLong(cursor, COLUMN_PAGE_STAY_TIME);
        ownerId = getCursorString(cursor, COLUMN_OWNER_ID);
        createTime = getCursorLong(cursor, COLUMN_CREATE_TIME);
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        // A null page name is stored as an empty string, while arg1 to arg3 go in as they are,
        // null included.
        values.put(COLUMN_PAGE_NAME, pageName == null ? "" : pageName);
        values.put(COLUMN_EVENT_ID, eventId);
        values.put(COLUMN_ARG1, arg1);
        values.put(COLUMN_ARG2, arg2);
        values.put(COLUMN_ARG3, arg3);
        // args is written back as a JSON string, the same form the Cursor constructor parses.
        values.put(COLUMN_ARGS, args == null ? null : JSON.toJSONString(args));
        values.put(COLUMN_AUCTION_ID, auctionId);
        values.put(COLUMN_PAGE_STAY_TIME, pageStayTime);
        // A null or empty owner is stored as "0".
        values.put(COLUMN_OWNER_ID, TextUtils.isEmpty(ownerId) ? "0" : ownerId);
        // A createTime of 0 or less is replaced with the current time in ms, so a new event gets
        // its time when its values are built, while one read back from a row keeps its stored
        // time.
        values.put(COLUMN_CREATE_TIME, createTime > 0 ? createTime : System.currentTimeMillis());
        return values;
    }

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getPageName() { return pageName; }
    public void setPageName(String pageName) { this.pageName = pageName; }
    public int getEventId() { return eventId; }
    public void setEventId(int eventId) { this.eventId = eventId; }
    public String getArg1() { return arg1; }
    public void setArg1(String arg1) { this.arg1 = arg1; }
    public String getArg2() { return arg2; }
    public void setArg2(String arg2) { this.arg2 = arg2; }
    public String getArg3() { return arg3; }
    public void setArg3(String arg3) { this.arg3 = arg3; }
    public Map<String, String> getArgs() { return args; }
    public void setArgs(Map<String, String> args) { this.args = args; }
    public long getAuctionId() { return auctionId; }
    public void setAuctionId(long auctionId) { this.auctionId = auctionId; }
    public long getPageStayTime() { return pageStayTime; }
    public void setPageStayTime(long pageStayTime) { this.pageStayTime = pageStayTime; }
    public String getOwnerId() { return ownerId; }
    public void setOwnerId(String ownerId) { this.ownerId = ownerId; }
    public String getSesionId() { return sesionId; }
    public void setSesionId(String sesionId) { this.sesionId = sesionId; }
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long createTime) { this.createTime = createTime; }
}

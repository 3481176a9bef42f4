/*
 * Maps one cached data-channel row between a database Cursor and ContentValues. The Cursor
 * constructor fills the fields by column name, the setters fill an instance built empty, and
 * toContentValues turns the fields back into values for writing. Every method first checks the
 * static $ipChange hook and, if it accepts that method's key, returns the hook's result instead of
 * running its own body. When writing, an empty owner id becomes "0" and a non-positive create time
 * is left out.
 */
package com.tmall.android.dai.internal.datachannel;

import android.content.ContentValues;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.tmall.android.dai.internal.database.DataObject;

import org.tensorflow.contrib.tmall.sqlite.Cursor;

public class DataChannelCache extends DataObject {

    /**
     * Static, so one hook serves every instance; when AndroidInstantRuntime.support accepts a
     * method's key, that method passes this and its arguments to ipc$dispatch.
     */
    private static transient IpChange $ipChange;

    /**
     * These names are used both for reading in the Cursor constructor and for writing in
     * toContentValues. col1 and col2 have no field and are neither read nor written here. _id is
     * only read.
     */
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_API = "api";
    public static final String COLUMN_PARAM = "param";
    public static final String COLUMN_DATA = "data";
    public static final String COLUMN_EXPIRE_IN = "expire_in";
    public static final String COLUMN_OWNER_ID = "owner_id";
    public static final String COLUMN_COLUMN1 = "col1";
    public static final String COLUMN_COLUMN2 = "col2";
    public static final String COLUMN_CREATE_TIME = "create_time";

    private long id;
    private String api;
    private String param;
    private String data;
    private long expireIn;
    private String ownerId;
    private long createTime;

    static {
        // Runs once when the class is loaded, before any instance exists.
        ReportUtil.addClassCallTime(-2057078727);
    }

    /**
     * Leaves the numeric fields at 0 and the strings null, so toContentValues on a fresh instance
     * writes owner_id "0" and no create_time.
     */
    public DataChannelCache() {

    }

    /**
     * Reads columns by name through the DataObject helpers, so the cursor must already sit on a
     * row; col1 and col2 are not read.
     */
    public DataChannelCache(Cursor cursor) {

        id = getCursorLong(cursor, COLUMN_ID);
        api = getCursorString(cursor, COLUMN_API);
        param = getCursorString(cursor, COLUMN_PARAM);
        data = getCursorString(cursor, COLUMN_DATA);
        expireIn = getCursorLong(cursor, COLUMN_EXPIRE_IN);
        ownerId = getCursorString(cursor, COLUMN_OWNER_ID);
        createTime = getCursorLong(cursor, COLUMN_CREATE_TIME);

    }

    @Override
    public ContentValues toContentValues() {

        // If the hook takes this call, the ContentValues built below are never created.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "192468")) {
            return (ContentValues) change.ipc$dispatch("192468", new Object[]{this});
        }

        // id is never put, so these values never carry _id; an id only comes back through the
        // Cursor constructor or setId.
        ContentValues values = new ContentValues();
        values.put(COLUMN_API, api);
        values.put(COLUMN_PARAM, param);
        values.put(COLUMN_DATA, data);
        values.put(COLUMN_EXPIRE_IN, expireIn);

        // TextUtils.isEmpty is true for both null and "", so setOwnerId("") or no call at all
        // stores owner_id "0", and the written column is never empty.
        if (TextUtils.isEmpty(ownerId)) {
            values.put(COLUMN_OWNER_ID, "0");
        } else {
            values.put(COLUMN_OWNER_ID, ownerId);
        }

        // The default of 0, or any negative value, leaves create_time out of the values entirely;
        // a value such as 5000 is written as is.
        if (createTime > 0) {
            values.put(COLUMN_CREATE_TIME, createTime);
        }

        return values;

    }

    public long getId() {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "192420")) {
            // The cast unboxes the hook's result, so a null result from ipc$dispatch would throw
            // NullPointerException here.
            return (Long) change.ipc$dispatch("192420", new Object[]{this});
        }

        return id;

    }

    public void setId(long id) {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "192457")) {
            change.ipc$dispatch("192457", new Object[]{this, id});
            return;
        }

        this.id = id;

    }

    public String getApi() {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "192391")) {
            return (String) change.ipc$dispatch("192391", new Object[]{this});
        }

        return api;

    }

    public void setApi(String api) {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "192435")) {
            change.ipc$dispatch("192435", new Object[]{this, api});
            return;
        }

        this.api = api;

    }

    public String getParam() {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "192429")) {
            return (String) change.ipc$dispatch("192429", new Object[]{this});
        }

        return param;

    }

    /**
     * The argument, named condition, is what is stored in param and later written to the param
     * column.
     */
    public void setParam(String condition) {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "192466")) {
            change.ipc$dispatch("192466", new Object[]{this, condition});
            return;
        }

        this.param = condition;

    }

    public String getData() {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "192409")) {
            return (String) change.ipc$dispatch("192409", new Object[]{this});
        }

        return data;

    }

    /**
     * Stored as given, with no size or format check, and written unchanged to the data column.
     */
    public void setData(String data) {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "192446")) {
            change.ipc$dispatch("192446", new Object[]{this, data});
            return;
        }

        this.data = data;

    }

    public long getExpireIn() {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "192414")) {
            return (Long) change.ipc$dispatch("192414", new Object[]{this});
        }

        return expireIn;

    }

    /**
     * Stored as given with no range check; toContentValues writes it even when it is 0 or
     * negative.
     */
    public void setExpireIn(long expireIn) {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "192449")) {
            change.ipc$dispatch("192449", new Object[]{this, expireIn});
            return;
        }

        this.expireIn = expireIn;

    }

    public String getOwnerId() {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "192426")) {
            return (String) change.ipc$dispatch("192426", new Object[]{this});
        }

        return ownerId;

    }

    public void setOwnerId(String ownerId) {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "192462")) {
            change.ipc$dispatch("192462", new Object[]{this, ownerId});
            return;
        }

        this.ownerId = ownerId;

    }

    public long getCreateTime() {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "192398")) {
            return (Long) change.ipc$dispatch("192398", new Object[]{this});
        }

        return createTime;

    }

    /**
     * Only a positive value reaches the database, because toContentValues skips create_time when
     * it is 0 or less.
     */
    public void setCreateTime(long createTime) {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "192439")) {
            change.ipc$dispatch("192439", new Object[]{this, createTime});
            return;
        }

        this.createTime = createTime;

    }

    @Override
    public String toString() {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "192476")) {
            return (String) change.ipc$dispatch("192476", new Object[]{this});
        }

        StringBuilder sb = new StringBuilder();
        // Starts from DataObject's toString; id and ownerId are not included in the text.
        sb.append(super.toString()).append("@");
        sb.append("api=").append(api).append(",");
        sb.append("param=").append(param).append(",");
        sb.append("data=").append(data).append(",");
        sb.append("expireIn=").append(expireIn).append(",");
        sb.append("createTime=").append(createTime);

        return sb.toString();

    }

}

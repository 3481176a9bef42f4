/*
 * Holds the parameters of the replay-list call as an INetDataObject: API name, version, the ECODE
 * and SESSION flags, and the paging and ID values. Each getter and setter reads or writes one
 * field, and no value is checked or derived. LiveTimemovingBusiness.query sets liveId, page,
 * pageSize and, when given, wswgItemId. The API name, version and flags keep their initial values.
 */
package com.taobao.taolive.room.ui.timeshift.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.network.INetDataObject;

public class LiveTimemovingQueryListRequest implements INetDataObject {
    /**
     * When non-null and supporting a method's key, each accessor here forwards its call to it
     * instead of touching the field.
     */
    private static transient IpChange $ipChange;
    //    mtop.mediaplatform.live.timemoving.query.list
    private String API_NAME = "mtop.mediaplatform.live.timemoving.query.list";
    private String VERSION = "1.0";
    /**
     * Starts false, so the call is not marked as needing ECODE unless setNEED_ECODE changes it.
     */
    private boolean NEED_ECODE = false;
    /**
     * Starts true; the business class never changes it.
     */
    private boolean NEED_SESSION = true;
    /**
     * 0 until set; query always sets it to 10.
     */
    private long pageSize = 0;
    /**
     * Stays 0 when query gets an empty or non-numeric item ID.
     */
    private long wswgItemId = 0;
    /**
     * Copied from query's int page argument, widened to long.
     */
    private long page = 0;
    /**
     * Parsed in query from a liveId string that contains only digits.
     */
    private long liveId = 0;

    static {
        ReportUtil.addClassCallTime(-1709824341);
        ReportUtil.addClassCallTime(-540945145);
    }

    public String getAPI_NAME() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "91437") ? (String) change.ipc$dispatch("91437", new Object[]{this}) : this.API_NAME;
    }

    public void setAPI_NAME(String apiName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91490")) {
            change.ipc$dispatch("91490", new Object[]{this, apiName});
        } else {
            // No check is made: a null or different name replaces the default API name.
            this.API_NAME = apiName;
        }
    }

    public String getVERSION() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "91468") ? (String) change.ipc$dispatch("91468", new Object[]{this}) : this.VERSION;
    }

    public void setVERSION(String version) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91531")) {
            change.ipc$dispatch("91531", new Object[]{this, version});
        } else {
            this.VERSION = version;
        }
    }

    public boolean isNEED_ECODE() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "91478") ? (Boolean) change.ipc$dispatch("91478", new Object[]{this}) : this.NEED_ECODE;
    }

    public void setNEED_ECODE(boolean needEcode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91507")) {
            change.ipc$dispatch("91507", new Object[]{this, needEcode});
        } else {
            this.NEED_ECODE = needEcode;
        }
    }

    public boolean isNEED_SESSION() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "91483") ? (Boolean) change.ipc$dispatch("91483", new Object[]{this}) : this.NEED_SESSION;
    }

    public void setNEED_SESSION(boolean needSession) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91517")) {
            change.ipc$dispatch("91517", new Object[]{this, needSession});
        } else {
            this.NEED_SESSION = needSession;
        }
    }

    public long getPageSize() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "91461") ? (Long) change.ipc$dispatch("91461", new Object[]{this}) : this.pageSize;
    }

    public void setPageSize(long pageSize) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91526")) {
            change.ipc$dispatch("91526", new Object[]{this, pageSize});
        } else {
            // Any value is stored as given, including 0 or a negative number.
            this.pageSize = pageSize;
        }
    }

    public long getWswgItemId() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "91473") ? (Long) change.ipc$dispatch("91473", new Object[]{this}) : this.wswgItemId;
    }

    public void setWswgItemId(long wswgItemId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91537")) {
            change.ipc$dispatch("91537", new Object[]{this, wswgItemId});
        } else {
            this.wswgItemId = wswgItemId;
        }
    }

    public long getPage() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "91454") ? (Long) change.ipc$dispatch("91454", new Object[]{this}) : this.page;
    }

    public void setPage(long page) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91522")) {
            change.ipc$dispatch("91522", new Object[]{this, page});
        } else {
            this.page = page;
        }
    }

    public long getLiveId() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "91444") ? (Long) change.ipc$dispatch("91444", new Object[]{this}) : this.liveId;
    }

    public void setLiveId(long liveId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91493")) {
            change.ipc$dispatch("91493", new Object[]{this, liveId});
        } else {
            this.liveId = liveId;
        }
    }
}

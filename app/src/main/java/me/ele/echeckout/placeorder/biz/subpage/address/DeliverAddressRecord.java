/*
 * Mutable holder that pairs a long record key, a note string and a ResultCallback, each read and
 * written through plain getters and setters with no checks.
 */
package me.ele.echeckout.placeorder.biz.subpage.address;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.echeckout.placeorder.biz.request.callback.ResultCallback;

public class DeliverAddressRecord {
    private static transient IpChange $ipChange;
    /**
     * Starts at 0L, while note and addressItem start null until set.
     */
    private long recordKey = 0L;
    private String note;
    private ResultCallback addressItem;

    static {
        ReportUtil.addClassCallTime(-911422695);
    }

    public long getRecordKey() {
        if (AndroidInstantRuntime.support($ipChange, "23595")) {
            // The dispatch result is cast to Long and unboxed, so the hook must return a non-null
            // Long.
            return (Long) $ipChange.ipc$dispatch("23595", new Object[]{this});
        } else {
            return this.recordKey;
        }
    }

    public void setRecordKey(long recordKey) {
        if (AndroidInstantRuntime.support($ipChange, "23607")) {
            // recordKey is boxed into the argument array when the call is forwarded.
            $ipChange.ipc$dispatch("23607", new Object[]{this, recordKey});
        } else {
            this.recordKey = recordKey;
        }
    }

    public String getNote() {
        if (AndroidInstantRuntime.support($ipChange, "23604")) {
            return (String) $ipChange.ipc$dispatch("23604", new Object[]{this});
        } else {
            return this.note;
        }
    }

    public void setNote(String note) {
        if (AndroidInstantRuntime.support($ipChange, "23617")) {
            $ipChange.ipc$dispatch("23617", new Object[]{this, note});
        } else {
            // Null and empty notes are stored as given.
            this.note = note;
        }
    }

    public ResultCallback getAddressItem() {
        if (AndroidInstantRuntime.support($ipChange, "23599")) {
            return (ResultCallback) $ipChange.ipc$dispatch("23599", new Object[]{this});
        } else {
            return this.addressItem;
        }
    }

    public void setAddressItem(ResultCallback addressItem) {
        if (AndroidInstantRuntime.support($ipChange, "23614")) {
            $ipChange.ipc$dispatch("23614", new Object[]{this, addressItem});
        } else {
            // Stores the given callback reference itself and accepts null.
            this.addressItem = addressItem;
        }
    }
}

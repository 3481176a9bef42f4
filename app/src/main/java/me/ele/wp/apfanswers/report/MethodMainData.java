/*
 * Describes the 20-byte header at the start of the log buffer. The offset constants give each
 * int's position, and each MethodMainData holds the five header values in a HeaderFields object
 * plus a data string. MmapManager keeps one instance as its in-memory mirror of the buffer and
 * uses copyFrom to take copies for rollback and hand-off. Setters change only the object; writing
 * values into the buffer is left to the caller, and toString prints the five numbers for debug
 * logs.
 */
package me.ele.wp.apfanswers.report;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * Mmap内存数据结构体
 */
public class MethodMainData {
    /**
     * Same key-based dispatch check as in MmapManager: when support accepts a method's key,
     * ipc$dispatch handles the call and the body is skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * 未初始化值
     */
    public static final int UNSET_VALUE = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_ACTIVE = 1;

    /**
     * The header is five consecutive 4-byte ints, so each offset is the previous one plus 4: used
     * size at 0, uploading min id at 4, uploading size at 8, min id at 12 and current id at 16.
     */
    public static final int OFFSET_USED_SIZE = 0;
    public static final int OFFSET_UPLOADING_MIN_ID = OFFSET_USED_SIZE + 4;
    public static final int OFFSET_UPLOADING_SIZE = OFFSET_UPLOADING_MIN_ID + 4;
    public static final int OFFSET_MIN_LOG_ID = OFFSET_UPLOADING_SIZE + 4;
    public static final int OFFSET_CURRENT_LOG_ID = OFFSET_MIN_LOG_ID + 4;
    /**
     * OFFSET_DATA, 20, is both where log bytes begin and the header length, so the data area is
     * the buffer size minus 20 and a header-plus-data copy spans OFFSET_DATA + usedSize bytes.
     */
    public static final int OFFSET_DATA = OFFSET_CURRENT_LOG_ID + 4;

    /**
     * Each constructor creates its own HeaderFields for this object.
     */
    private HeaderFields fields = null;
    /**
     * Extra text carried along by copyFrom; only private accessors touch it, and it has no place
     * in the buffer layout.
     */
    private String data = "";

    /**
     * Defaults come from HeaderFields: a used size of 0 and all four ids at -1, which is an empty
     * store with no batch in flight.
     */
    public MethodMainData() {
        fields = new HeaderFields();

    }

    /**
     * Sets all five values in one call through the chained HeaderFields setters.
     */
    public MethodMainData(int usedSize, int uploadingMinLogId, int uploadingSize, int minLogId, int currentLogId) {
        fields = new HeaderFields(usedSize, uploadingMinLogId, uploadingSize, minLogId, currentLogId);
    }

    /**
     * Copies value by value into this object's own HeaderFields, so later changes to source do not
     * reach the copy. Returning this allows new MethodMainData().copyFrom(header) in one
     * expression. A null source throws NullPointerException.
     */
    public MethodMainData copyFrom(MethodMainData source) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76655")) {
            return (MethodMainData) change.ipc$dispatch("76655", new Object[]{this, source});
        }
        this.setUsedSize(source.getUsedSize());
        this.setUploadingMinLogId(source.getUploadingMinLogId());
        this.setUploadingSize(source.getUploadingSize());
        this.setMinLogId(source.getMinLogId());
        this.setCurrentLogId(source.getCurrentLogId());
        this.setData(source.getData());
        return this;
    }

    /**
     * The getters and setters read and write fields directly, and a setter never touches the
     * buffer, which is why MmapManager follows each header change with a putInt at the matching
     * offset.
     */
    public int getUsedSize() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76709")) {
            return (Integer) change.ipc$dispatch("76709", new Object[]{this});
        }
        return fields.usedSize;
    }

    public int getUploadingMinLogId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76701")) {
            return (Integer) change.ipc$dispatch("76701", new Object[]{this});
        }
        return fields.uploadingMinLogId;
    }

    public int getUploadingSize() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76705")) {
            return (Integer) change.ipc$dispatch("76705", new Object[]{this});
        }
        return fields.uploadingSize;
    }

    public int getMinLogId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76693")) {
            return (Integer) change.ipc$dispatch("76693", new Object[]{this});
        }
        return fields.minLogId;
    }

    public int getCurrentLogId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76666")) {
            return (Integer) change.ipc$dispatch("76666", new Object[]{this});
        }
        return fields.currentLogId;
    }

    /**
     * getData and setData are private, so data changes only through copyFrom.
     */
    private String getData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76676")) {
            return (String) change.ipc$dispatch("76676", new Object[]{this});
        }
        return data;
    }

    public void setUsedSize(int usedSize) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76732")) {
            change.ipc$dispatch("76732", new Object[]{this, usedSize});
            return;
        }
        this.fields.usedSize = usedSize;
    }

    public void setUploadingMinLogId(int uploadingMinLogId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76724")) {
            change.ipc$dispatch("76724", new Object[]{this, uploadingMinLogId});
            return;
        }
        this.fields.uploadingMinLogId = uploadingMinLogId;
    }

    public void setUploadingSize(int uploadingSize) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76728")) {
            change.ipc$dispatch("76728", new Object[]{this, uploadingSize});
            return;
        }
        this.fields.uploadingSize = uploadingSize;
    }

    public void setMinLogId(int minLogId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76720")) {
            change.ipc$dispatch("76720", new Object[]{this, minLogId});
            return;
        }
        this.fields.minLogId = minLogId;
    }

    public void setCurrentLogId(int currentLogId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76712")) {
            change.ipc$dispatch("76712", new Object[]{this, currentLogId});
            return;
        }
        this.fields.currentLogId = currentLogId;
    }

    private void setData(String data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76717")) {
            change.ipc$dispatch("76717", new Object[]{this, data});
            return;
        }
        this.data = data;
    }

    /**
     * Returns the live HeaderFields rather than a copy, so its chained setters change this object.
     */
    public HeaderFields getFields() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76682")) {
            return (HeaderFields) change.ipc$dispatch("76682", new Object[]{this});
        }
        return fields;
    }

    /**
     * Falls back to Object.toString only when fields is null, which no constructor here leaves it.
     */
    @Override
    public String toString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76735")) {
            return (String) change.ipc$dispatch("76735", new Object[]{this});
        }
        if (fields != null) {
            return fields.toString();
        }
        return super.toString();
    }

    /**
     * Plain holder for the header values; its setters return this so the five-argument constructor
     * can chain them.
     */
    public static class HeaderFields {
        private static transient IpChange $ipChange;
        /**
         * The initial values describe an empty store: nothing used and every id unset at -1.
         */
        private int usedSize = 0;
        private int uploadingMinLogId = UNSET_VALUE;
        private int uploadingSize = UNSET_VALUE;
        private int minLogId = UNSET_VALUE;
        private int currentLogId = UNSET_VALUE;

        public HeaderFields() {

        }

        public HeaderFields(int usedSize, int uploadingMinLogId, int uploadingSize, int minLogId, int currentLogId) {
            this.setUsedSize(usedSize).setUploadingMinLogId(uploadingMinLogId).setUploadingSize(uploadingSize).setMinLogId(minLogId).setCurrentLogId(currentLogId);
        }

        public HeaderFields setUploadingMinLogId(int uploadingMinLogId) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "76444")) {
                return (HeaderFields) change.ipc$dispatch("76444", new Object[]{this, uploadingMinLogId});
            }
            this.uploadingMinLogId = uploadingMinLogId;
            return this;
        }

        public HeaderFields setCurrentLogId(int currentLogId) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "76433")) {
                return (HeaderFields) change.ipc$dispatch("76433", new Object[]{this, currentLogId});
            }
            this.currentLogId = currentLogId;
            return this;
        }

        public HeaderFields setMinLogId(int minLogId) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "76441")) {
                return (HeaderFields) change.ipc$dispatch("76441", new Object[]{this, minLogId});
            }
            this.minLogId = minLogId;
            return this;
        }

        public HeaderFields setUploadingSize(int uploadingSize) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "76457")) {
                return (HeaderFields) change.ipc$dispatch("76457", new Object[]{this, uploadingSize});
            }
            this.uploadingSize = uploadingSize;
            return this;
        }

        public HeaderFields setUsedSize(int usedSize) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "76465")) {
                return (HeaderFields) change.ipc$dispatch("76465", new Object[]{this, usedSize});
            }
            this.usedSize = usedSize;
            return this;
        }

        public int getMinLogId() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "76414")) {
                return (Integer) change.ipc$dispatch("76414", new Object[]{this});
            }
            return minLogId;
        }

        public int getCurrentLogId() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "76408")) {
                return (Integer) change.ipc$dispatch("76408", new Object[]{this});
            }
            return currentLogId;
        }

        public int getUploadingMinLogId() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "76422")) {
                return (Integer) change.ipc$dispatch("76422", new Object[]{this});
            }
            return uploadingMinLogId;
        }

        public int getUsedSize() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "76431")) {
                return (Integer) change.ipc$dispatch("76431", new Object[]{this});
            }
            return usedSize;
        }

        public int getUploadingSize() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "76426")) {
                return (Integer) change.ipc$dispatch("76426", new Object[]{this});
            }
            return uploadingSize;
        }

        @Override
        public String toString() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "76468")) {
                return (String) change.ipc$dispatch("76468", new Object[]{this});
            }
            // A default object prints " usedSize:0 uploadingMinLogID:-1 uploadingSize:-1
            // minLogId:-1 currentLogId:-1".
            return " usedSize:" + usedSize + " uploadingMinLogID:" + uploadingMinLogId + " uploadingSize:" + uploadingSize + " minLogId:" + minLogId + " currentLogId:" + currentLogId;
        }
    }
}

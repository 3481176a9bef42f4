/*
 * Wire protobuf message carrying scan options under seven tags: three Booleans, an int32, two
 * strings and a nested CodeItemList. setField writes a field by its tag number, equals compares
 * all seven fields in tag order, and hashCode folds them into a cached hash with multiplier 37.
 * The static defaults are false for each Boolean, zero for the timeout and empty strings for the
 * two texts.
 */
package me.ele.component.barcode.alipay;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ScanOptions extends Message {

    private static transient IpChange $ipChange;

    /**
     * These constants match the tag values in the field annotations below and the case numbers in
     * setField.
     */
    public static final int TAG_ENABLED = 1;
    public static final int TAG_TIMEOUT = 2;
    public static final int TAG_MESSAGE = 3;
    public static final int TAG_INVERTED = 4;
    public static final int TAG_SILENT = 5;
    public static final int TAG_ITEMS = 6;
    public static final int TAG_EXTRA = 7;

    @ProtoField(
            tag = 1,
            type = Message.Datatype.BOOL
    )
    public Boolean enabled;

    @ProtoField(
            tag = 2,
            type = Message.Datatype.INT32
    )
    public Integer timeout;

    @ProtoField(
            tag = 3,
            type = Message.Datatype.STRING
    )
    public String message;

    @ProtoField(
            tag = 4,
            type = Message.Datatype.BOOL
    )
    public Boolean inverted;

    @ProtoField(
            tag = 5,
            type = Message.Datatype.BOOL
    )
    public Boolean silent;

    @ProtoField(
            tag = 6
    )
    public CodeItemList itemList;

    @ProtoField(
            tag = 7,
            type = Message.Datatype.STRING
    )
    public String extra;

    /**
     * Copies field by field, and itemList is assigned by reference, so the copy and the source
     * share one CodeItemList instance. A null source leaves all seven fields null.
     */
    public ScanOptions(ScanOptions source) {
        super();
        if (source == null) {
            return;
        } else {
            this.enabled = source.enabled;
            this.timeout = source.timeout;
            this.message = source.message;
            this.inverted = source.inverted;
            this.silent = source.silent;
            this.itemList = source.itemList;
            this.extra = source.extra;
        }
    }

    public ScanOptions() {}


    public ScanOptions setField(int fieldNumber, Object fieldValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134312")) {
            return (ScanOptions) ipChange.ipc$dispatch("134312", new Object[]{this, new Integer(fieldNumber), fieldValue});
        } else {
            // Each case casts to the field's declared type, so a mismatched value throws
            // ClassCastException; numbers outside 1 to 7 match no case and change nothing.
            switch (fieldNumber) {
                case 1:
                    this.enabled = (Boolean) fieldValue;
                    break;
                case 2:
                    this.timeout = (Integer) fieldValue;
                    break;
                case 3:
                    this.message = (String) fieldValue;
                    break;
                case 4:
                    this.inverted = (Boolean) fieldValue;
                    break;
                case 5:
                    this.silent = (Boolean) fieldValue;
                    break;
                case 6:
                    this.itemList = (CodeItemList) fieldValue;
                    break;
                case 7:
                    this.extra = (String) fieldValue;
                    break;
            }

            return this;
        }
    }

    public boolean equals(Object o) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134307")) {
            return (Boolean) ipChange.ipc$dispatch("134307", new Object[]{this, o});
        } else if (o == this) {
            return true;
        } else if (!(o instanceof ScanOptions)) {
            return false;
        } else {
            ScanOptions other = (ScanOptions) o;
            // Stops at the first field that differs; itemList is compared through
            // CodeItemList.equals, that is by its item list.
            return this.equals(this.enabled, other.enabled)
                    && this.equals(this.timeout, other.timeout)
                    && this.equals(this.message, other.message)
                    && this.equals(this.inverted, other.inverted)
                    && this.equals(this.silent, other.silent)
                    && this.equals(this.itemList, other.itemList)
                    && this.equals(this.extra, other.extra);
        }
    }

    public int hashCode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134318")) {
            return (Integer) ipChange.ipc$dispatch("134318", new Object[]{this});
        } else {
            // Cached in the inherited hashCode field after the first nonzero result, so later
            // field changes are not reflected.
            int result = this.hashCode;
            if (result == 0) {
                // Each step multiplies the running value by 37 and adds the next field's hash, 0
                // for null, and int overflow wraps silently. With only extra set, every earlier
                // term is 0, so the result is just extra.hashCode().
                result = this.enabled != null ? this.enabled.hashCode() : 0;
                result = result * 37 + (this.timeout != null ? this.timeout.hashCode() : 0);
                result = result * 37 + (this.message != null ? this.message.hashCode() : 0);
                result = result * 37 + (this.inverted != null ? this.inverted.hashCode() : 0);
                result = result * 37 + (this.silent != null ? this.silent.hashCode() : 0);
                result = result * 37 + (this.itemList != null ? this.itemList.hashCode() : 0);
                result = result * 37 + (this.extra != null ? this.extra.hashCode() : 0);
                this.hashCode = result;
            }

            return result;
        }
    }

    public static final String DEFAULT_MESSAGE = "";
    public static final String DEFAULT_EXTRA = "";
    public static final Boolean DEFAULT_ENABLED = false;
    public static final Integer DEFAULT_TIMEOUT = 0;
    public static final Boolean DEFAULT_INVERTED;
    public static final Boolean DEFAULT_SILENT;

    static {
        // Static initializers run in source order, so DEFAULT_ENABLED is already false here and
        // both of these become false too.
        DEFAULT_INVERTED = DEFAULT_ENABLED;
        DEFAULT_SILENT = DEFAULT_INVERTED;
    }
}

/*
 * Wire protobuf message holding two optional strings, code under tag 1 and label under tag 2.
 * setField assigns by tag number, and equals and hashCode cover both fields, with the hash cached
 * in the inherited hashCode field.
 */
package me.ele.component.barcode.alipay;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class CodeItem extends Message {

    private static transient IpChange $ipChange;

    public static final int TAG_CODE = 1;
    public static final int TAG_LABEL = 2;

    @ProtoField(
            tag = 1,
            type = Message.Datatype.STRING
    )
    public String code;

    @ProtoField(
            tag = 2,
            type = Message.Datatype.STRING
    )
    public String label;

    public CodeItem(CodeItem source) {
        super();
        // A null source leaves both fields unset rather than throwing.
        if (source == null) {
            return;
        } else {
            this.code = source.code;
            this.label = source.label;
        }
    }

    public CodeItem() {
    }


    public CodeItem setField(int fieldNumber, Object fieldValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134366")) {
            return (CodeItem) ipChange.ipc$dispatch("134366", new Object[]{this, new Integer(fieldNumber), fieldValue});
        } else {
            // Tags other than 1 and 2 are ignored; a value that is not a String throws
            // ClassCastException on the cast.
            switch (fieldNumber) {
                case 1:
                    this.code = (String) fieldValue;
                    break;
                case 2:
                    this.label = (String) fieldValue;
            }

            return this;
        }
    }

    public boolean equals(Object o) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134361")) {
            return (Boolean) ipChange.ipc$dispatch("134361", new Object[]{this, o});
        } else if (o == this) {
            return true;
        } else if (!(o instanceof CodeItem)) {
            return false;
        } else {
            CodeItem other = (CodeItem) o;
            return this.equals(this.code, other.code) && this.equals(this.label, other.label);
        }
    }

    public int hashCode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134374")) {
            return (Integer) ipChange.ipc$dispatch("134374", new Object[]{this});
        } else {
            int result = this.hashCode;
            // Zero marks the cache as empty, so the hash is computed on first call and reflects
            // the fields at that moment, and a real hash of 0 is recomputed on every call. E.g.
            // code "A" (hash 65) with no label gives 65*37+0 = 2405.
            if (result == 0) {
                result = this.code != null ? this.code.hashCode() : 0;
                result = result * 37 + (this.label != null ? this.label.hashCode() : 0);
                this.hashCode = result;
            }

            return result;
        }
    }

    public static final String DEFAULT_CODE = "";
    public static final String DEFAULT_LABEL = "";
}

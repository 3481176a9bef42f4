/*
 * Wire protobuf message wrapping a repeated list of CodeItem under tag 1. It provides a copy
 * constructor, a tag-based setter, equality over the list and a cached hash of it.
 */
package me.ele.component.barcode.alipay;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class CodeItemList extends Message {

    private static transient IpChange $ipChange;

    public static final int TAG_ITEMS = 1;

    @ProtoField(
            tag = 1,
            label = Label.REPEATED
    )
    public List<CodeItem> items;

    public CodeItemList(CodeItemList source) {
        super();
        if (source == null) {
            return;
        } else {
            this.items = copyOf(source.items);
        }
    }

    public CodeItemList() {
    }

    public CodeItemList setField(int fieldNumber, Object fieldValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134365")) {
            return (CodeItemList) ipChange.ipc$dispatch("134365", new Object[]{this, new Integer(fieldNumber), fieldValue});
        } else {
            if (fieldNumber == 1) {
                // The value is cast unchecked to List and passed through immutableCopyOf before
                // being stored; tags other than 1 are ignored.
                this.items = immutableCopyOf((List) fieldValue);
            }

            return this;
        }
    }

    public boolean equals(Object o) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134360")) {
            return (Boolean) ipChange.ipc$dispatch("134360", new Object[]{this, o});
        } else if (o == this) {
            return true;
        } else if (!(o instanceof CodeItemList)) {
            return false;
        } else {
            CodeItemList other = (CodeItemList) o;
            return this.equals(this.items, other.items);
        }
    }

    public int hashCode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134373")) {
            return (Integer) ipChange.ipc$dispatch("134373", new Object[]{this});
        } else {
            // Same zero-means-uncomputed cache as the other messages, so the value is fixed after
            // the first nonzero result.
            int result = this.hashCode;
            if (result == 0) {
                int itemsHash;
                if (this.items != null) {
                    itemsHash = this.items.hashCode();
                } else {
                    // A null list hashes to 1, which is also what List.hashCode gives an empty
                    // list, so an unset list and an empty one hash alike. One item with hash 2405
                    // gives 31*1+2405 = 2436.
                    itemsHash = 1;
                }

                result = itemsHash;
                this.hashCode = result;
            }

            return result;
        }
    }

    /**
     * Empty list from Collections.emptyList, which cannot be modified.
     */
    public static final List<CodeItem> DEFAULT_ITEMS = Collections.emptyList();
}

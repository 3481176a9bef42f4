/*
 * Protobuf message that carries a list of string KeyValuePair items as repeated field 1, so string
 * maps can travel inside RouteRequest and RouteResponse.
 */
package me.ele.component.barcode.route;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class KeyValueList extends Message {

    public static final int TAG_ITEMS = 1;

    public static final List<KeyValuePair> EMPTY_LIST = Collections.emptyList();

    @ProtoField(tag = 1, label = Message.Label.REPEATED)
    public List<KeyValuePair> items;

    /**
     * Copies items through the base class's copyOf helper; a null source leaves items null.
     */
    public KeyValueList(KeyValueList message) {
        super();
        if (message == null) {
            return;
        }
        this.items = copyOf(message.items);
    }

    public KeyValueList() {
    }

    /**
     * Only field number 1 is recognised; any other number leaves the message unchanged.
     */
    public KeyValueList setField(int fieldNumber, Object value) {
        switch (fieldNumber) {
            case 1: {
                this.items = immutableCopyOf((List<KeyValuePair>) value);
                break;
            }
        }
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof KeyValueList)) return false;
        KeyValueList o2 = (KeyValueList) o;
        return equals(items, o2.items);
    }

    @Override
    public int hashCode() {
        // The result is cached in the inherited hashCode field, where 0 means not yet computed; a
        // null list hashes to 1.
        int result = hashCode;
        if (result == 0) {
            result = items != null ? items.hashCode() : 1;
            hashCode = result;
        }
        return result;
    }
}

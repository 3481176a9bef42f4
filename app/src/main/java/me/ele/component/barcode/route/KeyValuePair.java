/*
 * Protobuf message holding one string key and one string value; it is the element type of
 * KeyValueList.
 */
package me.ele.component.barcode.route;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class KeyValuePair extends Message {

    public static final int TAG_KEY = 1;
    public static final int TAG_VALUE = 2;

    /**
     * Nothing here assigns these defaults to the fields, so an unset key or value stays null.
     */
    public static final String DEFAULT_KEY = "";
    public static final String DEFAULT_VALUE = "";

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String key;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String value;

    /**
     * A null source leaves both key and value null.
     */
    public KeyValuePair(KeyValuePair message) {
        super();
        if (message == null) {
            return;
        }
        this.key = message.key;
        this.value = message.value;
    }

    public KeyValuePair() {
    }

    /**
     * Field number 1 sets key and 2 sets value, each cast to String; other numbers are ignored.
     */
    public KeyValuePair setField(int fieldNumber, Object value) {
        switch (fieldNumber) {
            case 1: {
                this.key = (String) value;
                break;
            }
            case 2: {
                this.value = (String) value;
                break;
            }
        }
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof KeyValuePair)) return false;
        KeyValuePair o2 = (KeyValuePair) o;
        return equals(key, o2.key)
                && equals(value, o2.value);
    }

    @Override
    public int hashCode() {
        // Combines the hashes as key times 37 plus value, with 0 for null, and caches the result.
        // A pair whose fields are both null yields 0, which reads as not yet cached, so its hash
        // is recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            result = key != null ? key.hashCode() : 0;
            result = result * 37 + (value != null ? value.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }
}

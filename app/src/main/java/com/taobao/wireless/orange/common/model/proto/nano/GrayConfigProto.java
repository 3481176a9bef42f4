/*
 * Encodes and decodes a configuration message in the protobuf nano wire format. It has two
 * strings, schemaVersion (1) and namespace (2), two int32 values, strategy (3) and type (4), and
 * two repeated message fields, orders (5) and conditions (6). clear sets the defaults. mergeFrom
 * reads tagged fields until the input ends and appends repeated entries to any already present.
 * computeSerializedSize and writeTo omit default values with matching checks. On reading, strategy
 * and type keep only the numbers listed in mergeFrom; any other number leaves the earlier value in
 * place.
 */
package com.taobao.wireless.orange.common.model.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import java.io.IOException;

public final class GrayConfigProto extends MessageNano {

    /**
     * Zero-length array shared by cleared instances, built once under double-checked locking in
     * emptyArray.
     */
    private static volatile GrayConfigProto[] _emptyArray;
    public ConditionProto[] conditions;
    public String namespace;
    public ReleaseOrderProto[] orders;
    public String schemaVersion;
    /**
     * The reader keeps only 0 or 1 here, but writeTo emits any nonzero value assigned directly.
     */
    public int strategy;
    /**
     * The reader keeps only 0 to 3 here; writeTo emits any nonzero value.
     */
    public int type;

    public GrayConfigProto() {
        clear();
    }

    public static GrayConfigProto[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GrayConfigProto[0];
                }
            }
        }
        return _emptyArray;
    }

    public static GrayConfigProto parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GrayConfigProto().mergeFrom(input);
    }

    public static GrayConfigProto parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return (GrayConfigProto) MessageNano.mergeFrom(new GrayConfigProto(), data);
    }

    /**
     * Resets every field to the value the writer treats as absent, so a cleared message writes no
     * bytes for these fields.
     */
    public GrayConfigProto clear() {
        schemaVersion = "";
        namespace = "";
        strategy = 0;
        type = 0;
        orders = ReleaseOrderProto.emptyArray();
        conditions = ConditionProto.emptyArray();
        // -1 tells the base class that the cached size is stale and must be recomputed.
        super.cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!schemaVersion.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, schemaVersion);
        }
        if (!namespace.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, namespace);
        }
        // Zero is the default and is not written; after clear the reader also defaults strategy to
        // zero, so a round trip keeps the value.
        if (strategy != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(3, strategy);
        }
        if (type != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(4, type);
        }
        if (orders != null && orders.length > 0) {
            for (int i = 0; i < orders.length; i++) {
                ReleaseOrderProto element = orders[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(5, element);
                }
            }
        }
        // Each non-null condition costs a tag, a length prefix and its own encoded size; null
        // slots add nothing, matching writeTo.
        if (conditions != null && conditions.length > 0) {
            for (int i2 = 0; i2 < conditions.length; i2++) {
                ConditionProto element2 = conditions[i2];
                if (element2 != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(6, element2);
                }
            }
        }
        return size;
    }

    @Override
    public GrayConfigProto mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // 10 and 18 are length-delimited fields 1 and 2, 24 and 32 are varint fields 3 and 4,
            // and 42 and 50 are length-delimited fields 5 and 6.
            if (tag == 10) {
                schemaVersion = input.readString();
            } else if (tag == 18) {
                namespace = input.readString();
            } else if (tag == 24) {
                int tempStrategy = input.readInt32();
                // A value other than 0 or 1 is dropped without error, and strategy keeps what it
                // held, which is 0 on a fresh parse.
                if (tempStrategy == 0 || tempStrategy == 1) {
                    strategy = tempStrategy;
                }
            } else if (tag == 32) {
                int tempType = input.readInt32();
                // The same filter for type: only 0 to 3 are stored, and for example a 7 on the
                // wire is read and then discarded.
                if (tempType == 0 || tempType == 1 || tempType == 2 || tempType == 3) {
                    type = tempType;
                }
            } else if (tag == 42) {
                // Sizes one array for the existing orders plus the run of consecutive tag-42
                // entries ahead. Example: 1 existing order and 2 on the wire give an array of 3,
                // slot 0 copied and slots 1 and 2 read.
                int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 42);
                int i = 0;
                int i2 = this.orders == null ? 0 : this.orders.length;
                ReleaseOrderProto[] newArray = new ReleaseOrderProto[(arrayLength + i2)];
                if (i2 != 0) {
                    System.arraycopy(this.orders, 0, newArray, 0, i2);
                }
                while (true) {
                    i = i2;
                    if (i >= newArray.length - 1) {
                        break;
                    }
                    newArray[i] = new ReleaseOrderProto();
                    input.readMessage(newArray[i]);
                    // Consumes the tag-42 tag that the counted run guarantees comes before the
                    // next entry.
                    input.readTag();
                    i2 = i + 1;
                }
                // The final entry is read without calling readTag, so the next tag remains for the
                // outer loop.
                newArray[newArray.length - 1] = new ReleaseOrderProto();
                input.readMessage(newArray[newArray.length - 1]);
                this.orders = newArray;
            } else if (tag != 50) {
                // Skips an unrecognised field; a false result, as for an end-group tag, stops
                // parsing this message.
                if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            } else {
                // Handles conditions (tag 50) the same way as orders, appending to any conditions
                // already held.
                int arrayLength2 = WireFormatNano.getRepeatedFieldArrayLength(input, 50);
                int i2 = 0;
                int i = this.conditions == null ? 0 : this.conditions.length;
                ConditionProto[] newArray2 = new ConditionProto[(arrayLength2 + i)];
                if (i != 0) {
                    System.arraycopy(this.conditions, 0, newArray2, 0, i);
                }
                while (true) {
                    i2 = i;
                    if (i2 >= newArray2.length - 1) {
                        break;
                    }
                    newArray2[i2] = new ConditionProto();
                    input.readMessage(newArray2[i2]);
                    input.readTag();
                    i = i2 + 1;
                }
                newArray2[newArray2.length - 1] = new ConditionProto();
                input.readMessage(newArray2[newArray2.length - 1]);
                this.conditions = newArray2;
            }
        }
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!schemaVersion.equals("")) {
            output.writeString(1, schemaVersion);
        }
        if (!namespace.equals("")) {
            output.writeString(2, namespace);
        }
        if (strategy != 0) {
            output.writeInt32(3, strategy);
        }
        if (type != 0) {
            output.writeInt32(4, type);
        }
        if (orders != null && orders.length > 0) {
            int i = 0;
            while (i < orders.length) {
                ReleaseOrderProto element = orders[i];
                if (element != null) {
                    output.writeMessage(5, element);
                }
                i++;
            }
        }
        if (conditions != null && conditions.length > 0) {
            int i2 = 0;
            while (i2 < conditions.length) {
                ConditionProto element2 = conditions[i2];
                if (element2 != null) {
                    output.writeMessage(6, element2);
                }
                i2++;
            }
        }
        // Calls the base writer after the known fields, which are written in field-number order;
        // computeSerializedSize likewise starts from the base size, so the two stay in step.
        super.writeTo(output);
    }
}

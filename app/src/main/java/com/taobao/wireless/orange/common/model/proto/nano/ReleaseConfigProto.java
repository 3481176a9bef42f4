/*
 * Holds one release configuration as a protocol buffer nano message and converts it to and from
 * the wire format. Its seven fields are a schema version, a namespace, two small integer codes
 * (strategy and type), a list of offline parameter names, and lists of ConditionProto and
 * ParameterProto sub-messages. clear sets the defaults, and the constructor calls it.
 * computeSerializedSize and writeTo must skip exactly the same default values and null elements so
 * the size they report matches the bytes written. mergeFrom reads tags until the input ends, and
 * it appends repeated fields to any elements already present.
 */
package com.taobao.wireless.orange.common.model.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import java.io.IOException;

public final class ReleaseConfigProto extends MessageNano {
    /**
     * Lazily created zero-length array, returned to every caller; volatile so the double-checked
     * creation below is seen fully built by other threads.
     */
    private static volatile ReleaseConfigProto[] _emptyArray;
    public ConditionProto[] conditions;
    public String namespace;
    public String[] offlineParameters;
    public ParameterProto[] parameters;
    public String schemaVersion;
    public int strategy;
    public int type;

    /**
     * Checks once without the lock and once under the library-wide lazy-init lock, so at most one
     * array is ever stored and later calls skip locking.
     */
    public static ReleaseConfigProto[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ReleaseConfigProto[0];
                }
            }
        }
        return _emptyArray;
    }

    public ReleaseConfigProto() {
        clear();
    }

    /**
     * Restores every field to its wire default: empty strings, zero codes and shared empty arrays.
     * Resetting cachedSize to -1 makes the next size query recompute instead of returning a stale
     * value.
     */
    public ReleaseConfigProto clear() {
        this.schemaVersion = "";
        this.namespace = "";
        this.strategy = 0;
        this.type = 0;
        this.offlineParameters = WireFormatNano.EMPTY_STRING_ARRAY;
        this.conditions = ConditionProto.emptyArray();
        this.parameters = ParameterProto.emptyArray();
        this.cachedSize = -1;
        return this;
    }

    /**
     * Adds the encoded length of each field that writeTo will emit, in the same order and with the
     * same skips. Strings equal to "" and codes equal to 0 contribute nothing.
     */
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!this.schemaVersion.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.schemaVersion);
        }
        if (!this.namespace.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.namespace);
        }
        if (this.strategy != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(3, this.strategy);
        }
        if (this.type != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(4, this.type);
        }
        if (this.offlineParameters != null && this.offlineParameters.length > 0) {
            int dataCount = 0;
            int dataSize = 0;
            for (String element : this.offlineParameters) {
                if (element != null) {
                    dataCount++;
                    dataSize += CodedOutputByteBufferNano.computeStringSizeNoTag(element);
                }
            }
            // Each offline parameter costs its length-prefixed bytes plus one tag byte, because
            // tag 42 (field 5, length-delimited) fits in one varint byte; for example, two
            // non-null entries "a" and "bc" give (2 + 3) + 2 = 7.
            size = (size + dataSize) + (dataCount * 1);
        }
        if (this.conditions != null && this.conditions.length > 0) {
            for (ConditionProto element2 : this.conditions) {
                if (element2 != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(6, element2);
                }
            }
        }
        if (this.parameters != null && this.parameters.length > 0) {
            for (ParameterProto element3 : this.parameters) {
                if (element3 != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(7, element3);
                }
            }
        }
        return size;
    }

    /**
     * Reads tag/value pairs until readTag returns 0 at end of input. The tag numbers are field
     * number times eight plus wire type: 10, 18, 42, 50 and 58 are length-delimited fields 1, 2,
     * 5, 6 and 7, while 24 and 32 are varint fields 3 and 4.
     */
    public ReleaseConfigProto mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            String[] fs;
            int i;
            String[] newArray;
            ConditionProto[] newArray2;
            ParameterProto[] newArray3;
            int strategy2;
            switch (tag) {
                case 10:
                    this.schemaVersion = input.readString();
                    break;
                case 18:
                    this.namespace = input.readString();
                    break;
                case 24:
                    strategy2 = input.readInt32();
                    // Only 0 and 1 are accepted; any other value is consumed and dropped, so
                    // strategy keeps whatever it held before.
                    switch (strategy2) {
                        case 0:
                        case 1:
                            this.strategy = strategy2;
                            break;
                        default:
                            break;
                    }
                    break;
                case 32:
                    strategy2 = input.readInt32();
                    // The same variable briefly holds the type code here; values outside 0 to 3
                    // are read but discarded, leaving type unchanged.
                    switch (strategy2) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                            this.type = strategy2;
                            break;
                        default:
                            break;
                    }
                    break;
                case 42:
                    // Counts how many consecutive field-5 entries lie ahead, then grows the array
                    // once to hold them after the existing ones; for example, 2 existing and 3
                    // incoming give a length-5 array whose slots 0 and 1 are copied.
                    i = WireFormatNano.getRepeatedFieldArrayLength(input, 42);
                    fs = this.offlineParameters;
                    strategy2 = fs == null ? 0 : fs.length;
                    newArray = new String[(i + strategy2)];
                    if (strategy2 != 0) {
                        System.arraycopy(fs, 0, newArray, 0, strategy2);
                    }
                    // Every entry except the last is followed by a readTag that consumes the next,
                    // identical tag. In the example above this loop fills slots 2 and 3.
                    while (strategy2 < newArray.length - 1) {
                        newArray[strategy2] = input.readString();
                        input.readTag();
                        strategy2++;
                    }
                    // The final entry is read without consuming a further tag, leaving the outer
                    // loop to read the next distinct tag.
                    newArray[strategy2] = input.readString();
                    this.offlineParameters = newArray;
                    break;
                case 50:
                    // Uses the same counting, appending and tag-skipping scheme as field 5, but
                    // creates a new ConditionProto for each slot and fills it from a
                    // length-delimited sub-message.
                    i = WireFormatNano.getRepeatedFieldArrayLength(input, 50);
                    ConditionProto[] conditionProtoArr = this.conditions;
                    strategy2 = conditionProtoArr == null ? 0 : conditionProtoArr.length;
                    newArray2 = new ConditionProto[(i + strategy2)];
                    if (strategy2 != 0) {
                        System.arraycopy(conditionProtoArr, 0, newArray2, 0, strategy2);
                    }
                    while (strategy2 < newArray2.length - 1) {
                        newArray2[strategy2] = new ConditionProto();
                        input.readMessage(newArray2[strategy2]);
                        input.readTag();
                        strategy2++;
                    }
                    newArray2[strategy2] = new ConditionProto();
                    input.readMessage(newArray2[strategy2]);
                    this.conditions = newArray2;
                    break;
                case 58:
                    // Appends ParameterProto sub-messages in the same way; earlier elements are
                    // kept, never replaced.
                    i = WireFormatNano.getRepeatedFieldArrayLength(input, 58);
                    ParameterProto[] parameterProtoArr = this.parameters;
                    strategy2 = parameterProtoArr == null ? 0 : parameterProtoArr.length;
                    newArray3 = new ParameterProto[(i + strategy2)];
                    if (strategy2 != 0) {
                        System.arraycopy(parameterProtoArr, 0, newArray3, 0, strategy2);
                    }
                    while (strategy2 < newArray3.length - 1) {
                        newArray3[strategy2] = new ParameterProto();
                        input.readMessage(newArray3[strategy2]);
                        input.readTag();
                        strategy2++;
                    }
                    newArray3[strategy2] = new ParameterProto();
                    input.readMessage(newArray3[strategy2]);
                    this.parameters = newArray3;
                    break;
                default:
                    // Skips any field this class does not know. When parseUnknownField reports
                    // that no more input belongs to this message, parsing stops and returns the
                    // message as read so far.
                    if (WireFormatNano.parseUnknownField(input, tag)) {
                        break;
                    }
                    return this;
            }
        }
    }

    /**
     * Writes the fields in field-number order, leaving out empty strings, zero codes and null
     * array elements, exactly as computeSerializedSize counts them.
     */
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!this.schemaVersion.equals("")) {
            output.writeString(1, this.schemaVersion);
        }
        if (!this.namespace.equals("")) {
            output.writeString(2, this.namespace);
        }
        if (this.strategy != 0) {
            output.writeInt32(3, this.strategy);
        }
        if (this.type != 0) {
            output.writeInt32(4, this.type);
        }
        if (this.offlineParameters != null && this.offlineParameters.length > 0) {
            for (String element : this.offlineParameters) {
                if (element != null) {
                    output.writeString(5, element);
                }
            }
        }
        if (this.conditions != null && this.conditions.length > 0) {
            for (ConditionProto element2 : this.conditions) {
                if (element2 != null) {
                    output.writeMessage(6, element2);
                }
            }
        }
        if (this.parameters != null && this.parameters.length > 0) {
            for (ParameterProto element3 : this.parameters) {
                if (element3 != null) {
                    output.writeMessage(7, element3);
                }
            }
        }
        super.writeTo(output);
    }

    public static ReleaseConfigProto parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new ReleaseConfigProto().mergeFrom(input);
    }

    /**
     * Parses a whole byte array into a fresh message; malformed input is reported as
     * InvalidProtocolBufferNanoException.
     */
    public static ReleaseConfigProto parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return (ReleaseConfigProto) MessageNano.mergeFrom(new ReleaseConfigProto(), data);
    }
}

/*
 * Holds a release order, made of a 64-bit version, a list of offline parameter names and a list of
 * ParameterProto sub-messages, as a protocol buffer nano message. It follows the same pattern as
 * the other message classes: clear sets the defaults and is called by the constructor, and
 * computeSerializedSize and writeTo apply the same skips so the size matches the bytes written.
 * mergeFrom appends repeated entries to any already present.
 */
package com.taobao.wireless.orange.common.model.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import java.io.IOException;

public final class ReleaseOrderProto extends MessageNano {
    /**
     * One zero-length array shared by every caller, created on first use under
     * InternalNano.LAZY_INIT_LOCK.
     */
    private static volatile ReleaseOrderProto[] _emptyArray;
    public String[] offlineParameters;
    public ParameterProto[] parameters;
    public long version;

    public static ReleaseOrderProto[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ReleaseOrderProto[0];
                }
            }
        }
        return _emptyArray;
    }

    public ReleaseOrderProto() {
        clear();
    }

    /**
     * Resets version to 0, both lists to shared empty arrays and cachedSize to -1, so the next
     * size query is recomputed.
     */
    public ReleaseOrderProto clear() {
        this.version = 0;
        this.offlineParameters = WireFormatNano.EMPTY_STRING_ARRAY;
        this.parameters = ParameterProto.emptyArray();
        this.cachedSize = -1;
        return this;
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // A version of 0 is the default and is neither counted nor written.
        if (this.version != 0) {
            size += CodedOutputByteBufferNano.computeInt64Size(1, this.version);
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
            // One tag byte per non-null offline parameter, since tag 18 (field 2,
            // length-delimited) encodes in a single byte; three non-null entries of 4 bytes each,
            // with one length byte apiece, give 15 + 3 = 18.
            size = (size + dataSize) + (dataCount * 1);
        }
        if (this.parameters != null && this.parameters.length > 0) {
            for (ParameterProto element2 : this.parameters) {
                if (element2 != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(3, element2);
                }
            }
        }
        return size;
    }

    /**
     * Reads fields until readTag returns 0. Tag 8 is varint field 1, and 18 and 26 are
     * length-delimited fields 2 and 3.
     */
    public ReleaseOrderProto mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            String[] fs;
            int i;
            String[] newArray;
            ParameterProto[] newArray2;
            switch (tag) {
                case 8:
                    this.version = input.readInt64();
                    break;
                case 18:
                    i = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                    fs = this.offlineParameters;
                    // The tag variable is reused as the write index. This is harmless because the
                    // outer loop reads a fresh tag before checking it again.
                    tag = fs == null ? 0 : fs.length;
                    newArray = new String[(i + tag)];
                    if (tag != 0) {
                        System.arraycopy(fs, 0, newArray, 0, tag);
                    }
                    // Each entry but the last is followed by a readTag that swallows the next copy
                    // of tag 18. Existing entries stay at the front.
                    while (tag < newArray.length - 1) {
                        newArray[tag] = input.readString();
                        input.readTag();
                        tag++;
                    }
                    newArray[tag] = input.readString();
                    this.offlineParameters = newArray;
                    break;
                case 26:
                    i = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                    ParameterProto[] parameterProtoArr = this.parameters;
                    // Same append scheme for ParameterProto sub-messages: the ones already present
                    // are copied first, then each new slot gets a fresh instance filled by
                    // readMessage.
                    tag = parameterProtoArr == null ? 0 : parameterProtoArr.length;
                    newArray2 = new ParameterProto[(i + tag)];
                    if (tag != 0) {
                        System.arraycopy(parameterProtoArr, 0, newArray2, 0, tag);
                    }
                    while (tag < newArray2.length - 1) {
                        newArray2[tag] = new ParameterProto();
                        input.readMessage(newArray2[tag]);
                        input.readTag();
                        tag++;
                    }
                    newArray2[tag] = new ParameterProto();
                    input.readMessage(newArray2[tag]);
                    this.parameters = newArray2;
                    break;
                default:
                    // Unknown fields are skipped. Parsing ends early if parseUnknownField returns
                    // false.
                    if (WireFormatNano.parseUnknownField(input, tag)) {
                        break;
                    }
                    return this;
            }
        }
    }

    /**
     * Emits fields 1 to 3 in order with the same default and null skips as computeSerializedSize,
     * then lets the base class write its part.
     */
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.version != 0) {
            output.writeInt64(1, this.version);
        }
        if (this.offlineParameters != null && this.offlineParameters.length > 0) {
            for (String element : this.offlineParameters) {
                if (element != null) {
                    output.writeString(2, element);
                }
            }
        }
        if (this.parameters != null && this.parameters.length > 0) {
            for (ParameterProto element2 : this.parameters) {
                if (element2 != null) {
                    output.writeMessage(3, element2);
                }
            }
        }
        super.writeTo(output);
    }

    public static ReleaseOrderProto parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new ReleaseOrderProto().mergeFrom(input);
    }

    /**
     * Builds a new message from a complete byte array; parse failures surface as
     * InvalidProtocolBufferNanoException.
     */
    public static ReleaseOrderProto parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return (ReleaseOrderProto) MessageNano.mergeFrom(new ReleaseOrderProto(), data);
    }
}

/*
 * Encodes and decodes an index message in the protobuf nano wire format. Its fields are the
 * strings schemaVersion, cdn and appKey (1 to 3), the int64 values version and baseVersion (4 and
 * 5), a repeated string field offlineNamespaces (6), an int32 strategy (7), repeated namespaces
 * messages (8) and an optional comboPolicy message (9). clear resets everything. mergeFrom reads
 * tags until the input ends, appends repeated entries and merges into an existing comboPolicy.
 * computeSerializedSize and writeTo skip defaults, nulls and empty arrays under matching checks,
 * and strategy keeps only 0 or 1 when read.
 */
package com.taobao.wireless.orange.common.model.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import java.io.IOException;

public final class IndexProto extends MessageNano {

    /**
     * Zero-length array shared by cleared instances, created once under double-checked locking.
     */
    private static volatile IndexProto[] _emptyArray;
    public String appKey;
    public long baseVersion;
    public String cdn;
    /**
     * Null means absent: unlike the arrays it has no empty default, and it is sized and written
     * only when non-null.
     */
    public ComboPolicyProto comboPolicy;
    public NamespaceProto[] namespaces;
    /**
     * Starts as the library's shared empty string array; null entries are left out of both the
     * size and the output.
     */
    public String[] offlineNamespaces;
    public String schemaVersion;
    public int strategy;
    public long version;

    public IndexProto() {
        clear();
    }

    public static IndexProto[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new IndexProto[0];
                }
            }
        }
        return _emptyArray;
    }

    public static IndexProto parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new IndexProto().mergeFrom(input);
    }

    public static IndexProto parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return (IndexProto) MessageNano.mergeFrom(new IndexProto(), data);
    }

    public IndexProto clear() {
        schemaVersion = "";
        cdn = "";
        appKey = "";
        version = 0;
        baseVersion = 0;
        offlineNamespaces = WireFormatNano.EMPTY_STRING_ARRAY;
        strategy = 0;
        // comboPolicy goes back to null rather than to an empty message, so a cleared index writes
        // no field 9.
        comboPolicy = null;
        namespaces = NamespaceProto.emptyArray();
        super.cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!schemaVersion.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, schemaVersion);
        }
        if (!cdn.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, cdn);
        }
        if (!appKey.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, appKey);
        }
        // int64 values are encoded as varints, and zero is treated as absent and not written.
        if (version != 0) {
            size += CodedOutputByteBufferNano.computeInt64Size(4, version);
        }
        if (baseVersion != 0) {
            size += CodedOutputByteBufferNano.computeInt64Size(5, baseVersion);
        }
        if (offlineNamespaces != null && offlineNamespaces.length > 0) {
            int dataCount = 0;
            int dataSize = 0;
            for (String element : offlineNamespaces) {
                if (element != null) {
                    dataCount++;
                    dataSize += CodedOutputByteBufferNano.computeStringSizeNoTag(element);
                }
            }
            // Each string carries a one-byte tag because field 6 with wire type 2 is tag 50, which
            // is below 128. Example: three non-null 4-byte names give a dataSize of 3 × (1 length
            // byte + 4) = 15, plus 3 tag bytes, for 18.
            size = size + dataSize + (dataCount * 1);
        }
        if (strategy != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(7, strategy);
        }
        if (namespaces != null && namespaces.length > 0) {
            for (int i = 0; i < namespaces.length; i++) {
                NamespaceProto element2 = namespaces[i];
                if (element2 != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(8, element2);
                }
            }
        }
        // comboPolicy is sized last, matching the order in which writeTo writes field 9.
        return comboPolicy != null ? size + CodedOutputByteBufferNano.computeMessageSize(9, comboPolicy) : size;
    }

    @Override
    public IndexProto mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Tags 10, 18, 26, 50, 66 and 74 are length-delimited fields 1, 2, 3, 6, 8 and 9; tags
            // 32, 40 and 56 are varint fields 4, 5 and 7.
            if (tag == 10) {
                schemaVersion = input.readString();
            } else if (tag == 18) {
                cdn = input.readString();
            } else if (tag == 26) {
                appKey = input.readString();
            } else if (tag == 32) {
                version = input.readInt64();
            } else if (tag == 40) {
                baseVersion = input.readInt64();
            } else if (tag == 50) {
                // Appends the run of consecutive field-6 strings after the names already present.
                // Example: 0 existing names and 2 on the wire give an array of 2; slot 0 is read
                // and followed by a readTag, and slot 1 is read without one.
                int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 50);
                int i = 0;
                int i2 = this.offlineNamespaces == null ? 0 : this.offlineNamespaces.length;
                String[] newArray = new String[(arrayLength + i2)];
                if (i2 != 0) {
                    System.arraycopy(this.offlineNamespaces, 0, newArray, 0, i2);
                }
                while (true) {
                    i = i2;
                    if (i >= newArray.length - 1) {
                        break;
                    }
                    newArray[i] = input.readString();
                    // Consumes the tag-50 tag that precedes the next string in the counted run.
                    input.readTag();
                    i2 = i + 1;
                }
                // The last string is read without reading a tag, so the outer loop sees the next
                // field's tag.
                newArray[newArray.length - 1] = input.readString();
                this.offlineNamespaces = newArray;
            } else if (tag == 56) {
                int tempStrategy = input.readInt32();
                // Any value other than 0 or 1 is discarded without error, and strategy keeps its
                // earlier value.
                if (tempStrategy == 0 || tempStrategy == 1) {
                    strategy = tempStrategy;
                }
            } else if (tag == 66) {
                // Same append pattern for namespaces messages: the existing entries are copied
                // first, then each new NamespaceProto is built and filled from the stream.
                int arrayLength2 = WireFormatNano.getRepeatedFieldArrayLength(input, 66);
                int i3 = 0;
                int i2 = this.namespaces == null ? 0 : this.namespaces.length;
                NamespaceProto[] newArray2 = new NamespaceProto[(arrayLength2 + i2)];
                if (i2 != 0) {
                    System.arraycopy(this.namespaces, 0, newArray2, 0, i2);
                }
                while (true) {
                    i3 = i2;
                    if (i3 >= newArray2.length - 1) {
                        break;
                    }
                    newArray2[i3] = new NamespaceProto();
                    input.readMessage(newArray2[i3]);
                    input.readTag();
                    i2 = i3 + 1;
                }
                newArray2[newArray2.length - 1] = new NamespaceProto();
                input.readMessage(newArray2[newArray2.length - 1]);
                this.namespaces = newArray2;
            } else if (tag != 74) {
                // Skips unknown fields; a false result, as for an end-group tag, ends this
                // message.
                if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            } else {
                // An existing comboPolicy is merged into rather than replaced, so a second field-9
                // occurrence adds to the first, as protobuf merging does for singular message
                // fields.
                if (this.comboPolicy == null) {
                    this.comboPolicy = new ComboPolicyProto();
                }
                input.readMessage(this.comboPolicy);
            }
        }
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!schemaVersion.equals("")) {
            output.writeString(1, schemaVersion);
        }
        if (!cdn.equals("")) {
            output.writeString(2, cdn);
        }
        if (!appKey.equals("")) {
            output.writeString(3, appKey);
        }
        if (version != 0) {
            output.writeInt64(4, version);
        }
        if (baseVersion != 0) {
            output.writeInt64(5, baseVersion);
        }
        if (offlineNamespaces != null && offlineNamespaces.length > 0) {
            int i = 0;
            while (i < offlineNamespaces.length) {
                String element = offlineNamespaces[i];
                if (element != null) {
                    output.writeString(6, element);
                }
                i++;
            }
        }
        if (strategy != 0) {
            output.writeInt32(7, strategy);
        }
        if (namespaces != null && namespaces.length > 0) {
            int i2 = 0;
            while (i2 < namespaces.length) {
                NamespaceProto element2 = namespaces[i2];
                if (element2 != null) {
                    output.writeMessage(8, element2);
                }
                i2++;
            }
        }
        if (comboPolicy != null) {
            output.writeMessage(9, comboPolicy);
        }
        // The base writer runs after every known field, mirroring computeSerializedSize, which
        // starts from the base size.
        super.writeTo(output);
    }
}

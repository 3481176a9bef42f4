/*
 * Encodes and decodes one expression node in the protobuf nano wire format. A node has three
 * string fields, operator (1), key (3) and value (4), and a repeated field 2 that holds child
 * nodes of the same type, so nodes nest into a tree. The constructor calls clear so every field
 * starts at its default. mergeFrom reads tags until the input ends. computeSerializedSize and
 * writeTo both skip empty strings and null children, and they must keep the same checks so the
 * computed size matches the bytes written.
 */
package com.taobao.wireless.orange.common.model.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import java.io.IOException;

public final class ExpressionProto extends MessageNano {

    /**
     * Zero-length array created on first use and shared by every cleared node; sharing it does no
     * harm because an empty array has no slots to change.
     */
    private static volatile ExpressionProto[] _emptyArray;
    public ExpressionProto[] children;
    public String key;
    public String operator;
    public String value;

    public ExpressionProto() {
        clear();
    }

    /**
     * Double-checked locking on the library's shared lock; because the field is volatile, callers
     * after the first skip the lock once the array exists.
     */
    public static ExpressionProto[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ExpressionProto[0];
                }
            }
        }
        return _emptyArray;
    }

    public static ExpressionProto parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new ExpressionProto().mergeFrom(input);
    }

    public static ExpressionProto parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        // Wraps the bytes in a coded input and merges them into a fresh node; malformed data
        // surfaces as InvalidProtocolBufferNanoException.
        return (ExpressionProto) MessageNano.mergeFrom(new ExpressionProto(), data);
    }

    public ExpressionProto clear() {
        operator = "";
        children = emptyArray();
        key = "";
        value = "";
        // -1 marks the cached serialized size as unknown, so the next size request recomputes it
        // after the reset.
        super.cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // An empty string is the default and is not written; after clear the reader also produces
        // an empty string, so a round trip keeps the value.
        if (!operator.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, operator);
        }
        if (children != null && children.length > 0) {
            for (int i = 0; i < children.length; i++) {
                ExpressionProto element = children[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(2, element);
                }
            }
        }
        if (!key.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, key);
        }
        if (!value.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, value);
        }
        return size;
    }

    @Override
    public ExpressionProto mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // Each tag is the field number shifted left by 3, or'd with wire type 2
            // (length-delimited): 10 is field 1, 18 field 2, 26 field 3 and 34 field 4; 0 means
            // the input has ended.
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag != 10) {
                if (tag != 18) {
                    if (tag != 26) {
                        if (tag != 34) {
                            // Skips the unknown tag; a false result, as for an end-group tag, ends
                            // this message.
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                        } else {
                            value = input.readString();
                        }
                    } else {
                        key = input.readString();
                    }
                } else {
                    // Counts how many consecutive field-2 entries follow and appends them after
                    // any children already present, so merging twice accumulates children.
                    // Example: 2 existing children and 3 on the wire give an array of 5, and slots
                    // 2 to 4 are filled here.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                    int i = 0;
                    int i2 = this.children == null ? 0 : this.children.length;
                    ExpressionProto[] newArray = new ExpressionProto[(arrayLength + i2)];
                    if (i2 != 0) {
                        System.arraycopy(this.children, 0, newArray, 0, i2);
                    }
                    while (true) {
                        i = i2;
                        if (i >= newArray.length - 1) {
                            break;
                        }
                        newArray[i] = new ExpressionProto();
                        input.readMessage(newArray[i]);
                        // Consumes the next tag, which the counted run guarantees is another tag
                        // 18.
                        input.readTag();
                        i2 = i + 1;
                    }
                    // The last entry is read without consuming a tag, which leaves the following
                    // tag for the outer loop's readTag.
                    newArray[newArray.length - 1] = new ExpressionProto();
                    input.readMessage(newArray[newArray.length - 1]);
                    this.children = newArray;
                }
            } else {
                operator = input.readString();
            }
        }
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!operator.equals("")) {
            output.writeString(1, operator);
        }
        if (children != null && children.length > 0) {
            int i = 0;
            while (i < children.length) {
                ExpressionProto element = children[i];
                if (element != null) {
                    output.writeMessage(2, element);
                }
                i++;
            }
        }
        if (!key.equals("")) {
            output.writeString(3, key);
        }
        if (!value.equals("")) {
            output.writeString(4, value);
        }
        super.writeTo(output);
    }
}

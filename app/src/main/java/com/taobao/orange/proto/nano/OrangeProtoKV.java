/*
 * Protobuf nano message for one key-value entry, holding a key, a version, a type, a source, and a
 * value that is one of boolean, string, long or double. The chosen value is kept as a boxed object
 * in value_, and valueCase_ holds the field number it belongs to, with 0 meaning no value.
 * Setters, getters, has-checks, parsing and writing all branch on that number.
 * computeSerializedSize and writeTo test the same conditions, so the computed size matches the
 * bytes written, and fields left at their default value are never emitted.
 */
package com.taobao.orange.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import java.io.IOException;

public final class OrangeProtoKV
        extends MessageNano {
    /**
     * Zero-length array built on first use with double-checked locking; volatile makes the
     * assigned reference visible to other threads without taking the lock.
     */
    private static volatile OrangeProtoKV[] _emptyArray;
    /**
     * Field numbers of the four value cases, the same numbers valueCase_ takes.
     */
    public static final int BOOLEAN_FIELD_NUMBER = 4;
    public static final int DOUBLE_FIELD_NUMBER = 7;
    public static final int LONG_FIELD_NUMBER = 6;
    public static final int STRING_FIELD_NUMBER = 5;
    public String key;
    public int source;
    public int type;
    /**
     * Holds a Boolean, String, Long or Double that matches valueCase_; the casts in the getters,
     * computeSerializedSize and writeTo rely on that pairing.
     */
    private Object value_;
    public long version;
    private int valueCase_ = 0;

    public OrangeProtoKV() {
        clear();
    }

    public static OrangeProtoKV[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new OrangeProtoKV[0];
                }
            }
        }
        return _emptyArray;
    }

    public static OrangeProtoKV parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new OrangeProtoKV().mergeFrom(input);
    }

    public static OrangeProtoKV parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return (OrangeProtoKV) MessageNano.mergeFrom(new OrangeProtoKV(), data);
    }

    /**
     * Puts every field back to its default so none of them is written; setting cachedSize to -1
     * makes the base class recompute the size instead of using a stale one.
     */
    public OrangeProtoKV clear() {
        this.key = "";
        this.version = 0L;
        this.type = 0;
        this.source = 0;
        clearValue();
        this.cachedSize = -1;
        return this;
    }

    /**
     * Clears only the value; key, version, type and source keep their contents.
     */
    public OrangeProtoKV clearValue() {
        this.valueCase_ = 0;
        this.value_ = null;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!this.key.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.key);
        }
        if (this.version != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(2, this.version);
        }
        if (this.type != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, this.type);
        }
        if (this.valueCase_ == 4) {
            size += CodedOutputByteBufferNano.computeBoolSize(4, ((Boolean) this.value_).booleanValue());
        }
        if (this.valueCase_ == 5) {
            size += CodedOutputByteBufferNano.computeStringSize(5, (String) this.value_);
        }
        if (this.valueCase_ == 6) {
            size += CodedOutputByteBufferNano.computeSInt64Size(6, ((Long) this.value_).longValue());
        }
        if (this.valueCase_ == 7) {
            // A double is always 8 bytes on the wire, so field 7 adds 9 bytes including its
            // one-byte tag.
            size += CodedOutputByteBufferNano.computeDoubleSize(7, ((Double) this.value_).doubleValue());
        }
        if (this.source != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(8, this.source);
        }
        return size;
    }

    /**
     * Gives false both for a stored false and when another case is set; hasBoolean tells the two
     * apart. The other getters likewise return 0, 0.0 or "" when their case is not set.
     */
    public boolean getBoolean() {
        if (this.valueCase_ == 4) {
            return ((Boolean) this.value_).booleanValue();
        }
        return false;
    }

    public double getDouble() {
        if (this.valueCase_ == 7) {
            return ((Double) this.value_).doubleValue();
        }
        return 0.0D;
    }

    public long getLong() {
        if (this.valueCase_ == 6) {
            return ((Long) this.value_).longValue();
        }
        return 0L;
    }

    public String getString() {
        if (this.valueCase_ == 5) {
            return (String) this.value_;
        }
        return "";
    }

    public int getValueCase() {
        return this.valueCase_;
    }

    public boolean hasBoolean() {
        return this.valueCase_ == 4;
    }

    public boolean hasDouble() {
        return this.valueCase_ == 7;
    }

    public boolean hasLong() {
        return this.valueCase_ == 6;
    }

    public boolean hasString() {
        return this.valueCase_ == 5;
    }

    @Override
    public OrangeProtoKV mergeFrom(CodedInputByteBufferNano input) throws IOException {
        for (; ; ) {
            int tag = input.readTag();
            switch (tag) {
                default:
                    if (WireFormatNano.parseUnknownField(input, tag)) {
                        continue;
                    }
                    // unparsable field: stop like end of input
                case 0:
                    return this;
                case 10:
                    this.key = input.readString();
                    break;
                case 16:
                    this.version = input.readUInt64();
                    break;
                case 24:
                    this.type = input.readUInt32();
                    break;
                case 32:
                    // Each value case replaces both value_ and valueCase_, so when several value
                    // fields appear in the input, the last one read wins.
                    this.value_ = Boolean.valueOf(input.readBool());
                    this.valueCase_ = 4;
                    break;
                case 42:
                    this.value_ = input.readString();
                    this.valueCase_ = 5;
                    break;
                case 48:
                    this.value_ = Long.valueOf(input.readSInt64());
                    this.valueCase_ = 6;
                    break;
                case 57:
                    this.value_ = Double.valueOf(input.readDouble());
                    this.valueCase_ = 7;
                    break;
                case 64:
                    this.source = input.readUInt32();
                    break;
            }
        }
    }

    /**
     * Each setter replaces whichever case was set before, keeping the one-value-at-a-time rule.
     */
    public OrangeProtoKV setBoolean(boolean value) {
        this.valueCase_ = 4;
        this.value_ = Boolean.valueOf(value);
        return this;
    }

    public OrangeProtoKV setDouble(double value) {
        this.valueCase_ = 7;
        this.value_ = Double.valueOf(value);
        return this;
    }

    public OrangeProtoKV setLong(long value) {
        this.valueCase_ = 6;
        this.value_ = Long.valueOf(value);
        return this;
    }

    public OrangeProtoKV setString(String value) {
        this.valueCase_ = 5;
        this.value_ = value;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!this.key.equals("")) {
            output.writeString(1, this.key);
        }
        if (this.version != 0L) {
            output.writeUInt64(2, this.version);
        }
        if (this.type != 0) {
            output.writeUInt32(3, this.type);
        }
        if (this.valueCase_ == 4) {
            output.writeBool(4, ((Boolean) this.value_).booleanValue());
        }
        if (this.valueCase_ == 5) {
            output.writeString(5, (String) this.value_);
        }
        if (this.valueCase_ == 6) {
            // Zigzag encoding keeps small negative numbers short; for example -1 becomes 1 and
            // takes one byte instead of ten.
            output.writeSInt64(6, ((Long) this.value_).longValue());
        }
        if (this.valueCase_ == 7) {
            output.writeDouble(7, ((Double) this.value_).doubleValue());
        }
        if (this.source != 0) {
            output.writeUInt32(8, this.source);
        }
        super.writeTo(output);
    }
}

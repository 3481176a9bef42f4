/*
 * Describes one parameter as a protobuf nano message: its key, version, value type, a list of
 * conditional values, and an optional default of one of four types. The default is a oneof:
 * defaultValue_ holds a boxed value and defaultValueCase_ records which field number, 5 to 8, it
 * belongs to, with 0 for none. The setters, getters, size computation, writeTo and mergeFrom all
 * branch on that case number, so the boxed type has to match it. While parsing, the conditional
 * values array grows once for each run of consecutive entries.
 */
package com.taobao.wireless.orange.common.model.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import java.io.IOException;

/**
 * 一个 parameter 的配置
 */
public final class ParameterProto extends MessageNano
{    
    /**
     * These numbers equal the values stored in defaultValueCase_, so callers can compare
     * getDefaultValueCase() against them.
     */
    public static final int DEFAULT_STRING_VALUE_FIELD_NUMBER = 6;
    public static final int DEFAULT_BOOL_VALUE_FIELD_NUMBER   = 5;
    public static final int DEFAULT_DOUBLE_VALUE_FIELD_NUMBER = 7;
    public static final int DEFAULT_LONG_VALUE_FIELD_NUMBER   = 8;
    
    // 名称
    public String key;
    // 本 key 的配置的变更版本
    public long version;
    // 值的类型
    public int valueType;
    // 作用范围内的值
    public ConditionalValueProto[] conditionalValues;
    /**
     * Holds a Boolean, String, Double or Long matching defaultValueCase_; the casts in the size,
     * write and getter paths depend on that pairing.
     */
    private Object defaultValue_;
    private int defaultValueCase_ = 0;

    public ParameterProto()
    {
        clear();
    }

    public ParameterProto clear()
    {
        key = "";
        version = 0L;
        valueType = 0;
        // An empty array rather than null means a cleared message writes no field 4 entries, and
        // parsing appends starting from length 0.
        conditionalValues = ConditionalValueProto.emptyArray();
        clearDefaultValue();
        cachedSize = -1;
        return this;
    }

    public ParameterProto clearDefaultValue()
    {
        // Resets only the oneof; key, version, valueType and conditionalValues keep their values.
        defaultValueCase_ = 0;
        defaultValue_ = null;
        return this;
    }

    @Override
    protected int computeSerializedSize()
    {
        int size = super.computeSerializedSize();
        if (!this.key.equals(""))
        {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.key);
        }
        if (this.version != 0L)
        {
            size += CodedOutputByteBufferNano.computeInt64Size(2, this.version);
        }
        if (this.valueType != 0)
        {
            size += CodedOutputByteBufferNano.computeInt32Size(3, this.valueType);
        }
        if (this.conditionalValues != null && this.conditionalValues.length > 0)
        {
            for (int i = 0; i < this.conditionalValues.length; i++)
            {
                ConditionalValueProto element = this.conditionalValues[i];
                // Null entries are left out of both the size and the output, so they do not
                // survive a round trip.
                if (element != null)
                {
                    size += CodedOutputByteBufferNano.computeMessageSize(4, element);
                }
            }
        }
        // At most one of these four branches matches, because the case holds a single number.
        if (this.defaultValueCase_ == 5)
        {
            size += CodedOutputByteBufferNano.computeBoolSize(5, (Boolean)this.defaultValue_);
        }
        if (this.defaultValueCase_ == 6)
        {
            size += CodedOutputByteBufferNano.computeStringSize(6, (String)this.defaultValue_);
        }
        if (this.defaultValueCase_ == 7)
        {
            // A double is fixed at 64 bits, so this always adds 8 bytes plus a one-byte tag,
            // whatever the value.
            size += CodedOutputByteBufferNano.computeDoubleSize(7, (Double)this.defaultValue_);
        }
        if (this.defaultValueCase_ == 8)
        {
            size += CodedOutputByteBufferNano.computeInt64Size(8, (Long)this.defaultValue_);
        }
        return size;
    }

    public boolean getDefaultBoolValue()
    {
        // Each getter returns the protobuf default (false, empty string, 0.0 or 0) when the oneof
        // holds another type or nothing, so use the matching has method or the case to tell an
        // absent default from a real one.
        if (this.defaultValueCase_ == 5) 
        {
            return (Boolean)this.defaultValue_;
        }
        return false;
    }

    public String getDefaultStringValue()
    {
        if (this.defaultValueCase_ == 6) 
        {
            return (String)this.defaultValue_;
        }
        return "";
    }

    public double getDefaultDoubleValue()
    {
        if (this.defaultValueCase_ == 7) 
        {
            return (Double)this.defaultValue_;
        }
        return 0.0D;
    }

    public long getDefaultLongValue()
    {
        if (this.defaultValueCase_ == 8) 
        {
            return (Long)this.defaultValue_;
        }
        return 0L;
    }

    public int getDefaultValueCase()
    {
        // Returns 0 when no default is set; otherwise returns the default's field number, 5 to 8.
        return this.defaultValueCase_;
    }
    
    public boolean hasDefaultBoolValue()
    {
        return defaultValueCase_ == 5;
    }

    public boolean hasDefaultStringValue()
    {
        return defaultValueCase_ == 6;
    }

    public boolean hasDefaultDoubleValue()
    {
        return defaultValueCase_ == 7;
    }

    public boolean hasDefaultLongValue()
    {
        return defaultValueCase_ == 8;
    }

    @Override
    public ParameterProto mergeFrom(CodedInputByteBufferNano input) throws IOException
    {
        while (true)
        {
            int tag = input.readTag();
            switch (tag)
            {
                case 0:
                    return this;
                case 10:
                    this.key = input.readString();
                    break;
                case 16:
                    this.version = input.readInt64();
                    break;
                case 24:
                {
                    // Only values 0 to 4 are accepted. For any other number, continue restarts the
                    // outer read loop, so the value is discarded and valueType keeps its earlier
                    // value.
                    int e = input.readInt32();
                    switch (e)
                    {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            this.valueType = e;
                            break;
                        default:
                            continue;
                    }
                    break;
                }
                case 34:
                {
                    // The library counts how many consecutive field 4 tags follow, starting with
                    // the current one, without consuming them, so the array is resized once per
                    // run. For example, 2 existing elements and 3 incoming ones give a 5-slot
                    // array, with slots 2 to 4 filled here.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 34);
                    int i = (this.conditionalValues == null) ? 0 : this.conditionalValues.length;
                    ConditionalValueProto[] newArray = new ConditionalValueProto[arrayLength + i];
                    if (i != 0)
                    {
                        System.arraycopy(this.conditionalValues, 0, newArray, 0, i);
                    }
                    // Each message except the last is followed by reading the next tag, already
                    // known to be 34. The last message is read after the loop, so the outer loop
                    // reads the tag that follows the run.
                    for (; i < newArray.length - 1; i++)
                    {
                        newArray[i] = new ConditionalValueProto();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    newArray[i] = new ConditionalValueProto();
                    input.readMessage(newArray[i]);
                    this.conditionalValues = newArray;
                    break;
                }
                case 40:
                    // Each default-value tag replaces any default set before it, so when several
                    // arrive, the last one on the wire wins; tag 57 is field 7 with the 64-bit
                    // wire type used for doubles.
                    this.defaultValue_ = input.readBool();
                    this.defaultValueCase_ = 5;
                    break;
                case 50:
                    this.defaultValue_ = input.readString();
                    this.defaultValueCase_ = 6;
                    break;
                case 57:
                    this.defaultValue_ = input.readDouble();
                    this.defaultValueCase_ = 7;
                    break;
                case 64:
                    this.defaultValue_ = input.readInt64();
                    this.defaultValueCase_ = 8;
                    break;
                default:
                    // Unknown fields are skipped; a tag the library cannot skip ends the parse
                    // with the fields read so far.
                    if (!WireFormatNano.parseUnknownField(input, tag))
                    {
                        return this;
                    }
                    break;
            }
        }
    }

    public ParameterProto setDefaultBoolValue(boolean value)
    {
        // Each setter switches the oneof case and boxes the new value, which discards a default of
        // any other type.
        this.defaultValueCase_ = 5;
        this.defaultValue_ = Boolean.valueOf(value);
        return this;
    }

    public ParameterProto setDefaultStringValue(String value)
    {
        this.defaultValueCase_ = 6;
        this.defaultValue_ = value;
        return this;
    }

    public ParameterProto setDefaultDoubleValue(double value)
    {
        this.defaultValueCase_ = 7;
        this.defaultValue_ = Double.valueOf(value);
        return this;
    }

    public ParameterProto setDefaultLongValue(long value)
    {
        this.defaultValueCase_ = 8;
        this.defaultValue_ = Long.valueOf(value);
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException
    {
        if (!this.key.equals(""))
        {
            output.writeString(1, this.key);
        }
        if (this.version != 0L)
        {
            output.writeInt64(2, this.version);
        }
        if (this.valueType != 0)
        {
            output.writeInt32(3, this.valueType);
        }
        if (this.conditionalValues != null && this.conditionalValues.length > 0)
        {
            for (int i = 0; i < this.conditionalValues.length; i++)
            {
                ConditionalValueProto element = this.conditionalValues[i];
                if (element != null)
                {
                    output.writeMessage(4, element);
                }
            }
        }
        // The default is written after the conditional values, in field order, using the same case
        // checks as computeSerializedSize so the written bytes match the computed size.
        if (this.defaultValueCase_ == 5)
        {
            output.writeBool(5, (Boolean)this.defaultValue_);
        }
        if (this.defaultValueCase_ == 6)
        {
            output.writeString(6, (String)this.defaultValue_);
        }
        if (this.defaultValueCase_ == 7)
        {
            output.writeDouble(7, (Double)this.defaultValue_);
        }
        if (this.defaultValueCase_ == 8)
        {
            output.writeInt64(8, (Long)this.defaultValue_);
        }
        super.writeTo(output);
    }

    public static ParameterProto parseFrom(CodedInputByteBufferNano input) throws IOException
    {
        return new ParameterProto().mergeFrom(input);
    }

    public static ParameterProto parseFrom(byte[] data) throws InvalidProtocolBufferNanoException
    {
        // Bytes that cannot be parsed raise InvalidProtocolBufferNanoException; the stream
        // overload instead lets IOException from the input pass through.
        return MessageNano.mergeFrom(new ParameterProto(), data); 
    }

    private static volatile ParameterProto[] _emptyArray;
    public static ParameterProto[] emptyArray() 
    {
        // Lazily initializes the empty array
        if (_emptyArray == null)
        {
            // Double-checked locking on the library's shared lock, with a volatile field, creates
            // the shared zero-length array at most once.
            synchronized (InternalNano.LAZY_INIT_LOCK)
            {
                if (_emptyArray == null)
                {
                    _emptyArray = new ParameterProto[0];
                }
            }
        }
        return _emptyArray;
    }
}

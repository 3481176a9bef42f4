/*
 * Carries one version number and its gray ratio as a two-field protobuf nano message. The
 * constructor clears both fields to zero, mergeFrom fills them from varint tags, and
 * computeSerializedSize and writeTo emit only the fields that are non-zero.
 */
package com.taobao.wireless.orange.common.model.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import java.io.IOException;

public final class OrderProto extends MessageNano
{    
    // 版本
    public long version;
    // 灰度比例
    public int grayRatio;

    public OrderProto()
    {
        clear();
    }

    public OrderProto clear()
    {
        version = 0L;
        // Zero for either field cannot be told apart from absent, because a zero field is never
        // written.
        grayRatio = 0;
        cachedSize = -1;
        return this;
    }


    @Override
    protected int computeSerializedSize()
    {
        int size = super.computeSerializedSize();
        if (this.version != 0L)
        {
            size += CodedOutputByteBufferNano.computeInt64Size(1, this.version);
        }
        // A negative grayRatio is sign-extended to a 10-byte varint plus its tag, while 50, for
        // example, takes one byte plus a one-byte tag, 2 bytes in all.
        if (this.grayRatio != 0)
        {
            size += CodedOutputByteBufferNano.computeInt32Size(2, this.grayRatio);
        }
        return size;
    }

    @Override
    public OrderProto mergeFrom(CodedInputByteBufferNano input) throws IOException
    {
        while (true)
        {
            int tag = input.readTag();
            switch (tag)
            {
                case 0:
                    return this;
                // Tag 8 is field 1 and tag 16 is field 2, both varints; a later occurrence of
                // either field overwrites the earlier value.
                case 8:
                    this.version = input.readInt64();
                    break;
                case 16:
                    this.grayRatio = input.readInt32();
                    break;
                default:
                    // Any other field is skipped; a tag the library cannot skip ends the parse
                    // with the values read so far.
                    if (!WireFormatNano.parseUnknownField(input, tag))
                    {
                        return this;
                    }
                    break;
            }
        }
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException
    {
        if (this.version != 0L)
        {
            output.writeInt64(1, this.version);
        }
        if (this.grayRatio != 0)
        {
            output.writeInt32(2, this.grayRatio);
        }
        super.writeTo(output);
    }

    public static OrderProto parseFrom(CodedInputByteBufferNano input) throws IOException
    {
        return new OrderProto().mergeFrom(input);
    }

    public static OrderProto parseFrom(byte[] data) throws InvalidProtocolBufferNanoException
    {
        return MessageNano.mergeFrom(new OrderProto(), data); 
    }

    private static volatile OrderProto[] _emptyArray;
    public static OrderProto[] emptyArray() 
    {
        // Lazily initializes the empty array
        if (_emptyArray == null)
        {
            // This is the same lazily created, shared zero-length array as in the other messages;
            // once it exists, the volatile read avoids taking the lock.
            synchronized (InternalNano.LAZY_INIT_LOCK)
            {
                if (_emptyArray == null)
                {
                    _emptyArray = new OrderProto[0];
                }
            }
        }
        return _emptyArray;
    }
}

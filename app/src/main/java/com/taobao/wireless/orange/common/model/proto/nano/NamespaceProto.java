/*
 * Holds the complete configuration of one namespace as a protobuf nano message: its name, its
 * change version, a release config, an experiment config and a gray config that carries orders.
 * The constructor resets every field through clear(). mergeFrom then fills fields from wire tags
 * until the input ends. computeSerializedSize and writeTo check the same conditions, so fields at
 * their default (empty name, zero version, null sub-message) are neither counted nor written.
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
 * 一个 namespace 的完整配置
 */
public final class NamespaceProto extends MessageNano
{    
    // 名称
    public String name;
    // 本 namespace 的配置变更版本
    public long changeVersion;
    /**
     * Release and experiment are both ConfigProto, as field numbers 3 and 4; null means absent,
     * and nothing is written for it.
     */
    public ConfigProto release;
    public ConfigProto experiment;
    // 灰度机制中的多个配置
    public ConfigWithOrdersProto gray;

    public NamespaceProto()
    {
        // Starting from clear() puts every field at its protobuf default, so a new instance and
        // one parsed from an empty buffer look the same.
        clear();
    }

    public NamespaceProto clear()
    {
        name = "";
        changeVersion = 0L;
        release = null;
        experiment = null;
        gray = null;
        // -1 marks the cached size as unknown, so the base class recomputes it instead of reusing
        // a size measured before the reset.
        cachedSize = -1;
        return this;
    }


    @Override
    protected int computeSerializedSize()
    {
        // Each field adds its bytes only under the condition that writeTo uses to emit it; if the
        // two checks ever differ, the length written for this message inside an enclosing one
        // would not match the bytes that follow.
        int size = super.computeSerializedSize();
        if (!this.name.equals(""))
        {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.name);
        }
        if (this.changeVersion != 0L)
        {
            size += CodedOutputByteBufferNano.computeInt64Size(2, this.changeVersion);
        }
        if (this.release != null)
        {
            size += CodedOutputByteBufferNano.computeMessageSize(3, this.release);
        }
        if (this.experiment != null)
        {
            size += CodedOutputByteBufferNano.computeMessageSize(4, this.experiment);
        }
        if (this.gray != null)
        {
            size += CodedOutputByteBufferNano.computeMessageSize(5, this.gray);
        }
        return size;
    }

    @Override
    public NamespaceProto mergeFrom(CodedInputByteBufferNano input) throws IOException
    {
        while (true)
        {
            // A tag is the field number times 8 plus the wire type: 10 is field 1
            // length-delimited, 16 is field 2 varint, and 26, 34 and 42 are fields 3 to 5 as
            // embedded messages; 0 means the input is exhausted.
            int tag = input.readTag();
            switch (tag)
            {
                case 0:
                    return this;
                case 10:
                    this.name = input.readString();
                    break;
                case 16:
                    this.changeVersion = input.readInt64();
                    break;
                case 26:
                    // An existing sub-message is reused, so a second field 3 on the wire merges
                    // into it rather than replacing it; experiment and gray behave the same way.
                    if (this.release == null)
                    {
                        this.release = new ConfigProto();
                    }
                    input.readMessage(this.release);
                    break;
                case 34:
                    if (this.experiment == null)
                    {
                        this.experiment = new ConfigProto();
                    }
                    input.readMessage(this.experiment);
                    break;
                case 42:
                    if (this.gray == null)
                    {
                        this.gray = new ConfigWithOrdersProto();
                    }
                    input.readMessage(this.gray);
                    break;
                default:
                    // Unknown fields are skipped and dropped; parsing stops with the fields read
                    // so far when the library reports a tag it cannot skip, such as an end-group
                    // marker.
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
        if (!this.name.equals(""))
        {
            output.writeString(1, this.name);
        }
        if (this.changeVersion != 0L)
        {
            output.writeInt64(2, this.changeVersion);
        }
        if (this.release != null)
        {
            output.writeMessage(3, this.release);
        }
        if (this.experiment != null)
        {
            output.writeMessage(4, this.experiment);
        }
        if (this.gray != null)
        {
            output.writeMessage(5, this.gray);
        }
        // Fields go out in ascending field-number order, followed by whatever the base class
        // writes.
        super.writeTo(output);
    }

    public static NamespaceProto parseFrom(CodedInputByteBufferNano input) throws IOException
    {
        return new NamespaceProto().mergeFrom(input);
    }

    public static NamespaceProto parseFrom(byte[] data) throws InvalidProtocolBufferNanoException
    {
        // Bytes that cannot be parsed surface as InvalidProtocolBufferNanoException instead of as
        // a returned object.
        return MessageNano.mergeFrom(new NamespaceProto(), data); 
    }

    private static volatile NamespaceProto[] _emptyArray;
    public static NamespaceProto[] emptyArray() 
    {
        // Lazily initializes the empty array
        if (_emptyArray == null)
        {
            // Double-checked locking on the library's shared lock, with a volatile field, creates
            // the zero-length array at most once even when first calls overlap; later calls skip
            // the lock.
            synchronized (InternalNano.LAZY_INIT_LOCK)
            {
                if (_emptyArray == null)
                {
                    _emptyArray = new NamespaceProto[0];
                }
            }
        }
        return _emptyArray;
    }
}

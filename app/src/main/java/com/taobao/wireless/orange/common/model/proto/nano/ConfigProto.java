/*
 * Holds a resource id, a version and a resource size as protobuf fields 1 to 3, and converts them
 * to and from wire bytes. ConfigWithOrdersProto holds the same three values at fields 2 to 4, so
 * the same values carry different tags in the two types. writeTo and computeSerializedSize skip
 * empty or zero values the same way, which keeps the computed size equal to the bytes written.
 */
package com.taobao.wireless.orange.common.model.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ConfigProto extends MessageNano {
   private static volatile ConfigProto[] _emptyArray;
   public String resourceId;
   public long version;
   public long resourceSize;

   public static ConfigProto[] emptyArray() {
      if(_emptyArray == null) {
         synchronized(InternalNano.LAZY_INIT_LOCK) {
            if(_emptyArray == null) {
               _emptyArray = new ConfigProto[0];
            }
         }
      }

      return _emptyArray;
   }

   public ConfigProto() {
      this.clear();
   }

   public ConfigProto clear() {
      this.resourceId = "";
      this.version = 0L;
      this.resourceSize = 0L;
      // Resets the cached size to -1 so that a later size request recomputes it after the fields
      // change.
      this.cachedSize = -1;
      return this;
   }

   @Override
   public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if(!this.resourceId.equals("")) {
         output.writeString(1, this.resourceId);
      }

      // Zero is the default and is not written, so a version of 0 and an absent version read back
      // the same.
      if(this.version != 0L) {
         output.writeInt64(2, this.version);
      }

      if(this.resourceSize != 0L) {
         output.writeInt64(3, this.resourceSize);
      }

      super.writeTo(output);
   }

   @Override
   protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if(!this.resourceId.equals("")) {
         size += CodedOutputByteBufferNano.computeStringSize(1, this.resourceId);
      }

      if(this.version != 0L) {
         size += CodedOutputByteBufferNano.computeInt64Size(2, this.version);
      }

      if(this.resourceSize != 0L) {
         size += CodedOutputByteBufferNano.computeInt64Size(3, this.resourceSize);
      }

      return size;
   }

   @Override
   public ConfigProto mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while(true) {
         int tag = input.readTag();
         switch(tag) {
         case 0:
            return this;
         case 10:
            this.resourceId = input.readString();
            break;
         // Tag 16 is field 2 as a varint (2 << 3 | 0), and tag 24 below is field 3.
         case 16:
            this.version = input.readInt64();
            break;
         case 24:
            this.resourceSize = input.readInt64();
            break;
         default:
            if(!WireFormatNano.parseUnknownField(input, tag)) {
               return this;
            }
         }
      }
   }

   /**
    * Parses a whole byte array; malformed input raises InvalidProtocolBufferNanoException instead
    * of returning a partial message.
    */
   public static ConfigProto parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return (ConfigProto)MessageNano.mergeFrom(new ConfigProto(), data);
   }

   public static ConfigProto parseFrom(CodedInputByteBufferNano input) throws IOException {
      return (new ConfigProto()).mergeFrom(input);
   }
}

/*
 * Holds an on/off flag, a string url, a minimum and maximum count and a batch size as protobuf
 * fields 1 to 5. writeTo and computeSerializedSize walk the fields in field-number order and skip
 * any value equal to its default (false, empty or zero), so a cleared instance adds no bytes
 * beyond what the base class writes. mergeFrom overwrites each scalar with the last value read for
 * its tag.
 */
package com.taobao.wireless.orange.common.model.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ComboPolicyProto extends MessageNano {
   private static volatile ComboPolicyProto[] _emptyArray;
   public boolean enable;
   public long batchSize;
   public String url;
   public int minComboCount;
   public int maxComboCount;

   public static ComboPolicyProto[] emptyArray() {
      if(_emptyArray == null) {
         synchronized(InternalNano.LAZY_INIT_LOCK) {
            if(_emptyArray == null) {
               _emptyArray = new ComboPolicyProto[0];
            }
         }
      }

      return _emptyArray;
   }

   public ComboPolicyProto() {
      this.clear();
   }

   public ComboPolicyProto clear() {
      this.enable = false;
      this.url = "";
      this.minComboCount = 0;
      this.maxComboCount = 0;
      this.batchSize = 0L;
      this.cachedSize = -1;
      return this;
   }

   @Override
   public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // False is the default and is left out, so a reader sees false whether the flag was absent
      // or explicitly false.
      if(this.enable) {
         output.writeBool(1, this.enable);
      }

      if(!this.url.equals("")) {
         output.writeString(2, this.url);
      }

      if(this.minComboCount != 0) {
         output.writeInt32(3, this.minComboCount);
      }

      if(this.maxComboCount != 0) {
         output.writeInt32(4, this.maxComboCount);
      }

      if(this.batchSize != 0L) {
         output.writeInt64(5, this.batchSize);
      }

      super.writeTo(output);
   }

   @Override
   protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if(this.enable) {
         size += CodedOutputByteBufferNano.computeBoolSize(1, this.enable);
      }

      if(!this.url.equals("")) {
         size += CodedOutputByteBufferNano.computeStringSize(2, this.url);
      }

      if(this.minComboCount != 0) {
         // A negative int32 is sign-extended to a ten-byte varint, so with its one-byte tag a
         // negative count costs 11 bytes.
         size += CodedOutputByteBufferNano.computeInt32Size(3, this.minComboCount);
      }

      if(this.maxComboCount != 0) {
         size += CodedOutputByteBufferNano.computeInt32Size(4, this.maxComboCount);
      }

      if(this.batchSize != 0L) {
         size += CodedOutputByteBufferNano.computeInt64Size(5, this.batchSize);
      }

      return size;
   }

   @Override
   public ComboPolicyProto mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while(true) {
         int tag = input.readTag();
         switch(tag) {
         case 0:
            return this;
         // Tag 8 is field 1 as a varint (1 << 3 | 0); tag 18 below is field 2, length-prefixed.
         case 8:
            this.enable = input.readBool();
            break;
         case 18:
            this.url = input.readString();
            break;
         case 24:
            this.minComboCount = input.readInt32();
            break;
         case 32:
            this.maxComboCount = input.readInt32();
            break;
         // Tag 40 is field 5 as a varint, read into the 64-bit batch size.
         case 40:
            this.batchSize = input.readInt64();
            break;
         default:
            // Unknown fields are skipped; only an end-group tag makes parseUnknownField return
            // false and stops parsing here.
            if(!WireFormatNano.parseUnknownField(input, tag)) {
               return this;
            }
         }
      }
   }

   public static ComboPolicyProto parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return (ComboPolicyProto)MessageNano.mergeFrom(new ComboPolicyProto(), data);
   }

   public static ComboPolicyProto parseFrom(CodedInputByteBufferNano input) throws IOException {
      return (new ComboPolicyProto()).mergeFrom(input);
   }
}

/*
 * Reads and builds a FlatBuffers table for a recursive value: an optional key string, a one-byte
 * type tag, a double, a long, a string and a vector of nested FlatValue tables. Readers wrap a
 * buffer with getRootAsFlatValue, then read each field through its vtable slot; an absent field
 * yields null, 0 or 0.0. Writers first create child strings and vectors, then call
 * createFlatValue, or startFlatValue, the add methods and endFlatValue, and finally finish the
 * buffer.
 */
package com.lorrezo.dynamic.mistx;

import com.google.flatbuffers.BaseVector;
import com.google.flatbuffers.Constants;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@SuppressWarnings("unused")
public final class FlatValue extends Table {
  public static void ValidateVersion() { Constants.FLATBUFFERS_2_0_0(); }
  public static FlatValue getRootAsFlatValue(ByteBuffer _bb) { return getRootAsFlatValue(_bb, new FlatValue()); }
  /**
   * The int at the buffer's position is a relative offset, so the root table lies at position plus
   * that value. The buffer's byte order is switched to little-endian as a side effect.
   */
  public static FlatValue getRootAsFlatValue(ByteBuffer _bb, FlatValue obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  public FlatValue __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  public String keyVal() { int o = __offset(4); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer keyValAsByteBuffer() { return __vector_as_bytebuffer(4, 1); }
  public ByteBuffer keyValInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 4, 1); }
  /**
   * Masking with 0xFF makes tags 128 to 255 read as positive ints, not negatives.
   */
  public int type() { int o = __offset(6); return o != 0 ? bb.get(o + bb_pos) & 0xFF : 0; }
  public double numVal() { int o = __offset(8); return o != 0 ? bb.getDouble(o + bb_pos) : 0.0; }
  public long lnumVal() { int o = __offset(10); return o != 0 ? bb.getLong(o + bb_pos) : 0L; }
  public String strVal() { int o = __offset(12); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer strValAsByteBuffer() { return __vector_as_bytebuffer(12, 1); }
  public ByteBuffer strValInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 12, 1); }
  public FlatValue arrayVal(int j) { return arrayVal(new FlatValue(), j); }
  /**
   * Each element is a 4-byte offset that __indirect follows, so element j starts at vector start
   * plus j*4. Passing obj reuses it instead of allocating.
   */
  public FlatValue arrayVal(FlatValue obj, int j) { int o = __offset(14); return o != 0 ? obj.__assign(__indirect(__vector(o) + j * 4), bb) : null; }
  public int arrayValLength() { int o = __offset(14); return o != 0 ? __vector_len(o) : 0; }
  public Vector arrayValVector() { return arrayValVector(new Vector()); }
  public Vector arrayValVector(Vector obj) { int o = __offset(14); return o != 0 ? obj.__assign(__vector(o), 4, bb) : null; }

  public static int createFlatValue(FlatBufferBuilder builder,
      int keyValOffset,
      int type,
      double numVal,
      long lnumVal,
      int strValOffset,
      int arrayValOffset) {
    // Fields are added largest first (the 8-byte long and double, then 4-byte offsets, then the
    // byte), which reduces alignment padding. Slot numbers, not call order, decide which field is
    // which.
    builder.startTable(6);
    FlatValue.addLnumVal(builder, lnumVal);
    FlatValue.addNumVal(builder, numVal);
    FlatValue.addArrayVal(builder, arrayValOffset);
    FlatValue.addStrVal(builder, strValOffset);
    FlatValue.addKeyVal(builder, keyValOffset);
    FlatValue.addType(builder, type);
    return FlatValue.endFlatValue(builder);
  }

  public static void startFlatValue(FlatBufferBuilder builder) { builder.startTable(6); }
  public static void addKeyVal(FlatBufferBuilder builder, int keyValOffset) { builder.addOffset(0, keyValOffset, 0); }
  public static void addType(FlatBufferBuilder builder, int type) { builder.addByte(1, (byte) type, (byte) 0); }
  public static void addNumVal(FlatBufferBuilder builder, double numVal) { builder.addDouble(2, numVal, 0.0); }
  public static void addLnumVal(FlatBufferBuilder builder, long lnumVal) { builder.addLong(3, lnumVal, 0L); }
  public static void addStrVal(FlatBufferBuilder builder, int strValOffset) { builder.addOffset(4, strValOffset, 0); }
  public static void addArrayVal(FlatBufferBuilder builder, int arrayValOffset) { builder.addOffset(5, arrayValOffset, 0); }
  /**
   * Offsets are added in reverse because the builder writes back to front, which leaves data[0] as
   * element 0.
   */
  public static int createArrayValVector(FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]); return builder.endVector(); }
  public static void startArrayValVector(FlatBufferBuilder builder, int numElems) { builder.startVector(4, numElems, 4); }
  public static int endFlatValue(FlatBufferBuilder builder) {
    int o = builder.endTable();
    return o;
  }
  public static void finishFlatValueBuffer(FlatBufferBuilder builder, int offset) { builder.finish(offset); }
  public static void finishSizePrefixedFlatValueBuffer(FlatBufferBuilder builder, int offset) { builder.finishSizePrefixed(offset); }

  public static final class Vector extends BaseVector {
    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }

    public FlatValue get(int j) { return get(new FlatValue(), j); }
    public FlatValue get(FlatValue obj, int j) { return obj.__assign(__indirect(__element(j), bb), bb); }
  }
}

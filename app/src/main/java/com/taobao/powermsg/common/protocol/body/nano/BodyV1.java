/*
 * Declares the binary message bodies exchanged by this messaging layer as eight protobuf-nano
 * classes: Count, Command, Request, Subscribe, Report, P2p, Msg and Monitor. Each class keeps its
 * data in public fields. clear() resets those fields to their defaults. writeTo and
 * computeSerializedSize walk the same fields in the same order and skip any that still hold a
 * default. mergeFrom reads tags until the input ends and assigns each known field. Every method
 * except the constructors first asks AndroidInstantRuntime whether its string key is routed; if
 * so, the whole call is sent to ipc$dispatch and the local body is skipped.
 */
package com.taobao.powermsg.common.protocol.body.nano;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MapFactories;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.IOException;
import java.util.Map;

/**
 * Only groups the nested message classes; it declares no members of its own, and the nested
 * classes are implicitly static and public.
 */
public interface BodyV1 {

  /**
   * Carries one map field, number 1, from string keys to double values. It is written as repeated
   * map entries whose key is field 1 and whose value is field 2.
   */
  final class Count extends MessageNano {
    /**
     * Routing hook shared by all instances of this class. When AndroidInstantRuntime.support
     * accepts the hook and a key, the arguments are boxed into an Object array and the call's
     * result is cast back to the declared return type.
     */
    private static transient IpChange $ipChange;
    /**
     * Volatile, so that a thread which sees the non-null value in the unlocked check of emptyArray
     * also sees the fully built array.
     */
    private static volatile Count[] _emptyArray;
    /**
     * Stays null until a map entry is parsed or a caller assigns it; writeTo and
     * computeSerializedSize treat null as "no entries".
     */
    public Map<String, Double> expression;

    static {
      // Runs once, when the class is first initialised, before any instance or static method is
      // used.
      ReportUtil.addClassCallTime(-1018879639);
    }

    /**
     * Returns one shared zero-length array and builds it lazily with double-checked locking. Later
     * calls take the unlocked fast path. The lock is InternalNano.LAZY_INIT_LOCK, which all eight
     * classes share.
     */
    public static Count[] emptyArray() {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "147891")) {
        return (Count[]) change.ipc$dispatch("147891", new Object[0]);
      }
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          // The second check is needed because another thread may have created the array while
          // this one waited on the lock.
          if (_emptyArray == null) {
            _emptyArray = new Count[0];
          }
        }
      }
      return _emptyArray;
    }

    public Count() {
      // Puts every field at its default value, so a fresh instance serialises to zero bytes.
      clear();
    }

    /**
     * Returns this so that calls can be chained. The same object can be reused for another
     * mergeFrom, since parsing only overwrites or adds to the fields.
     */
    public Count clear() {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "147877")) {
        return (Count) change.ipc$dispatch("147877", new Object[]{this});
      }
      expression = null;
      // Minus one marks the cached size as stale, so the next size query calls
      // computeSerializedSize again instead of reusing a value that no longer matches the fields.
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "147912")) {
        change.ipc$dispatch("147912", new Object[]{this, output});
        return;
      }
      // A null map writes nothing, which decodes back to a null map. The map and each of its keys
      // and values must not change between computeSerializedSize and writeTo, or the length
      // prefixes written earlier will not match.
      if (this.expression != null) {
        InternalNano.serializeMapField(
            output, this.expression, 1, com.google.protobuf.nano.InternalNano.TYPE_STRING,
            com.google.protobuf.nano.InternalNano.TYPE_DOUBLE);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "147886")) {
        return (Integer) change.ipc$dispatch("147886", new Object[]{this});
      }
      // Starts from the base class's size and then adds exactly the fields that writeTo emits,
      // under the same conditions, so the two stay in step.
      int size = super.computeSerializedSize();
      if (this.expression != null) {
        size += InternalNano.computeMapFieldSize(
            this.expression, 1, com.google.protobuf.nano.InternalNano.TYPE_STRING,
            com.google.protobuf.nano.InternalNano.TYPE_DOUBLE);
      }
      return size;
    }

    @Override
    public Count mergeFrom(
        CodedInputByteBufferNano input) throws IOException {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "147898")) {
        return (Count) change.ipc$dispatch("147898", new Object[]{this, input});
      }
      // The factory is fetched once per parse and passed to every map-entry merge, which creates
      // the map when the field is still null.
      MapFactories.MapFactory mapFactory =
        MapFactories.getMapFactory();
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          // readTag yields 0 at the end of the input, so the loop finishes here for well-formed
          // data.
          case 0:
            return this;
          // Tag 10 is field 1 times 8 plus wire type 2, which means length-delimited. Each entry
          // merges one key/value pair into the existing map, so repeated entries add up. Inside an
          // entry, the key uses tag 10 and the value uses tag 17: field 2 with wire type 1, the
          // fixed 64-bit form a double takes.
          case 10: {
            this.expression = InternalNano.mergeMapEntry(input, this.expression, mapFactory,
                com.google.protobuf.nano.InternalNano.TYPE_STRING,
                com.google.protobuf.nano.InternalNano.TYPE_DOUBLE,
                null,
                10, 17);
            break;
          }
          // parseUnknownField skips an unrecognised field so that newer senders can add fields. It
          // returns false on an end-group tag, and parsing then stops and returns what has been
          // read so far.
          default: {
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
        }
      }
    }

    /**
     * Builds a new instance and fills it from the whole byte array. Malformed or truncated data
     * surfaces as InvalidProtocolBufferNanoException instead of a partly filled object.
     */
    public static Count parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "147903")) {
        return (Count) change.ipc$dispatch("147903", new Object[]{data});
      }
      return MessageNano.mergeFrom(new Count(), data);
    }

    /**
     * Reads from the stream's current position until readTag yields 0 or an end-group tag. A
     * stream that holds more than this message must therefore have its limit set by the caller.
     */
    public static Count parseFrom(CodedInputByteBufferNano input)
        throws IOException {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "147908")) {
        return (Count) change.ipc$dispatch("147908", new Object[]{input});
      }
      return new Count().mergeFrom(input);
    }

  }

  /**
   * Four integer fields, numbers 2 to 5, and a string-to-string map, number 6; this class uses no
   * field number 1.
   */
  final class Command extends MessageNano {
    private static transient IpChange $ipChange;
    private static volatile Command[] _emptyArray;
    public int permission;
    public int periodTime;
    public int type;
    public int subType;
    /**
     * Like Count.expression, stays null until an entry is parsed or a caller assigns it.
     */
    public Map<String, String> ext;

    static {
      ReportUtil.addClassCallTime(101777701);
    }

    public static Command[] emptyArray() {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "148068")) {
        return (Command[]) change.ipc$dispatch("148068", new Object[0]);
      }
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new Command[0];
          }
        }
      }
      return _emptyArray;
    }

    public Command() {
      clear();
    }

    public Command clear() {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "148058")) {
        return (Command) change.ipc$dispatch("148058", new Object[]{this});
      }
      // Zero is the default for the four ints, so each of them is omitted from the output until it
      // is set to something else.
      permission = 0;
      periodTime = 0;
      type = 0;
      subType = 0;
      ext = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "148077")) {
        change.ipc$dispatch("148077", new Object[]{this, output});
        return;
      }
      // An int32 costs one tag byte plus its varint length. For example, permission 150 takes 1 +
      // 2 = 3 bytes, because 150 needs two 7-bit groups. A negative value is sign-extended to 10
      // varint bytes, so it costs 11.
      if (this.permission != 0) {
        output.writeInt32(2, this.permission);
      }
      if (this.periodTime != 0) {
        output.writeInt32(3, this.periodTime);
      }
      if (this.type != 0) {
        output.writeInt32(4, this.type);
      }
      if (this.subType != 0) {
        output.writeInt32(5, this.subType);
      }
      // Field 6 is written as one length-delimited entry per map pair, with tag 50 in front of
      // each entry.
      if (this.ext != null) {
        InternalNano.serializeMapField(
            output, this.ext, 6, com.google.protobuf.nano.InternalNano.TYPE_STRING,
            com.google.protobuf.nano.InternalNano.TYPE_STRING);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "148063")) {
        return (Integer) change.ipc$dispatch("148063", new Object[]{this});
      }
      // Each condition here must match the one in writeTo. If a field were counted but not
      // written, the cached size would disagree with the bytes actually produced.
      int size = super.computeSerializedSize();
      if (this.permission != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, this.permission);
      }
      if (this.periodTime != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(3, this.periodTime);
      }
      if (this.type != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(4, this.type);
      }
      if (this.subType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(5, this.subType);
      }
      if (this.ext != null) {
        size += InternalNano.computeMapFieldSize(
            this.ext, 6, com.google.protobuf.nano.InternalNano.TYPE_STRING,
            com.google.protobuf.nano.InternalNano.TYPE_STRING);
      }
      return size;
    }

    @Override
    public Command mergeFrom(
        CodedInputByteBufferNano input) throws IOException {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "148072")) {
        return (Command) change.ipc$dispatch("148072", new Object[]{this, input});
      }
      MapFactories.MapFactory mapFactory =
        MapFactories.getMapFactory();
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          // Varint tags are field times 8: 16, 24, 32 and 40 are fields 2 to 5. If a field appears
          // more than once, the later value replaces the earlier one.
          case 16: {
            this.permission = input.readInt32();
            break;
          }
          case 24: {
            this.periodTime = input.readInt32();
            break;
          }
          case 32: {
            this.type = input.readInt32();
            break;
          }
          case 40: {
            this.subType = input.readInt32();
            break;
          }
          // Tag 50 is field 6 with wire type 2. Inside each entry, both the key (tag 10) and the
          // value (tag 18) are length-delimited strings.
          case 50: {
            this.ext = InternalNano.mergeMapEntry(input, this.ext, mapFactory,
                com.google.protobuf.nano.InternalNano.TYPE_STRING,
                com.google.protobuf.nano.InternalNano.TYPE_STRING,
                null,
                10, 18);
            break;
          }
          default: {
            // Unknown fields are read and discarded; they are not kept, so they do not survive a
            // re-serialisation.
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
        }
      }
    }

    public static Command parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "148074")) {
        return (Command) change.ipc$dispatch("148074", new Object[]{data});
      }
      // Equivalent to constructing a default Command and merging the bytes into it; fields absent
      // from the data keep their cleared defaults.
      return MessageNano.mergeFrom(new Command(), data);
    }

    public static Command parseFrom(CodedInputByteBufferNano input)
        throws IOException {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "148075")) {
        return (Command) change.ipc$dispatch("148075", new Object[]{input});
      }
      return new Command().mergeFrom(input);
    }
  }

  /**
   * Holds a 64-bit value, two ints and a string, as fields 1 to 4.
   */
  final class Request extends MessageNano {
    private static transient IpChange $ipChange;
    private static volatile Request[] _emptyArray;
    public long index;
    public int pageSize;
    public int role;
    public String bizTag;

    static {
      ReportUtil.addClassCallTime(247075945);
    }

    public static Request[] emptyArray() {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "147934")) {
        return (Request[]) change.ipc$dispatch("147934", new Object[0]);
      }
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new Request[0];
          }
        }
      }
      return _emptyArray;
    }

    public Request() {
      clear();
    }

    public Request clear() {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "147925")) {
        return (Request) change.ipc$dispatch("147925", new Object[]{this});
      }
      index = 0L;
      pageSize = 0;
      role = 0;
      // Strings default to the empty string, not null. writeTo and computeSerializedSize call
      // equals on them, so a caller that stores null here gets a NullPointerException when
      // serialising.
      bizTag = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "147953")) {
        change.ipc$dispatch("147953", new Object[]{this, output});
        return;
      }
      // Field 1 uses the int64 varint encoding. A value of 1 costs 2 bytes, tag plus one byte,
      // while any negative value costs 11.
      if (this.index != 0L) {
        output.writeInt64(1, this.index);
      }
      if (this.pageSize != 0) {
        output.writeInt32(2, this.pageSize);
      }
      if (this.role != 0) {
        output.writeInt32(3, this.role);
      }
      // An empty string is treated like an unset one, so it is omitted and decodes back as the
      // empty string.
      if (!this.bizTag.equals("")) {
        output.writeString(4, this.bizTag);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "147929")) {
        return (Integer) change.ipc$dispatch("147929", new Object[]{this});
      }
      int size = super.computeSerializedSize();
      if (this.index != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(1, this.index);
      }
      if (this.pageSize != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, this.pageSize);
      }
      if (this.role != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(3, this.role);
      }
      if (!this.bizTag.equals("")) {
        // computeStringSize counts the tag byte, the varint length prefix and the UTF-8 bytes. For
        // a three-letter ASCII tag that is 1 + 1 + 3 = 5 bytes.
        size += CodedOutputByteBufferNano.computeStringSize(4, this.bizTag);
      }
      return size;
    }

    @Override
    public Request mergeFrom(
        CodedInputByteBufferNano input) throws IOException {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "147940")) {
        return (Request) change.ipc$dispatch("147940", new Object[]{this, input});
      }
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          // Tag 8 is field 1 with wire type 0; the value is read as a signed 64-bit varint.
          case 8: {
            this.index = input.readInt64();
            break;
          }
          case 16: {
            this.pageSize = input.readInt32();
            break;
          }
          case 24: {
            this.role = input.readInt32();
            break;
          }
          // Tag 34 is field 4 with wire type 2; readString decodes the length-prefixed UTF-8
          // bytes.
          case 34: {
            this.bizTag = input.readString();
            break;
          }
          default: {
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
        }
      }
    }

    public static Request parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "147947")) {
        return (Request) change.ipc$dispatch("147947", new Object[]{data});
      }
      // Fields missing from the data remain at the defaults set by the constructor's clear().
      return MessageNano.mergeFrom(new Request(), data);
    }

    public static Request parseFrom(CodedInputByteBufferNano input)
        throws IOException {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "147951")) {
        return (Request) change.ipc$dispatch("147951", new Object[]{input});
      }
      return new Request().mergeFrom(input);
    }
  }

  /**
   * Three strings, two ints and a 64-bit value, as fields 1 to 6, in the same order in which
   * writeTo emits them.
   */
  final class Subscribe extends MessageNano {
    private static transient IpChange $ipChange;
    private static volatile Subscribe[] _emptyArray;
    public String from;
    public int role;
    public String bizTag;
    public int period;
    public String ext;
    public long timestamp;

    static {
      ReportUtil.addClassCallTime(1037693092);
    }

    public static Subscribe[] emptyArray() {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "147989")) {
        return (Subscribe[]) change.ipc$dispatch("147989", new Object[0]);
      }
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new Subscribe[0];
          }
        }
      }
      return _emptyArray;
    }

    public Subscribe() {
      clear();
    }

    public Subscribe clear() {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "147973")) {
        return (Subscribe) change.ipc$dispatch("147973", new Object[]{this});
      }
      // All three string fields start as the empty string, which keeps the equals checks in
      // writeTo from failing on a fresh instance.
      from = "";
      role = 0;
      bizTag = "";
      period = 0;
      ext = "";
      timestamp = 0L;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "148021")) {
        change.ipc$dispatch("148021", new Object[]{this, output});
        return;
      }
      // Fields are written in ascending field-number order, which matches the order in which
      // mergeFrom's cases appear, though the parser accepts any order.
      if (!this.from.equals("")) {
        output.writeString(1, this.from);
      }
      if (this.role != 0) {
        output.writeInt32(2, this.role);
      }
      if (!this.bizTag.equals("")) {
        output.writeString(3, this.bizTag);
      }
      if (this.period != 0) {
        output.writeInt32(4, this.period);
      }
      if (!this.ext.equals("")) {
        output.writeString(5, this.ext);
      }
      if (this.timestamp != 0L) {
        output.writeInt64(6, this.timestamp);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "147981")) {
        return (Integer) change.ipc$dispatch("147981", new Object[]{this});
      }
      // Adds the same six fields under the same default checks as writeTo. A Subscribe with only
      // timestamp set to 1 measures 2 bytes: tag 48 plus one varint byte.
      int size = super.computeSerializedSize();
      if (!this.from.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.from);
      }
      if (this.role != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, this.role);
      }
      if (!this.bizTag.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(3, this.bizTag);
      }
      if (this.period != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(4, this.period);
      }
      if (!this.ext.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(5, this.ext);
      }
      if (this.timestamp != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(6, this.timestamp);
      }
      return size;
    }

    @Override
    public Subscribe mergeFrom(
        CodedInputByteBufferNano input) throws IOException {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "147994")) {
        return (Subscribe) change.ipc$dispatch("147994", new Object[]{this, input});
      }
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          // Tags 10, 26 and 42 are the length-delimited string fields 1, 3 and 5. Tags 16, 32 and
          // 48 are the varint fields 2, 4 and 6.
          case 10: {
            this.from = input.readString();
            break;
          }
          case 16: {
            this.role = input.readInt32();
            break;
          }
          case 26: {
            this.bizTag = input.readString();
            break;
          }
          case 32: {
            this.period = input.readInt32();
            break;
          }
          case 42: {
            this.ext = input.readString();
            break;
          }
          case 48: {
            this.timestamp = input.readInt64();
            break;
          }
          default: {
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
        }
      }
    }

    /**
     * Returns a new object per call; nothing is cached between calls apart from the shared empty
     * array.
     */
    public static Subscribe parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "148006")) {
        return (Subscribe) change.ipc$dispatch("148006", new Object[]{data});
      }
      return MessageNano.mergeFrom(new Subscribe(), data);
    }

    public static Subscribe parseFrom(CodedInputByteBufferNano input)
        throws IOException {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "148015")) {
        return (Subscribe) change.ipc$dispatch("148015", new Object[]{input});
      }
      return new Subscribe().mergeFrom(input);
    }
  }

  /**
   * Two strings, two ints and a 64-bit value. Here the 64-bit value is field 4 and the second
   * string is field 5, an order different from the declaration order of the fields.
   */
  final class Report extends MessageNano {
    private static transient IpChange $ipChange;
    private static volatile Report[] _emptyArray;
    public String bizTag;
    public int preSubType;
    public int source;
    public String ext;
    public long timestamp;

    static {
      ReportUtil.addClassCallTime(-1100443622);
    }

    public static Report[] emptyArray() {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "148121")) {
        return (Report[]) change.ipc$dispatch("148121", new Object[0]);
      }
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new Report[0];
          }
        }
      }
      return _emptyArray;
    }

    public Report() {
      clear();
    }

    public Report clear() {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "148119")) {
        return (Report) change.ipc$dispatch("148119", new Object[]{this});
      }
      // Resets in a different order from the declarations; the order does not matter, because each
      // assignment is independent.
      bizTag = "";
      preSubType = 0;
      source = 0;
      timestamp = 0L;
      ext = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "148125")) {
        change.ipc$dispatch("148125", new Object[]{this, output});
        return;
      }
      if (!this.bizTag.equals("")) {
        output.writeString(1, this.bizTag);
      }
      if (this.preSubType != 0) {
        output.writeInt32(2, this.preSubType);
      }
      if (this.source != 0) {
        output.writeInt32(3, this.source);
      }
      // Writing field 4 before field 5 keeps the bytes in ascending field order, even though ext
      // is declared before timestamp.
      if (this.timestamp != 0L) {
        output.writeInt64(4, this.timestamp);
      }
      if (!this.ext.equals("")) {
        output.writeString(5, this.ext);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "148120")) {
        return (Integer) change.ipc$dispatch("148120", new Object[]{this});
      }
      // Mirrors writeTo field for field. A Report with only source set to 3 comes to 2 bytes: tag
      // 24 plus one varint byte.
      int size = super.computeSerializedSize();
      if (!this.bizTag.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.bizTag);
      }
      if (this.preSubType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, this.preSubType);
      }
      if (this.source != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(3, this.source);
      }
      if (this.timestamp != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(4, this.timestamp);
      }
      if (!this.ext.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(5, this.ext);
      }
      return size;
    }

    @Override
    public Report mergeFrom(
        CodedInputByteBufferNano input) throws IOException {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "148122")) {
        return (Report) change.ipc$dispatch("148122", new Object[]{this, input});
      }
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            this.bizTag = input.readString();
            break;
          }
          case 16: {
            this.preSubType = input.readInt32();
            break;
          }
          case 24: {
            this.source = input.readInt32();
            break;
          }
          // Tag 32 is field 4 as a varint, read as int64 into timestamp. Tag 42, field 5, is the
          // string ext.
          case 32: {
            this.timestamp = input.readInt64();
            break;
          }
          case 42: {
            this.ext = input.readString();
            break;
          }
          default: {
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
        }
      }
    }

    public static Report parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "148123")) {
        return (Report) change.ipc$dispatch("148123", new Object[]{data});
      }
      return MessageNano.mergeFrom(new Report(), data);
    }

    public static Report parseFrom(CodedInputByteBufferNano input)
        throws IOException {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "148124")) {
        return (Report) change.ipc$dispatch("148124", new Object[]{input});
      }
      return new Report().mergeFrom(input);
    }
  }

  /**
   * Holds a single string field, number 1; a cleared instance serialises to nothing at all.
   */
  final class P2p extends MessageNano {
    private static transient IpChange $ipChange;
    private static volatile P2p[] _emptyArray;
    public String traceId;

    static {
      ReportUtil.addClassCallTime(-5518904);
    }

    public static P2p[] emptyArray() {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "148046")) {
        return (P2p[]) change.ipc$dispatch("148046", new Object[0]);
      }
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new P2p[0];
          }
        }
      }
      return _emptyArray;
    }

    public P2p() {
      clear();
    }

    public P2p clear() {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "148044")) {
        return (P2p) change.ipc$dispatch("148044", new Object[]{this});
      }
      traceId = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "148050")) {
        change.ipc$dispatch("148050", new Object[]{this, output});
        return;
      }
      // Only a non-empty traceId is written. Parsing the zero-length result yields traceId ""
      // again.
      if (!this.traceId.equals("")) {
        output.writeString(1, this.traceId);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "148045")) {
        return (Integer) change.ipc$dispatch("148045", new Object[]{this});
      }
      int size = super.computeSerializedSize();
      if (!this.traceId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.traceId);
      }
      return size;
    }

    @Override
    public P2p mergeFrom(
        CodedInputByteBufferNano input) throws IOException {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "148047")) {
        return (P2p) change.ipc$dispatch("148047", new Object[]{this, input});
      }
      // Any tag other than 10 is skipped as an unknown field, so extra fields from a sender do not
      // stop the parse.
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            this.traceId = input.readString();
            break;
          }
          default: {
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
        }
      }
    }

    public static P2p parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "148048")) {
        return (P2p) change.ipc$dispatch("148048", new Object[]{data});
      }
      return MessageNano.mergeFrom(new P2p(), data);
    }

    public static P2p parseFrom(CodedInputByteBufferNano input)
        throws IOException {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "148049")) {
        return (P2p) change.ipc$dispatch("148049", new Object[]{input});
      }
      return new P2p().mergeFrom(input);
    }
  }

  /**
   * Has two strings, a 64-bit value, a boolean and a repeated string field, numbered 2 to 6.
   */
  final class Msg extends MessageNano {

    private static transient IpChange $ipChange;
    private static volatile Msg[] _emptyArray;
    public String from;
    public String to;
    public long timestamp;
    /**
     * Written only when true, as tag 40 followed by one byte, so false and absent look the same on
     * the wire.
     */
    public boolean sendFullTags;
    /**
     * Repeated field 6, with one tag and one length-prefixed string per element. Parsing appends
     * to any existing elements instead of replacing them.
     */
    public String[] sendTags;

    static {
      ReportUtil.addClassCallTime(-5519781);
    }

    public static Msg[] emptyArray() {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "148130")) {
        return (Msg[]) change.ipc$dispatch("148130", new Object[0]);
      }
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new Msg[0];
          }
        }
      }
      return _emptyArray;
    }

    public Msg() {
      clear();
    }

    public Msg clear() {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "148128")) {
        return (Msg) change.ipc$dispatch("148128", new Object[]{this});
      }
      from = "";
      to = "";
      timestamp = 0L;
      sendFullTags = false;
      // Starts as a shared empty array instead of null; the write and size loops also accept null
      // and skip it.
      sendTags = WireFormatNano.EMPTY_STRING_ARRAY;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "148134")) {
        change.ipc$dispatch("148134", new Object[]{this, output});
        return;
      }
      if (!this.from.equals("")) {
        output.writeString(2, this.from);
      }
      if (!this.to.equals("")) {
        output.writeString(3, this.to);
      }
      if (this.timestamp != 0L) {
        output.writeInt64(4, this.timestamp);
      }
      if (this.sendFullTags) {
        output.writeBool(5, this.sendFullTags);
      }
      // Null elements are skipped, so an array {"a", null, "b"} is written as two entries and
      // reads back with length 2.
      if (this.sendTags != null && this.sendTags.length > 0) {
        for (int i = 0; i < this.sendTags.length; i++) {
          String element = this.sendTags[i];
          if (element != null) {
            output.writeString(6, element);
          }
        }
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "148129")) {
        return (Integer) change.ipc$dispatch("148129", new Object[]{this});
      }
      int size = super.computeSerializedSize();
      if (!this.from.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, this.from);
      }
      if (!this.to.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(3, this.to);
      }
      if (this.timestamp != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(4, this.timestamp);
      }
      if (this.sendFullTags) {
        size += CodedOutputByteBufferNano.computeBoolSize(5, this.sendFullTags);
      }
      if (this.sendTags != null && this.sendTags.length > 0) {
        // Counts only the non-null elements, because only those get a tag in writeTo.
        int dataCount = 0;
        int dataSize = 0;
        for (int i = 0; i < this.sendTags.length; i++) {
          String element = this.sendTags[i];
          if (element != null) {
            dataCount++;
            dataSize += CodedOutputByteBufferNano
                .computeStringSizeNoTag(element);
          }
        }
        // For example, with {"ab", null, "c"}: dataSize is (1+2)+(1+1) = 5 from the length
        // prefixes and the bytes, dataCount is 2, and the field adds 5 + 2 = 7 bytes.
        size += dataSize;
        // Each element's tag, 50, is below 128, so it takes exactly one varint byte; this is why
        // the count is multiplied by 1.
        size += 1 * dataCount;
      }
      return size;
    }

    @Override
    public Msg mergeFrom(
        CodedInputByteBufferNano input) throws IOException {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "148131")) {
        return (Msg) change.ipc$dispatch("148131", new Object[]{this, input});
      }
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 18: {
            this.from = input.readString();
            break;
          }
          case 26: {
            this.to = input.readString();
            break;
          }
          case 32: {
            this.timestamp = input.readInt64();
            break;
          }
          case 40: {
            this.sendFullTags = input.readBool();
            break;
          }
          // Tag 50 is field 6 with wire type 2. The repeated elements arrive as consecutive
          // entries that share this tag.
          case 50: {
            // Counts how many field-6 entries follow back to back, beginning with the one whose
            // tag was just read. It leaves the input positioned at that first entry's value.
            int arrayLength = WireFormatNano
                .getRepeatedFieldArrayLength(input, 50);
            // A null array counts as empty. Otherwise the existing elements are kept at the front
            // and the new ones are appended after them.
            int i = this.sendTags == null ? 0 : this.sendTags.length;
            String[] newArray = new String[i + arrayLength];
            if (i != 0) {
              java.lang.System
                  .arraycopy(this.sendTags, 0, newArray, 0, i);
            }
            // Reads all but the last new element; after each one, readTag consumes the next
            // field-6 tag. For example, with 2 existing elements and 3 incoming entries, newArray
            // has 5 slots; i = 2 and i = 3 are read with a tag each, and i = 4 is read below.
            for (; i < newArray.length - 1; i++) {
              newArray[i] = input.readString();
              input.readTag();
            }
            // The last element is read without consuming a tag, so that the outer loop's readTag
            // sees whatever field comes next.
            newArray[i] = input.readString();
            this.sendTags = newArray;
            break;
          }
          default: {
            // Stops on an end-group tag, but keeps any elements and fields already merged into
            // this object.
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
        }
      }
    }

    public static Msg parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "148132")) {
        return (Msg) change.ipc$dispatch("148132", new Object[]{data});
      }
      // A zero-length byte array yields a Msg with its cleared defaults, including the empty
      // sendTags array.
      return MessageNano.mergeFrom(new Msg(), data);
    }

    public static Msg parseFrom(CodedInputByteBufferNano input)
        throws IOException {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "148133")) {
        return (Msg) change.ipc$dispatch("148133", new Object[]{input});
      }
      return new Msg().mergeFrom(input);
    }

  }

  /**
   * Holds two string fields, numbers 1 and 2; both default to the empty string and are omitted
   * while empty.
   */
  final class Monitor extends MessageNano {
    private static transient IpChange $ipChange;
    private static volatile Monitor[] _emptyArray;
    public String sdkVersion;
    public String data;

    static {
      ReportUtil.addClassCallTime(387702580);
    }

    public static Monitor[] emptyArray() {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "148089")) {
        return (Monitor[]) change.ipc$dispatch("148089", new Object[0]);
      }
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new Monitor[0];
          }
        }
      }
      return _emptyArray;
    }

    public Monitor() {
      clear();
    }

    public Monitor clear() {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "148086")) {
        return (Monitor) change.ipc$dispatch("148086", new Object[]{this});
      }
      sdkVersion = "";
      data = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "148098")) {
        change.ipc$dispatch("148098", new Object[]{this, output});
        return;
      }
      // Both fields must be non-null when serialising, because equals is called on each of them.
      if (!this.sdkVersion.equals("")) {
        output.writeString(1, this.sdkVersion);
      }
      if (!this.data.equals("")) {
        output.writeString(2, this.data);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "148088")) {
        return (Integer) change.ipc$dispatch("148088", new Object[]{this});
      }
      // With sdkVersion "1.0" and data empty, the size is 1 + 1 + 3 = 5 bytes: tag, length and the
      // three characters.
      int size = super.computeSerializedSize();
      if (!this.sdkVersion.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.sdkVersion);
      }
      if (!this.data.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, this.data);
      }
      return size;
    }

    @Override
    public Monitor mergeFrom(
        CodedInputByteBufferNano input) throws IOException {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "148091")) {
        return (Monitor) change.ipc$dispatch("148091", new Object[]{this, input});
      }
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            this.sdkVersion = input.readString();
            break;
          }
          // Tag 18 is field 2 with wire type 2, read as the data string; tag 10, field 1, is
          // sdkVersion.
          case 18: {
            this.data = input.readString();
            break;
          }
          default: {
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
        }
      }
    }

    /**
     * Invalid bytes raise InvalidProtocolBufferNanoException; a null result is not returned for
     * bad input.
     */
    public static Monitor parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "148095")) {
        return (Monitor) change.ipc$dispatch("148095", new Object[]{data});
      }
      return MessageNano.mergeFrom(new Monitor(), data);
    }

    /**
     * Reads until the stream's current limit or its end, so the caller controls how much of a
     * shared stream belongs to this message.
     */
    public static Monitor parseFrom(CodedInputByteBufferNano input)
        throws IOException {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "148097")) {
        return (Monitor) change.ipc$dispatch("148097", new Object[]{input});
      }
      return new Monitor().mergeFrom(input);
    }
  }

}

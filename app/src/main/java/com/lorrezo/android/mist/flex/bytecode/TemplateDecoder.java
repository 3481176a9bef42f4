/*
 * Decodes a compiled template byte array into a BCTemplate. decode checks the header through
 * checkFormat, which also records the input length and returns the two version bytes. It then
 * loops over blocks: each block header is two 32-bit words, and the second one names the block
 * type that readBlock dispatches on. All readers share one TemplateByteBufferReader cursor, so
 * every method must consume exactly the bytes of its structure, in file order. The tree block
 * links nodes from the node block, and the style block resolves keys through the value pool, so
 * those blocks must come earlier; any exception aborts the whole decode with null.
 */
package com.lorrezo.android.mist.flex.bytecode;

import android.os.Build;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.ExpressionReader;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.lorrezo.android.mist.flex.template.TemplateObjectArray;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Comparator;

public class TemplateDecoder {

  /**
   * Patch hook: in every method here, when AndroidInstantRuntime reports support for the method's
   * id, the call is handed to this object and the body below is skipped.
   */
  private static transient /* synthetic */ IpChange $ipChange;

  private static final int BLOCK_INFO = 0x494e464f;      // block of template info
  private static final int BLOCK_NODE = 0x4e4f4445;      // block of template node
  private static final int BLOCK_TREE = 0x54524545;      // block of node tree
  private static final int BLOCK_VALS = 0x56414c53;      // block of const_value
  private static final int BLOCK_STYL = 0x5354594c;      // block of style sheet

  /**
   * Single read cursor shared by every read method and also passed to ExpressionReader, so all
   * reads happen strictly in sequence.
   */
  private TemplateByteBufferReader mReader;

  /**
   * Total input size, set by checkFormat and used as the upper bound when string lengths in the
   * value pool are checked.
   */
  private int mDataLength;


  public static BCTemplate decode(byte[] data) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "82024")) {
      return (BCTemplate) change.ipc$dispatch("82024", new Object[]{data});
    }

    TemplateByteBufferReader reader = new TemplateByteBufferReader(data);
    TemplateDecoder decoder = new TemplateDecoder(reader);
    short[] version = decoder.checkFormat(data);
    if (version == null) {
      return null;
    }

    BCTemplate bcTemplate = new BCTemplate();
    bcTemplate.version = version[0];
    bcTemplate.versionSub = version[1];
    int current;
    // The do-while reads at least one block header after the version bytes, even if the data ends
    // there.
    do {
      // The first word of the block header is read and discarded; only the second, the block type,
      // is used.
      reader.readInt32();
      current = reader.readInt32();
      try {
        decoder.readBlock(current, bcTemplate);
      } catch (Exception e) {
        ExpressionContext.getLogger().log(Log.ERROR, "error occur while read block.", e);
        return null;
      }
    } while (!reader.hasReachEnd());

    return bcTemplate;
  }

  private TemplateDecoder(TemplateByteBufferReader reader) {
    mReader = reader;
  }

  private short[] checkFormat(byte[] data) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "82018")) {
      return (short[]) change.ipc$dispatch("82018", new Object[]{this, data});
    }

    if (!BCTemplate.checkFormat(data)) {
      ExpressionContext.getLogger().log(Log.ERROR, "mist byte code check failed!", null);
      return null;
    }
    mDataLength = data.length;

    // Three leading bytes are skipped; the next two unsigned bytes are the version, so bytes 2 and
    // 1 give {2, 1}.
    mReader.readByte();
    mReader.readByte();
    mReader.readByte();

    short version = mReader.readUnsignedInt8();
    short versionSub = mReader.readUnsignedInt8();
    return new short[]{version, versionSub};
  }

  private void readBlock(int blockType, BCTemplate bcTemplate) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "82033")) {
      change.ipc$dispatch("82033", new Object[]{this, blockType, bcTemplate});
      return;
    }

    // Blocks fill fields of bcTemplate in arrival order: TREE reads bcTemplate.nodes and STYL
    // reads bcTemplate.values, so if NODE or VALS has not come first those are null and the
    // resulting exception ends the decode.
    switch (blockType) {
      case BLOCK_INFO:
        bcTemplate.info = readInfoBlock();
        break;

      case BLOCK_NODE:
        bcTemplate.nodes = readNodeBlock();
        break;

      case BLOCK_TREE:
        readTreeBlock(bcTemplate.nodes);
        break;

      case BLOCK_STYL:
        bcTemplate.styleSheet = readStyleBlock(bcTemplate.values);
        break;

      case BLOCK_VALS:
        bcTemplate.values = readValueBlock();
        break;

      // Unknown types are only logged; no bytes are read for them here and no template field is
      // set.
      default: {
        StringBuilder sb = new StringBuilder();
        sb.append("block type [").append(blockType).append("] does not recognized.");
        ExpressionContext.getLogger().log(Log.WARN, sb.toString(), null);
        break;
      }
    }
  }

  private BCValueList readValueBlock() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "82062")) {
      return (BCValueList) change.ipc$dispatch("82062", new Object[]{this});
    }

    // Each pool entry is one type byte followed by content whose layout depends on that type, as
    // handled in readValueContent.
    int size = mReader.readUnsignedInt16();
    final BCValueList pool = new BCValueList(size);
    for (int i = 0; i < size; i++) {
      short type = mReader.readUnsignedInt8();
      pool.types[i] = type;
      // Arrays and objects resolve other pool indices while the pool is still being filled, so
      // only entries at lower indices have been stored by then.
      Object value = readValueContent(type, pool);
      pool.values[i] = value;
    }

    return pool;
  }

  private Length readLength() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "82042")) {
      return (Length) change.ipc$dispatch("82042", new Object[]{this});
    }

    Length length = new Length();
    length.unit = mReader.readByte();
    // Units below 100 carry an 8-byte double size, and units of 100 and above have none; unit 1
    // consumes 9 bytes in all, unit 100 only 1.
    if (length.unit < 100) {
      length.size = mReader.readDouble();
    }
    return length;
  }

  private Action[] readActionList() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "82029")) {
      return (Action[]) change.ipc$dispatch("82029", new Object[]{this});
    }

    // The count is one unsigned byte, so a list holds at most 255 actions.
    short actionCount = mReader.readUnsignedInt8();
    final Action[] actionList = new Action[actionCount];
    for (int i = 0; i < actionCount; i++) {
      Action action = new Action();
      action.conditionIf = mReader.readUnsignedInt16();
      action.type = mReader.readUnsignedInt16();
      action.params = mReader.readUnsignedInt16();
      action.result = mReader.readUnsignedInt16();
      // Each action nests three more lists, read depth-first in this order; recursion stops at a
      // count of 0, so a leaf action is 8 bytes of fields plus three zero count bytes.
      action.success = readActionList();
      action.error = readActionList();
      action.finish = readActionList();
      actionList[i] = action;
    }
    return actionList;
  }

  private Object readValueContent(int type, BCValueList pool) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "82067")) {
      return (Object) change.ipc$dispatch("82067", new Object[]{this, type, pool});
    }

    // Types 4 and 5 are the constants true and false and consume nothing after the type byte; an
    // unrecognized type also consumes nothing and yields null.
    switch (type) {
      case 4:
        return true;

      case 5:
        return false;

      case 3:
        return mReader.readDouble();

      case 2: {
        // length is a single byte, or 255 followed by a 32-bit length
        int size = mReader.readUnsignedInt8();
        if (size == 255) {
          size = (int) mReader.readInt32();
        }
        // Negative lengths from the 32-bit form and lengths beyond the whole input are rejected
        // before allocating; byte 255 then 300 reads 300 bytes, while a plain byte 5 reads 5.
        if (size < 0 || size > mDataLength) {
          throw new IllegalArgumentException("string length [" + size + "] out of range.");
        }
        final byte[] data = new byte[size];
        mReader.readBytes(data, 0, data.length);
        return new String(data, UTF8);
      }

      case 11: {
        int size = mReader.readUnsignedInt16();
        TemplateObjectArray array = new TemplateObjectArray(size);
        for (int i = 0; i < size; i++) {
          // Elements are stored as 16-bit indices into the pool, not as inline values.
          Object value = pool.valueAt(mReader.readUnsignedInt16());
          array.add(value);
        }
        return array;
      }

      case 12: {
        int size = mReader.readUnsignedInt16();
        TemplateObject obj = new TemplateObject(size);
        for (int i = 0; i < size; i++) {
          Object key = pool.valueAt(mReader.readUnsignedInt16());
          Object value = pool.valueAt(mReader.readUnsignedInt16());
          // Keys are turned into text with String.valueOf, so a non-string key becomes its text
          // form and a null key becomes "null".
          obj.put(String.valueOf(key), value);
        }
        return obj;
      }

      case 10:
        return mReader.readUnsignedInt16();

      case 9:
        return readActionList();

      case 7:
        return readLength();

      case 1: {
        // Expression decoding continues on the same reader and gets the pool for its own lookups.
        return ExpressionReader.readExpression(mReader, pool);
      }

      case 8: {
        return mReader.readInt32();
      }

      default:
        break;
    }
    return null;
  }

  private Pair[] readPairList() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "82049")) {
      return (Pair[]) change.ipc$dispatch("82049", new Object[]{this});
    }

    // An unsigned 16-bit count is followed by that many key/value index pairs, 4 bytes each.
    int size = mReader.readUnsignedInt16();
    final Pair[] list = new Pair[size];
    for (int i = 0; i < size; i++) {
      Pair pair = new Pair();
      pair.key = mReader.readUnsignedInt16();
      pair.value = mReader.readUnsignedInt16();
      list[i] = pair;
    }
    return list;
  }

  private Info readInfoBlock() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "82040")) {
      return (Info) change.ipc$dispatch("82040", new Object[]{this});
    }

    Info info = new Info();
    info.controller = mReader.readUnsignedInt16();
    info.state = mReader.readUnsignedInt16();
    info.data = mReader.readUnsignedInt16();
    info.notifications = readPairList();
    info.actions = readPairList();
    info.extra = mReader.readUnsignedInt16();
    return info;
  }

  private Node[] readNodeBlock() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "82045")) {
      return (Node[]) change.ipc$dispatch("82045", new Object[]{this});
    }

    int count = mReader.readUnsignedInt16();
    final Node[] array = new Node[count];
    for (int i = 0; i < count; i++) {
      Node node = new Node();
      node.type = mReader.readUnsignedInt16();
      node.gone = mReader.readUnsignedInt16();
      node.repeat = mReader.readUnsignedInt16();
      node.vars = readPairList();
      node.style = readPairList();
      // style and properties are sorted by key index after reading, while vars and extra keep
      // their file order.
      Arrays.sort(node.style, PropPairComparator.INSTANCE);
      node.properties = readPairList();
      Arrays.sort(node.properties, PropPairComparator.INSTANCE);
      node.extra = readPairList();
      array[i] = node;
    }
    return array;
  }

  /**
   * Orders Pair values ascending by getKeyIdx; readNodeBlock uses the shared INSTANCE, which holds
   * no state, to sort style and property lists.
   */
  public static class PropPairComparator implements Comparator<Pair> {

    private static transient /* synthetic */ IpChange $ipChange;

    static final Comparator<Pair> INSTANCE = new PropPairComparator();

    PropPairComparator() {
    }

    @Override
    public int compare(Pair l, Pair r) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "82008")) {
        return ((Integer) change.ipc$dispatch("82008", new Object[]{this, l, r})).intValue();
      }
      return l.getKeyIdx() - r.getKeyIdx();
    }
  }

  /**
   * Reads the tree in pre-order: each record is a node index and a child count, followed directly
   * by each child's own record. For example, 0,2 | 1,0 | 2,0 makes node 0 the parent of nodes 1
   * and 2. The children are the same objects as in the node array, and readBlock ignores the
   * returned root.
   */
  private Node readTreeBlock(Node[] nodes) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "82058")) {
      return (Node) change.ipc$dispatch("82058", new Object[]{this, nodes});
    }

    int index = mReader.readUnsignedInt16();
    // An index outside the node array, or a null array, throws and aborts the decode.
    Node node = nodes[index];
    int childrenCount = mReader.readUnsignedInt16();
    node.children = new Node[childrenCount];
    for (int i = 0; i < childrenCount; i++) {
      Node child = readTreeBlock(nodes);
      node.children[i] = child;
    }
    return node;
  }

  private StyleSheet readStyleBlock(BCValueList pool) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "82055")) {
      return (StyleSheet) change.ipc$dispatch("82055", new Object[]{this, pool});
    }

    int size = mReader.readUnsignedInt16();
    StyleSheet sheet = new StyleSheet(size);
    for (int i = 0; i < size; i++) {
      // Each sheet entry is a pool index whose value is cast to String, followed by a pair list; a
      // non-string key throws ClassCastException and aborts the decode.
      Object key = pool.valueAt(mReader.readUnsignedInt16());
      Pair[] list = readPairList();
      sheet.put((String) key, list);
    }
    return sheet;
  }

  /**
   * StandardCharsets exists only from API 19 (KITKAT), so older devices look the charset up by
   * name.
   */
  static final Charset UTF8 = Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT
      ? Charset.forName("UTF-8") : StandardCharsets.UTF_8;
}

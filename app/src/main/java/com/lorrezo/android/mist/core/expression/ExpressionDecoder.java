/*
 * Turns a Base64 string or a raw byte array into an ExpressionNode tree by reading a compact
 * binary format: a string constant table first, then one opcode byte per node followed by that
 * node's operands. decode strips the Base64 layer and hands the bytes to decodeByte. decodeByte
 * builds a fresh decoder, calls reset to load the constant table, then calls readExpression to
 * walk the rest. A single pointer field, shared by every reader, marks the next unread byte, so
 * each read advances it and reads must follow the exact order in which ExpressionEncoder wrote the
 * bytes. Multi-byte values are big-endian, which is ByteBuffer's default order.
 */
package com.lorrezo.android.mist.core.expression;

import android.util.Base64;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class ExpressionDecoder {
    /**
     * When set and it reports support for a method's key, every method here except checkLength
     * passes its arguments to it and returns that result instead of running its own body.
     */
    private static transient IpChange $ipChange;

    /**
     * Reusable scratch buffers of 1, 4 and 8 bytes; each read clears, fills and flips one of them,
     * so one instance must not be shared between threads.
     */
    private ByteBuffer SIZE_BYTE = ByteBuffer.allocate(1);
    private ByteBuffer SIZE_4BYTE = ByteBuffer.allocate(4);
    private ByteBuffer SIZE_8BYTE = ByteBuffer.allocate(8);
    /**
     * Constant table filled by reset; opcode 100 nodes look up their text here by index.
     */
    private ArrayList<String> stringList = new ArrayList<>();
    /**
     * Index of the next unread byte in byte_array; every read method advances it past what it
     * consumed.
     */
    int pointer;
    byte[] byte_array;

    public static ExpressionNode decode(String code) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82299")) {
            return (ExpressionNode) ipChange.ipc$dispatch("82299", new Object[]{code});
        }
        double curTime = Constants.getTime();
        // Flag 2 is Base64.NO_WRAP, the same flag ExpressionEncoder.encode uses; only the time
        // taken by this step is logged.
        byte[] decode = Base64.decode(code.getBytes(Constants.CHARSET), 2);
        ExpressionContext.getLogger().log(3, "exp test >> base64 decode cost : " + (Constants.getTime() - curTime), null);
        return decodeByte(decode);
    }

    /**
     * Null or empty input yields null instead of a tree.
     */
    public static ExpressionNode decodeByte(byte[] bytes) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82309")) {
            return (ExpressionNode) ipChange.ipc$dispatch("82309", new Object[]{bytes});
        } else if (bytes == null || bytes.length < 1) {
            return null;
        } else {
            // A new decoder for each call keeps the pointer and the constant table of one input
            // from carrying over to the next.
            return new ExpressionDecoder().reset(bytes).readExpression();
        }
    }

    /**
     * Must run before readExpression: it rewinds pointer to 0 and consumes the constant table,
     * leaving pointer on the first opcode byte.
     */
    public ExpressionDecoder reset(byte[] bytes) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82384")) {
            return (ExpressionDecoder) ipChange.ipc$dispatch("82384", new Object[]{this, bytes});
        }
        this.byte_array = bytes;
        this.pointer = 0;
        this.stringList.clear();
        readStringConstantsList();
        return this;
    }

    // Reads the string constant table written at the head of the encoded data.
    private void readStringConstantsList() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82367")) {
            ipChange.ipc$dispatch("82367", new Object[]{this});
            return;
        }
        // One unsigned byte gives the table size (0 to 255); each entry then starts with its own
        // type byte (3 or 4), which tells readString how to read the length.
        int readInt = readInt(1);
        for (int i = 0; i < readInt; i++) {
            // For header bytes 01 03 01 followed by one more byte, this reads count 1, type 3 and
            // length 1, then stores that single byte as a one-character string.
            this.stringList.add(readString(this.byte_array[this.pointer++]));
        }
    }

    /**
     * Type 0 reads one signed byte, type 1 reads one unsigned byte (0 to 255), and type 2 reads
     * four bytes through readLong; any other type returns 0 and consumes nothing. For the byte FF,
     * type 0 gives -1 and type 1 gives 255.
     */
    int readInt(int type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82323")) {
            return ((Integer) ipChange.ipc$dispatch("82323", new Object[]{this, Integer.valueOf(type)})).intValue();
        }
        switch (type) {
            case 0:
                ((Buffer) this.SIZE_BYTE).clear();
                this.SIZE_BYTE.put(this.byte_array, this.pointer, 1);
                ((Buffer) this.SIZE_BYTE).flip();
                this.pointer++;
                return this.SIZE_BYTE.get();
            case 1:
                ((Buffer) this.SIZE_BYTE).clear();
                this.SIZE_BYTE.put(this.byte_array, this.pointer, 1);
                ((Buffer) this.SIZE_BYTE).flip();
                this.pointer++;
                return this.SIZE_BYTE.get() & 255;
            case 2:
                return (int) readLong();
            default:
                return 0;
        }
    }

    /**
     * Reads four big-endian bytes as an unsigned 32-bit value; the mask keeps FF FF FF FF as
     * 4294967295 instead of -1.
     */
    long readLong() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82339")) {
            return ((Long) ipChange.ipc$dispatch("82339", new Object[]{this})).longValue();
        }
        ((Buffer) this.SIZE_4BYTE).clear();
        this.SIZE_4BYTE.put(this.byte_array, this.pointer, 4);
        ((Buffer) this.SIZE_4BYTE).flip();
        this.pointer += 4;
        return ((long) this.SIZE_4BYTE.getInt()) & 4294967295L;
    }

    /**
     * Reads eight big-endian bytes as an IEEE 754 double, matching pushNumber type 3 in the
     * encoder.
     */
    double readNumber() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82344")) {
            return ((Double) ipChange.ipc$dispatch("82344", new Object[]{this})).doubleValue();
        }
        ((Buffer) this.SIZE_8BYTE).clear();
        this.SIZE_8BYTE.put(this.byte_array, this.pointer, 8);
        ((Buffer) this.SIZE_8BYTE).flip();
        this.pointer += 8;
        return this.SIZE_8BYTE.getDouble();
    }

    /**
     * Rejects a negative length, or one longer than the bytes left after pointer, so a corrupt
     * length fails with IndexOutOfBoundsException before any array is allocated.
     */
    private void checkLength(int length) {
        int remaining = this.byte_array.length - this.pointer;
        if (length < 0 || length > remaining) {
            throw new IndexOutOfBoundsException("length " + length + " exceeds remaining " + remaining);
        }
    }

    /**
     * Type 3 strings have a one-byte unsigned length and type 4 strings a four-byte length; the
     * caller has already consumed the type byte. Any other type returns an empty string and reads
     * nothing.
     */
    String readString(int type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82356")) {
            return (String) ipChange.ipc$dispatch("82356", new Object[]{this, Integer.valueOf(type)});
        }
        switch (type) {
            case 3:
                int readInt = readInt(1);
                checkLength(readInt);
                byte[] bArr = new byte[readInt];
                System.arraycopy(this.byte_array, this.pointer, bArr, 0, readInt);
                this.pointer += readInt;
                return new String(bArr, Constants.CHARSET);
            case 4:
                // A four-byte length of 0x80000000 or more becomes negative after the cast, and
                // checkLength then rejects it.
                int readLong = (int) readLong();
                checkLength(readLong);
                byte[] bArr2 = new byte[readLong];
                System.arraycopy(this.byte_array, this.pointer, bArr2, 0, readLong);
                this.pointer += readLong;
                return new String(bArr2, Constants.CHARSET);
            default:
                return "";
        }
    }

    /**
     * Reads one opcode byte, then recursively reads exactly the operands that opcode implies,
     * leaving pointer just past the whole subtree.
     */
    ExpressionNode readExpression() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82316")) {
            return (ExpressionNode) ipChange.ipc$dispatch("82316", new Object[]{this});
        }
        byte[] bArr = this.byte_array;
        int i = this.pointer;
        this.pointer = i + 1;
        switch (bArr[i]) {
            case 0:
                // Opcode 0 stands for an absent node and decodes to null.
                return null;
            case 2:
                // Opcode 2 is a double literal; opcodes 3 and 4 are inline string literals with
                // short and long lengths.
                return ExpressionNodeFactory.createLiteralNode(Double.valueOf(readNumber()));
            case 3:
                return ExpressionNodeFactory.createLiteralNode(readString(3));
            case 4:
                return ExpressionNodeFactory.createLiteralNode(readString(4));
            case 5:
                // Boolean literals carry one more byte, and only the value 1 gives TRUE.
                return readInt(0) == 1 ? ExpressionNodeFactory.TRUE : ExpressionNodeFactory.FALSE;
            case 6:
                return ExpressionNodeFactory.NULL;
            case 7:
                // Arrays carry a four-byte element count followed by that many child expressions.
                int readInt = readInt(2);
                ExpressionListNode listNode = new ExpressionListNode();
                for (int i2 = 0; i2 < readInt; i2++) {
                    listNode.add(readExpression());
                }
                return new ArrayExpressionNode(listNode);
            case 8:
                // Objects carry a four-byte pair count, then each key expression followed by its
                // value expression.
                int readInt2 = readInt(2);
                KeyValueListNode keyValueListNode = new KeyValueListNode();
                for (int i3 = 0; i3 < readInt2; i3++) {
                    // The key must be read before the value; the two separate locals fix that
                    // order.
                    ExpressionNode readExpression2 = readExpression();
                    ExpressionNode readExpression3 = readExpression();
                    keyValueListNode.map.put(readExpression2, readExpression3);
                }
                return new ObjectExpressionNode(keyValueListNode);
            case 9:
                // An identifier name has a one-byte length and no type byte of its own.
                return ExpressionNodeFactory.createIdentifier(readString(3));
            case 10:
                // Calls carry an unsigned parameter count, then the function name (one-byte
                // length, no type byte), then the target expression, then the parameters.
                int readInt3 = readInt(1);
                String readString = readString(3);
                ExpressionNode readExpression4 = readExpression();
                // 255 marks a field access without parameter list
                if (readInt3 == 255 || readInt3 < 0) {
                    return new FunctionExpressionNode(readExpression4, ExpressionNodeFactory.createIdentifier(readString));
                }
                ExpressionListNode listNode2 = new ExpressionListNode();
                for (int i4 = 0; i4 < readInt3; i4++) {
                    listNode2.add(readExpression());
                }
                return new FunctionExpressionNode(readExpression4, ExpressionNodeFactory.createIdentifier(readString), listNode2);
            case 11:
                // Java evaluates constructor arguments left to right, so the three reads take the
                // condition, the positive branch and the negative branch in the order they were
                // written.
                return new ConditionalExpressionNode(readExpression(), readExpression(), readExpression());
            case 12:
                int readInt4 = readInt(1);
                List<String> arrayList = new ArrayList<>();
                for (int i5 = 0; i5 < readInt4; i5++) {
                    byte[] bArr2 = this.byte_array;
                    int i6 = this.pointer;
                    this.pointer = i6 + 1;
                    // Each lambda parameter name has its own type byte (3 or 4) before its string;
                    // the body expression follows the last name.
                    arrayList.add(readString(bArr2[i6]));
                }
                return new LambdaExpressionNode(arrayList, readExpression());
            case 13:
                int readInt5 = readInt(1);
                HybridExpressionStringNode hybridExpressionStringNode = new HybridExpressionStringNode();
                for (int i7 = 0; i7 < readInt5; i7++) {
                    // Peeks at the next byte without advancing: 3 or 4 starts a raw string
                    // section, and any other value starts an embedded expression.
                    // ExpressionEncoder writes string literals inside expressions as opcode 100,
                    // so in its output an expression section never begins with 3 or 4.
                    byte b = this.byte_array[this.pointer];
                    if (b == 3 || b == 4) {
                        byte[] bArr3 = this.byte_array;
                        int i8 = this.pointer;
                        this.pointer = i8 + 1;
                        hybridExpressionStringNode.appendStringSection(readString(bArr3[i8]));
                    } else {
                        hybridExpressionStringNode.appendExpresionNode(readExpression());
                    }
                }
                return hybridExpressionStringNode;
            case 50:
                // Unary opcodes 50 to 52 are each followed by one operand.
                return new UnaryExpressionNode("-", readExpression());
            case 51:
                return new UnaryExpressionNode("!", readExpression());
            case 52:
                return new UnaryExpressionNode("+", readExpression());
            case 70:
                // Binary opcodes 70 to 83 are followed by two operands, and left-to-right argument
                // evaluation reads the left operand first. Example: byte 46 (70), then 02 plus
                // eight bytes, then 02 plus eight bytes, decodes to the addition of two doubles.
                return new BinaryExpressionNode(OperatorNode._ADD, readExpression(), readExpression());
            case 71:
                return new BinaryExpressionNode(OperatorNode._SUB, readExpression(), readExpression());
            case 72:
                return new BinaryExpressionNode(OperatorNode._MUL, readExpression(), readExpression());
            case 73:
                return new BinaryExpressionNode(OperatorNode._DIV, readExpression(), readExpression());
            case 74:
                return new BinaryExpressionNode(OperatorNode._MOD, readExpression(), readExpression());
            case 75:
                return new BinaryExpressionNode(OperatorNode._EQ, readExpression(), readExpression());
            case 76:
                return new BinaryExpressionNode(OperatorNode._NEQ, readExpression(), readExpression());
            case 77:
                return new BinaryExpressionNode(OperatorNode._GT, readExpression(), readExpression());
            case 78:
                return new BinaryExpressionNode(OperatorNode._GTE, readExpression(), readExpression());
            case 79:
                return new BinaryExpressionNode(OperatorNode._LT, readExpression(), readExpression());
            case 80:
                return new BinaryExpressionNode(OperatorNode._LTE, readExpression(), readExpression());
            case 81:
                return new BinaryExpressionNode(OperatorNode._AND, readExpression(), readExpression());
            case 82:
                return new BinaryExpressionNode(OperatorNode._OR, readExpression(), readExpression());
            case 83:
                return new BinaryExpressionNode(OperatorNode._IDX, readExpression(), readExpression());
            case 100:
                // Opcode 100 refers to the constant table loaded in reset through a one-byte
                // unsigned index.
                int readInt6 = readInt(1);
                return ExpressionNodeFactory.createLiteralNode((String) this.stringList.get(readInt6));
            default:
                // Any opcode not listed above decodes to a literal with a null value, after
                // consuming only the opcode byte.
                return ExpressionNodeFactory.createLiteralNode(null);
        }
    }
}

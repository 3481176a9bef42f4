/*
 * Decodes an expression tree from a template byte buffer in prefix order: each node begins with a
 * one-byte opcode, then its operands, and child nodes are read by recursive calls in the order
 * they were written. Strings are not stored inline; a 16-bit index is read and looked up in the
 * shared values table. The static entry point builds a fresh reader, binds buffer and table
 * through init, and turns any exception during decoding into a logged error and a null result. The
 * buffer position is the only state carried through the recursion, so operand read order must
 * match the writer byte for byte.
 */
package com.lorrezo.android.mist.core.expression;

import android.util.Log;

import com.lorrezo.android.mist.flex.bytecode.BCValueList;
import com.lorrezo.android.mist.flex.bytecode.TemplateByteBufferReader;

import java.util.ArrayList;
import java.util.List;

public class ExpressionReader {
    /**
     * Shared string pool; readString casts entries to String, so a non-String entry at the read
     * index throws ClassCastException, which the static readExpression catches and logs.
     */
    private BCValueList valuesTable;
    private TemplateByteBufferReader mByteBufferReader;

    public static ExpressionNode readExpression(TemplateByteBufferReader reader, BCValueList table) {
        // A null reader, or one already at its end, returns null without logging anything.
        if (reader == null || reader.hasReachEnd()) return null;

        try {
            return new ExpressionReader().init(reader, table).readExpression();
        } catch (Exception e) {
            ExpressionContext.getLogger().log(Log.ERROR, "error occur while decode expression.", e);
        }

        return null;
    }

    private ExpressionReader() {
    }

    public ExpressionReader init(TemplateByteBufferReader reader, BCValueList table) {
        this.valuesTable = table;
        this.mByteBufferReader = reader;
        return this;
    }

    /**
     * size is a width code, not a byte count: 0 signed byte, 1 unsigned 8-bit, 2 unsigned 16-bit,
     * 3 unsigned 32-bit cast to int. Any other code returns 0 and consumes nothing. Example: byte
     * 0xFF gives -1 with code 0 and 255 with code 1.
     */
    int readInt(int size) {
        switch (size) {
            case 0:
                return this.mByteBufferReader.readByte();
            case 1:
                return this.mByteBufferReader.readUnsignedInt8();
            case 2:
                return this.mByteBufferReader.readUnsignedInt16();
            case 3:
                // Values above Integer.MAX_VALUE wrap negative after the cast, so 0xFFFFFFFF
                // becomes -1.
                return (int) this.readUnsignedInt();
        }
        return 0;
    }

    long readUnsignedInt() {
        // Masking with 0xFFFFFFFFL keeps the 32 bits as an unsigned value in a long, so a raw -1
        // becomes 4294967295.
        return this.mByteBufferReader.readInt32() & 0xFFFFFFFFL;
    }

    double readNumber() {
        return this.mByteBufferReader.readDouble();
    }

    String readString() {
        // The table index is unsigned 16-bit, so entries 0 to 65535 are reachable.
        int index = this.mByteBufferReader.readUnsignedInt16();
        return (String) this.valuesTable.valueAt(index);
    }

    ExpressionNode readExpression() {
        //this.index range error will be caught
        byte opCode = this.mByteBufferReader.readByte();

        switch (opCode) {
            case 0:
                // Opcode 0 yields a Java null child, which differs from opcode 5's NULL literal
                // node.
                return null;
            case 1:
                return ExpressionNodeFactory.createLiteralNode((int) this.mByteBufferReader.readByte(), Integer.class);
            case 2:
                return ExpressionNodeFactory.createLiteralNode(this.readNumber(), Double.class);
            case 3:
                return ExpressionNodeFactory.createLiteralNode(this.readString(), String.class);
            case 4:
                // Only a signed byte of exactly 1 is true; 0, 2 or -1 all give FALSE.
                return this.readInt(0) == 1 ? ExpressionNodeFactory.TRUE : ExpressionNodeFactory.FALSE;
            case 5:
                return ExpressionNodeFactory.NULL;
            case 6: {
                // The element count is unsigned 16-bit, and each element is a full nested
                // expression read in sequence.
                int length = this.readInt(2);
                ExpressionListNode list = new ExpressionListNode();
                for (int i = 0; i < length; i++) {
                    list.add(readExpression());
                }
                return new ArrayExpressionNode(list);
            }
            case 7: {
                int length = this.readInt(2);
                KeyValueListNode map = new KeyValueListNode();
                for (int i = 0; i < length; i++) {
                    // Keys are whole expressions, not just strings, and each key is read before
                    // its value.
                    ExpressionNode key = readExpression();
                    ExpressionNode value = readExpression();
                    map.map.put(key, value);
                }
                return new ObjectExpressionNode(map);
            }
            case 8: {
                String str = this.readString();
                return ExpressionNodeFactory.createIdentifier(str);
            }
            case 9: {
                int len = this.readInt(1);
                // Layout is count byte, name index, target expression, then the arguments, so
                // these reads must stay in this order.
                String functionName = this.readString();
                ExpressionNode functionNode = this.readExpression();

                // There's no arguments list.
                boolean inBrackets = len == 0xff;
                if (inBrackets || len < 0) {
                    return new FunctionExpressionNode(functionNode, ExpressionNodeFactory.createIdentifier(functionName));
                }

                // A count of 0 gives an empty argument list, distinct from 0xFF, which builds the
                // node with no list at all.
                ExpressionListNode list = new ExpressionListNode();
                for (int i = 0; i < len; i++) {
                    list.add(readExpression());
                }
                return new FunctionExpressionNode(functionNode, ExpressionNodeFactory.createIdentifier(functionName), list);
            }
            case 10: {
                ExpressionNode condition = this.readExpression();
                ExpressionNode trueCondition = this.readExpression();
                ExpressionNode falseCondition = this.readExpression();
                return new ConditionalExpressionNode(condition, trueCondition, falseCondition);
            }
            case 11: {
                int len = this.readInt(1);
                List<String> list = new ArrayList<>();
                for (int i = 0; i < len; i++) {
                    // Parameter names come from the string table, and the body expression follows
                    // the last one.
                    list.add(this.readString());
                }
                ExpressionNode node = this.readExpression();
                return new LambdaExpressionNode(list, node);
            }
            case 12: {
                int len = this.readInt(1);
                // The count comes from an unsigned byte, so the list holds 0 to 255 expressions.
                List<ExpressionNode> list = new ArrayList<>(Math.max(0,len));
                for (int i = 0; i < len; i++) {
                    list.add(readExpression());
                }
                return new CommaExpressionNode(list);
            }
            // ---- Binary Operator -----
            case 70:
            case 71:
            case 72:
            case 73:
            case 74:
            case 75:
            case 76:
            case 77:
            case 78:
            case 79:
            case 80:
            case 81:
            case 82:
            case 83:
            case 84:
            case 85: {
                ExpressionNode left = this.readExpression();
                ExpressionNode right = this.readExpression();
                // The raw opcode is passed through, so BinaryExpressionNode decides which operator
                // 70 to 85 means; left is read before right.
                return new BinaryExpressionNode(opCode, left, right);
            }
            // ----Unary Operator
            case 50:
                // Opcodes 50, 51 and 52 map to the operators minus, not and plus, each taking one
                // operand.
                return new UnaryExpressionNode("-", this.readExpression());
            case 52:
                return new UnaryExpressionNode("+", this.readExpression());
            case 51:
                return new UnaryExpressionNode("!", this.readExpression());
            default:
                // Any other opcode reads no operand bytes and yields a literal holding null.
                return ExpressionNodeFactory.createLiteralNode(null);
        }
    }

}

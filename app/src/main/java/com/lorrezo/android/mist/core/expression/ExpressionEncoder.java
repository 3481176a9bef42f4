/*
 * Serializes an ExpressionNode tree into the byte format that ExpressionDecoder reads, optionally
 * wrapped in Base64. pushExpressionNode walks the tree depth first and appends each node's opcode
 * byte and operands to a byte list. Literal values that are neither numbers nor booleans go into a
 * deduplicated string table and appear in the body only as indexes. output then puts that table in
 * front, built with a second temporary encoder, and copies both lists into one array. Multi-byte
 * numbers are written big-endian through shared scratch ByteBuffers, so one instance should serve
 * one thread at a time.
 */
package com.lorrezo.android.mist.core.expression;

import android.util.Base64;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ExpressionEncoder {
    /**
     * When set and it reports support for a method's key, every method here passes its arguments
     * to it and returns that result instead of running its own body.
     */
    private static transient IpChange $ipChange;

    /**
     * Maps the text of a binary operator to its opcode; the decoder maps 70 to 83 back to the
     * matching OperatorNode constants, with "[" standing for indexing.
     */
    private static final HashMap<String, Integer> sBinaryOperatorMap = new HashMap<String, Integer>() {
        {
            put("+", 70);
            put("-", 71);
            put("*", 72);
            put("/", 73);
            put("%", 74);
            put("==", 75);
            put("!=", 76);
            put(">", 77);
            put(">=", 78);
            put("<", 79);
            put("<=", 80);
            put("&&", 81);
            put("||", 82);
            put("[", 83);
        }
    };

    /**
     * Body bytes in write order; the long-string path in pushValue uses removeLast to replace the
     * type byte it has just appended.
     */
    private LinkedList<Byte> buffer = new LinkedList<>();
    private ByteBuffer SIZE_BYTE = ByteBuffer.allocate(1);
    private ByteBuffer SIZE_4BYTE = ByteBuffer.allocate(4);
    private ByteBuffer SIZE_8BYTE = ByteBuffer.allocate(8);
    /**
     * stringIndexMap and stringList together give each distinct string one index, equal to its
     * position in stringList.
     */
    private HashMap<String, Integer> stringIndexMap = new HashMap<>();
    private ArrayList<String> stringList = new ArrayList<>();

    public static byte[] encodeBytes(ExpressionNode expression) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82440")) {
            return (byte[]) ipChange.ipc$dispatch("82440", new Object[]{expression});
        }
        // The tree must be walked before output runs, because output reads the string table that
        // the walk fills.
        return new ExpressionEncoder().pushExpressionNode(expression).output();
    }

    public static String encode(ExpressionNode expression) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82432")) {
            return (String) ipChange.ipc$dispatch("82432", new Object[]{expression});
        }
        // Flag 2 is Base64.NO_WRAP, so the result has no line breaks.
        return Base64.encodeToString(encodeBytes(expression), 2);
    }

    /**
     * Returns the existing index for a repeated string and otherwise appends the string. Example:
     * adding "x", then "y", then "x" returns 0, 1, 0.
     */
    private int addStringConstants(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82421")) {
            return ((Integer) ipChange.ipc$dispatch("82421", new Object[]{this, str})).intValue();
        }
        Integer num = this.stringIndexMap.get(str);
        if (num != null) {
            return num.intValue();
        }
        int size = this.stringList.size();
        this.stringList.add(str);
        this.stringIndexMap.put(str, Integer.valueOf(size));
        return size;
    }

    public byte[] output() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82443")) {
            return (byte[]) ipChange.ipc$dispatch("82443", new Object[]{this});
        }
        ExpressionContext.getLogger().log(3, "exp test >> strings constants size : " + this.stringList.size(), null);
        // The string constant table is written before the expression bytes.
        ExpressionEncoder expressionEncoder = new ExpressionEncoder();
        expressionEncoder.pushNumber(1, this.stringList.size());
        Iterator<String> it = this.stringList.iterator();
        while (it.hasNext()) {
            expressionEncoder.pushValue(3, it.next());
        }
        List buffer = expressionEncoder.buffer;
        // Example: one one-byte constant and a body of 64 00 (opcode 100, index 0) give six bytes:
        // 01 03 01, the string's byte, then 64 00.
        byte[] bArr = new byte[(buffer.size() + this.buffer.size())];
        for (int i = 0; i < buffer.size(); i++) {
            bArr[i] = ((Byte) buffer.get(i)).byteValue();
        }
        for (int i2 = 0; i2 < this.buffer.size(); i2++) {
            bArr[buffer.size() + i2] = this.buffer.get(i2).byteValue();
        }
        return bArr;
    }

    /**
     * Clears the body and the string table so the same instance can encode another tree.
     */
    public ExpressionEncoder reset() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82526")) {
            return (ExpressionEncoder) ipChange.ipc$dispatch("82526", new Object[]{this});
        }
        this.buffer.clear();
        this.stringList.clear();
        this.stringIndexMap.clear();
        return this;
    }

    /**
     * Type 0 writes number.byteValue(), type 1 the low eight bits of intValue, type 2 four
     * big-endian bytes of longValue cast to int, and type 3 eight big-endian bytes of doubleValue;
     * any other type writes nothing. Example: type 1 with 255 writes FF, which readInt(1) reads
     * back as 255.
     */
    ExpressionEncoder pushNumber(int type, Number number) {
        byte[] bArr = null;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82471")) {
            return (ExpressionEncoder) ipChange.ipc$dispatch("82471", new Object[]{this, Integer.valueOf(type), number});
        }
        switch (type) {
            case 0:
                ((Buffer) this.SIZE_BYTE).clear();
                this.SIZE_BYTE.put(number.byteValue());
                ((Buffer) this.SIZE_BYTE).flip();
                bArr = this.SIZE_BYTE.array();
                break;
            case 1:
                ((Buffer) this.SIZE_BYTE).clear();
                this.SIZE_BYTE.put((byte) number.intValue());
                ((Buffer) this.SIZE_BYTE).flip();
                bArr = this.SIZE_BYTE.array();
                break;
            case 2:
                ((Buffer) this.SIZE_4BYTE).clear();
                // The view buffer writes through to the backing array without moving the
                // ByteBuffer's position, and array() then returns all four bytes.
                this.SIZE_4BYTE.asIntBuffer().put((int) number.longValue());
                bArr = this.SIZE_4BYTE.array();
                break;
            case 3:
                ((Buffer) this.SIZE_8BYTE).clear();
                this.SIZE_8BYTE.asDoubleBuffer().put(number.doubleValue());
                bArr = this.SIZE_8BYTE.array();
                break;
        }
        if (bArr != null) {
            // The scratch array is copied byte by byte into buffer, so reusing it on the next call
            // leaves bytes already written unchanged.
            for (byte b : bArr) {
                this.buffer.add(Byte.valueOf(b));
            }
        }
        return this;
    }

    /**
     * Writes a one-byte type code before the payload.
     */
    ExpressionEncoder pushValue(int type, @NonNull Object value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82488")) {
            return (ExpressionEncoder) ipChange.ipc$dispatch("82488", new Object[]{this, Integer.valueOf(type), value});
        }
        return pushValue(type, value, true);
    }

    /**
     * Writes only the payload, as used for identifier names, which the decoder reads with a fixed
     * readString(3).
     */
    ExpressionEncoder pushValueWithOutType(int type, @NonNull Object value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82515")) {
            return (ExpressionEncoder) ipChange.ipc$dispatch("82515", new Object[]{this, Integer.valueOf(type), value});
        }
        return pushValue(type, value, false);
    }

    /**
     * typed decides whether a one-byte type code precedes the payload. The payloads are: 1 a
     * signed byte, 2 a double, 3 a string, 5 a boolean as 1 or 0, and 100 a one-byte constant
     * index. Type 6 and any other type write only the type byte, if any.
     */
    ExpressionEncoder pushValue(int type, @NonNull Object value, boolean typed) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82497")) {
            return (ExpressionEncoder) ipChange.ipc$dispatch("82497", new Object[]{this, Integer.valueOf(type), value, Boolean.valueOf(typed)});
        }
        if (typed) {
            pushNumber(1, type);
        }
        switch (type) {
            case 1:
                pushNumber(0, (Number) value);
                break;
            case 2:
                pushNumber(3, (Number) value);
                break;
            case 3:
                byte[] bytes = value.toString().getBytes(Constants.CHARSET);
                // Strings under 255 bytes get a one-byte length; strings of 255 bytes or more get
                // a four-byte length.
                if (bytes.length < 255) {
                    pushNumber(1, bytes.length);
                } else {
                    // long strings switch the type byte to 4 and use a 4-byte length
                    if (typed) {
                        LinkedList linkedList = this.buffer;
                        // Drops the 3 just appended and writes 4, so the decoder takes the
                        // four-byte-length branch of readString.
                        linkedList.removeLast();
                        pushNumber(1, 4);
                    }
                    pushNumber(2, bytes.length);
                }
                // The string bytes follow the length directly, with no terminator.
                for (byte b : bytes) {
                    this.buffer.add(Byte.valueOf(b));
                }
                break;
            case 5:
                // Any value other than Boolean.TRUE is written as 0.
                pushNumber(0, Integer.valueOf(Boolean.TRUE.equals(value) ? 1 : 0));
                break;
            case 100:
                pushNumber(1, (Number) value);
                break;
        }
        return this;
    }

    ExpressionEncoder pushExpressionNode(ExpressionNode expression) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82454")) {
            return (ExpressionEncoder) ipChange.ipc$dispatch("82454", new Object[]{this, expression});
        } else if (expression == null) {
            // A null node is written as opcode 0, which readExpression decodes back to null.
            pushNumber(1, 0);
            return this;
        } else if (expression instanceof LiteralNode) {
            LiteralNode literalNode = (LiteralNode) expression;
            if (literalNode == null || literalNode.value == null) {
                // A null literal value becomes opcode 6 with no payload.
                pushValue(6, Constants.NULL_VALUE);
            } else {
                Object obj = literalNode.value;
                if (obj instanceof Number) {
                    // Every Number is widened to a double, so an integer literal decodes as a
                    // Double.
                    pushValue(2, Double.valueOf(((Number) obj).doubleValue()));
                } else if (obj.getClass() == Boolean.TYPE || (obj instanceof Boolean)) {
                    pushValue(5, Boolean.valueOf(Boolean.TRUE.equals(obj)));
                } else {
                    // Strings and any other objects are stored by their String.valueOf text in the
                    // constant table and written as opcode 100 plus the index.
                    pushValue(100, Integer.valueOf(addStringConstants(String.valueOf(obj))));
                }
            }
            return this;
        } else if (expression instanceof ArrayExpressionNode) {
            pushNumber(1, 7);
            List<ExpressionNode> expressionList = ((ArrayExpressionNode) expression).getExpressionList();
            // A null list still writes a count of 0, so the decoder reads an empty array.
            if (expressionList == null) {
                pushNumber(2, 0);
                return this;
            }
            pushNumber(2, expressionList.size());
            for (ExpressionNode expressionNode : expressionList) {
                pushExpressionNode(expressionNode);
            }
            return this;
        } else if (expression instanceof ObjectExpressionNode) {
            pushNumber(1, 8);
            Map<ExpressionNode, ExpressionNode> map = ((ObjectExpressionNode) expression).keyValueList.map;
            // A null map still writes a count of 0, so the decoder reads an empty object.
            if (map == null) {
                pushNumber(2, 0);
                return this;
            }
            pushNumber(2, map.size());
            // Each entry writes its key and then its value, the order in which the decoder reads
            // them.
            for (Map.Entry<ExpressionNode, ExpressionNode> entry : map.entrySet()) {
                pushExpressionNode(entry.getKey());
                pushExpressionNode(entry.getValue());
            }
            return this;
        } else if (expression instanceof IdentifierNode) {
            pushNumber(1, 9);
            // The identifier text comes from toString and is written without a type byte.
            pushValueWithOutType(3, expression.toString());
            return this;
        } else if (expression instanceof FunctionExpressionNode) {
            pushNumber(1, 10);
            FunctionExpressionNode functionExpressionNode = (FunctionExpressionNode) expression;
            int i = 0;
            // A field access writes 255 and no parameters, and a call without a parameter list
            // writes 0; i stays 0 in both cases, so the loop below writes nothing.
            if (functionExpressionNode.isField) {
                pushNumber(1, 255);
            } else if (functionExpressionNode.parameters == null || functionExpressionNode.parameters.expressionList == null) {
                pushNumber(1, 0);
            } else {
                i = functionExpressionNode.parameters.expressionList.size();
                pushNumber(1, i);
            }
            // Written in the order count, name, target, parameters, which matches the decoder's
            // case 10.
            pushValue(3, functionExpressionNode.action.identifier, false);
            pushExpressionNode(functionExpressionNode.target);
            for (int i2 = 0; i2 < i; i2++) {
                pushExpressionNode((ExpressionNode) functionExpressionNode.parameters.getExpressionList().get(i2));
            }
            return this;
        } else if (expression instanceof ConditionalExpressionNode) {
            pushNumber(1, 11);
            ConditionalExpressionNode conditionalExpressionNode = (ConditionalExpressionNode) expression;
            pushExpressionNode(conditionalExpressionNode.condition);
            pushExpressionNode(conditionalExpressionNode.positiveExpression);
            pushExpressionNode(conditionalExpressionNode.negativeExpression);
            return this;
        } else if (expression instanceof LambdaExpressionNode) {
            pushNumber(1, 12);
            LambdaExpressionNode lambdaExpressionNode = (LambdaExpressionNode) expression;
            // A null parameter list is written as zero parameters.
            int size = lambdaExpressionNode.parameter != null ? lambdaExpressionNode.parameter.size() : 0;
            pushNumber(1, size);
            for (int i3 = 0; i3 < size; i3++) {
                // Each name is typed, so the decoder can choose readString(3) or readString(4) for
                // every name.
                pushValue(3, (String) lambdaExpressionNode.parameter.get(i3));
            }
            pushExpressionNode(lambdaExpressionNode.expression);
            return this;
        } else if (expression instanceof UnaryExpressionNode) {
            UnaryExpressionNode unaryExpressionNode = (UnaryExpressionNode) expression;
            String str = unaryExpressionNode.operator;
            if ("!".equals(str)) {
                pushNumber(1, 51);
                pushExpressionNode(unaryExpressionNode.operands);
                return this;
            } else if ("+".equals(str)) {
                pushNumber(1, 52);
                pushExpressionNode(unaryExpressionNode.operands);
                return this;
            } else if ("-".equals(str)) {
                pushNumber(1, 50);
                pushExpressionNode(unaryExpressionNode.operands);
                return this;
            } else {
                return this;
            }
        } else if (expression instanceof BinaryExpressionNode) {
            BinaryExpressionNode binaryExpressionNode = (BinaryExpressionNode) expression;
            Integer num = sBinaryOperatorMap.get(binaryExpressionNode.operator);
            if (num == null) {
                return this;
            }
            // Opcode first, then the left operand, then the right, matching the decoder's
            // left-to-right reads.
            pushNumber(1, num);
            pushExpressionNode(binaryExpressionNode.operands1);
            pushExpressionNode(binaryExpressionNode.operands2);
            return this;
        } else if (!(expression instanceof HybridExpressionStringNode)) {
            return this;
        } else {
            pushNumber(1, 13);
            HybridExpressionStringNode hybridExpressionStringNode = (HybridExpressionStringNode) expression;
            int size2 = hybridExpressionStringNode.sections.size();
            // The section count is one unsigned byte.
            pushNumber(1, size2);
            for (int i4 = 0; i4 < size2; i4++) {
                Object obj2 = hybridExpressionStringNode.sections.get(i4);
                if (obj2 instanceof String) {
                    // String sections begin with type 3 or 4, which is how the decoder tells them
                    // apart from embedded expressions when it peeks at the first byte.
                    pushValue(3, (String) obj2);
                } else if (obj2 instanceof ExpressionNode) {
                    pushExpressionNode((ExpressionNode) obj2);
                } else {
                    // Sections that are neither a String nor an ExpressionNode are written as an
                    // empty string, so the count written above still matches the sections that
                    // follow.
                    pushValue(3, "");
                }
            }
            return this;
        }
    }
}

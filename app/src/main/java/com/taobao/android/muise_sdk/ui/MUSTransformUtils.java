/*
 * Parses a CSS-like transform string such as "rotate(45deg) scale(2)" into a list of method codes,
 * each with up to three float arguments. parseProps scans the string once as a two-state machine.
 * Text before '(' names the method, looked up through getMethodType. Text between commas, or up to
 * ')', is converted by parseValue according to that method. Each closed group becomes a
 * TransformProp, and an unknown method or a surplus argument throws IllegalArgumentException.
 */
package com.taobao.android.muise_sdk.ui;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.taobao.android.weex_framework.util.MUSSizeUtil;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class MUSTransformUtils {
    public static final int METHOD_TRANSLATE = 0;
    public static final int METHOD_TRANSLATE_3D = 1;
    public static final int METHOD_TRANSLATE_X = 2;
    public static final int METHOD_TRANSLATE_Y = 3;
    public static final int METHOD_ROTATE = 4;
    public static final int METHOD_ROTATE_Z = 5;
    public static final int METHOD_SCALE = 6;
    public static final int METHOD_SCALE_X = 7;
    public static final int METHOD_SCALE_Y = 8;

    public static class TransformProp {
        public int method;
        public float[] args;

        public TransformProp(int method, float[] args) {
            this.method = method;
            this.args = args;
        }

        @Override
        public String toString() {
            return "TransformProp{" +
                    "method=" + method +
                    ", args=" + Arrays.toString(args) +
                    '}';
        }
    }

    /**
     * Names are matched exactly and case-sensitively; null or any other name throws, so parsing
     * aborts rather than skipping the group.
     */
    private static int getMethodType(String method) {
        if (method == null) {
            throw new IllegalArgumentException("Invalid Transform method: " + method);
        }
        switch (method) {
            case "translate":
                return METHOD_TRANSLATE;
            case "translate3d":
                return METHOD_TRANSLATE_3D;
            case "translateX":
                return METHOD_TRANSLATE_X;
            case "translateY":
                return METHOD_TRANSLATE_Y;
            case "rotate":
                return METHOD_ROTATE;
            case "rotateZ":
                return METHOD_ROTATE_Z;
            case "scale":
                return METHOD_SCALE;
            case "scaleX":
                return METHOD_SCALE_X;
            case "scaleY":
                return METHOD_SCALE_Y;
            default:
                throw new IllegalArgumentException("Invalid Transform method: " + method);
        }
    }

    private static final int STATE_METHOD = 0;  //正在读取method
    private static final int STATE_ARGS = 1;    //正在读取args

    @Nullable
    public static List<TransformProp> parseProps(@Nullable String transFormProps) {
        if (transFormProps == null) { //空的, 直接不返回任何
            return null;
        }
        int argIndex = 0;   //当前操作 args 的 index, 0-1-2对应x-y-z
        float[] args = new float[3];
        // Unused slots stay NaN, so callers can tell how many arguments a group had; for example
        // "scale(2)" yields [2.0, NaN, NaN].
        Arrays.fill(args, Float.NaN);
        int method = -1;
        List<TransformProp> results = new LinkedList<>();
        int state = STATE_METHOD;
        int preIndex = 0;
        int len = transFormProps.length();
        for (int i = 0; i < len; i++) {
            char ch = transFormProps.charAt(i);
            // Other characters fall through and are swept into the next substring; spaces inside a
            // token, as in "1 2", are kept and only trimmed at its ends.
            switch (ch) {
                case ' ':
                    // skip only leading spaces of the current token
                    if (preIndex == i) {
                        preIndex++;
                    }
                    continue;
                case '(':
                    //处理method数据
                    if (state == STATE_METHOD) {
                        // The name runs from after the previous ')' to here, so "rotate(45deg)
                        // scale(2)" gives "rotate" and then "scale"; a '(' seen while reading args
                        // is ignored.
                        String methodStr = transFormProps.substring(preIndex, i).trim();
                        method = getMethodType(methodStr);
                        preIndex = i + 1;

                        state = STATE_ARGS; //进入读取args的状态
                    }
                    break;
                case ',':
                    //处理args数据
                    if (state == STATE_ARGS) {
                        String valueStr = transFormProps.substring(preIndex, i).trim();
                        float floatValue = parseValue(valueStr, method, argIndex);
                        // With "translate3d(1,2,3,4)" the three commas fill every slot and leave
                        // argIndex at 3, so the closing ')' throws at its own check.
                        if (argIndex < 3) {
                            args[argIndex++] = floatValue;
                        } else {
                            throw new IllegalArgumentException("Invalid Transform args, too many args: " + transFormProps);
                        }
                        preIndex = i + 1;
                    }
                    break;
                case ')':
                    //执行完毕了
                    if (state == STATE_ARGS) {
                        //最后一个value
                        String valueStr = transFormProps.substring(preIndex, i).trim();
                        float floatValue = parseValue(valueStr, method, argIndex);
                        if (argIndex < 3) {
                            args[argIndex] = floatValue;
                        } else {
                            throw new IllegalArgumentException("Invalid Transform args, too many args: " + transFormProps);
                        }

                        //包装数据
                        results.add(new TransformProp(method, args /* 数据完成, 直接使用args */));

                        //初始化数据
                        method = -1;
                        // A fresh array is needed because the old one now belongs to the stored
                        // TransformProp, and refilling it in place would alter that entry.
                        args = new float[3];
                        Arrays.fill(args, Float.NaN);
                        argIndex = 0;

                        preIndex = i + 1;
                        state = STATE_METHOD;
                    }
                    break;
            }
        }

        // Blank input such as "" or "   " returns null, while text with no complete group, such as
        // "scale(2" or "abc", throws.
        if (results.isEmpty()) {
            results = null;
        }

        if (results == null && !TextUtils.isEmpty(transFormProps.trim())) {
            throw new IllegalArgumentException("Invalid Transform format: " + transFormProps);
        }

        return results;
    }

    /**
     * Translate values go through MUSSizeUtil.attrStringToPixel, and scales are plain floats.
     */
    private static float parseValue(String valueStr, int method, int argIndex) {
        switch (method) {
            case METHOD_TRANSLATE:
                // 尺寸获取
            case METHOD_TRANSLATE_3D:
            case METHOD_TRANSLATE_X:
            case METHOD_TRANSLATE_Y:
                return MUSSizeUtil.attrStringToPixel(valueStr);
            case METHOD_ROTATE:
            case METHOD_ROTATE_Z:
                // Rotations require a "deg" suffix and return the bare number, so "45deg" gives
                // 45.0 and "0.5rad" throws.
                if (valueStr.endsWith("deg")) {
                    valueStr = valueStr.substring(0, valueStr.length() - 3);
                    return Float.parseFloat(valueStr);
                } else {
                    throw new IllegalArgumentException("Invalid Transform deg arg: " + valueStr);
                }
            case METHOD_SCALE:
            case METHOD_SCALE_X:
            case METHOD_SCALE_Y:
                return Float.parseFloat(valueStr);
            default:
                throw new IllegalArgumentException("Invalid Transform method: " + method);
        }
    }
}

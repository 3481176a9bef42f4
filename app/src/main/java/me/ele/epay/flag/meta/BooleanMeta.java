/*
 * Describes which strings count as boolean literals: an ordered array of true/false pairs, a flag
 * choosing whether parsing matches the true or the false strings, and a case-sensitivity switch.
 * Every instance, the default one included, goes through the private constructor. That constructor
 * runs validate and throws IllegalArgumentException on an empty array, a null pair or any literal
 * repeated across the whole array. BooleanMetaConverter reads these fields to parse strings, and
 * BooleanFlag takes strings[0] as the default literal.
 */
package me.ele.epay.flag.meta;

import android.util.Pair;

import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * 布尔对象的元信息
 * <p>
 * 用于定义布尔对象可能的字面量有哪些：
 * <ul>
 *   <li>strings — 字面量对的列表，按优先级降序排列，至少要有一个级别的字面量对</li>
 *   <li>truePreferred — 解析字符串时与 trueString 匹配（未匹配的视为 false），而不是与 falseString 匹配（未匹配的视为 true）</li>
 *   <li>caseSensitive — 所有字面量（包括 trueString 和 falseString）的英文字母分不同大小写，进行区分</li>
 * </ul>
 */
public final class BooleanMeta {

    /**
     * 布尔对象的字面量对列表，按优先级降序排列，至少要有一个级别的字面量对
     */
    @NonNull
    public final LiteralPair[] strings;

    /**
     * 解析字符串时与 trueString 匹配（未匹配的视为 false），而不是与 falseString 匹配（未匹配的视为 true）
     */
    public final boolean truePreferred;

    /**
     * 所有字面量（包括 trueString 和 falseString）的英文字母分不同大小写，进行区分。
     */
    public final boolean caseSensitive;

    /**
     * Default meta: pairs "1"/"0", "true"/"false" and "yes"/"no", matching against the true
     * strings and ignoring case; all six literals are distinct, so validation passes.
     */
    private static final class InstanceHolder {
        private static final BooleanMeta INSTANCE = new BooleanMeta(
                new LiteralPair[]{
                        new LiteralPair(LiteralValues.ONE_STRING, LiteralValues.ZERO_STRING),
                        new LiteralPair(LiteralValues.TRUE_STRING, LiteralValues.FALSE_STRING),
                        new LiteralPair(LiteralValues.YES_STRING, LiteralValues.NO_STRING),
                },
                true, false);
    }

    /**
     * 获取布尔对象元信息的默认实现
     *
     * @return 返回单例
     */
    static BooleanMeta getInstance() {
        // BooleanFlag and BooleanMetaConverter compare against this object with equals, which this
        // class does not override, so only this exact instance matches.
        return InstanceHolder.INSTANCE;
    }

    /**
     * 创建布尔对象元信息
     *
     * @param strings        字面量（真值字面量——假值字面量）对列表，按优先级降序排列
     * @param truePreferred  解析时与真值字面量匹配，还是与假值字面量匹配
     * @param caseSensitive  是否对字母大小写进行区分
     * @return 创建的布尔对象元信息实例
     */
    public static BooleanMeta create(@NonNull LiteralPair[] strings, boolean truePreferred, boolean caseSensitive) {
        return new BooleanMeta(strings, truePreferred, caseSensitive);
    }

    private BooleanMeta(@NonNull LiteralPair[] strings, boolean truePreferred, boolean caseSensitive) {
        // validate reports problems as (false, message) rather than throwing, and the constructor
        // turns that message into the exception text.
        Pair<Boolean, String> result = validate(strings, caseSensitive);
        if (!result.first) {
            throw new IllegalArgumentException(result.second);
        }
        this.strings = strings;
        this.truePreferred = truePreferred;
        this.caseSensitive = caseSensitive;
    }

    @Override
    public String toString() {
        return "{" +
                "strings: " + Arrays.toString(strings) +
                ", truePreferred: " + truePreferred +
                ", caseSensitive: " + caseSensitive +
                "}";
    }

    @NonNull
    private static Pair<Boolean, String> validate(@NonNull final LiteralPair[] strings, boolean caseSensitive) {
        // An empty array is rejected because BooleanFlag reads strings[0] for the default literal.
        if (strings.length <= 0) {
            return Pair.create(false, "strings.length <= 0");
        }

        // Null pairs are checked in a separate first pass, so the duplicate loop can dereference
        // every element.
        for (int i = 0; i < strings.length; i++) {
            if (strings[i] == null) {
                return Pair.create(false, "strings[" + i + "] is null");
            }
        }

        // One set collects the literals of every pair, so a repeat is caught both across pairs and
        // between a pair's true and false strings.
        HashSet<String> set = new HashSet<>();

        for (int i = 0; i < strings.length; i++) {
            String trueString = strings[i].trueString;
            if (addIfDuplicate(set, trueString, caseSensitive)) {
                return Pair.create(false, "strings[" + i + "].trueString is duplicate, when caseSensitive is `" + caseSensitive + "`, and trueString is `" + trueString + "`");
            }

            String falseString = strings[i].falseString;
            if (addIfDuplicate(set, falseString, caseSensitive)) {
                return Pair.create(false, "strings[" + i + "].falseString is duplicate, when caseSensitive is `" + caseSensitive + "`, and falseString is `" + falseString + "`");
            }
        }
        return Pair.create(true, null);
    }

    /**
     * Returns true if str is already present; otherwise adds it and returns false, so the set
     * grows only with new literals.
     */
    private static boolean addIfDuplicate(@NonNull Set<String> set, @NonNull String str, boolean caseSensitive) {
        if (caseSensitive) {
            if (set.contains(str)) {
                return true;
            } else {
                set.add(str);
                return false;
            }
        } else {
            // Without case sensitivity the original, upper and lower forms are all stored and all
            // looked up; e.g. after "Yes" the set holds "Yes", "YES" and "yes", so a later "yES"
            // hits through its upper-case form "YES".
            String strUpperCase = str.toUpperCase();
            String strLowerCase = str.toLowerCase();
            if (set.contains(str)) {
                return true;
            } else if (set.contains(strUpperCase)) {
                return true;
            } else if (set.contains(strLowerCase)) {
                return true;
            } else {
                set.add(str);
                set.add(strUpperCase);
                set.add(strLowerCase);
                return false;
            }
        }
    }
}

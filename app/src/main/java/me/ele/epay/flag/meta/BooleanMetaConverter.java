/*
 * Turns a configuration string into a Boolean using a BooleanMeta. lookup scans the meta's pairs
 * in order and compares only the preferred side of each, returning truePreferred on a match and
 * its negation otherwise. The default meta shares one converter instance, and of creates a new
 * converter for any other meta object.
 */
package me.ele.epay.flag.meta;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.epay.provider.Converter2;

/**
 * 布尔对象的类型转换器
 */
public class BooleanMetaConverter implements Converter2 {

    @NonNull
    private final BooleanMeta meta;

    @Override
    @Nullable
    public Object convert(@NonNull Object source) {
        // The source must be a String, otherwise the cast throws ClassCastException.
        return lookup((String) source);
    }

    /**
     * 获取单例实例
     *
     * @return 单例实例
     */
    static BooleanMetaConverter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        private static final BooleanMetaConverter INSTANCE =
                new BooleanMetaConverter(BooleanMeta.getInstance());
    }

    /**
     * 为指定的布尔对象元信息创建转换器
     *
     * @param meta 布尔对象元信息
     * @return - 指定的布尔对象元信息与默认的布尔对象元信息（单例）相等？返回单例；<br>
     * - 否则（指定的布尔对象元信息与默认的布尔对象元信息不相等）返回新创建的实例
     */
    public static BooleanMetaConverter of(@NonNull BooleanMeta meta) {
        if (BooleanMeta.getInstance().equals(meta)) {
            return InstanceHolder.INSTANCE;
        } else {
            return new BooleanMetaConverter(meta);
        }
    }

    /**
     * 根据字符串查找对应的布尔逻辑值。
     *
     * @param valueStr 字符串值（可能是 trueString 或者 falseString）
     * @return - 与优先字面量匹配时返回 truePreferred，或者 <br>
     * - !truePreferred——若无匹配
     */
    @Nullable
    public Boolean lookup(@NonNull String valueStr) {
        for (LiteralPair pair : meta.strings) {
            // Only one side of each pair is compared; with the default meta, "YES" matches "yes"
            // and gives true, while "false", "2" and "" all miss and give false.
            String headString = meta.truePreferred ? pair.trueString : pair.falseString;
            if (meta.caseSensitive) {
                if (headString.equals(valueStr)) {
                    return meta.truePreferred;
                }
            } else {
                if (headString.equalsIgnoreCase(valueStr)) {
                    return meta.truePreferred;
                }
            }
        }
        // Reached when no preferred literal matched, so any unmatched input, the other side's
        // literals included, maps to the opposite value.
        return !meta.truePreferred;
    }

    private BooleanMetaConverter(@NonNull BooleanMeta meta) {
        this.meta = meta;
    }

    @Override
    @NonNull
    public String toString() {
        return "{" +
                "meta: " + meta +
                "}";
    }
}

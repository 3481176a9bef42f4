package me.ele.epay.flag.meta;

import androidx.annotation.NonNull;

import me.ele.epay.config.AbstractConfigValue;

/**
 * 布尔运算的“真值”
 *
 * <ul>
 * <li> {@link #getValue} 返回布尔逻辑值（逻辑真/逻辑假）；
 * <li> {@link #getName} 返回布尔逻辑值对应的字面量字符串（true string/false string）。
 * </ul>
 */
public final class TruthValue extends AbstractConfigValue {

    private final boolean booleanValue;

    @NonNull
    private final String stringValue;

    /**
     * 根据布尔逻辑值构造布尔对象值。<br>
     * 单例.
     *
     * @param booleanValue 布尔逻辑值
     * @return - booleanValue == true ? 逻辑真单例 : 逻辑假单例
     */
    static TruthValue fromBoolean(boolean booleanValue) {
        // These are shared instances whose names are always "1" and "0", whatever meta is in use.
        return booleanValue ? InstanceHolder.TRUE_VALUE : InstanceHolder.FALSE_VALUE;
    }

    /**
     * 创建布尔对象值
     *
     * @param booleanValue 布尔逻辑值
     * @param stringValue  布尔对象的字面量字符串
     * @return 创建的布尔对象值实例
     */
    public static TruthValue create(boolean booleanValue, @NonNull String stringValue) {
        // Each call creates a new instance. stringValue is not checked against any meta.
        return new TruthValue(booleanValue, stringValue);
    }

    @Override
    @NonNull
    public String getDisplay() {
        return stringValue;
    }

    @Override
    @NonNull
    public Object getValue() {
        // The value is boxed, so callers receive a Boolean object.
        return booleanValue;
    }

    private TruthValue(boolean booleanValue, @NonNull String stringValue) {
        this.booleanValue = booleanValue;
        this.stringValue = stringValue;
    }

    private static final class InstanceHolder {
        private static final TruthValue TRUE_VALUE = new TruthValue(true, LiteralValues.ONE_STRING);
        private static final TruthValue FALSE_VALUE = new TruthValue(false, LiteralValues.ZERO_STRING);
    }
}

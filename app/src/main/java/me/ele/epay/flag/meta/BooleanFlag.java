package me.ele.epay.flag.meta;

import androidx.annotation.NonNull;

import me.ele.epay.config.AbstractConfigEntry;
import me.ele.epay.config.ConfigFactory;
import me.ele.epay.provider.Converter2;

/**
 * boolean 类型 Flag 基类
 * <p>
 * 使用 {@link #BooleanFlag(boolean)} 进行构造，
 * <ul>
 *   <li> {@link #getConverter()} 方法返回的是 {@link BooleanMetaConverter#getInstance BooleanMetaConverter.getInstance()}；
 *   <li> {@link #getDefaultValue()} 的字面量是 "1" 或 "0"。
 * </ul>
 * <p>
 * 使用 {@link #BooleanFlag(boolean, BooleanMeta)} 进行构造，
 * <ul>
 *   <li> {@link #getConverter()} 方法返回的是 {@link BooleanMetaConverter#of BooleanMetaConverter.of(meta)}；
 *   <li> {@link #getDefaultValue()} 的字面量取自 <code>meta.strings[0]</code>（<code>meta</code> 与
 *        {@link BooleanMeta#getInstance BooleanMeta.getInstance()} 相等时为 "1" 或 "0"）。
 * </ul>
 */
public abstract class BooleanFlag extends AbstractConfigEntry {

    @NonNull
    private final TruthValue value;

    @NonNull
    private final BooleanMetaConverter converter;

    /**
     * 采用默认的布尔对象元数据构造对应逻辑值的布尔 Flag
     *
     * @param booleanValue 布尔逻辑值
     */
    public BooleanFlag(final boolean booleanValue) {
        // This constructor always uses the shared "1"/"0" values and the shared converter.
        this.value = TruthValue.fromBoolean(booleanValue);
        this.converter = BooleanMetaConverter.getInstance();
    }

    /**
     * 采用自定义的布尔对象元数据构造对应逻辑值的布尔 Flag
     *
     * @param booleanValue 布尔逻辑值
     * @param meta         自定义的布尔对象元数据
     */
    public BooleanFlag(final boolean booleanValue, @NonNull final BooleanMeta meta) {
        // BooleanMeta does not override equals, so this is reference equality. Only the default
        // instance takes the shared-singleton path.
        if (BooleanMeta.getInstance().equals(meta)) {
            this.value = TruthValue.fromBoolean(booleanValue);
            this.converter = BooleanMetaConverter.getInstance();
        } else {
            // strings[0] is the highest-priority pair and always exists, because BooleanMeta
            // rejects an empty array. For example, strings [("on","off"), ...] with false gives
            // the default name "off".
            this.value = TruthValue.create(booleanValue,
                    booleanValue ? meta.strings[0].trueString : meta.strings[0].falseString
            );
            this.converter = BooleanMetaConverter.of(meta);
        }
    }

    @Override
    @NonNull
    public ConfigFactory.ConfigValue getDefaultValue() {
        return value;
    }

    @Override
    @NonNull
    public Converter2<Object, String> getConverter() {
        return converter;
    }
}

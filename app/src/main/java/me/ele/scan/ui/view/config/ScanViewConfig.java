/*
 * Holds the settings shared by scannable view configurations: a nullable callback and an enabled
 * flag, copied once from a builder at construction. Subclasses pair a config type T with its
 * builder type B, whose setters return B so chained calls keep the subclass type, and build() or
 * create() produces T.
 */
package me.ele.scan.ui.view.config;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.scan.util.function.Validatable;
import me.ele.scan.util.function.provider.BuilderSource;
import me.ele.scan.util.function.provider.Creator2;

/**
 * Description:可扫描布局配置基类
 * 注释：1.这里的参数创建后不会修改，所以params是final（数据可以修改内部数据）
 *      2.转为通用性，参数使用泛化，采用范型
 *      3.T应该是其子类
 *      4.抽象的builder，创建逻辑被隔离开
 */
public abstract class ScanViewConfig<T extends ScanViewConfig<T, B>, B extends ScanViewConfig.Builder<T, B>>
        implements Validatable, BuilderSource<B> {

    /**
     * 回调接口
     */
    @Nullable
    public final ScanViewCallback<T> callback;
    /**
     * 是否可用
     */
    public final boolean enabled;

    /**
     * 将传入的builder中的参数，获取到
     */
    protected ScanViewConfig(Builder<T, B> builder) {
        // Both fields are final, so values captured here cannot be reassigned; later builder
        // changes do not reach this config.
        this.callback = builder.callback;
        this.enabled = builder.enabled;
    }

    /**
     * @param <T> ScanViewConfigType
     * @param <B> ScanViewConfigBuilderType
     */
    public static abstract class Builder<T extends ScanViewConfig<T, B>, B extends Builder<T, B>> implements Creator2 {
        private ScanViewCallback<T> callback;
        /**
         * Defaults to true, so a builder that never calls setEnabled yields an enabled config.
         */
        private boolean enabled = true;

        @Override
        @NonNull
        public Object create() {
            // Delegates to build(), so generic creators receive the same T a direct build() would.
            return this.build();
        }

        /**
         * 创建T
         */
        @NonNull
        public abstract T build();


        /**
         * 设置ScanViewCallback
         */
        public B setCallback(@Nullable ScanViewCallback<T> callback) {
            this.callback = callback;
            // The unchecked cast assumes B is this builder's concrete subclass.
            return (B) this;
        }


        /**
         * 设置可用状态
         */
        public B setEnabled(boolean enabled) {
            this.enabled = enabled;
            return (B) this;
        }

    }
}

/*
 * Holds the immutable data for one tab bar item, built through the nested Builder on top of
 * ScanViewConfig's inherited callback and enabled state. The Builder setters collect text,
 * selected and tips, and build hands the builder to the private constructor, which copies them.
 * toBuilder copies every field back into a fresh Builder, so a caller can change one value and
 * build a new item. An item is valid only when its text is non-empty.
 */
package me.ele.scan.ui.view.tabbar;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.scan.ui.view.config.ScanViewConfig;

public class ScanTabBarItemData extends ScanViewConfig {

    @Nullable
    public final String text;

    public final boolean selected;

    @Nullable
    public final String tips;

    @NonNull
    @Override
    public Object getBuilder() {
        return this.toBuilder();
    }

    @Override
    public boolean isValid() {
        // TextUtils.isEmpty treats both null and "" as empty; selected and tips play no part in
        // validity.
        return !TextUtils.isEmpty(text);
    }

    @NonNull
    public Builder toBuilder() {
        // The casts narrow the results of the inherited setCallback and setEnabled back to this
        // Builder so that setText and the setters after it can be chained.
        return ((Builder) ((Builder) new Builder()
                .setCallback(callback))
                .setEnabled(enabled))
                .setText(text)
                .setSelected(selected)
                .setTips(tips);

    }

    @NonNull
    @Override
    public String toString() {
        return "ScanTabBarItemViewData{" +
                "onClickListener=" + callback +
                ", enabled=" + enabled +
                ", text='" + text + '\'' +
                ", selected=" + selected +
                ", tips='" + tips + '\'' +
                '}';
    }

    /**
     * Starts with null text and tips and selected set to false, so building without setText gives
     * an item that isValid rejects.
     */
    public static final class Builder extends ScanViewConfig.Builder {

        private String text;
        private boolean selected;
        private String tips;

        public Builder setText(String val) {
            this.text = val;
            return this;
        }

        public Builder setSelected(boolean val) {
            this.selected = val;
            return this;
        }

        public Builder setTips(String val) {
            this.tips = val;
            return this;
        }

        @NonNull
        public ScanTabBarItemData build() {
            return new ScanTabBarItemData(this);
        }

        /**
         * buildConfig and buildObject both return the result of build, so callers that hold the
         * builder as a ScanViewConfig.Builder or an Object can build without casting.
         */
        @NonNull
        public ScanViewConfig buildConfig() {
            return build();
        }

        @NonNull
        public Object buildObject() {
            return build();
        }
    }

    /**
     * super(builder) runs first, so the inherited callback and enabled values come from the same
     * builder as the fields copied below.
     */
    private ScanTabBarItemData(@NonNull Builder builder) {
        super(builder);

        this.text = builder.text;
        this.selected = builder.selected;
        this.tips = builder.tips;
    }
}

/*
 * Holds the fixed display data for one scan tab bar item: its text, selected state and tips, plus
 * the listener and enabled flag kept by ConfigurableItem. Instances are made only through the
 * nested Builder, and toBuilder copies every field back into a new Builder so a changed copy can
 * be built.
 */
package me.ele.scan.ui.view.tabbar;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.scan.ui.view.item.ConfigurableItem;

public class ScanTabBarItemViewData extends ConfigurableItem {

    @Nullable
    public final String text;

    public final boolean selected;

    @Nullable
    public final String tips;

    private ScanTabBarItemViewData(@NonNull Builder builder) {
        super(builder);

        this.text = builder.text;
        this.selected = builder.selected;
        this.tips = builder.tips;
    }

    /**
     * Returns a new Builder copy of this item, not the item itself.
     */
    @Override
    @NonNull
    public Object build() {
        return toBuilder();
    }

    @Override
    public boolean isValid() {
        // Null or empty text makes the item invalid.
        return !TextUtils.isEmpty(text);
    }

    @NonNull
    public Builder toBuilder() {
        Builder builder = new Builder();
        // The casts let the chain reach this subclass's setters after the inherited ones.
        return ((Builder) ((Builder) builder.setListener(this.listener))
                .setEnabled(this.enabled))
                .setText(this.text)
                .setSelected(this.selected)
                .setTips(this.tips);
    }

    @Override
    @NonNull
    public String toString() {
        return "ScanTabBarItemViewData{" +
                "onClickListener=" + listener +
                ", enabled=" + enabled +
                ", text='" + text + '\'' +
                ", selected=" + selected +
                ", tips='" + tips + '\'' +
                '}';
    }

    public static final class Builder extends ConfigurableItem.Builder {

        private String text;
        private boolean selected;
        private String tips;

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setSelected(boolean selected) {
            this.selected = selected;
            return this;
        }

        public Builder setTips(String tips) {
            this.tips = tips;
            return this;
        }

        /**
         * Both build and create go through buildViewData, so each call yields a new instance from
         * the builder's current fields.
         */
        @Override
        @NonNull
        public ConfigurableItem build() {
            return buildViewData();
        }

        @Override
        @NonNull
        public Object create() {
            return buildViewData();
        }

        @NonNull
        public ScanTabBarItemViewData buildViewData() {
            return new ScanTabBarItemViewData(this);
        }
    }
}

/*
 * Holds the immutable data for one single-choice row that can be shown folded: a code, an optional
 * icon, content and check box, plus its position and selection state. Items come from the nested
 * Builder or the public constructor. toBuilder copies every value back into a new Builder, so an
 * altered copy can be made without touching this one. available() combines the index, code,
 * content and check box checks to decide whether the row has enough data.
 */
package me.ele.epay.impl.ui.view.post;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.epay.impl.ui.view.post.field.AvailableItem;
import me.ele.epay.impl.ui.view.post.field.BaseItem;
import me.ele.epay.impl.ui.view.post.field.BaseItem.ItemBuilder;
import me.ele.epay.impl.ui.view.post.field.ItemCallback;
import me.ele.epay.mtop.model.Validatable;
import me.ele.epay.provider.Availability;
import me.ele.epay.countdown.CountDownProvider;

/**
 * 可折叠的单选
 */
public final class FoldableCheckItem extends BaseItem<FoldableCheckItem> implements AvailableItem {

    public final boolean folded;
    public final boolean selected;

    @Nullable
    public final String code;
    @Nullable
    public final HintPostItem icon;
    @Nullable
    public final NameTipsPostItem content;
    @Nullable
    public final BooleanItem checkBox;

    /**
     * This is the only non-final field, so it can be reassigned after construction. available()
     * reads its current value, so setting it below zero makes the row unavailable.
     */
    public int index;

    /**
     * The third argument goes to the base class in the position that the Builder fills with its
     * enabled value.
     */
    public FoldableCheckItem(@Nullable CountDownProvider countDown, @Nullable ItemCallback<FoldableCheckItem> onClickListener, boolean renderable,
        boolean folded, int index, boolean selected, @Nullable String code, @Nullable HintPostItem icon, @Nullable NameTipsPostItem content, @Nullable BooleanItem checkBox) {
        super(countDown, onClickListener, renderable);
        this.folded = folded;
        this.index = index;
        this.selected = selected;
        this.code = code;
        this.icon = icon;
        this.content = content;
        this.checkBox = checkBox;
    }

    @Override
    public boolean available() {
        // All four checks must pass, and evaluation stops at the first failure. For example, index
        // 0 with code "A" clears the first two checks, while index -1 or a null or empty code
        // returns false before content or checkBox are inspected. icon, folded and selected play
        // no part.
        return index >= 0 &&
            !TextUtils.isEmpty(code) &&
            Validatable.isValid(content) &&
            Availability.checkAvailable(checkBox);
    }

    @NonNull
    public Builder toBuilder() {
        // The cast lets the chain continue with this class's setters after the inherited ones;
        // every field, index included, is copied.
        return ((Builder) new Builder()
            .setCountDownProvider(countDownProvider)
            .setOnClickListener(onClickListener)
            .setEnabled(enabled))

            .setFolded(folded)
            .setIndex(index)
            .setSelected(selected)
            .setCode(code)
            .setIcon(icon)
            .setContent(content)
            .setCheckBox(checkBox)
            ;
    }

    @NonNull
    public Object build() {
        // Returns a Builder prefilled with this item's values, typed as Object, rather than a new
        // item.
        return toBuilder();
    }

    @Override
    public String toString() {
        return "{" +
            "countDownProvider: " + countDownProvider +
            ", onClickListener: " + onClickListener +
            ", enabled: " + enabled +

            ", folded: " + folded +
            ", index: " + index +
            ", selected: " + selected +
            ", code: " + code +
            ", icon: " + icon +
            ", content: " + content +
            ", checkBox: " + checkBox +
            '}';
    }

    public static final class Builder extends ItemBuilder {
        /**
         * Unset fields keep Java defaults of false, 0 and null. An untouched Builder therefore
         * yields index 0, which passes the index check in available() but fails the code check.
         */
        private boolean folded;

        private int index;
        private boolean selected;

        private String code;
        private HintPostItem icon;
        private NameTipsPostItem content;
        private BooleanItem checkBox;

        public Builder setFolded(boolean folded) {
            this.folded = folded;
            return this;
        }

        public Builder setIndex(int index) {
            this.index = index;
            return this;
        }

        public Builder setSelected(boolean selected) {
            this.selected = selected;
            return this;
        }

        public Builder setCode(@Nullable String code) {
            this.code = code;
            return this;
        }

        public Builder setIcon(@Nullable HintPostItem icon) {
            this.icon = icon;
            return this;
        }

        public Builder setContent(@Nullable NameTipsPostItem content) {
            this.content = content;
            return this;
        }

        public Builder setCheckBox(@Nullable BooleanItem checkBox) {
            this.checkBox = checkBox;
            return this;
        }

        @NonNull
        @Override
        public FoldableCheckItem build() {
            return new FoldableCheckItem(countDownProvider, onClickListener, enabled,
                folded, index, selected, code, icon, content, checkBox);
        }
    }
}

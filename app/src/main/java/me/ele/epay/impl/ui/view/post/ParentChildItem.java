/*
 * Describes a selectable child row together with the index, code and name of the parent group it
 * belongs to, plus its own index, code, selection state, icon, content and check box. The
 * constructor is private, so items come only from the nested Builder. toBuilder copies every value
 * into a new Builder for making altered copies. available() requires non-negative parent and child
 * positions, non-empty codes, and usable content and check box before the row counts as usable.
 */
package me.ele.epay.impl.ui.view.post;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.epay.impl.ui.view.post.field.AvailableItem;
import me.ele.epay.impl.ui.view.post.field.BaseItem;
import me.ele.epay.impl.ui.view.post.field.BaseItem.ItemBuilder;
import me.ele.epay.impl.ui.view.post.field.ItemCallback;
import me.ele.epay.provider.Availability;
import me.ele.epay.countdown.CountDownProvider;

public final class ParentChildItem extends BaseItem<ParentChildItem> implements AvailableItem {

    public final int parentIndex;
    /**
     * Although annotated non-null, the Builder's field starts as null and build() passes it on
     * unchecked. A Builder without setParentCode therefore produces null here, and the same holds
     * for parentName and code.
     */
    @NonNull
    public final String parentCode;
    @NonNull
    public final String parentName;


    public final int index;
    public final boolean selected;
    @NonNull
    public final String code;
    @Nullable
    public final HintPostItem icon;
    @Nullable
    public final TitleTipsItem content;
    @Nullable
    public final BooleanItem checkBox;

    /**
     * This constructor is private, so construction goes through Builder.build(), which passes its
     * fields in this order.
     */
    private ParentChildItem(@Nullable CountDownProvider countDown, @Nullable ItemCallback<ParentChildItem> onClickListener, boolean enabled,
        int parentIndex, @NonNull String parentCode, @NonNull String parentName,
        int index, boolean selected, @NonNull String code, @Nullable HintPostItem icon, @Nullable TitleTipsItem content, @Nullable BooleanItem checkBox) {
        super(countDown, onClickListener, enabled);
        this.parentIndex = parentIndex;
        this.parentCode = parentCode;
        this.parentName = parentName;
        this.index = index;
        this.selected = selected;
        this.code = code;
        this.icon = icon;
        this.content = content;
        this.checkBox = checkBox;
    }

    /**
     * The six conditions are joined with && and checked left to right. For example, parentIndex 2,
     * parentCode "P", index 0 and code "C" clear the position and code checks, and the result then
     * rests on Availability.checkAvailable for content and checkBox. parentIndex -1 returns false
     * at once. parentName, icon and selected are never consulted.
     */
    @Override
    public boolean available() {
        //作了严格的校验
        return parentIndex >= 0 &&
            !TextUtils.isEmpty(parentCode) &&
            index >= 0 &&
            !TextUtils.isEmpty(code) &&
            Availability.checkAvailable(content) &&
            Availability.checkAvailable(checkBox);
    }

    @NonNull
    public Builder toBuilder() {
        // Copies all nine item fields after the three base fields; the cast restores the Builder
        // type after the inherited setters.
        return ((Builder) new Builder()
            .setCountDownProvider(countDownProvider)
            .setOnClickListener(onClickListener)
            .setEnabled(enabled))

            .setParentIndex(parentIndex)
            .setParentCode(parentCode)
            .setParentName(parentName)
            .setIndex(index)
            .setSelected(selected)
            .setCode(code)
            .setIcon(icon)
            .setContent(content)
            .setCheckBox(checkBox);
    }

    @NonNull
    public Object build() {
        // Hands back a prefilled Builder typed as Object, not a new item.
        return toBuilder();
    }

    @Override
    public String toString() {
        return "{" +
            "countDownProvider: " + countDownProvider +
            ", onClickListener: " + onClickListener +
            ", enabled: " + enabled +

            ", parentIndex: " + parentIndex +
            ", parentCode: " + parentCode +
            ", parentName: " + parentName +
            ", index: " + index +
            ", selected: " + selected +
            ", code: " + code +
            ", icon: " + icon +
            ", content: " + content +
            ", checkBox: " + checkBox +
            '}';
    }

    public final static class Builder extends ItemBuilder {
        /**
         * Unset values stay at Java defaults, so both indices start at 0 and the codes and name
         * start at null.
         */
        private int parentIndex;
        private String parentCode;
        private String parentName;

        private int index;
        private boolean selected;
        private String code;
        private HintPostItem icon;
        private TitleTipsItem content;
        private BooleanItem checkBox;

        public Builder setParentIndex(int parentIndex) {
            this.parentIndex = parentIndex;
            return this;
        }

        public Builder setParentCode(@NonNull String parentCode) {
            this.parentCode = parentCode;
            return this;
        }

        public Builder setParentName(@NonNull String parentName) {
            this.parentName = parentName;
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

        public Builder setCode(@NonNull String code) {
            this.code = code;
            return this;
        }

        public Builder setIcon(@Nullable HintPostItem icon) {
            this.icon = icon;
            return this;
        }

        public Builder setContent(@Nullable TitleTipsItem content) {
            this.content = content;
            return this;
        }

        public Builder setCheckBox(@Nullable BooleanItem checkBox) {
            this.checkBox = checkBox;
            return this;
        }

        @NonNull
        @Override
        public ParentChildItem build() {
            // Passes values straight through with no checks; whether the result is complete is
            // left to available().
            return new ParentChildItem(countDownProvider, onClickListener, enabled, parentIndex, parentCode, parentName,
                index, selected, code, icon, content, checkBox);
        }


    }
}

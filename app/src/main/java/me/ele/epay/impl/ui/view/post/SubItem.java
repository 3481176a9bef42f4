/*
 * Holds one sub-row inside a group: its own position, code, icon, title/tip content and checkbox,
 * together with the position, code and name of its parent row. The constructor is private, so
 * instances come only from SubItemBuilder.create(). toBuilder() copies all twelve values back into
 * a fresh builder, and build() switches between the two forms. available() checks the parent and
 * own identifiers plus the content and checkbox.
 */
package me.ele.epay.impl.ui.view.post;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.epay.countdown.CountDownProvider;
import me.ele.epay.observer.DataAvailability;
import me.ele.epay.impl.ui.view.post.field.BaseItem;
import me.ele.epay.impl.ui.view.post.field.Buildable;
import me.ele.epay.impl.ui.view.post.field.ItemCallback;

public final class SubItem extends BaseItem<SubItem> implements Buildable {

    /**
     * Same dispatch hook as the other items: a supported method id routes the call through
     * ipc$dispatch.
     */
    private static transient IpChange $ipChange;

    /**
     * Must be zero or more, like index, for available() to pass.
     */
    public final int parentIndex;

    /**
     * Callers must set this on the builder, whose field starts as null. available() returns false
     * when it is null or empty.
     */
    @NonNull
    public final String parentCode;

    /**
     * Unlike parentCode, this is not checked by available(), so a null or empty name still leaves
     * the sub-item available.
     */
    @NonNull
    public final String parentName;

    public final int index;

    public final boolean selected;

    @NonNull
    public final String code;

    @Nullable
    public final PostHintButton icon;

    @Nullable
    public final TitleTipItem content;

    @Nullable
    public final BooleanItem checkBox;

    /**
     * Values are stored without validation; correctness is judged afterwards by available().
     */
    private SubItem(@Nullable CountDownProvider countDownProvider, @Nullable ItemCallback<SubItem> onClickListener, boolean enabled, int parentIndex, @NonNull String parentCode, @NonNull String parentName, int index, boolean selected, @NonNull String code, @Nullable PostHintButton icon, @Nullable TitleTipItem content, @Nullable BooleanItem checkBox) {
        super(countDownProvider, onClickListener, enabled);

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

    @Override
    public boolean available() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33111")) {
            return (Boolean) change.ipc$dispatch("33111", new Object[]{this});
        }
        // Six checks, all required. For example, parentIndex 1, a non-empty parentCode, index 0
        // and an empty code fails at the code check. parentName, icon and selected never affect
        // the result.
        return (parentIndex >= 0
                && !TextUtils.isEmpty(parentCode)
                && index >= 0
                && !TextUtils.isEmpty(code)
                && DataAvailability.isAvailable(content)
                && DataAvailability.isAvailable(checkBox));
    }

    public static final class SubItemBuilder extends BaseItem.ItemBuilder {

        private static transient IpChange $ipChange;

        /**
         * Builder fields start at Java defaults. Both indexes begin at 0 and pass their checks,
         * while both codes begin as null and fail, so every builder must set parentCode and code.
         */
        private int parentIndex;

        private String parentCode;

        private String parentName;

        private int index;

        private boolean selected;

        private String code;

        private PostHintButton icon;

        private TitleTipItem content;

        private BooleanItem checkBox;

        /**
         * Each setter assigns one field and returns this, so the setters can be chained in any
         * order.
         */
        public SubItemBuilder setParentIndex(int parentIndex) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "32981")) {
                return (SubItemBuilder) change.ipc$dispatch("32981", new Object[]{this, parentIndex});
            }
            this.parentIndex = parentIndex;
            return this;
        }

        public SubItemBuilder setParentCode(@NonNull String parentCode) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "32973")) {
                return (SubItemBuilder) change.ipc$dispatch("32973", new Object[]{this, parentCode});
            }
            this.parentCode = parentCode;
            return this;
        }

        public SubItemBuilder setParentName(@NonNull String parentName) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "32987")) {
                return (SubItemBuilder) change.ipc$dispatch("32987", new Object[]{this, parentName});
            }
            this.parentName = parentName;
            return this;
        }

        public SubItemBuilder setIndex(int index) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "32960")) {
                return (SubItemBuilder) change.ipc$dispatch("32960", new Object[]{this, index});
            }
            this.index = index;
            return this;
        }

        public SubItemBuilder setSelected(boolean selected) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "32991")) {
                return (SubItemBuilder) change.ipc$dispatch("32991", new Object[]{this, selected});
            }
            this.selected = selected;
            return this;
        }

        public SubItemBuilder setCode(@NonNull String code) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "32943")) {
                return (SubItemBuilder) change.ipc$dispatch("32943", new Object[]{this, code});
            }
            this.code = code;
            return this;
        }

        public SubItemBuilder setIcon(@Nullable PostHintButton icon) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "32954")) {
                return (SubItemBuilder) change.ipc$dispatch("32954", new Object[]{this, icon});
            }
            this.icon = icon;
            return this;
        }

        public SubItemBuilder setContent(@Nullable TitleTipItem content) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "32948")) {
                return (SubItemBuilder) change.ipc$dispatch("32948", new Object[]{this, content});
            }
            this.content = content;
            return this;
        }

        public SubItemBuilder setCheckBox(@Nullable BooleanItem checkBox) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "32936")) {
                return (SubItemBuilder) change.ipc$dispatch("32936", new Object[]{this, checkBox});
            }
            this.checkBox = checkBox;
            return this;
        }

        @NonNull
        public SubItem create() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "32924")) {
                return (SubItem) change.ipc$dispatch("32924", new Object[]{this});
            }
            // The argument order must follow the constructor: the base fields, then the three
            // parent values, index, selected, code, icon, content and checkBox.
            return new SubItem(countDownProvider, onClickListener, enabled, parentIndex, parentCode, parentName, index, selected, code, icon, content, checkBox);
        }

        @Override
        @NonNull
        public BaseItem build() {
            return create();
        }
    }

    @NonNull
    public SubItemBuilder toBuilder() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33123")) {
            return (SubItemBuilder) change.ipc$dispatch("33123", new Object[]{this});
        }
        // The inherited setters return the base builder type, so the casts restore SubItemBuilder
        // before the sub-item setters are chained.
        return ((SubItemBuilder) ((SubItemBuilder) ((SubItemBuilder) new SubItemBuilder()
                .setCountDownProvider(countDownProvider)
                .setOnClickListener(onClickListener))
                .setEnabled(enabled))
                .setParentIndex(parentIndex)
                .setParentCode(parentCode)
                .setParentName(parentName)
                .setIndex(index)
                .setSelected(selected)
                .setCode(code)
                .setIcon(icon)
                .setContent(content)
                .setCheckBox(checkBox));
    }

    @NonNull
    @Override
    public Object build() {
        // Returns a new builder, not an item.
        return toBuilder();
    }

    @NonNull
    @Override
    public String toString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33138")) {
            return (String) change.ipc$dispatch("33138", new Object[]{this});
        }
        // Lists all twelve values, with null members printed as "null" by string concatenation.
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
                "}";
    }
}

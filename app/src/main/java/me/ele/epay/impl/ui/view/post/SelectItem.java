/*
 * Holds one selectable row: a position, a code, an optional hint icon, a name/tips content button
 * and a checkbox, plus folded and selected flags. SelectItemBuilder gathers these with chained
 * setters, and create() hands them to the public constructor. toBuilder() copies every field back
 * into a new builder, and build() flips between item and builder. available() reports whether the
 * row has the minimum data, and toString() lists all fields.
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

public final class SelectItem extends BaseItem<SelectItem> implements Buildable {

    /**
     * Same dispatch hook as in the other items: a supported method id sends the call to
     * ipc$dispatch instead of running the body.
     */
    private static transient IpChange $ipChange;

    public final boolean folded;

    public final boolean selected;

    /**
     * This is the only non-final field, so code holding the item can reassign the position after
     * construction. available() rejects the item while the value is negative.
     */
    public int index;

    @Nullable
    public final String code;

    @Nullable
    public final PostHintButton icon;

    @Nullable
    public final PostNameTipsButton content;

    @Nullable
    public final BooleanItem checkBox;

    /**
     * Stores the arguments as given, without checks, and validity is judged later by available().
     * The parameter order puts index before selected, which differs from the field order, so
     * callers must follow the signature.
     */
    public SelectItem(@Nullable CountDownProvider countDownProvider, @Nullable ItemCallback<SelectItem> onClickListener, boolean enabled, boolean folded, int index, boolean selected, @Nullable String code, @Nullable PostHintButton icon, @Nullable PostNameTipsButton content, @Nullable BooleanItem checkBox) {
        super(countDownProvider, onClickListener, enabled);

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
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33024")) {
            return (Boolean) change.ipc$dispatch("33024", new Object[]{this});
        }
        // All four checks must pass, and icon, folded and selected are not consulted. For example,
        // index 0 with code "" fails at TextUtils.isEmpty, and index -1 fails even when code,
        // content and checkBox are all present.
        return (index >= 0
                && !TextUtils.isEmpty(code)
                && DataAvailability.isAvailable(content)
                && DataAvailability.isAvailable(checkBox));
    }

    public static final class SelectItemBuilder extends BaseItem.ItemBuilder {

        private static transient IpChange $ipChange;

        /**
         * Builder fields start at Java defaults (false, 0 and null). An unset index of 0 therefore
         * passes the index check in available(), while an unset code fails it.
         */
        private boolean folded;

        private int index;

        private boolean selected;

        private String code;

        private PostHintButton icon;

        private PostNameTipsButton content;

        private BooleanItem checkBox;

        /**
         * Each setter stores its value and returns this for chaining. Setters can be called in any
         * order, and a later call overwrites an earlier one.
         */
        public SelectItemBuilder setFolded(boolean folded) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "32880")) {
                return (SelectItemBuilder) change.ipc$dispatch("32880", new Object[]{this, folded});
            }
            this.folded = folded;
            return this;
        }

        public SelectItemBuilder setIndex(int index) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "32897")) {
                return (SelectItemBuilder) change.ipc$dispatch("32897", new Object[]{this, index});
            }
            this.index = index;
            return this;
        }

        public SelectItemBuilder setSelected(boolean selected) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "32901")) {
                return (SelectItemBuilder) change.ipc$dispatch("32901", new Object[]{this, selected});
            }
            this.selected = selected;
            return this;
        }

        public SelectItemBuilder setCode(@Nullable String code) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "32874")) {
                return (SelectItemBuilder) change.ipc$dispatch("32874", new Object[]{this, code});
            }
            this.code = code;
            return this;
        }

        public SelectItemBuilder setIcon(@Nullable PostHintButton icon) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "32890")) {
                return (SelectItemBuilder) change.ipc$dispatch("32890", new Object[]{this, icon});
            }
            this.icon = icon;
            return this;
        }

        public SelectItemBuilder setContent(@Nullable PostNameTipsButton content) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "32876")) {
                return (SelectItemBuilder) change.ipc$dispatch("32876", new Object[]{this, content});
            }
            this.content = content;
            return this;
        }

        public SelectItemBuilder setCheckBox(@Nullable BooleanItem checkBox) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "32863")) {
                return (SelectItemBuilder) change.ipc$dispatch("32863", new Object[]{this, checkBox});
            }
            this.checkBox = checkBox;
            return this;
        }

        @NonNull
        public SelectItem create() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "32851")) {
                return (SelectItem) change.ipc$dispatch("32851", new Object[]{this});
            }
            // The argument order must match the constructor: folded, index, selected, then code,
            // icon, content, checkBox. Each call builds a new item, so the builder can be reused.
            return new SelectItem(countDownProvider, onClickListener, enabled, folded, index, selected, code, icon, content, checkBox);
        }

        @Override
        @NonNull
        public BaseItem build() {
            return create();
        }
    }

    @NonNull
    public SelectItemBuilder toBuilder() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33031")) {
            return (SelectItemBuilder) change.ipc$dispatch("33031", new Object[]{this});
        }
        // Copies every field, including the current index even if it was reassigned after
        // construction. The casts return the inherited setters' base builder type to
        // SelectItemBuilder so the row-specific setters can follow.
        return ((SelectItemBuilder) ((SelectItemBuilder) ((SelectItemBuilder) new SelectItemBuilder()
                .setCountDownProvider(countDownProvider)
                .setOnClickListener(onClickListener))
                .setEnabled(enabled))
                .setFolded(folded)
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
        // Returns a new builder rather than this item.
        return toBuilder();
    }

    @NonNull
    @Override
    public String toString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33041")) {
            return (String) change.ipc$dispatch("33041", new Object[]{this});
        }
        // Fields are joined by string concatenation, so null members print as "null", and the
        // provider and callback print through their own toString.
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
                "}";
    }
}

/*
 * Describes one selectable row made of an icon, a name-and-tips content block, a check box, an
 * identifying code and selected and folded flags, on top of the countdown source, click listener
 * and enabled flag kept by ComponentBase. Instances come from either the public constructor or the
 * nested Builder. toBuilder copies each field back into a new Builder so one value can be changed
 * and a new item built. available() requires a non-negative index, a non-empty code, and that both
 * the content and the check box pass Availability.checkAvailable.
 */
package me.ele.epay.impl.ui.view.post;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.epay.timer.Timer2;
import me.ele.epay.provider.Availability;
import me.ele.epay.impl.ui.view.post.base.Buildable;
import me.ele.epay.impl.ui.view.post.base.ClickListener;
import me.ele.epay.impl.ui.view.post.base.ComponentBase;

public final class CheckableItem extends ComponentBase<CheckableItem> implements Buildable {

    public final boolean folded;
    /**
     * The only non-final field, so the row's position can be reassigned after construction;
     * available() and toBuilder() read the current value.
     */
    public       int     index;
    public final boolean      selected;
    @Nullable
    public final String       code;
    @Nullable
    public final StringButton icon;
    @Nullable
    public final NameTipsItem content;
    @Nullable
    public final BooleanButton checkBox;

    public CheckableItem(@Nullable Timer2 countDownProvider,
                         @Nullable ClickListener<CheckableItem> onClickListener,
                         boolean enabled, boolean folded, int index,
                         boolean selected, @Nullable String code,
                         @Nullable StringButton icon,
                         @Nullable NameTipsItem content,
                         @Nullable BooleanButton checkBox) {
        super(countDownProvider, onClickListener, enabled);
        this.folded = folded;
        this.index = index;
        this.selected = selected;
        this.code = code;
        this.icon = icon;
        this.content = content;
        this.checkBox = checkBox;
    }

    /**
     * The checks run left to right and stop at the first false: index -1, or a code that is null
     * or of length 0, returns false before the content and check box are consulted. Neither the
     * icon nor the selected flag is checked.
     */
    @Override
    public boolean available() {
        return index >= 0 && !TextUtils.isEmpty(code)
            && Availability.checkAvailable(content) && Availability.checkAvailable(checkBox);
    }

    @NonNull
    @Override
    public Object build() {
        return toBuilder();
    }

    @NonNull
    public Builder toBuilder() {
        // The cast restores the concrete Builder type after the inherited setters, which is what
        // allows setFolded and the later setters to be chained.
        return ((Builder) new Builder().setCountDownProvider(countDownProvider)
            .setOnClickListener(onClickListener)
            .setEnabled(enabled))
            .setFolded(folded)
            .setIndex(index)
            .setSelected(selected)
            .setCode(code)
            .setIcon(icon)
            .setContent(content)
            .setCheckBox(checkBox);
    }

    @Override
    public String toString() {
        return "{countDownProvider: " + countDownProvider + ", onClickListener: " + onClickListener
            + ", enabled: " + enabled
            + ", folded: " + folded + ", index: " + index + ", selected: " + selected
            + ", code: " + code
            + ", icon: " + icon
            + ", content: " + content
            + ", checkBox: " + checkBox + "}";
    }

    public static final class Builder extends ComponentBase.Builder {

        /**
         * Defaults are folded false, index 0, selected false and null for the objects; because
         * code starts null, an item built without setCode always reports available() as false.
         */
        private boolean       folded;
        private int           index;
        private boolean       selected;
        private String        code;
        private StringButton  icon;
        private NameTipsItem  content;
        private BooleanButton checkBox;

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

        public Builder setIcon(@Nullable StringButton icon) {
            this.icon = icon;
            return this;
        }

        public Builder setContent(@Nullable NameTipsItem content) {
            this.content = content;
            return this;
        }

        public Builder setCheckBox(@Nullable BooleanButton checkBox) {
            this.checkBox = checkBox;
            return this;
        }

        @NonNull
        @Override
        public CheckableItem build() {
            return new CheckableItem(countDownProvider, onClickListener, enabled, folded, index,
                selected, code, icon, content, checkBox);
        }
    }

}

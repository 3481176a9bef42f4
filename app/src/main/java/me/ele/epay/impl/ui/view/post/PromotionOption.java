/*
 * Models one selectable promotion entry: its position and code within a parent group, whether it
 * is selected, and optional icon, content and checkbox parts, on top of ComponentBase's timer,
 * click listener and enabled flag. Instances are immutable and come only from the nested Builder;
 * toBuilder, also returned by build, copies all twelve fields into a new Builder so one can be
 * changed before rebuilding. available decides whether the entry can be shown by checking the
 * identity fields and the content and checkbox parts.
 */
package me.ele.epay.impl.ui.view.post;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.epay.provider.Availability;
import me.ele.epay.timer.Timer2;
import me.ele.epay.impl.ui.view.post.base.Buildable;
import me.ele.epay.impl.ui.view.post.base.ClickListener;
import me.ele.epay.impl.ui.view.post.base.ComponentBase;

/**
 * 营销项
 */
public final class PromotionOption extends ComponentBase<PromotionOption> implements Buildable {
    /**
     * Position of the owning group; a negative value makes the option unavailable.
     */
    public final int parentIndex;
    @NonNull
    public final String parentCode;
    @NonNull
    public final String parentName;
    /**
     * Position of this option within its group; it must be zero or more for the option to be
     * available.
     */
    public final int index;
    /**
     * Selection state as given; available does not look at it.
     */
    public final boolean selected;
    @NonNull
    public final String code;
    /**
     * Optional; its presence or absence does not affect availability.
     */
    @Nullable
    public final StringButton icon;
    @Nullable
    public final TitleTipsItem content;
    @Nullable
    public final BooleanButton checkBox;

    private PromotionOption(@Nullable Timer2 countDownProvider, @Nullable ClickListener<PromotionOption> onClickListener, boolean enabled,
            int parentIndex, @NonNull String parentCode, @NonNull String parentName, int index, boolean selected,
            @NonNull String code, @Nullable StringButton icon, @Nullable TitleTipsItem content, @Nullable BooleanButton checkBox) {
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
        // Every check must pass: both indexes zero or more, parentCode and code neither null nor
        // empty, and content and checkBox passing Availability.checkAvailable. parentName,
        // selected and icon are ignored. Example: index -1 with everything else valid gives false.
        return parentIndex >= 0 && !TextUtils.isEmpty(parentCode) &&
                index >= 0 && !TextUtils.isEmpty(code) && Availability.checkAvailable(content) && Availability.checkAvailable(checkBox);
    }

    @NonNull
    public Builder toBuilder() {
        return ((Builder) ((Builder) ((Builder) new Builder()
                .setCountDownProvider(countDownProvider))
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
                .setCheckBox(checkBox);
    }

    @NonNull
    @Override
    public Object build() {
        return toBuilder();
    }

    @NonNull
    @Override
    public String toString() {
        // Lists every field, using each part's own toString for icon, content and checkBox.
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

    public static final class Builder extends ComponentBase.Builder {
        private int parentIndex;
        private String parentCode;
        private String parentName;
        private int index;
        private boolean selected;
        private String code;
        private StringButton icon;
        private TitleTipsItem content;
        private BooleanButton checkBox;

        @NonNull
        public Builder setParentIndex(int parentIndex) {
            this.parentIndex = parentIndex;
            return this;
        }

        @NonNull
        public Builder setParentCode(@NonNull String parentCode) {
            this.parentCode = parentCode;
            return this;
        }

        @NonNull
        public Builder setParentName(@NonNull String parentName) {
            this.parentName = parentName;
            return this;
        }

        @NonNull
        public Builder setIndex(int index) {
            this.index = index;
            return this;
        }

        @NonNull
        public Builder setSelected(boolean selected) {
            this.selected = selected;
            return this;
        }

        @NonNull
        public Builder setCode(@NonNull String code) {
            this.code = code;
            return this;
        }

        @NonNull
        public Builder setIcon(@Nullable StringButton icon) {
            this.icon = icon;
            return this;
        }

        @NonNull
        public Builder setContent(@Nullable TitleTipsItem content) {
            this.content =  content;
            return this;
        }

        @NonNull
        public Builder setCheckBox(@Nullable BooleanButton checkBox) {
            this.checkBox = checkBox;
            return this;
        }

        @NonNull
        @Override
        public PromotionOption build() {
            // Passes values through unchecked; validity is judged later by available, not here.
            return new PromotionOption(countDownProvider, onClickListener, enabled,
                    parentIndex, parentCode, parentName,
                    index, selected, code, icon, content, checkBox);
        }
    }
}

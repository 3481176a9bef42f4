/*
 * An immutable row that combines a name, an optional TipsItem and an optional HintPostItem
 * subtitle with BaseItem's countdown provider, click listener and enabled flag. Whether it is
 * available depends only on the name, whatever the tips, subtitle or listener hold.
 * NameTipsPostItemBuilder is the only construction path, and toBuilder copies all six values back
 * into a new builder, so an edit is done as toBuilder, a setter, then buildItem. Each method lets
 * the IpChange hook answer first when it supports that method.
 */
package me.ele.epay.impl.ui.view.post;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.epay.countdown.CountDownProvider;
import me.ele.epay.impl.ui.view.post.field.AvailableItem;
import me.ele.epay.impl.ui.view.post.field.BaseItem;
import me.ele.epay.impl.ui.view.post.field.ItemCallback;

public final class NameTipsPostItem extends BaseItem<NameTipsPostItem> implements AvailableItem {
    // Hot-patch hook: when a patch is installed, calls are routed through it.
    private static transient IpChange $ipChange;

    /**
     * The one field that decides availability; null and "" both count as absent.
     */
    @Nullable
    public final String name;
    /**
     * Stored exactly as given; null is allowed and nothing here checks whether the tips item
     * itself is available.
     */
    @Nullable
    public final TipsItem tips;
    /**
     * A nested HintPostItem; its own availability is not consulted by this item's available.
     */
    @Nullable
    public final HintPostItem subtitle;

    /**
     * Exposes the toBuilder copy as Object for code that only handles the base type.
     */
    @NonNull
    public Object buildBase() {
        return toBuilder();
    }

    /**
     * Private, so the values can only arrive through the builder, which keeps the final fields
     * fixed after construction.
     */
    private NameTipsPostItem(@Nullable CountDownProvider countdown, @Nullable ItemCallback<NameTipsPostItem> listener,
                             boolean enabled, @Nullable String name, @Nullable TipsItem tips, @Nullable HintPostItem subtitle) {
        super(countdown, listener, enabled);
        this.name = name;
        this.tips = tips;
        this.subtitle = subtitle;
    }

    /**
     * For example, name "Card" gives true whatever tips and subtitle are, while a null or "" name
     * gives false.
     */
    @Override
    public boolean available() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16467")) {
            return (Boolean) change.ipc$dispatch("16467", new Object[]{this});
        }
        return !TextUtils.isEmpty(name);
    }

    @NonNull
    public NameTipsPostItemBuilder toBuilder() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16487")) {
            return (NameTipsPostItemBuilder) change.ipc$dispatch("16487", new Object[]{this});
        }
        // The three base setters need casts back to NameTipsPostItemBuilder; setName, setTips and
        // setSubtitle already return that type, so they chain without casts.
        return ((NameTipsPostItemBuilder)((NameTipsPostItemBuilder)((NameTipsPostItemBuilder)
                (NameTipsPostItemBuilder) new NameTipsPostItemBuilder().setCountDownProvider(countDownProvider))
                .setOnClickListener(onClickListener))
                .setEnabled(enabled))
                .setName(name)
                .setTips(tips)
                .setSubtitle(subtitle);
    }

    /**
     * Prints the three base fields plus name and tips, e.g. {countDownProvider: null,
     * onClickListener: null, enabled: true, name: Card, tips: null}; the subtitle is not part of
     * the output.
     */
    @Override
    public String toString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16497")) {
            return (String) change.ipc$dispatch("16497", new Object[]{this});
        }
        return "{"
                + "countDownProvider: " + countDownProvider
                + ", onClickListener: " + onClickListener
                + ", enabled: " + enabled
                + ", name: " + name
                + ", tips: " + tips
                + "}";
    }

    /**
     * Its name, tips and subtitle start as null, so any setter that is never called leaves that
     * field null in the built item.
     */
    public static final class NameTipsPostItemBuilder extends BaseItem.ItemBuilder {
        private static transient IpChange $ipChange;
        private String name;
        private TipsItem tips;
        private HintPostItem subtitle;

        @Override
        public BaseItem build() {
            return buildItem();
        }

        /**
         * Returns this so calls can chain; passing null clears a name set earlier.
         */
        @NonNull
        public NameTipsPostItemBuilder setName(@Nullable String name) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "16271")) {
                return (NameTipsPostItemBuilder) change.ipc$dispatch("16271", new Object[]{this, name});
            }
            this.name = name;
            return this;
        }

        @NonNull
        public NameTipsPostItemBuilder setTips(@Nullable TipsItem tips) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "16279")) {
                return (NameTipsPostItemBuilder) change.ipc$dispatch("16279", new Object[]{this, tips});
            }
            this.tips = tips;
            return this;
        }

        @NonNull
        public NameTipsPostItemBuilder setSubtitle(@Nullable HintPostItem subtitle) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "16264")) {
                return (NameTipsPostItemBuilder) change.ipc$dispatch("16264", new Object[]{this, subtitle});
            }
            this.subtitle = subtitle;
            return this;
        }

        /**
         * Does no validation: a builder with no name still builds, and the item simply reports
         * unavailable.
         */
        public NameTipsPostItem buildItem() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "16257")) {
                return (NameTipsPostItem) change.ipc$dispatch("16257", new Object[]{this});
            }
            return new NameTipsPostItem(countDownProvider, onClickListener, enabled, name, tips, subtitle);
        }
    }
}

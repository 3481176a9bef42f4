/*
 * Wraps one string as a post-view item that is available only when the text is non-empty, next to
 * the countdown provider, click callback and enabled flag held by the superclasses.
 * TextItemBuilder.create passes the builder's fields to the private constructor, and newBuilder
 * copies them back, so an altered copy can be built.
 */
package me.ele.epay.impl.ui.view.post;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.epay.countdown.CountDownProvider;
import me.ele.epay.impl.ui.view.post.field.AvailableItem;
import me.ele.epay.impl.ui.view.post.field.BaseItem;
import me.ele.epay.impl.ui.view.post.field.ItemCallback;
import me.ele.epay.impl.ui.view.post.field.StringItem;
import me.ele.epay.impl.ui.view.post.field.StringItem.StringItemBuilder;

public class TextItem extends StringItem<TextItem> implements AvailableItem {

    private TextItem(@Nullable CountDownProvider countDownProvider, @Nullable ItemCallback<TextItem> onClickListener, boolean enabled, @Nullable String text) {
        super(countDownProvider, onClickListener, enabled, text);
    }

    @Override
    public boolean available() {
        // TextUtils.isEmpty is true for both null and "", so either makes the item unavailable;
        // text made only of spaces, such as " ", still counts as available.
        return !TextUtils.isEmpty((CharSequence) value);
    }

    @NonNull
    public TextItemBuilder newBuilder() {
        return (TextItemBuilder) ((TextItemBuilder) ((TextItemBuilder) ((TextItemBuilder) new TextItemBuilder()
                .setCountDownProvider(this.countDownProvider))
                .setOnClickListener(this.onClickListener))
                .setEnabled(this.enabled))
                .setValue(this.value);
    }

    @NonNull
    public Object toBuilder() {
        return newBuilder();
    }

    public static final class TextItemBuilder extends StringItemBuilder {

        @NonNull
        public TextItem create() {
            return new TextItem(countDownProvider, onClickListener, enabled, (String) value);
        }

        @NonNull
        @Override
        public BaseItem build() {
            return create();
        }
    }
}

/*
 * Wraps one string value, stored by StringItem, together with the countdown provider, click
 * callback and enabled flag. The private constructor is reached only through
 * TextPostBuilder.buildPost, and newBuilder copies all four values back into a fresh builder.
 */
package me.ele.epay.impl.ui.view.post;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.epay.countdown.CountDownProvider;
import me.ele.epay.impl.ui.view.post.field.Buildable;
import me.ele.epay.impl.ui.view.post.field.BaseItem;
import me.ele.epay.impl.ui.view.post.field.ItemCallback;
import me.ele.epay.impl.ui.view.post.field.StringItem;

public class TextPost extends StringItem<TextPost> implements Buildable {
    @NonNull
    @Override
    public Object build() {
        // Returns a builder rather than an item; building from it gives a new TextPost with the
        // same value.
        return this.newBuilder();
    }

    private TextPost(@Nullable CountDownProvider countDownProvider, @Nullable ItemCallback<TextPost> onClickListener, boolean enabled, @Nullable String value) {
        super(countDownProvider, onClickListener, enabled, value);
    }

    @Override
    public boolean available() {
        // Null and "" both give false; any non-empty string, even " ", gives true.
        return !TextUtils.isEmpty((CharSequence) this.value);
    }

    @NonNull
    public TextPostBuilder newBuilder() {
        TextPostBuilder builder = new TextPostBuilder();
        builder = (TextPostBuilder) builder.setCountDownProvider(this.countDownProvider);
        builder = (TextPostBuilder) builder.setOnClickListener(this.onClickListener);
        builder = (TextPostBuilder) builder.setEnabled(this.enabled);
        builder = (TextPostBuilder) builder.setValue(this.value);
        return builder;
    }

    public static final class TextPostBuilder extends StringItemBuilder {
        public TextPostBuilder() {
        }

        @NonNull
        @Override
        public BaseItem build() {
            return buildPost();
        }

        @NonNull
        public TextPost buildPost() {
            // Makes a new TextPost from the builder's current value, which stays null if it was
            // never set.
            return new TextPost(this.countDownProvider, this.onClickListener, this.enabled, (String) this.value);
        }
    }
}

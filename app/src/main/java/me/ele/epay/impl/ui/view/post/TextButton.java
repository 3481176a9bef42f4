/*
 * Defines a component showing a nullable text. It reports itself available only when that text is
 * non-empty and a click listener is set. TextButtonBuilder stores the text beside the inherited
 * countdown provider, listener and enabled flag, and passes them to the private constructor.
 * toBuilder copies an instance's fields into a new builder. text is a public non-final field, so
 * available, toString and toBuilder read whatever it holds at the time they are called.
 */
package me.ele.epay.impl.ui.view.post;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.epay.timer.Timer2;
import me.ele.epay.impl.ui.view.post.base.Buildable;
import me.ele.epay.impl.ui.view.post.base.ClickListener;
import me.ele.epay.impl.ui.view.post.base.ComponentBase;

public final class TextButton extends ComponentBase<TextButton> implements Buildable {
    /**
     * Dispatch hook; when support accepts a key, ipc$dispatch answers for that method.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(2050563573);
        ReportUtil.addClassCallTime(1844014026);
    }

    /**
     * The field can be reassigned after construction, and null is allowed.
     */
    @Nullable public String text;

    @Override
    public boolean available() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44825")) {
            return (Boolean) ipChange.ipc$dispatch("44825", new Object[]{this});
        }
        // Both conditions must hold. "Pay" with a listener gives true, "Pay" without a listener
        // gives false, and null or "" gives false.
        return !TextUtils.isEmpty(text) && (onClickListener != null);
    }

    @NonNull
    public TextButtonBuilder toBuilder() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44832")) {
            return (TextButtonBuilder) ipChange.ipc$dispatch("44832", new Object[]{this});
        }
        // Inherited setters return the base builder, so the chain is cast back to
        // TextButtonBuilder before setText.
        return ((TextButtonBuilder) ((TextButtonBuilder) ((TextButtonBuilder) new TextButtonBuilder()
                .setCountDownProvider(countDownProvider))
                .setOnClickListener(onClickListener))
                .setEnabled(enabled))
                .setText(text);
    }

    @Override
    @NonNull
    public Object build() {
        return toBuilder();
    }

    @Override
    @NonNull
    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44841")) {
            return (String) ipChange.ipc$dispatch("44841", new Object[]{this});
        }
        // Null fields print as "null". For example, a disabled button with text "Pay" and no timer
        // or listener prints {countDownProvider: null, onClickListener: null, enabled: false,
        // text: Pay}.
        return new StringBuilder()
                .append("{countDownProvider: ").append(countDownProvider)
                .append(", onClickListener: ").append(onClickListener)
                .append(", enabled: ").append(enabled)
                .append(", text: ").append(text)
                .append('}')
                .toString();
    }

    /**
     * The constructor is private and reached from buildTextButton.
     */
    private TextButton(@Nullable Timer2 countDownProvider,
                       @Nullable ClickListener<TextButton> onClickListener,
                       boolean enabled,
                       @Nullable String text) {
        super(countDownProvider, onClickListener, enabled);
        this.text = text;
    }

    public static final class TextButtonBuilder extends Builder {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-470732852);
        }

        /**
         * Stays null until setText is called. Building without it gives a button whose available()
         * is false.
         */
        private String text;

        @NonNull
        public TextButtonBuilder setText(@Nullable String text) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "44970")) {
                return (TextButtonBuilder) ipChange.ipc$dispatch("44970", new Object[]{this, text});
            }
            this.text = text;
            return this;
        }

        @NonNull
        public TextButton buildTextButton() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "44956")) {
                return (TextButton) ipChange.ipc$dispatch("44956", new Object[]{this});
            }
            // Each call builds a new instance from the builder's current fields.
            return new TextButton(countDownProvider, onClickListener, enabled, text);
        }

        @Override
        @NonNull
        public ComponentBase build() {
            // Overrides the base build so a generic Builder yields a TextButton.
            return buildTextButton();
        }
    }
}

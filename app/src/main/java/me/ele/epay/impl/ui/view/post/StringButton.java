/*
 * Defines a component holding a nullable String value through StringBase, together with the shared
 * countdown provider, click listener and enabled flag. StringButtonBuilder is the path to new
 * instances, and toBuilder copies an instance's fields into a new builder. The component is
 * available only when the value has at least one character.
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
import me.ele.epay.impl.ui.view.post.base.StringBase;

public final class StringButton extends StringBase<StringButton> implements Buildable {
    /**
     * Dispatch hook; when support accepts the key, ipc$dispatch provides the result.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(680998968);
        ReportUtil.addClassCallTime(1844014026);
    }

    @Override
    public boolean available() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44923")) {
            return (Boolean) ipChange.ipc$dispatch("44923", new Object[]{this});
        }
        // The value is cast to CharSequence for TextUtils.isEmpty. Both null and "" give false,
        // while " " has length 1 and gives true.
        return !TextUtils.isEmpty((CharSequence) value);
    }

    @NonNull
    public StringButtonBuilder toBuilder() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44932")) {
            return (StringButtonBuilder) ipChange.ipc$dispatch("44932", new Object[]{this});
        }
        // The base setters return the base builder, so every step is cast back to
        // StringButtonBuilder before the next setter.
        return (StringButtonBuilder) ((StringButtonBuilder) ((StringButtonBuilder) ((StringButtonBuilder) new StringButtonBuilder().setCountDownProvider(countDownProvider)).setOnClickListener(onClickListener)).setEnabled(enabled)).setValue(value);
    }

    @Override
    @NonNull
    public Object build() {
        return toBuilder();
    }

    /**
     * The constructor is private and reached only from buildStringButton.
     */
    private StringButton(@Nullable Timer2 countDownProvider, ClickListener<StringButton> onClickListener, boolean enabled, @Nullable String value) {
        super(countDownProvider, onClickListener, enabled, value);
    }

    public static final class StringButtonBuilder extends Builder {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(360601359);
        }

        @NonNull
        public StringButton buildStringButton() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "44752")) {
                return (StringButton) ipChange.ipc$dispatch("44752", new Object[]{this});
            }
            // The base builder's value field is cast to String. A null value is allowed and makes
            // available() false.
            return new StringButton(countDownProvider, onClickListener, enabled, (String) value);
        }

        @NonNull
        @Override
        public ComponentBase build() {
            // Overrides the base build so a generic Builder yields a StringButton.
            return buildStringButton();
        }
    }
}

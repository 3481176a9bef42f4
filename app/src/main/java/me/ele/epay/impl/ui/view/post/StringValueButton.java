/*
 * Defines a component that keeps a nullable String value in StringBase, next to the shared
 * countdown provider, click listener and enabled flag. StringValueButtonBuilder gathers the four
 * fields and passes them to the private constructor. toBuilder copies an instance back into a
 * fresh builder, and build on the instance returns that builder.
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

public final class StringValueButton extends StringBase<StringValueButton> implements Buildable {
    /**
     * Dispatch hook; a supported key sends the call to ipc$dispatch instead of the body.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-684443022);
        ReportUtil.addClassCallTime(1844014026);
    }

    @Override
    public boolean available() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44931")) {
            return (Boolean) ipChange.ipc$dispatch("44931", new Object[]{this});
        }
        // TextUtils.isEmpty treats null and zero length alike. The value "A" gives true, while
        // null or "" gives false.
        return !TextUtils.isEmpty((CharSequence) value);
    }

    @NonNull
    public StringValueButtonBuilder toBuilder() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44947")) {
            return (StringValueButtonBuilder) ipChange.ipc$dispatch("44947", new Object[]{this});
        }
        // Each cast restores the StringValueButtonBuilder type after an inherited setter, so the
        // chain can continue to setValue.
        return (StringValueButtonBuilder) ((StringValueButtonBuilder) ((StringValueButtonBuilder) ((StringValueButtonBuilder) new StringValueButtonBuilder()
                .setCountDownProvider(countDownProvider))
                .setOnClickListener(onClickListener))
                .setEnabled(enabled))
                .setValue(value);
    }

    @Override
    @NonNull
    public Object build() {
        return toBuilder();
    }

    /**
     * The constructor is private and reached through buildStringValueButton. The listener and
     * value go straight to StringBase.
     */
    private StringValueButton(@Nullable Timer2 countDownProvider,
                              @Nullable ClickListener<StringValueButton> onclickListener,
                              boolean enabled,
                              @Nullable String value) {
        super(countDownProvider, onclickListener, enabled, value);
    }

    public static final class StringValueButtonBuilder extends Builder {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-142966967);
        }

        @NonNull
        public StringValueButton buildStringValueButton() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "44966")) {
                return (StringValueButton) ipChange.ipc$dispatch("44966", new Object[]{this});
            }
            // The base builder's value field is cast to String. Null passes through and yields a
            // button whose available() is false.
            return new StringValueButton(countDownProvider, onClickListener, enabled, (String) value);
        }

        @Override
        @NonNull
        public ComponentBase build() {
            // Overrides the base build so a generic Builder yields a StringValueButton.
            return buildStringValueButton();
        }
    }
}

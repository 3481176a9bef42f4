/*
 * Defines a component carrying a nullable Long value held by LongBase, plus the shared countdown
 * provider, click listener and enabled flag. New instances come from LongValueButtonBuilder, whose
 * setValue is inherited from its base. toBuilder copies an instance's four fields into a fresh
 * builder, and build on the instance returns that builder. toString lists all four fields for
 * logging.
 */
package me.ele.epay.impl.ui.view.post;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.epay.timer.Timer2;
import me.ele.epay.impl.ui.view.post.base.Buildable;
import me.ele.epay.impl.ui.view.post.base.ClickListener;
import me.ele.epay.impl.ui.view.post.base.ComponentBase;
import me.ele.epay.impl.ui.view.post.base.LongBase;

public final class LongValueButton extends LongBase<LongValueButton> implements Buildable {
    /**
     * Dispatch hook; a supported key makes each method return ipc$dispatch's result instead of
     * running its body.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1123547991);
        ReportUtil.addClassCallTime(1844014026);
    }

    @Override
    public boolean available() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44912")) {
            return (Boolean) ipChange.ipc$dispatch("44912", new Object[]{this});
        }
        // The component is available exactly when value is non-null. A value of 0L still counts as
        // available.
        return value != null;
    }

    @NonNull
    public LongValueButtonBuilder toBuilder() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44915")) {
            return (LongValueButtonBuilder) ipChange.ipc$dispatch("44915", new Object[]{this});
        }
        // Each base setter's result is cast back to LongValueButtonBuilder. The value is passed as
        // the boxed Long, so null survives the copy.
        return (LongValueButtonBuilder) ((LongValueButtonBuilder) ((LongValueButtonBuilder) ((LongValueButtonBuilder) new LongValueButtonBuilder()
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

    @Override
    @NonNull
    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44919")) {
            return (String) ipChange.ipc$dispatch("44919", new Object[]{this});
        }
        // StringBuilder prints null fields as "null". For example, a button with no timer or
        // listener, enabled, and holding 5 prints {countDownProvider: null, onClickListener: null,
        // enabled: true, value: 5}.
        return new StringBuilder()
                .append("{countDownProvider: ").append(countDownProvider)
                .append(", onClickListener: ").append(onClickListener)
                .append(", enabled: ").append(enabled)
                .append(", value: ").append(value)
                .append('}')
                .toString();
    }

    /**
     * The constructor is private and reached through buildLongValueButton. A null value is passed
     * on to LongBase unchanged.
     */
    private LongValueButton(@Nullable Timer2 countDownProvider,
                            @Nullable ClickListener<LongValueButton> onClickListener,
                            boolean enabled,
                            @Nullable Long value) {
        super(countDownProvider, onClickListener, enabled, value);
    }

    public static final class LongValueButtonBuilder extends Builder {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-457864402);
        }

        @NonNull
        public LongValueButton buildLongValueButton() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "45117")) {
                return (LongValueButton) ipChange.ipc$dispatch("45117", new Object[]{this});
            }
            // The base builder's value field is cast to Long. A null value passes through the cast
            // and gives a button whose available() is false.
            return new LongValueButton(countDownProvider, onClickListener, enabled, (Long) value);
        }

        @Override
        @NonNull
        public ComponentBase build() {
            // Overrides the base build so a generic Builder yields a LongValueButton.
            return buildLongValueButton();
        }
    }
}

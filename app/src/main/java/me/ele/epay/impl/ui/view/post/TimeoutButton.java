/*
 * Defines a component carrying a timeout flag on top of ComponentBase's countdown provider, click
 * listener and enabled flag. TimeoutButtonBuilder collects the flag with the inherited fields and
 * hands them to the private constructor. toBuilder copies an instance into a fresh builder, and
 * build on the instance returns that builder. available() returns true without looking at any
 * field, so this button reports itself as having content unless the hook takes over the call.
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

public final class TimeoutButton extends ComponentBase<TimeoutButton> implements Buildable {
    /**
     * Dispatch hook; a supported key makes the method return ipc$dispatch's result.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-85614010);
        ReportUtil.addClassCallTime(1844014026);
    }

    /**
     * The flag is final and set once from the builder.
     */
    public final boolean timeout;

    @Override
    public boolean available() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44927")) {
            return (Boolean) ipChange.ipc$dispatch("44927", new Object[]{this});
        }
        // No field is checked. A true or false timeout, a disabled state or a null listener all
        // still return true.
        return true;
    }

    @NonNull
    public TimeoutButtonBuilder toBuilder() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44940")) {
            return (TimeoutButtonBuilder) ipChange.ipc$dispatch("44940", new Object[]{this});
        }
        // The base setters return the base builder, so each step is cast back to
        // TimeoutButtonBuilder before setTimeout.
        return ((TimeoutButtonBuilder) ((TimeoutButtonBuilder) ((TimeoutButtonBuilder) new TimeoutButtonBuilder()
                .setCountDownProvider(countDownProvider))
                .setOnClickListener(onClickListener))
                .setEnabled(enabled))
                .setTimeout(timeout);
    }

    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44945")) {
            return (String) ipChange.ipc$dispatch("44945", new Object[]{this});
        }
        // Null references print as "null". For example, an enabled, timed-out button with no timer
        // or listener prints {countDownProvider: null, onClickListener: null, enabled: true,
        // timeout: true}.
        return new StringBuilder()
                .append("{countDownProvider: ").append(countDownProvider)
                .append(", onClickListener: ").append(onClickListener)
                .append(", enabled: ").append(enabled)
                .append(", timeout: ").append(timeout)
                .append('}')
                .toString();
    }

    @Override
    @NonNull
    public Object build() {
        return toBuilder();
    }

    /**
     * The constructor is private; buildTimeoutButton is the caller in the shown code.
     */
    private TimeoutButton(@Nullable Timer2 countDownProvider,
                          @Nullable ClickListener<TimeoutButton> onClickListener,
                          boolean enabled,
                          boolean timeout) {
        super(countDownProvider, onClickListener, enabled);
        this.timeout = timeout;
    }

    public static final class TimeoutButtonBuilder extends Builder {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(729862941);
        }

        /**
         * Defaults to false, so a builder used without setTimeout builds a button whose timeout is
         * false.
         */
        private boolean timeout;

        public TimeoutButtonBuilder setTimeout(boolean timeout) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "45130")) {
                return (TimeoutButtonBuilder) ipChange.ipc$dispatch("45130", new Object[]{this, timeout});
            }
            this.timeout = timeout;
            return this;
        }

        @NonNull
        public TimeoutButton buildTimeoutButton() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "45123")) {
                return (TimeoutButton) ipChange.ipc$dispatch("45123", new Object[]{this});
            }
            // Each call creates a new instance from the builder's current fields.
            return new TimeoutButton(countDownProvider, onClickListener, enabled, timeout);
        }

        @Override
        @NonNull
        public ComponentBase build() {
            // Overrides the base build so a generic Builder yields a TimeoutButton.
            return buildTimeoutButton();
        }
    }
}

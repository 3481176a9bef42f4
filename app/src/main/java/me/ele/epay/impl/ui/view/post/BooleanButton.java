/*
 * Defines a component whose Boolean value lives in BooleanBase, alongside the shared countdown
 * provider, click listener and enabled flag. BooleanButtonBuilder and toBuilder copy these four
 * fields between instance and builder, and build on an instance returns such a builder. Unlike the
 * other buttons in this package, the constructor is public and takes a primitive boolean.
 */
package me.ele.epay.impl.ui.view.post;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.epay.timer.Timer2;
import me.ele.epay.impl.ui.view.post.base.BooleanBase;
import me.ele.epay.impl.ui.view.post.base.Buildable;
import me.ele.epay.impl.ui.view.post.base.ClickListener;
import me.ele.epay.impl.ui.view.post.base.ComponentBase;

public final class BooleanButton extends BooleanBase<BooleanButton> implements Buildable {
    /**
     * Same per-class dispatch hook as the other buttons: a supported key reroutes the call to
     * ipc$dispatch.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1377286114);
        ReportUtil.addClassCallTime(1844014026);
    }

    @Override
    public boolean available() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44981")) {
            return (Boolean) ipChange.ipc$dispatch("44981", new Object[]{this});
        }
        // The component counts as available exactly when the value field inherited from
        // BooleanBase is non-null.
        return value != null;
    }

    @NonNull
    public BooleanButtonBuilder toBuilder() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44997")) {
            return (BooleanButtonBuilder) ipChange.ipc$dispatch("44997", new Object[]{this});
        }
        // setValue comes from the base builder. Each cast restores the BooleanButtonBuilder type
        // after a base setter returns.
        return (BooleanButtonBuilder) ((BooleanButtonBuilder) ((BooleanButtonBuilder) ((BooleanButtonBuilder) new BooleanButtonBuilder()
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
     * Because the constructor is public, callers can also create instances directly without going
     * through the builder.
     */
    public BooleanButton(@Nullable Timer2 countDownProvider,
                         @Nullable ClickListener<BooleanButton> onClickListener,
                         boolean enabled,
                         boolean value) {
        super(countDownProvider, onClickListener, enabled, value);
    }

    public static final class BooleanButtonBuilder extends Builder {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(662801593);
        }

        @NonNull
        public BooleanButton buildBooleanButton() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "45025")) {
                return (BooleanButton) ipChange.ipc$dispatch("45025", new Object[]{this});
            }
            // The builder's value field is typed by the base builder, so it is cast to Boolean and
            // then unboxed to the constructor's boolean parameter. A value must therefore have
            // been set before this call.
            return new BooleanButton(countDownProvider, onClickListener, enabled, (Boolean) value);
        }

        @Override
        @NonNull
        public ComponentBase build() {
            // Overrides the base build so a generic Builder yields a BooleanButton.
            return buildBooleanButton();
        }
    }
}

/*
 * Defines a component made of a label and a checked flag, added to ComponentBase's countdown
 * provider, click listener and enabled flag. CheckedLabelButtonBuilder collects the fields, and
 * buildCheckedLabelButton passes them to the private constructor. toBuilder copies an instance
 * back into a fresh builder. The builder starts with checked set to true, so a built button is
 * unchecked only if setChecked(false) was called.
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

public final class CheckedLabelButton extends ComponentBase<CheckedLabelButton> implements Buildable {
    /**
     * Dispatch hook; when support accepts a method's key, ipc$dispatch supplies that method's
     * result.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1814949051);
        ReportUtil.addClassCallTime(1844014026);
    }

    /**
     * Both fields are final; label may be null.
     */
    public final boolean checked;
    public final String label;

    @Override
    public boolean available() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44954")) {
            return (Boolean) ipChange.ipc$dispatch("44954", new Object[]{this});
        }
        // Both a click listener and a label that TextUtils.isEmpty does not flag are required.
        // With a listener, the label "Save" gives true, while "" or null gives false. checked and
        // enabled are never consulted.
        return (onClickListener != null && !TextUtils.isEmpty(label));
    }

    @NonNull
    public CheckedLabelButtonBuilder toBuilder() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44965")) {
            return (CheckedLabelButtonBuilder) ipChange.ipc$dispatch("44965", new Object[]{this});
        }
        // The base setters return the base builder, so the chain is cast back before setChecked
        // and setLabel.
        return ((CheckedLabelButtonBuilder) ((CheckedLabelButtonBuilder) ((CheckedLabelButtonBuilder) new CheckedLabelButtonBuilder()
                .setCountDownProvider(countDownProvider))
                .setOnClickListener(onClickListener))
                .setEnabled(enabled))
                .setChecked(checked)
                .setLabel(label);
    }

    @Override
    @NonNull
    public Object build() {
        return toBuilder();
    }

    private CheckedLabelButton(@Nullable Timer2 countDownProvider,
                               @Nullable ClickListener<CheckedLabelButton> onClickListener,
                               boolean enabled,
                               boolean checked,
                               @Nullable String label) {
        super(countDownProvider, onClickListener, enabled);
        this.checked = checked;
        this.label = label;
    }

    public static final class CheckedLabelButtonBuilder extends Builder {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(1613093010);
        }

        /**
         * Defaults to true, so a builder used without setChecked builds a checked button.
         * toBuilder always overwrites this default with the instance's own value.
         */
        private boolean checked = true;
        private String label;

        public CheckedLabelButtonBuilder setChecked(boolean checked) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "44880")) {
                return (CheckedLabelButtonBuilder) ipChange.ipc$dispatch("44880", new Object[]{this, checked});
            }
            this.checked = checked;
            return this;
        }

        /**
         * The label is stored without any check. A null or empty label is accepted here and later
         * makes available() return false.
         */
        public CheckedLabelButtonBuilder setLabel(String label) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "44890")) {
                return (CheckedLabelButtonBuilder) ipChange.ipc$dispatch("44890", new Object[]{this, label});
            }
            this.label = label;
            return this;
        }

        @NonNull
        public CheckedLabelButton buildCheckedLabelButton() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "44875")) {
                return (CheckedLabelButton) ipChange.ipc$dispatch("44875", new Object[]{this});
            }
            // Each call creates a new instance from the builder's current fields.
            return new CheckedLabelButton(countDownProvider, onClickListener, enabled, checked, label);
        }

        @Override
        @NonNull
        public ComponentBase build() {
            // Overrides the base build so a generic Builder yields a CheckedLabelButton.
            return buildCheckedLabelButton();
        }
    }
}

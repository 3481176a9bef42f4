/*
 * Holds an immutable post-payment component made of an optional checked switch item and a list of
 * foldable promotion items, along with the countdown provider, click listener and enabled flag
 * kept by ComponentBase. The constructor is private, so instances come only from the nested
 * builder. toBuilder copies all five values into a new builder so a changed copy can be derived.
 * available is true only when the method list has entries. Each build crosses sides: the
 * component's build yields a builder, and the builder's build yields a component.
 */
package me.ele.epay.impl.ui.view.post;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import me.ele.epay.timer.Timer2;
import me.ele.epay.util.CollectionUtils2;
import me.ele.epay.impl.ui.view.post.base.Buildable;
import me.ele.epay.impl.ui.view.post.base.ClickListener;
import me.ele.epay.impl.ui.view.post.base.ComponentBase;

public class SwitchListButton extends ComponentBase<SwitchListButton> implements Buildable {
    /**
     * Runtime patch hook read at the start of most methods. When support reports a handler for a
     * method's key, the call and its arguments go to that handler, and its cast result is returned
     * instead of running the body.
     */
    private static transient IpChange $ipChange;

    static {
        // Records class usage with ReportUtil when the class loads.
        ReportUtil.addClassCallTime(-832156377);
        ReportUtil.addClassCallTime(1844014026);
    }

    @Nullable public final CheckedLabelButton switchItem;
    @Nullable public final List<FoldablePromotionItem> methods;

    @Override
    public boolean available() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45034")) {
            return (Boolean) ipChange.ipc$dispatch("45034", new Object[]{this});
        }
        // Null and empty lists both count as unavailable, so a button with a switch item but no
        // methods is still not available.
        return !CollectionUtils2.isNullOrEmpty(methods);
    }

    @NonNull
    public SwitchListButtonBuilder toBuilder() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45040")) {
            return (SwitchListButtonBuilder) ipChange.ipc$dispatch("45040", new Object[]{this});
        }
        // The casts are needed because the inherited setters return the base Builder type. The
        // fields are passed as they are, so the new builder holds the same list reference as this
        // component.
        return ((SwitchListButtonBuilder) ((SwitchListButtonBuilder) ((SwitchListButtonBuilder) new SwitchListButtonBuilder()
                .setCountDownProvider(countDownProvider))
                .setOnClickListener(onClickListener))
                .setEnabled(enabled))
                .setSwitchItem(switchItem)
                .setMethods(methods);
    }

    @Override
    @NonNull
    public Object build() {
        // Returns a builder rather than a component, so code calling Buildable.build gets a new
        // builder seeded with this object's values.
        return toBuilder();
    }

    @Override
    @NonNull
    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45060")) {
            return (String) ipChange.ipc$dispatch("45060", new Object[]{this});
        }
        // The switch item appears under the key switchX in the output.
        return new StringBuilder()
                .append("{switchX: ").append(switchItem)
                .append(", countDownProvider: ").append(countDownProvider)
                .append(", onClickListener: ").append(onClickListener)
                .append(", enabled: ").append(enabled)
                .append(", methods: ").append(methods)
                .append('}')
                .toString();
    }

    private SwitchListButton(@Nullable Timer2 countDownProvider,
                             @Nullable ClickListener<SwitchListButton> onClickListener,
                             boolean enabled,
                             @Nullable CheckedLabelButton switchItem,
                             @Nullable List<FoldablePromotionItem> methods) {
        super(countDownProvider, onClickListener, enabled);
        this.switchItem = switchItem;
        this.methods = methods;
    }

    public static final class SwitchListButtonBuilder extends Builder {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(1088228606);
        }

        /**
         * Stays null until its setter is called.
         */
        private CheckedLabelButton switchItem;
        private List<FoldablePromotionItem> methods;

        @NonNull
        public SwitchListButtonBuilder setSwitchItem(@Nullable CheckedLabelButton switchItem) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "45012")) {
                return (SwitchListButtonBuilder) ipChange.ipc$dispatch("45012", new Object[]{this, switchItem});
            }
            this.switchItem = switchItem;
            return this;
        }

        @NonNull
        public SwitchListButtonBuilder setMethods(@Nullable List<FoldablePromotionItem> methods) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "44994")) {
                return (SwitchListButtonBuilder) ipChange.ipc$dispatch("44994", new Object[]{this, methods});
            }
            this.methods = methods;
            return this;
        }

        @NonNull
        public SwitchListButton buildSwitchListButton() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "44985")) {
                return (SwitchListButton) ipChange.ipc$dispatch("44985", new Object[]{this});
            }
            // Unset item and method fields stay null, which the component's nullable fields
            // accept. The countdown provider, listener and enabled flag come from the base
            // builder.
            return new SwitchListButton(countDownProvider, onClickListener, enabled, switchItem, methods);
        }

        @NonNull
        @Override
        public ComponentBase build() {
            // Overrides the base build so that generic builder code still produces a
            // SwitchListButton.
            return buildSwitchListButton();
        }
    }
}

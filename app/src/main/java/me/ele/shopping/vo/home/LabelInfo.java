/*
 * Holds a label's visibility flag and display text, which are set on LabelInfoBuilder and copied
 * into a LabelInfo by build. Each build call creates a new LabelInfo holding the builder's current
 * values, so one builder can produce several labels. The getters and the builder methods first
 * offer the call to $ipChange through AndroidInstantRuntime.support and return the dispatched
 * result when it applies.
 */
package me.ele.shopping.vo.home;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class LabelInfo {

    private static transient IpChange $ipChange;
    private boolean visible;
    private CharSequence text;

    static {
        ReportUtil.addClassCallTime(-1458957512);
    }

    /**
     * Copies both values, so later setter calls on the builder do not change a label that has
     * already been built.
     */
    private LabelInfo(LabelInfoBuilder labelInfoBuilder) {
        visible = labelInfoBuilder.visible;
        text = labelInfoBuilder.text;
    }

    private LabelInfo() {
    }

    public boolean isVisible() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8271")) {
            return (Boolean) change.ipc$dispatch("8271", new Object[]{this});
        }
        return visible;
    }

    public CharSequence getText() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8262")) {
            return (CharSequence) change.ipc$dispatch("8262", new Object[]{this});
        }
        return text;
    }

    public static final class LabelInfoBuilder {
        private static transient IpChange $ipChange;
        /**
         * These default to false and null until they are set, so calling build without any setters
         * gives an invisible label with null text.
         */
        private boolean visible;
        private CharSequence text;

        static {
            ReportUtil.addClassCallTime(-1897516529);
        }

        /**
         * Each setter returns the builder, so calls can be chained before build.
         */
        public LabelInfoBuilder setVisible(boolean visible) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "8224")) {
                return (LabelInfoBuilder) change.ipc$dispatch("8224", new Object[]{this, visible});
            }
            this.visible = visible;
            return this;
        }

        public LabelInfoBuilder setText(CharSequence text) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "8243")) {
                return (LabelInfoBuilder) change.ipc$dispatch("8243", new Object[]{this, text});
            }
            this.text = text;
            return this;
        }

        public LabelInfo build() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "8237")) {
                return (LabelInfo) change.ipc$dispatch("8237", new Object[]{this});
            }
            return new LabelInfo(this);
        }
    }

}

/*
 * Adapts a provider into a single SingleCellSection whose visibility, view-holder creation and
 * binding all call back into this provider's isVisible, createViewHolder and bindViewHolder.
 * Subclasses therefore only implement the two holder methods, and may override isVisible.
 */
package me.ele.android.agent.core.agent;

import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.agent.core.cell.Section;
import me.ele.android.agent.core.cell.SingleCellSection;

public abstract class SingleCellProvider<VH extends Section.Holder> extends ListCellProvider {
    private static transient IpChange $ipChange;

    /**
     * Returns a new anonymous section on each call, so every buildCells produces a fresh section
     * object bound to this provider.
     */
    @Override
    public Section createCell() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168650")) {
            return (Section) change.ipc$dispatch("168650", new Object[]{this});
        }
        return new SingleCellSection<VH>() {
            private static transient IpChange $ipChange;

            // Reads isVisible on each call instead of caching it, so the section reflects the
            // provider's current answer.
            @Override
            public boolean hasItems() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "168613")) {
                    return (Boolean) change.ipc$dispatch("168613", new Object[]{this});
                }
                return SingleCellProvider.this.isVisible();
            }

            @Override
            public VH createViewHolder(ViewGroup parent) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "168622")) {
                    return (VH) change.ipc$dispatch("168622", new Object[]{this, parent});
                }
                return SingleCellProvider.this.createViewHolder(parent);
            }

            // Binding is delegated with the same holder type VH that createViewHolder produced.
            @Override
            public void bindViewHolder(VH vh) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "168627")) {
                    change.ipc$dispatch("168627", new Object[]{this, vh});
                } else {
                    SingleCellProvider.this.bindViewHolder(vh);
                }
            }
        };
    }

    public abstract VH createViewHolder(ViewGroup parent);

    public abstract void bindViewHolder(VH vh);

    /**
     * Visible by default, so the section reports items unless a subclass overrides this.
     */
    public boolean isVisible() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168661")) {
            return (Boolean) change.ipc$dispatch("168661", new Object[]{this});
        }
        return true;
    }
}
